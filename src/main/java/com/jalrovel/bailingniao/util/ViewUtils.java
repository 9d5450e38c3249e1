/*
 * Parses font-size strings such as "12.5sp" into a number and a TypedValue unit and applies them
 * to a TextView, and also decodes image streams and looks up view ids by name. parseSizeValue and
 * parseSizeUnit run SIZE_PATTERN independently, so applyTextSize takes both parts from one string.
 */
package com.jalrovel.bailingniao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.TypedValue;
import android.widget.TextView;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtils {

    /**
     * Group 1 is the number and group 2 the optional, case-sensitive unit; non-word characters
     * such as spaces may sit between them, and matches() needs the whole trimmed string, so "14
     * sp" parses but "14SP" falls back to the defaults.
     */
    public static final Pattern SIZE_PATTERN = Pattern.compile("([0-9]*\\.?[0-9]+)\\W*(px|dp|dip|sp|sip|mm|pt|in)?");

    public static void applyTextSize(TextView textView, String fontSize) {
        textView.setTextSize(parseSizeUnit(fontSize), parseSizeValue(fontSize));
    }

    /**
     * 字体大小数值，默认15
     */
    public static float parseSizeValue(String szVal) {
        float fSize = 15;
        if (szVal != null) {
            Matcher matcher = SIZE_PATTERN.matcher(szVal.trim());
            if (matcher.matches()) {
                fSize = Float.parseFloat(matcher.group(1));
            }
        }
        return fSize;
    }

    /**
     * 字体大小单位，默认px
     */
    public static int parseSizeUnit(String szVal) {
        int iUnit = TypedValue.COMPLEX_UNIT_PX;
        if (szVal != null) {
            Matcher matcher = SIZE_PATTERN.matcher(szVal.trim());
            if (matcher.matches()) {
                // groupCount() reports the pattern's two groups whether or not the unit matched;
                // with no unit group(2) is null, no case fits, and "12" stays 12 px.
                if (matcher.groupCount() == 2) {
                    String type = matcher.group(2);
                    if ("px".equals(type)) {
                        iUnit = TypedValue.COMPLEX_UNIT_PX;
                    } else if ("dp".equals(type) || "dip".equals(type)) {
                        iUnit = TypedValue.COMPLEX_UNIT_DIP;
                    } else if ("sp".equals(type) || "sip".equals(type)) {
                        iUnit = TypedValue.COMPLEX_UNIT_SP;
                    } else if ("pt".equals(type)) {
                        iUnit = TypedValue.COMPLEX_UNIT_PT;
                    } else if ("mm".equals(type)) {
                        iUnit = TypedValue.COMPLEX_UNIT_MM;
                    } else if ("in".equals(type)) {
                        iUnit = TypedValue.COMPLEX_UNIT_IN;
                    }
                }
            }
        }
        return iUnit;
    }

    /**
     * 将图片流解码成Bitmap对象，内存不足时返回null
     */
    @SuppressWarnings("resource")
    public static Bitmap decodeBitmapStream(InputStream inputStream) {
        Bitmap bitmap = null;
        Rect outPadding = new Rect();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        try {
            // The stream is neither closed nor reset here, so closing it stays with the caller;
            // outPadding receives any nine-patch padding but is not returned.
            bitmap = BitmapFactory.decodeResourceStream(null, null, inputStream, outPadding, options);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 获得某个View的id标识
     */
    public static int getResIdByName(Context context, String name) {
        String packageName = context.getPackageName();
        // Looks only at resources of type "id" in the app's own package; getIdentifier returns 0
        // when no such name exists.
        @SuppressWarnings("deprecation")
        int id = context.getResources().getIdentifier(name, "id", packageName);
        return id;
    }
}
