/*
 * Holds int command numbers as interface constants, which are implicitly public, static and final
 * and so are compile-time constants usable as switch labels. Each name's suffix equals its value
 * in decimal, and the hex literals spell the same numbers: 0x3A98 is 15000 and 0x2E48 is 11848.
 */
package com.jalrovel.bailingniao.trade.common;

public interface CommandCodes {
    public static final int COMMAND_15000 = 0x3A98;
    public static final int COMMAND_47 = 0x2F;
    public static final int COMMAND_242 = 0xF2;
    public static final int COMMAND_11848 = 0x2E48;
    public static final int COMMAND_11100 = 0x2B5C;
    public static final int COMMAND_11106 = 0x2B62;
    public static final int COMMAND_11103 = 0x2B5F;
    public static final int COMMAND_11114 = 0x2B6A;

    public static final int COMMAND_11116 = 0x2B6C;
    public static final int COMMAND_11115 = 0x2B6B;
    public static final int COMMAND_11118 = 0x2B6E;
    public static final int COMMAND_11119 = 0x2B6F;
    public static final int COMMAND_11120 = 0x2B70;
    public static final int COMMAND_11117 = 0x2B6D;
    public static final int COMMAND_11121 = 0x2B71;

    public static final int COMMAND_11842 = 0x2E42;
    public static final int COMMAND_11146 = 0x2B8A;
    public static final int COMMAND_20000 = 0x4E20;
    public static final int COMMAND_11846 = 0x2E46;
    public static final int COMMAND_100 = 0x64;
    public static final int COMMAND_11868 = 0x2E5C;
    public static final int COMMAND_20002 = 0x4E22;
    public static final int COMMAND_20004 = 0x4E24;
    public static final int COMMAND_20006 = 0x4E26;
    public static final int COMMAND_20008 = 0x4E28;
    public static final int COMMAND_20016 = 0x4E30;



    /**
     * These are written in decimal. From 40000 up the values are beyond the short range, so they
     * need an int.
     */
    public static final int	COMMAND_30038	=			30038;
    public static final int COMMAND_40000	=			40000;
    public static final int COMMAND_40004	=			40004;
    public static final int COMMAND_40010	=			40010;
    public static final int COMMAND_11123	=			11123;
    public static final int COMMAND_40008	=			40008;
    public static final int COMMAND_40006	=			40006;
    public static final int COMMAND_30040	=			30040;
}
