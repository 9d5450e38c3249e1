/*
 * Classifies securities codes and works out daily price limits. isSpecialStock decides from the
 * market prefix and leading digits whether a code is an index-like entry, with overloads that
 * unwrap StockInfo or StockQuote. calcLimitPrice finds the StockInfo for a quote in the
 * StockRepository singleton, runs its market and code through classifyCode, and then picks a 5%
 * band, a 10% band or none from the name prefix and the class. The TYPE constants are the values
 * classifyCode returns.
 */
package com.jalrovel.bailingniao.util;

import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.parser.StockRepository;

import java.io.UnsupportedEncodingException;

public class StockUtils {
    // 证券代码分类
    public static int TYPE_NONE = 0;
    /**
     * Values are reused across markets, so 0 and 1 each name two constants, and a class number
     * means nothing without the market it came from.
     */
    public static int TYPE_SH = 1;
    public static int TYPE_SZ_MAIN = 0;       // 市场0，00开头
    public static int TYPE_SZ_GEM = 1;         // 市场0，03或08开头
    public static int TYPE_10X = 2;            // 市场0，10开头
    public static int TYPE_11X = 3;            // 市场0，11开头
    public static int TYPE_12X = 4;            // 市场0，12开头
    public static int TYPE_13X = 5;            // 市场0，13开头
    public static int TYPE_15X = 6;            // 市场0，15、17、18开头
    public static int TYPE_2XX = 7;            // 市场0，2开头
    public static int TYPE_3XX = 8;            // 市场0，3开头（39除外）
    public static int TYPE_DEFAULT = 9;        // 市场0，其他代码
    public static int TYPE_SME = 19;           // 市场0，002开头
    public static int TYPE_6XX = 10;           // 市场1，6开头
    public static int TYPE_70X = 11;           // 市场1，70开头
    public static int TYPE_AUX_12 = 12;        // 市场1，0开头且大于30，或75、77开头
    public static int TYPE_1XX = 13;           // 市场1，1开头
    public static int TYPE_RESERVED_14 = 14;
    public static int TYPE_2XXX = 15;          // 市场1，2开头
    public static int TYPE_5XX = 16;           // 市场1，5开头
    public static int TYPE_9XX = 17;           // 市场1，9开头且小于999000
    public static int TYPE_OTHER = 18;         // 市场1，其他代码

    /**
     * Same hours:minutes formatting as the AppUtils helper, so 90 gives "01:30".
     */
    public static String formatMinutes(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * 判断代码是否为指数等非个股代码。
     */
    public static boolean isSpecialStock(String fullCode) {
        if (fullCode == null) {
            return false;
        }
        // An 8-character code carries a two-letter market prefix, and anything not starting "SH"
        // is treated as market 0. On SH the prefixes 000, 990, 88, 777, 778 and 779 count,
        // elsewhere only 399 does, so "SH000001" is special but "SZ000001" is not. A 6-character
        // code has no market, so any of the seven prefixes counts; other lengths and null give
        // false.
        if (fullCode.length() == 8) {
            int market = 0;
            if (fullCode.startsWith("SH"))
                market = 1;
            else if (fullCode.startsWith("SZ"))
                market = 0;

            // 去掉市场前缀
            String code = fullCode.substring(2, fullCode.length());
            if (market == 1) {
                return code.startsWith("000") ||
                        code.startsWith("990") ||
                        code.startsWith("88") ||
                        code.startsWith("777") ||
                        code.startsWith("778") ||
                        code.startsWith("779");
            } else if (market == 0) {
                return code.startsWith("399");
            }
            return false;
        } else if (fullCode.length() == 6) {
            return fullCode.startsWith("000") ||
                    fullCode.startsWith("990") ||
                    fullCode.startsWith("88") ||
                    fullCode.startsWith("777") ||
                    fullCode.startsWith("778") ||
                    fullCode.startsWith("779") ||
                    fullCode.startsWith("399");
        }
        return false;
    }

    public static boolean isSpecialStock(StockInfo stockInfo) {
        if (stockInfo == null) {
            return false;
        }

        return isSpecialStock(stockInfo.getCode());
    }

    public static boolean isSpecialStock(StockQuote stockQuote) {
        if (stockQuote == null) {
            return false;
        }

        return isSpecialStock(stockQuote.getCode());
    }

    /**
     * 根据昨收价格计算某个股票的涨停价或跌停价。
     *
     * @param stockQuote 当前某个个股的行情
     * @param isLimitUp  true计算涨停价，false计算跌停价
     * @return 涨跌停价格，不限涨跌幅的品种返回0
     * @throws UnsupportedEncodingException
     */
    public static double calcLimitPrice(StockQuote stockQuote, boolean isLimitUp) throws UnsupportedEncodingException {
        // pow is 10 to the quote's precision, so a precision of 2 gives 100 and prices round to
        // cents. A code not found in the repository, or a class excluded below, leaves the result
        // at 0.
        double pow = Math.pow(10, Double.valueOf(stockQuote.getPrecision()));// 数据精度
        double res = 0;
        StockInfo stock = StockRepository.getInstance().findByFullCode(stockQuote.getCode());
        if (null != stock) {
            int classifyType = classifyCode(stock.getMarket(),
                    stock.getCode().getBytes());
            String name = stock.getName();
            // ST names get a 5% band, each step rounded half up at pow: for a previous close of
            // 10.03 the gap is 0.50, the limit-up 10.53 and the limit-down 9.53. A PT name only
            // yields a limit-up price, so its limit-down stays 0.
            if (name.startsWith("ST") || name.startsWith("*ST")) {
                if (isLimitUp) { // ST股票涨跌幅5%
                    float gap = (float) (Math.floor(Float.valueOf(stockQuote.getPreClose()) * 0.05 * pow + 0.5D) / pow);

                    res = (float) (Math.floor((gap + Float.valueOf(stockQuote.getPreClose())) * pow + 0.5D) / pow);
                } else {
                    res = (float) (Math.floor(Float.valueOf(stockQuote.getPreClose()) * 0.95 * pow + 0.5D) / pow);
                }
            } else if (name.startsWith("PT")) {
                if (isLimitUp) {
                    float gap = (float) ((Float.valueOf(stockQuote.getPreClose()) * 0.05 * pow + 0.5D) / pow);

                    res = (float) (((Float.valueOf(stockQuote.getPreClose()) + gap) * pow + 0.5d) / pow);
                }
            } else {
                if (classifyType == 20) {

                    if (isLimitUp) {
                        float gapValue = (float) ((Float.valueOf(stockQuote.getPreClose()) * 0.05 * pow + 0.5D) / pow);

                        res = (float) (((gapValue + Float.valueOf(stockQuote.getPreClose())) * pow + 0.5D) / pow);
                    } else {
                        res = (float) ((Float.valueOf(stockQuote.getPreClose()) * 0.95 * pow + 0.5D) / pow);
                    }

                } else {
                    // 这些分类不计算涨跌停价，保持为0
                    if (classifyType != 1 && classifyType != 2 && classifyType != 3 && classifyType != 4
                            && classifyType != 5 && classifyType != 11 && classifyType != 12 && classifyType != 13
                            && classifyType != 14 && classifyType != 15) {
                        // Reached by classes such as 10 (market 1, leading 6), or 0 and 19 (market
                        // 0, leading 00), while excluded ones like 11 (market 1, leading 70) or 1
                        // (market 0, leading 03 or 08) stay 0. For a previous close of 10.03 at
                        // pow 100 the gap rounds to 1.00, so the limit-up is 11.03 and the
                        // limit-down 9.03.
                        if (isLimitUp) {
                            // 普通涨跌幅10%
                            float gap = 0f;
                            // Limit-up is preClose plus the gap, and limit-down is preClose × 0.9.
                            // Each step is scaled by pow, offset by 0.5, floored, divided back and
                            // narrowed to float.
                            gap = (float) (Math.floor(Float.valueOf(stockQuote.getPreClose()) * 0.1 * pow + 0.5D) / pow);

                            res = (float) (Math.floor((gap + Float.valueOf(stockQuote.getPreClose())) * pow + 0.5D) / pow);
                        } else {
                            res = (float) (Math.floor(Float.valueOf(stockQuote.getPreClose()) * 0.9 * pow + 0.5D) / pow);
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * 根据市场类型和代码前缀确定证券分类
     */
    private static int classifyCode(int marketType, byte[] byCodeStr) {
        // Starts at 0 for a market other than 0 or 1, at TYPE_DEFAULT in market 0 and at
        // TYPE_OTHER in market 1, and the leading characters then refine it. Market 0 needs at
        // least three characters, and a market-1 code starting 7 needs two, or an index exception
        // is thrown.
        int nResult = 0;
        String strCode = new String(byCodeStr);
        switch (marketType) {
            case 0:
                nResult = StockUtils.TYPE_DEFAULT;

                // A "002" prefix returns TYPE_SME at once, before the two-character switch would
                // file it as TYPE_SZ_MAIN.
                if (strCode.substring(0, 3).equals("002")) {
                    return StockUtils.TYPE_SME;
                }

                switch (strCode.charAt(0)) {
                    case '0':
                        switch (strCode.charAt(1)) {
                            case '0':
                                nResult = StockUtils.TYPE_SZ_MAIN;
                                break;
                            case '3':
                            case '8':
                                nResult = StockUtils.TYPE_SZ_GEM;
                                break;
                            default:
                                break;
                        }
                        break;
                    case '1':
                        switch (strCode.charAt(1)) {
                            case '0':
                                nResult = StockUtils.TYPE_10X;
                                break;
                            case '1':
                                nResult = StockUtils.TYPE_11X;
                                break;
                            case '2':
                                nResult = StockUtils.TYPE_12X;
                                break;
                            case '3':
                                nResult = StockUtils.TYPE_13X;
                                break;
                            case '5':
                                // 15
                            case '7':
                                // 17
                            case '8':
                                // 18
                                nResult = StockUtils.TYPE_15X;
                                break;
                            default:
                                break;
                        }
                        break;
                    case '2':
                        // 2x
                        nResult = StockUtils.TYPE_2XX;
                        break;
                    // A "39" prefix falls back to TYPE_DEFAULT, so 399001 stays 9 while 300750
                    // becomes TYPE_3XX.
                    case '3':
                        // 3x
                        if (strCode.charAt(1) == '9') {
                            nResult = StockUtils.TYPE_DEFAULT;
                        } else {
                            nResult = StockUtils.TYPE_3XX;
                        }
                        break;
                    default:

                        break;
                }
                break;
            case 1:
                nResult = StockUtils.TYPE_OTHER;
                switch (strCode.charAt(0)) {
                    case '0':
                        // The whole code is parsed as a number, so "000016" is 16 and keeps
                        // TYPE_OTHER while "000300" is 300 and becomes TYPE_AUX_12; a non-digit
                        // character throws NumberFormatException.
                        Long l = Long.parseLong(new String(strCode));
                        if (l > 30) {
                            nResult = StockUtils.TYPE_AUX_12;
                        }
                        break;
                    case '1':
                        nResult = StockUtils.TYPE_1XX;
                        break;
                    case '2':
                        nResult = StockUtils.TYPE_2XXX;
                        break;
                    case '5':
                        nResult = StockUtils.TYPE_5XX;
                        break;
                    case '6':
                        nResult = StockUtils.TYPE_6XX;
                        break;
                    case '7':
                        // 70 gives TYPE_70X and 75 or 77 give TYPE_AUX_12; any other second digit
                        // keeps TYPE_OTHER.
                        if ('0' == strCode.charAt(1)) {
                            nResult = StockUtils.TYPE_70X;
                        }

                        if ('5' == strCode.charAt(1) || '7' == strCode.charAt(1)) {
                            nResult = StockUtils.TYPE_AUX_12;
                        }
                        break;
                    case '9':
                        // A 9-led code below 999000, such as 900901, becomes TYPE_9XX; 999000 and
                        // above keep TYPE_OTHER.
                        if (Long.parseLong(strCode) < 999000) {
                            nResult = StockUtils.TYPE_9XX;
                        }
                        break;
                    default:
                        break;
                }
                break;
        }

        return nResult;
    }

}
