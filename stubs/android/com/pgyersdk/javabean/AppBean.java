/*
 * Holds a published version's code, release note and download URL.
 */
package com.pgyersdk.javabean;

/**
 * Stand-in for the Pgyer SDK's AppBean: one published version of the app.
 */
public class AppBean {

	private String versionCode;
	private String releaseNote;
	private String downloadURL;

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getReleaseNote() {
		return releaseNote;
	}

	public void setReleaseNote(String releaseNote) {
		this.releaseNote = releaseNote;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}
}
