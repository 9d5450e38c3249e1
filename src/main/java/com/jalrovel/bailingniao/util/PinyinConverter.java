/*
 * Converts text to pinyin spellings using a properties table loaded from the asset pinyin.txt,
 * keyed by a character's uppercase hex code and holding comma-separated readings. collect walks
 * the text recursively, building one candidate in the shared buffer and branching on characters
 * with several readings, so each combination lands in results once. The buffer, results list and
 * mode flag are instance state reused by every call, so calls must not overlap, and each returned
 * list is the same object, cleared by the next call.
 */
package com.jalrovel.bailingniao.util;

import com.jalrovel.bailingniao.application.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 把汉字转换为拼音形式
 */
public class PinyinConverter {
	private StringBuffer buffer;
	private List<String> results;
	private Properties pinyinTable;
	private boolean initialsOnly;

	public PinyinConverter() {
		this.buffer = new StringBuffer();
		this.results = new ArrayList<String>();
		this.pinyinTable = new Properties();
		this.initialsOnly = false;
		loadDictionary();
	}
	/**
	 * 从拼音字典中读取信息
	 */
	public void loadDictionary() {
		InputStreamReader in = null;
		try {
			in = new InputStreamReader(MyApplication.getInstance().getResources().getAssets().open("pinyin.txt"));
			// A failed load only prints the error, leaving the table empty so every Han character
			// is then copied through unchanged.
			this.pinyinTable.load(new BufferedReader(in));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 将特定的字转换为拼音
	 */
	public String[] getPinyin(char character) {
		// For example '一' (U+4E00) is looked up under the key "4E00"; a missing key gives null.
		String hexString = Integer.toHexString(character).toUpperCase();
		String pinyin = (String) this.pinyinTable.get(hexString);
		if (pinyin == null) {
			return null;
		}
		return pinyin.split(",");
	}

	/**
	 * 将字符串信息转换为拼音形式
	 * 
	 * @param text
	 *            需要转换为拼音表示的字符串信息
	 * @param initialsOnly
	 * 			  是否只保留中文汉字的首字母（true），或者全拼音（false）
	 */
	public List<String> toPinyinList(String text, boolean initialsOnly) {		
		List<String> result = null;
		if (text==null || "".equals(text)) {
			return result;
		}
		this.initialsOnly = initialsOnly;
		results.clear();
		buffer.delete(0, buffer.length());
		this.collect(0,text);
		result = results;
		return result;
	}
	
	public String joinList(List<String> pinyinList){
		StringBuffer sb = new StringBuffer();
		if (pinyinList!=null && pinyinList.size()>0) {
			for (int i = 0; i < pinyinList.size(); i++) {
				sb.append(pinyinList.get(i));
			}
		}
		return sb.toString();
	}
	public List<String> toPinyinVariants(String text){
		List<String> result = null;
		if (text==null || "".equals(text)) {
			return result;
		}
		results.clear();
		buffer.delete(0, buffer.length());
		this.initialsOnly = true;
		// Initials are collected first and full spellings second into the same list, with
		// duplicates dropped, so text with no Han characters yields a single entry.
		this.collect(0,text);
		buffer.delete(0, buffer.length());
		this.initialsOnly = false;
		this.collect(0,text);
		result = results;		
		return result;
	}
	/**
	 * 收集产生所有的拼音形式
	 */
	private void collect(int depth, String text) {
		if (depth == text.length()) {
			String tmp = buffer.toString();
			if (!results.contains(tmp)) {
				results.add(buffer.toString());
			}
			return;
		}
		char letter = text.charAt(depth);
		// The range covers U+4E00 to U+9FA5 plus U+3007; digits, Latin letters and other
		// characters are copied through as they are.
		if (('〇'==letter || ('一'<=letter && letter<='龥'))) {// 只针对汉字进行拼音转换
			// 得到汉字（字符）对应的拼音
			String[] py = this.getPinyin(letter);
			if (py == null) {
				buffer.append(letter);
				this.collect(depth + 1, text);
				return;
			}
			if (py.length == 0) {
				buffer.append(letter);
				this.collect(depth + 1, text);
			} else if (py.length == 1) {
				if (this.initialsOnly) {
					if (!"".equals(py[0])) {
						buffer.append(py[0].charAt(0));
					}
				} else {
					buffer.append(py[0]);
				}

				this.collect(depth + 1, text);
			} else {
				// Each reading is appended, the rest of the text explored, then the buffer is cut
				// back to len so the next reading starts from the same prefix; readings "a,b"
				// followed by a non-Han "x" give "ax" and "bx".
				for (int i = 0; i < py.length; i++) {
					int len = buffer.length();
					if (this.initialsOnly) {
						if (!"".equals(py[i])) {
							buffer.append(py[i].charAt(0));
						}
					} else {
						buffer.append(py[i]);
					}
					this.collect(depth + 1, text);
					buffer.delete(len, buffer.length());
				}
			}
		} else {
			buffer.append(letter);
			this.collect(depth + 1, text);
		}
	}

	public static void main(String[] args) {
		PinyinConverter b = new PinyinConverter();
		List<String> rs = b.toPinyinList("平安银行",true);
		System.out.println(b.joinList(rs));
	}

}
