/*
 * Turns Chinese characters into pinyin initials by encoding each as GBK, subtracting 160 from both
 * bytes, joining them as high × 100 + low, and finding the range of PINYIN_BOUNDARIES that the
 * number falls in. filterByKeyword searches stock lists by digits in the code or by a lowercase
 * pinyin fragment, capped by the singleton's maxResults. findGroupById searches the
 * application-wide entries list.
 */
package com.jalrovel.bailingniao.parser;

import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.model.Contact;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 拼音工具类
 */
public class PinyinUtil {

	private static PinyinUtil instance;

    /**
     * GBK码表偏移量
     */
	final static int GB_OFFSET = 160;

    /**
     * 拼音匹配字符范围
     */
	final static int[] PINYIN_BOUNDARIES = {1601, 1637, 1833, 2078, 2274, 2302,
                                            2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925,
                                            5249, 5600};

    /**
     * 已按'a,b,c'排好序的字符
     */
	final static char[] PINYIN_INITIALS = {'a', 'b', 'c', 'd', 'e', 'f', 'g',
                                           'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    /**
     *  展示条目数
     */
    private int maxResults = 30;

	public static PinyinUtil getInstance() {

		if (instance == null) {
			instance = new PinyinUtil();
		}

		return instance;
	}

	public List<StockInfo> filterByKeyword(List<StockInfo> list, String key) {

		List<StockInfo> filterList = new ArrayList<>();

		// The pattern also matches an empty key, which every code contains, so an empty key
		// returns the first 30 non-null items; otherwise digits match anywhere in the code, e.g.
		// "600" finds any code containing "600".
		if (Pattern.compile("[0-9]*").matcher(key).matches()) {
			for (int i = 0; i < list.size(); i++) {
				StockInfo info = list.get(i);
				if (info == null) {
					continue;
				}

				if (filterList.size() >= maxResults) {
					break;
				}

				if (info.getCode().contains(key)) {
                    filterList.add(info);
                }
			}
		} else {
			// The key is lowered before matching against getPinyin, so "ZGP" is looked up as
			// "zgp".
			String lowerKey = key.toLowerCase();
			for (int i = 0; i < list.size(); i++) {
				StockInfo info = list.get(i);
				if (info == null) {
					continue;
				}

				if (filterList.size() >= maxResults) {
					break;
				}

				if (info.getPinyin().contains(lowerKey)) {
                    filterList.add(info);
                }
			}
		}

		return filterList;

	}

	/**
	 * 判断是否是中文
	 */
	public static boolean containsChinese(String str) {
		String regex = "[\u4e00-\u9fa5]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.find();
	}


	/**
	 * 将字符相应的的拼音的首字母转化成字符串
	 */
	public static String toPinyinInitials(String characters) {

		StringBuffer pinyinInitials = new StringBuffer();
		char current;
		Character ch;

		for (int i = 0; i < characters.length(); i++) {
			current = characters.charAt(i);
			// Chars below 128 are dropped rather than copied, so "ab" gives ""; every other char
			// adds one letter, or '-' when no range matches.
			if (current >> 7 == 0) { // ASCII字符跳过
				continue;
			} else {
				// 取出汉字对应的拼音首字符
				ch = getInitialChar(current);
				pinyinInitials.append(String.valueOf(ch == null ? '-' : ch.charValue()));
			}
		}

		return pinyinInitials.toString();
	}

	/**
	 * 取出字符对应的汉语拼音的首字符
	 *
	 * @param ch
	 * 字符
	 */
	public static Character getInitialChar(char ch) {
		byte[] uniCode = null;
		try {
			uniCode = String.valueOf(ch).getBytes("GBK");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		// A character GBK cannot encode becomes the single replacement byte '?', which falls in
		// this range and yields null.
		if (uniCode[0] < 128 && uniCode[0] > 0) { // 非汉字
			return null; // 不处理标点符号或者其他字符
		} else {
			return getInitialFromBytes(uniCode); // 获取汉字的拼音首字母
		}
	}


	/**
	 * 取出汉字对应的拼音的首字符
	 *
	 * uniCode 汉字对应的gbk的字符数组
	 *
	 * @return 拼音的首字符
	 */
	static char getInitialFromBytes(byte[] uniCode) {

		char initial = '-';
		int sumCode; // 高低位相连

		for (int i = 0; i < uniCode.length; i++) {
			// Java bytes are signed, but byte wrap-around gives the unsigned difference: 0xB0 is
			// -80, and -80 - 160 = -240 wraps to 16. This changes the caller's array in place and
			// needs at least two bytes.
			uniCode[i] -= GB_OFFSET; // 对GBK每位进行减 160操作
		}

		//高低位连起来
		sumCode = uniCode[0] * 100 + uniCode[1];

		// 与字符的拼音首字符的GBK码匹配
		for (int j = 0; j < 23; j++) {
			// With a high byte of 16 and a low byte of 1, sumCode is 1601, which lies inside
			// [1601, 1637) and gives 'a'. Values below 1601 or from 5600 up keep '-', and no range
			// maps to i, u or v.
			if (sumCode >= PINYIN_BOUNDARIES[j] && sumCode < PINYIN_BOUNDARIES[j + 1]) {
				initial = PINYIN_INITIALS[j];
				break;
			}
		}

		return initial;
	}

	/**
	 * 通过id在本地列表中查找条目
	 *
	 * @param groupId id
	 * @return 匹配的条目，未找到时为null
	 */
	public static Contact findGroupById(String groupId) {
		Contact groupInfo = null;

		// Compares getStockCode with groupId by equals and returns the first hit; a null groupId
		// never matches.
		if (MyApplication.entries == null || MyApplication.entries.size() <= 0) {
			return groupInfo;
		}

		for (int i = 0; i < MyApplication.entries.size(); i++) {
			if (MyApplication.entries.get(i).getStockCode().equals(groupId)) {
				groupInfo = MyApplication.entries.get(i);
				break;
			}
		}

		return groupInfo;
	}

}
