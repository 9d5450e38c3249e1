/*
 * Fills a UserInfo from a user XML response as a SAX parser streams it, with the same flow as
 * PayResponseHandler: each start tag clears the buffer, text is appended, and the end tag of a
 * leaf element writes its text to the field it names. The result is read through getUserInfo after
 * parsing.
 */
package com.jalrovel.bailingniao.parser;

import com.jalrovel.bailingniao.model.UserInfo;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserInfoHandler extends DefaultHandler implements
		Serializable {

	private static final long SERIAL_VERSION = 8932674117543395496L;
	
	private StringBuffer textBuffer;
	private String currentElement;
	private String currentText;

	private UserInfo userInfo;

	public UserInfoHandler() {
		super();
		textBuffer = new StringBuffer();
		userInfo = new UserInfo();
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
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
		// Text may arrive in several chunks, so it is appended until the end tag.
		textBuffer.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// This is skipped once a child's end tag has cleared currentElement, so enclosing elements
		// write nothing.
		if (currentElement != null) {
			currentText = textBuffer.toString();
			if (currentText != null && !currentText.trim().equals("")
					&& !currentText.trim().equals("\n")) {
				// Names match case-insensitively and whitespace-only text is skipped. The numeric
				// fields parse the untrimmed text with Integer.valueOf, so "12" works but " 12" or
				// "abc" throws NumberFormatException out of the parse.
				if (currentElement.equalsIgnoreCase("name")) {
					userInfo.setNickName(currentText);
				}else if (currentElement.equalsIgnoreCase("lvl")) {
					userInfo.setLevel(Integer.valueOf(currentText));
				}else if (currentElement.equalsIgnoreCase("online")) {
					userInfo.setOnline(currentText);
				}else if (currentElement.equalsIgnoreCase("id")) {
					userInfo.setUserId(currentText);
				}else if (currentElement.equalsIgnoreCase("result")) {
					userInfo.setResult(Integer.valueOf(currentText));
				}else if (currentElement.equalsIgnoreCase("mobile")) {
					userInfo.setMobile(Integer.valueOf(currentText));
				}else if (currentElement.equalsIgnoreCase("usertype")) {
					userInfo.setUserType(Integer.valueOf(currentText));
				}else if (currentElement.equalsIgnoreCase("info")) {
					userInfo.setProfile(currentText);
				}else if (currentElement.equalsIgnoreCase("reason")) {
					userInfo.setReason(currentText);
				}else if (currentElement.equalsIgnoreCase("check_unique")) {
					userInfo.setCheckUnique(Integer.valueOf(currentText));
				}
			}
		}
		currentElement = null;
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

}
