/*
 * Holds result numbers as constants, and each name's suffix equals its value in decimal: 0x2724 is
 * 10020 and 0x03eb is 1003. The largest is 10040, so every value also fits a short. Because each
 * is static final with a constant initialiser, they are compile-time constants.
 */
package com.jalrovel.bailingniao.trade.common;

public class ResultCodes {
    public static final short RESULT_10020 = 0x2724;
    public static final short RESULT_10021 = 0x2725;
    public static final short RESULT_10022 = 0x2726;
    public static final short RESULT_10023 = 0x2727;
    public static final short RESULT_10024 = 0x2728;
    public static final short RESULT_10025 = 0x2729;
    public static final short RESULT_10026 = 0x272a;
    /**
     * RESULT_1003 to RESULT_1005, like RESULT_1001 and RESULT_1002, are int while their neighbours
     * are short. Comparing them with short or int values works through widening.
     */
    public static final int RESULT_1003 = 0x03eb;
    public static final int RESULT_1004 = 0x03ec;
    public static final int RESULT_1005 = 0x03ed;
    public static final short RESULT_1006 = 0x03ee;
    public static final short RESULT_1007 = 0x03ef;
    public static final short RESULT_1008 = 0x03f0;
    public static final short RESULT_1009 = 0x03f1;
    public static final short RESULT_10010 = 0x271a;
    public static final short RESULT_10011 = 0x271b;
    public static final short RESULT_10012 = 0x271c;
    public static final short RESULT_10013 = 0x271d;
    public static final short RESULT_10014 = 0x271e;
    public static final short RESULT_10015 = 0x271f;
    public static final short RESULT_10016 = 0x2720;
    public static final short RESULT_10017 = 0x2721;
    public static final short RESULT_10018 = 0x2722;
    public static final short RESULT_10019 = 0x2723;


    public static final int RESULT_1001 = 0x03e9;
    public static final int RESULT_1002 = 0x03ea;

    /**
     * This run continues the short sequence in decimal up to 10040.
     */
    public static final short RESULT_10027	=			10027;
    public static final short RESULT_10028	=			10028;
    public static final short RESULT_10029	=			10029;
    public static final short RESULT_10030	=			10030;
    public static final short RESULT_10031	=			10031;
    public static final short RESULT_10032	=			10032;
    public static final short RESULT_10033	=			10033;
    public static final short RESULT_10034	=			10034;
    public static final short RESULT_10035	=			10035;
    public static final short RESULT_10036	=			10036;
    public static final short RESULT_10037	=			10037;
    public static final short RESULT_10038	=			10038;
    public static final short RESULT_10039	=			10039;
    public static final short RESULT_10040	=			10040;
}
