/*
 * Keeps the in-memory stock lists for the two markets, SZ as market 0 and SH as market 1, and
 * finds entries by full code, bare code, raw bytes or position. A full code is the two-letter
 * prefix plus the digits. getPrevious and getNext rely on each StockInfo's market and index
 * matching the list and position it sits in, and they walk the SZ list followed by the SH list as
 * one sequence. Lookups scan linearly and return the first match or null.
 */
package com.jalrovel.bailingniao.parser;

import com.jalrovel.bailingniao.bean.MarketDate;
import com.jalrovel.bailingniao.bean.StockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票数据仓库
 */
public class StockRepository {

	public List<StockInfo> szList;
	public List<StockInfo> shList;
	public MarketDate versionInfo;

	private static StockRepository instance;

	public static StockRepository getInstance() {
		if (instance == null) {
			instance = new StockRepository();
		}
		return instance;
	}

	public StockRepository() {
		szList = new ArrayList<>();
		shList = new ArrayList<>();
		versionInfo = new MarketDate();
	}

	public StockInfo getPrevious(String fullCode) {
		StockInfo result = findByFullCode(fullCode);
		StockInfo previous = result;

		// An unknown code returns null. The first SZ item has no previous item, while the first SH
		// item steps back to the last SZ item.
		if (result != null) {
			if (result.getIndex() == 0) {
				if (result.getMarket() == 0) {
					previous = null;
				} else if (result.getMarket() == 1) {
					previous = szList.get(szList.size() - 1);
				}
			} else {
				if (result.getMarket() == 0) {
					previous = szList.get(result.getIndex() - 1);
				} else if (result.getMarket() == 1) {
					previous = shList.get(result.getIndex() - 1);
				}
			}
		}
		return previous;
	}

	public StockInfo getNext(String fullCode) {
		StockInfo result = findByFullCode(fullCode);
		StockInfo next = result;

		if (result != null) {
			// 末项按所在市场的列表判断
			int lastIndex = result.getMarket() == 1 ? shList.size() - 1 : szList.size() - 1;
			// For example, with three SZ items the one at index 2 is last, so its next is the
			// first SH item; the last SH item has no next.
			if (result.getIndex() == lastIndex) {
				if (result.getMarket() == 0) {
					next = shList.get(0);
				} else if (result.getMarket() == 1) {
					next = null;
				}
			} else {
				if (result.getMarket() == 0) {
					next = szList.get(result.getIndex() + 1);
				} else if (result.getMarket() == 1) {
					next = shList.get(result.getIndex() + 1);
				}
			}
		}
		return next;
	}

	public String getCodeDigits(StockInfo info) {
		// For example, "SZ000001" gives "000001"; null items, null codes and codes of any other
		// length give an empty string.
		return (info != null && info.getCode() != null && info.getCode().length() == 8) ? info.getCode().substring(2) : "";
	}

	public StockInfo findByMarketAndCode(int market, String code) {
		StockInfo result = null;

		// code holds the bare digits and the prefix is added here; a market other than 0 or 1
		// returns null.
		if (code == null || code.length() == 0) {
			result = null;
		} else if (market == 0) {
			for (int i = 0; i < szList.size(); i++) {
				StockInfo item = szList.get(i);
				if (item.getCode().equals("SZ" + code)) {
					result = item;
					break;
				}
			}
		} else if (market == 1) {
			for (int i = 0; i < shList.size(); i++) {
				StockInfo item = shList.get(i);
				if (item.getCode().equals("SH" + code)) {
					result = item;
					break;
				}
			}
		}

		return result;
	}

	public StockInfo findByFullCode(String fullCode) {
		StockInfo result = null;

		if (fullCode == null || fullCode.length() == 0) {
			result = null;
		} else {
			int market = -1;
			// A non-empty code must have at least two characters for substring(0, 2); a prefix
			// other than SZ or SH returns null.
			String prefix = fullCode.substring(0, 2);

			if (prefix.equals("SZ")) {
				market = 0;
			} else if (prefix.equals("SH")) {
				market = 1;
			}

			if (market == 0) {
				for (int i = 0; i < szList.size(); i++) {
					StockInfo item = szList.get(i);
					if (item.getCode().equals(fullCode)) {
						result = item;
						break;
					}
				}
			} else if (market == 1) {
				for (int i = 0; i < shList.size(); i++) {
					StockInfo item = shList.get(i);
					if (item.getCode().equals(fullCode)) {
						result = item;
						break;
					}
				}
			}
		}

		return result;
	}

	public StockInfo findByCodeBytes(byte[] codeBytes) {
		// The bytes are decoded with the platform default charset and compared as a full code, but
		// only the SZ list is searched.
		String code = new String(codeBytes);
		StockInfo result = null;

		for (int i = 0; i < szList.size(); i++) {
			StockInfo item = szList.get(i);
			if (item.getCode().equals(code)) {
				result = item;
				break;
			}
		}

		return result;
	}

	public StockInfo findByAnyMarketCode(String code) {
		StockInfo result = null;

		if (code == null || code.length() == 0) {
			result = null;
		} else if (code.length() <= 6) {
			for (int i = 0; i < szList.size(); i++) {
				StockInfo item = szList.get(i);
				if (item.getCode().equals("SZ" + code)) {
					result = item;
					break;
				}
			}
			if (result == null) {
				for (int i = 0; i < shList.size(); i++) {
					StockInfo item = shList.get(i);
					if (item.getCode().equals("SH" + code)) {
						result = item;
						break;
					}
				}
			}
		} else {
			int market = -1;
			String prefix = code.substring(0, 2);

			if (prefix.equals("SZ")) {
				market = 0;
			} else if (prefix.equals("SH")) {
				market = 1;
			}

			if (market == 0) {
				for (int i = 0; i < szList.size(); i++) {
					StockInfo item = szList.get(i);
					if (item.getCode().equals(code)) {
						result = item;
						break;
					}
				}
			} else if (market == 1) {
				for (int i = 0; i < shList.size(); i++) {
					StockInfo item = shList.get(i);
					if (item.getCode().equals(code)) {
						result = item;
						break;
					}
				}
			}
		}

		return result;
	}

	public StockInfo getItemAt(int position) {
		StockInfo result = null;

		// Positions index the SZ list only; out-of-range positions give null.
		if (szList != null && szList.size() > 0 && position >= 0 && position < szList.size()) {
			result = szList.get(position);
		}

		return result;
	}
}
