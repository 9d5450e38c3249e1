package com.jalrovel.bailingniao.util;

import com.jalrovel.bailingniao.application.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Uploads a logo by FTP to the host of the file server (MyApplication.fileUrl) and returns the
 * logo's address on that server, or null when the server refuses it.
 */
public class FtpUploader {

	public String uploadLogo(String filePath) throws IOException {
		File file = new File(filePath);
		FTPClient ftpClient = new FTPClient();
		InputStream in = null;
		try {
			ftpClient.connect(new URL(MyApplication.fileUrl).getHost());
			if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())
					|| !ftpClient.login("anonymous", "")) {
				return null;
			}
			ftpClient.enterLocalPassiveMode();
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
			in = new FileInputStream(file);
			if (!ftpClient.storeFile(file.getName(), in)) {
				return null;
			}
			ftpClient.logout();
			return MyApplication.fileUrl + file.getName();
		} finally {
			if (in != null) {
				in.close();
			}
			if (ftpClient.isConnected()) {
				ftpClient.disconnect();
			}
		}
	}
}
