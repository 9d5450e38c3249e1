/*
 * Builds the option lists used for K-line and hot-map filters, each a list of PeriodOption pairing
 * a display name with an int value. Every call creates a new list, so a caller may change it
 * without affecting others.
 */
package com.jalrovel.bailingniao.data;

import com.jalrovel.bailingniao.model.PeriodOption;

import java.util.ArrayList;
import java.util.List;

/**
 * K线界面与热点地图筛选用的选项列表
 */
public class DataProvider {

	/**
	 * 指标：值为 KlineIndicator.calculateIndicators 的指标编号
	 */
	private static final String[] INDICATOR_NAMES = { "成交量", "MACD", "KDJ", "RSI", "BOLL", "W&R", "CCI", "PSY",
			"ASI", "OBV", "ROC", "VR", "DMI", "DMA", "动态均线", "TRIX", "BRAR", "CR", "EMV", "WVAD", "MTM" };
	/**
	 * This array runs parallel to INDICATOR_NAMES, 21 entries each. Position i pairs the two, so
	 * "MACD" at index 1 gets 44. The two arrays must stay the same length and order.
	 */
	private static final int[] INDICATOR_VALUES = { 75, 44, 24, 29, 65, 33, 23, 52, 39, 55, 28, 53, 42, 41, 76, 46, 50,
			51, 43, 49, 77 };

	private static List<PeriodOption> build(String[] names, int[] values) {
		List<PeriodOption> items = new ArrayList<PeriodOption>();
		// The loop runs over names.length, so a values array shorter than names throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < names.length; i++) {
			items.add(new PeriodOption(names[i], values[i]));
		}
		return items;
	}

	// 分钟K线周期，顺序对应 001、005、015、030、060
	public static List<PeriodOption> getMinuteOptions() {
		return build(new String[] { "1分钟", "5分钟", "15分钟", "30分钟", "60分钟" }, new int[] { 1, 5, 15, 30, 60 });
	}

	// 复权方式，顺序对应 ex 参数 1、2、0
	public static List<PeriodOption> getExOptions() {
		// List position does not equal value here: index 0 holds 1 and index 2 holds 0. Callers
		// should use getValue, not the index.
		return build(new String[] { "前复权", "后复权", "不复权" }, new int[] { 1, 2, 0 });
	}

	public static List<PeriodOption> getIndicatorOptions() {
		return build(INDICATOR_NAMES, INDICATOR_VALUES);
	}

	/**
	 * Returns null when no indicator has that value.
	 */
	public static PeriodOption findIndicatorOption(int value) {
		// The whole list is rebuilt and scanned on each call. For example, 44 returns the "MACD"
		// option and 0 returns null.
		for (PeriodOption option : getIndicatorOptions()) {
			if (option.getValue() == value) {
				return option;
			}
		}
		return null;
	}

	// 统计天数
	public static List<PeriodOption> getDateItems() {
		return build(new String[] { "1日", "3日", "5日" }, new int[] { 1, 3, 5 });
	}

	// 资金流向：0 流入，1 流出
	public static List<PeriodOption> getInoutItems() {
		// Inflow maps to 0 and outflow maps to 1.
		return build(new String[] { "流入", "流出" }, new int[] { 0, 1 });
	}

	// 显示个数
	public static List<PeriodOption> getCountItems() {
		// The value is the number of entries to show, such as 20 for "前20".
		return build(new String[] { "前10", "前20", "前30", "前50" }, new int[] { 10, 20, 30, 50 });
	}

}
