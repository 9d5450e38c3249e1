/*
 * Static helper turning a byte array into Base64 text via Android's encoder.
 */
package com.jalrovel.bailingniao.util;

import android.util.Base64;

/**
 * 提交前对密码、内容等 JSON 数据进行编码（Base64，无换行）
 */
public class ContentEncoder {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

}
