/*
 * Gathers values shared across the app: type, status and numeric code constants, page and result
 * limits, fixed-width period codes, market indices and prefixes, preference keys, the data file
 * prefix, and ready-made number, date and colour formatters. Nothing here runs logic.
 * ObjectStorage builds its market file names from dataFilePrefix and reads the version keys, and
 * StockRepository uses the same market numbering and prefixes as literals.
 */
package com.jalrovel.bailingniao.parser;

import android.graphics.Color;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 系统常量类
 */
public class AppConstants {

    public static final short TYPE_NORMAL = 0;
    public static final short TYPE_SPECIAL = 1;
    public static final short TYPE_TEMP = 2;
    public static final short TYPE_FIXED = 3;
    public static final short TYPE_LOCKED = 4;
    public static final short TYPE_HIDDEN = 5;
    public static final short TYPE_ARCHIVED = 6;

    /**
     * Status values are neither contiguous nor ordered (9, 14, 36, 10, 12), so compare them for
     * equality rather than as a range.
     */
    public static final short STATUS_PENDING = 9;
    public static final short STATUS_DONE = 14;
    public static final short STATUS_FAILED = 36;
    public static final short STATUS_RETRY = 10;
    public static final short STATUS_CANCEL = 12;

    /**
     * These six codes and the four LEVEL_ values below are all distinct; the three TAB_ codes run
     * consecutively from 157 to 159.
     */
    public static final short LIMIT_UP_CODE = 205;
    public static final short LIMIT_DOWN_CODE = 146;
    public static final short FLAG_ON_CODE = 145;
    public static final short TAB_FIRST_CODE = 157;
    public static final short TAB_SECOND_CODE = 158;
    public static final short TAB_THIRD_CODE = 159;

    /**
     * Not final, so any class may reassign these and every later reader sees the new value.
     */
    public static short LEVEL_P = 147;
    public static short LEVEL_Q = 148;
    public static short LEVEL_R = 149;
    public static short LEVEL_S = 150;

    public static final int RESULT_CODE_10011 = 10011;
    public static final int RESULT_CODE_10012 = 10012;
    public static final int RESULT_CODE_10013 = 10013;
    public static final int RESULT_CODE_10014 = 10014;
    public static final int RESULT_CODE_10015 = 10015;
    public static final int RESULT_CODE_10016 = 10016;
    public static final int RESULT_CODE_10017 = 10017;
    public static final int RESULT_CODE_10018 = 10018;
    public static final int RESULT_CODE_10019 = 10019;
    public static final int RESULT_CODE_10020 = 10020;
    public static final int RESULT_CODE_10021 = 10021;
    public static final int RESULT_CODE_10022 = 10022;
    public static final int RESULT_CODE_10023 = 10023;
    public static final int RESULT_CODE_10024 = 10024;
    public static final int RESULT_CODE_10025 = 10025;
    public static final int RESULT_CODE_10026 = 10026;
    public static final int RESULT_CODE_10027 = 10027;
    public static final int RESULT_CODE_10028 = 10028;
    public static final int RESULT_CODE_10029 = 10029;
    public static final int RESULT_CODE_10030 = 10030;
    public static final int RESULT_CODE_10031 = 10031;
    public static final int RESULT_CODE_10032 = 10032;
    public static final int RESULT_CODE_10033 = 10033;
    public static final int RESULT_CODE_10034 = 10034;
    public static final int RESULT_CODE_10035 = 10035;
    public static final int RESULT_CODE_10036 = 10036;
    public static final int RESULT_CODE_10037 = 10037;

    public static final int MAX_SEARCH_RESULTS = 5;

    public static final int PAGE_SIZE = 100;

    /**
     * Padded to three characters, so callers must use "005" rather than "5"; with a fixed width,
     * string order matches numeric order.
     */
    public static final String PERIOD_CODE_1 = "001";
    public static final String PERIOD_CODE_5 = "005";
    public static final String PERIOD_CODE_15 = "015";
    public static final String PERIOD_CODE_30 = "030";
    public static final String PERIOD_CODE_60 = "060";
    public static final String PERIOD_CODE_100 = "100";
    public static final String PERIOD_CODE_200 = "200";
    public static final String PERIOD_CODE_300 = "300";
    public static final String PERIOD_CODE_400 = "400";

    public static final String SELECT_ZERO = "0";
    public static final String SELECT_ONE = "1";
    public static final String SELECT_TWO = "2";

    /**
     * Same numbering as StockRepository, which maps the SZ prefix to 0 and SH to 1.
     */
    public static final int MARKET_INDEX_0 = 0;
    public static final int MARKET_INDEX_1 = 1;

    /**
     * 代码前缀
     */
    public static final String MARKET_PREFIX_SZ = "SZ";
    /**
     * StockRepository puts one of these before a six-digit code to form an eight-character full
     * code, e.g. "SZ" + "000001" gives "SZ000001".
     */
    public static final String MARKET_PREFIX_SH = "SH";

    /**
     * 配置项
     */
    public static final String VERSION_KEY = "CODE_VERSION";
    /**
     * The _ALT keys hold the same strings as VERSION_KEY and TIME_VERSION_KEY, so either name
     * reads and writes the same preference entry.
     */
    public static final String TIME_VERSION_KEY = "CODE_TIME_VERSION";
    public static final String VERSION_KEY_ALT = "CODE_VERSION";
    public static final String TIME_VERSION_KEY_ALT = "CODE_TIME_VERSION";
    public static final String CODENUM_KEY = "CODE_CODENUM";

    public static final int MODE_TWO = 2;
    public static final int MODE_ONE = 1;
    public static final int MODE_ZERO = 0;

    /**
     * 数据文件前缀
     */
    public static String dataFilePrefix = "datafile";

    /**
     * 数字格式化常量
     */
    public static final DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");
    /**
     * Uses the device locale's symbols, so 3.14159 prints as "3.14", or "3,14" where the locale's
     * decimal separator is a comma.
     */
    public static final DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00");
    /**
     * "#0.00" with a decimal point whatever the device locale, for text that is read back as a
     * number.
     */
    public static final DecimalFormat twoDecimalPointFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * At least one digit and no fraction, with DecimalFormat's default half-even rounding: 0.3
     * prints "0", 2.5 prints "2" and 3.5 prints "4".
     */
    public static final DecimalFormat integerFormat = new DecimalFormat("#0");

    /**
     * 日期格式化常量
     */
    public static final SimpleDateFormat dateDotFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * One shared instance per pattern, using the default locale and time zone; SimpleDateFormat
     * keeps working state in the instance, so calls from several threads at once need outside
     * synchronization.
     */
    public static final SimpleDateFormat dateCompactFormat = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat monthDotFormat = new SimpleDateFormat("yyyy.MM");

    /**
     * 颜色常量
     */
    public static final int colorLightPink = Color.rgb(253, 224, 220);
    /**
     * Color.rgb packs an opaque alpha of 255 with the three channels into one int, so colorBlack
     * equals 0xFF000000.
     */
    public static final int colorGrey = Color.rgb(123, 123, 123);
    public static final int colorGreen = Color.rgb(10, 172, 92);
    public static final int colorRed = Color.rgb(234, 62, 76);
    public static final int colorBlack = Color.rgb(0, 0, 0);
    public static final int colorDeepRed = Color.rgb(223, 71, 68);
    public static final int colorYellow = Color.rgb(248, 207, 102);

}
