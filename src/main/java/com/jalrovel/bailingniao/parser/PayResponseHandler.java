/*
 * Fills a PayOrderResponse from a payment-order XML response as a SAX parser streams it.
 * startElement clears the text buffer and records the element name, characters appends text, and
 * endElement copies the text into the field named by the element. Callers read the result through
 * getResult once parsing ends.
 */
package com.jalrovel.bailingniao.parser;

import com.jalrovel.bailingniao.model.PayOrderResponse;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PayResponseHandler extends DefaultHandler implements
		Serializable {

	private static final long SERIAL_VERSION = 8932674117543395496L;
	
	private StringBuffer textBuffer;
	private String currentElement;
	private String currentText;

	private PayOrderResponse result;

	public PayResponseHandler() {
		super();
		textBuffer = new StringBuffer();
		result = new PayOrderResponse();
	}

	public PayOrderResponse getResult() {
		return result;
	}

	public void setResult(PayOrderResponse result) {
		this.result = result;
	}

	public void startDocument() throws SAXException {
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		textBuffer.delete(0, textBuffer.length());
		currentElement = qName;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may split one element's text across several calls, so chunks are appended rather
		// than assigned.
		textBuffer.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Only leaf elements are stored: a child's end tag sets currentElement to null, so the
		// enclosing element's end tag is skipped.
		if (currentElement != null) {
			currentText = textBuffer.toString();
			// Whitespace-only text is skipped, but the stored value keeps its surrounding spaces.
			// Names match case-insensitively, so <APPID> fills the same field as <appid>, and
			// unknown names are ignored.
			if (currentText != null && !currentText.trim().equals("")
					&& !currentText.trim().equals("\n")) {
				if (currentElement.equalsIgnoreCase("return_code")) {
					result.setReturnCode(currentText);
				}else if (currentElement.equalsIgnoreCase("appid")) {
					result.setAppId(currentText);
				}else if (currentElement.equalsIgnoreCase("mch_id")) {
					result.setMchId(currentText);
				}else if (currentElement.equalsIgnoreCase("noncestr")) {
					result.setNonceStr(currentText);
				}else if (currentElement.equalsIgnoreCase("prepay_id")) {
					result.setPrepayId(currentText);
				}else if (currentElement.equalsIgnoreCase("return_msg")) {
					result.setMessage(currentText);
				}else if (currentElement.equalsIgnoreCase("sign")) {
					result.setSign(currentText);
				}else if (currentElement.equalsIgnoreCase("trade_type")) {
					result.setTradeType(currentText);
				}else if (currentElement.equalsIgnoreCase("result_code")) {
					result.setResultCode(currentText);
				}else if (currentElement.equalsIgnoreCase("partnerid")) {
					result.setPartnerId(currentText);
				}else if (currentElement.equalsIgnoreCase("timestamp")) {
					result.setTimeStamp(currentText);
				}
			}
		}
		currentElement = null;
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

}
