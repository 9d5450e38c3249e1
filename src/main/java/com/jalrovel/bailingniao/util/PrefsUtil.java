/*
 * Static wrappers that write and read single String, long, boolean and int values in one
 * SharedPreferences file named "jcl", using the application context captured when the class loads.
 * Each write opens an editor and commits synchronously, blocking the calling thread until the
 * value is written; each read returns the given default when the key is absent.
 */
package com.jalrovel.bailingniao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.jalrovel.bailingniao.application.MyApplication;

/**
 * 保存数据到SharedPreferences里面
 * 
 * 
 */
public class PrefsUtil {
	private static final String PREFS_NAME = "jcl";
	private static Context context = MyApplication.getInstance();

	/**
	 * 将String型数据保存到SP
	 * 
	 * @param key
	 *            索引值
	 * @param value
	 *            要保存的值
	 */
	public static void putString(String key, String value) {
		// Mode 0 is MODE_PRIVATE, so only this app can read the file.
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 从SP中读出string型的值
	 * 
	 * @param key
	 *            存取的key
	 * @param defValue
	 *            默认值
	 */
	public static String getString2(String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
		return sp.getString(key, defValue);
	}

	/**
	 * 将long型数据保存进SP
	 */
	public static void putLong(String key, Long value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = sp.edit();
		// The Long is unboxed here, so passing null throws NullPointerException; putBoolean
		// behaves the same way with a null Boolean.
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * 从SP中读出long型数据
	 */
	public static long getLong2(String key, long defValue) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
		// Reading a key that was stored under a different type throws ClassCastException rather
		// than returning the default.
		return sp.getLong(key, defValue);
	}

	/**
	 * 将boolean类型的数据保存到SP
	 */
	public static void putBoolean(String key, Boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 从SP中读取Boolean型数据
	 */
	public static boolean getBoolean2(String key, boolean defValue) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
		return sp.getBoolean(key, defValue);
	}

	public static void putInt(String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	public static int getInt(String key, int defValue) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
		return sp.getInt(key, defValue);
	}

}
