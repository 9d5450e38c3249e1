/*
 * Describes downloaded content: a content type, file name, int size and an InputStream holding the
 * body.
 */
package com.jalrovel.bailingniao.trade.model;

import java.io.InputStream;

public class DownloadResponse {
	private String contentType;
	private String fileName;
	/**
	 * Size is an int, so it cannot represent lengths above Integer.MAX_VALUE bytes, and it is not
	 * checked against the stream.
	 */
	private int size;
	/**
	 * The stream is held by reference and never read or closed here, so whoever consumes it must
	 * close it.
	 */
	private InputStream content;

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public InputStream getContent() {
		return content;
	}

	public void setContent(InputStream content) {
		this.content = content;
	}
}
