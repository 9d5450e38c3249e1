package org.xclcharts.common;

/**
 * Stand-in for XCL-Charts' IFormatterTextCallBack: turns a value into the text drawn for it.
 */
public interface IFormatterTextCallBack {
	String textFormatter(String value);
}
