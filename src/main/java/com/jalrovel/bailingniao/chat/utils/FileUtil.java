package com.jalrovel.bailingniao.chat.utils;

import com.jalrovel.bailingniao.application.MyApplication;

import java.io.File;

/**
 * 聊天用的临时文件
 */
public class FileUtil {

	public enum FileType {
		IMG
	}

	/**
	 * Creates an empty temp file in the app's cache directory; null when it cannot be created.
	 */
	public static File getTempFile(FileType type) {
		try {
			return File.createTempFile(type.name(), ".jpg", MyApplication.getInstance().getExternalCacheDir());
		} catch (Exception e) {
			return null;
		}
	}

}
