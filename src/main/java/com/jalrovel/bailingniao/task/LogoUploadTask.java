/*
 * Uploads a logo file through FtpUploader in the background, then posts SUCCESS with the returned
 * URL as the message object, or FAILURE, to the Handler given at construction.
 */
package com.jalrovel.bailingniao.task;

import android.os.Handler;
import android.os.Message;

import com.jalrovel.bailingniao.util.FtpUploader;

/**
 * logo上传任务
 * 
 */
public class LogoUploadTask extends BaseTask {

	public static final int START = 1;
	public static final int SUCCESS = 2;
	public static final int FAILURE = 3;

	private String logoUrl;
	protected Handler handler = null;

	@Override
	protected Object doInBackground(Object... params) {
		return upload(params);
	}

	public LogoUploadTask(Handler handler) {
		this.handler = handler;
	}

	protected Boolean upload(Object... params) {
		try {
			// The first argument must be the local file path; a null URL from the uploader or any
			// exception, such as a wrong argument type, yields false.
			String filePath = (String) params[0];

			FtpUploader ftpUploader = new FtpUploader();
			logoUrl = ftpUploader.uploadLogo(filePath);

			if (logoUrl != null) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		Message message = new Message();
		if ((Boolean) result) {
			message.what = SUCCESS;
			message.obj = logoUrl;
		} else {
			message.what = FAILURE;
		}
		handler.sendMessage(message);
	}


}
