/*
 * Static helpers for null-safe conversion to a string, blank checks, integer checks and decimal
 * addition.
 */
package com.jalrovel.bailingniao.trade.service.codec;

import java.math.BigDecimal;

public class StringHelper {

    public static String toStringOrEmpty(Object object) {
        return object == null ? "" : object.toString();
    }

    public static double addDecimal(double value1, double value2) {
        // Going through Double.toString avoids binary rounding: 0.1 + 0.2 gives 0.3, not
        // 0.30000000000000004.
        return new BigDecimal(Double.toString(value1)).add(new BigDecimal(Double.toString(value2))).doubleValue();
    }

    public static boolean isAnyBlank(String... args) {
        // Returns true at the first null or whitespace-only argument, and false when given no
        // arguments.
        boolean result = false;
        for (String arg : args) {
            if (arg == null || arg.trim().length() == 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isInteger(String object) {
        boolean result = false;
        try {
            // Null, decimal text and values outside int range fail to parse, so each returns
            // false.
            Integer.parseInt(object);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }
}
