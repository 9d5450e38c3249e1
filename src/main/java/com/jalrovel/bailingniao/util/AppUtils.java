/*
 * Gathers static helpers for an Android app: grouped activity shutdown, storage permission checks,
 * emoticon tag handling, number and date formatting, device and version lookups, and a shared
 * toast. Emoticon text flows from normalizeEmoticons, which swaps known bracket tags for their
 * index in EMOTICON_TAGS, to buildEmoticonText and appendEmoticons, which load matching gif assets
 * into image spans. The activity lists and the toast are static state shared by every caller in
 * the process. The unit formatters share one scheme: above 1亿 divide by 100000000, above 1万 divide
 * by 10000, otherwise format the value itself, differing in decimals and top tier.
 */
package com.jalrovel.bailingniao.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.Toast;

import com.jalrovel.bailingniao.widget.emoticon.AnimatedEmoticon;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App工具类
 */
public class AppUtils {

	/**
	 * Static lists that hold activities until a matching finish method ends them and clears the
	 * list; entries stay strongly referenced until then, and every screen in the process sees the
	 * same lists.
	 */
	public static List<Activity> activitiesOne = new ArrayList<>();
	public static List<Activity> activitiesTwo = new ArrayList<>();
	public static List<Activity> activitiesThree = new ArrayList<>();
	public static List<Activity> activitiesFour = new ArrayList<>();
	public static List<Activity> activitiesFive = new ArrayList<>();
	
	/**
	 * Finishes each non-null activity in list order and then empties the list, so a repeated call
	 * only affects activities added since; finishActivitiesTwo and finishActivitiesThree follow
	 * the same steps.
	 */
	public static void finishActivitiesOne() {
		for (int i = 0; i < activitiesOne.size(); i++) {
			Activity activity = activitiesOne.get(i);
			if (activity != null) {
				activity.finish();
			}
		}
		activitiesOne.clear();
	}
	
	public static void finishActivitiesTwo() {
		for (int i = 0; i < activitiesTwo.size(); i++) {
			Activity activity = activitiesTwo.get(i);
			if (activity != null) {
				activity.finish();
			}
		}
		activitiesTwo.clear();
	}
    
	public static void finishActivitiesThree() {
		for (int i = 0; i < activitiesThree.size(); i++) {
			Activity activity = activitiesThree.get(i);
			if (activity != null) {
				activity.finish();
			}
		}
		activitiesThree.clear();
	}

    /**
     * Request code sent with the storage request; the grant or denial for both permissions in
     * STORAGE_PERMISSIONS arrives at the activity's onRequestPermissionsResult under this code.
     */
    private static final int REQUEST_PERMISSION_CODE = 1;
    private static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 请求写sd卡权限
     */
    public static void requestStoragePermission(Activity context) {
        try {
            // Only write access is checked, but read and write are requested together so one
            // prompt covers the pair; any exception is printed and swallowed.
            int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                //没有权限就在这里进行权限的申请
                ActivityCompat.requestPermissions(context, STORAGE_PERMISSIONS, REQUEST_PERMISSION_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 是否有sd卡权限
     */
    public static boolean hasStoragePermission(Activity context) {
        try {
            // Same check as requestStoragePermission; if it throws, the exception is printed and
            // the method falls through to true.
            int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * replace emoticons
     */
    public static String normalizeEmoticons(String string) {
        if (string == null) {
            return null;
        }

        // Scans for bracketed tags: open is the next '[' at or after e, close the first ']' after
        // it, and the loop stops once no full pair remains. replace swaps every copy of a known
        // tag, so "[微笑]hi[微笑]" becomes "[14]hi[14]" in one pass. Setting e to open, then the
        // loop's increment, resumes just past that '[' in the rewritten string.
        for (int e = 0; e < string.length(); e++) {
            int open = string.indexOf("[", e);
            int close = open == -1 ? -1 : string.indexOf("]", open);
            if (close == -1) {
                break;
            }
            String tag =
                    string.substring(open, close + 1);
            int index = emoticonIndex(tag);
            if (index != -1) {
                string = string.replace(tag,
                        "[" + index + "]");
            }
            e = open;
        }

        return string;
    }

    /**
     * Build an {@link SpannableString} with emoticons and a list of {@link
     * AnimatedEmoticon} for the given string.
     *
     * @param context   Android context
     * @param string    text expression
     * @param emoticons collection of {@link AnimatedEmoticon}
     * @return the text with emoticon spans
     */
    public static SpannableString buildEmoticonText(Context context,
            String string, Vector<AnimatedEmoticon> emoticons) {

        // Tags are any run of non-']' characters between brackets; if adding spans throws, the
        // error is printed and the text is returned with the spans set before the failure.
        SpannableString result = new SpannableString(string);
        Pattern regex = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);

        try {
            appendEmoticons(context, result, regex, 0, emoticons);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return result;
    }

    /**
     * Append emoticons to the given {@link SpannableString}
     */
    public static void appendEmoticons(Context context, SpannableString string, Pattern pattern, int start, Vector<AnimatedEmoticon> emoticons) throws Exception {
        // Spans one tag per call: the first match at or after start gets its span, then the method
        // calls itself from the end of that match and breaks, so each level rescans from the
        // beginning and skips earlier matches. A tag ending at the last character ends the chain,
        // and recursion depth grows with the number of spanned tags.
        Matcher matcher = pattern.matcher(string);
        while (matcher.find()) {
            String match = matcher.group();
            if (matcher.start() < start)
                continue;
            String tag =
                    match.substring(match.indexOf("["), match.indexOf("]") + 1);
            // A known tag becomes its position in EMOTICON_TAGS, so "[微笑]" loads
            // "emoticon/14.gif". An unknown tag is used as-is, brackets included.
            // A tag with no gif asset is skipped and the scan goes on.
            int index = emoticonIndex(tag);
            if (index != -1)
                tag = "" + index;
            InputStream stream;
            try {
                stream =
                        context.getAssets().open(String.format("emoticon/" + tag + ".gif"));
            } catch (IOException missing) {
                continue;
            }

            if (stream == null) {
                continue;
            }

            AnimatedEmoticon emoticon = new AnimatedEmoticon(context, tag,
                    stream);
            // Every emoticon gets the same fixed bounds, a 50 by 50 box from x 0 to 50 and y 20 to
            // 70, aligned to the text baseline.
            emoticon.setBounds(0, 20, 50, 70);
            ImageSpan span = new ImageSpan(emoticon, ImageSpan.ALIGN_BASELINE);

            int matchStart = matcher.start();
            // The span covers exactly the matched characters, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
            // text inserted at either edge out of it.
            int matchEnd = matchStart + match.length();
            string.setSpan(span, matchStart, matchEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The vector collects emoticons for the caller; one already present by equals is not
            // added again.
            if (!emoticons.contains(emoticon))
                emoticons.add(emoticon);

            if (matchEnd < string.length()) {
                appendEmoticons(context, string, pattern, matchEnd, emoticons);
                break;
            }
        }

    }

    /**
     * Return index of emoticon, or -1 if not found
     */
    private static int emoticonIndex(String tag) {
        // Linear search over EMOTICON_TAGS by exact string equality, brackets included; null or
        // any unlisted tag gives -1.
        if (tag == null) {
            return -1;
        }

        for (int e = 0; e < EMOTICON_TAGS.length; e++) {
            if (tag.equals(EMOTICON_TAGS[e])) {
                return e;
            }
        }

        return -1;
    }

    /**
     * An entry's position is the emoticon's index, used both in normalized text and as the gif
     * asset name, so reordering or inserting entries changes which image every stored tag shows.
     */
    public static String[] EMOTICON_TAGS = new String[] { "[惊讶]", "[撇嘴]",
            "[色]", "[发呆]", "[得意]",
            "[流泪]", "[害羞]", "[闭嘴]",
            "[睡]", "[大哭]", "[尴尬]",
            "[发怒]", "[调皮]", "[龇牙]",
            "[微笑]", "[难过]", "[酷]",
            "[冷汗]", "[抓狂]", "[吐]",
            "[偷笑]", "[可爱]", "[白眼]",
            "[傲慢]", "[饿]", "[困]",
            "[惊恐]", "[流汗]", "[憨笑]",
            "[大兵]", "[奋斗]", "[咒骂]",
            "[疑问]", "[嘘]", "[晕]"
    };

    public static boolean isMobileNumber(String mobileNumber){
        // Accepts exactly 11 digits whose first two are 13, 14, 15, 17 or 18; spaces or a country
        // prefix fail, and a null argument throws from Pattern.matcher.
        String regex = "^((13[0-9])|(14[0-9])|(17[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mobileNumber);
        return matcher.matches();
    }

    /**
     * Returns the Wi-Fi MAC as reported by WifiInfo, or an empty string when it reports null or
     * any lookup step throws.
     */
    public static String getMacAddress(Context context) {
        String macAddress = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo.getMacAddress() != null) {
                macAddress = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return macAddress;
    }

    public static String formatMinutes(int minutes) {
        // Splits a minute count into hours and minutes, each padded to two digits: 125 gives
        // "02:05" and 1500 gives "25:00", so hours do not wrap at 24.
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    public static boolean isNumeric(String str){
        // Optional sign, then digits with an optional fractional part, or a bare fraction: "-3",
        // "+2.50" and ".5" pass, while "1.", "1e3" and "" fail; null throws.
        Pattern pattern = Pattern.compile("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    /**
     * 获取当前版本 名称，获取失败返回空串
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    /**
     * 获取当前版本 code，获取失败返回空串
     */
    public static String getVersionCode(Context context) {
        String versionCode = "";
        try {
            versionCode = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * One toast for the whole process: the first call creates it with that call's context, and
     * later calls only change its text and duration before showing it again, so rapid messages
     * replace each other instead of queueing.
     */
    private static Toast toast = null;

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static Bitmap decodeRawBitmap(Context context, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888; the raw
        // stream is closed after decoding, and a close failure is only printed.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bm = BitmapFactory.decodeStream(is, null, opts);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * 按指定的小数位数四舍五入。
     * @param v1 要处理的数
     * @param scale 表示须要精确到小数点以后几位。
     * @return 四舍五入后的结果
     */
    public static double roundDecimal(double v1, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString uses the shortest decimal text of the double rather than
        // its exact binary value, so roundDecimal(2.345, 2) sees 2.345 and rounds half up to 2.35;
        // dividing by one at the given scale is what applies the rounding.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal("1");
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 格式化为 
     * value > 1亿 亿 ; value > 1万 万
     */
    public static String formatFloatUnits(float value) {
        // Two decimals in every tier, with DecimalFormat's half-even rounding: 250000000 gives
        // "2.50亿", 12345 gives "1.23万" and 12.5 gives "12.50". Thresholds are strict, so exactly
        // 10000 stays "10000.00".
        DecimalFormat format = new DecimalFormat("#0.00");
        String fm = ""+value;

        if ((Math.abs(value)) > 100000000) {
            if ((value / 100000000) > 100) {
                fm = format.format(value / 100000000.0) + "亿";
            } else {
                fm = format.format(value / 100000000.0) + "亿";
            }
        } else if (Math.abs(value) > 10000) {
            fm = format.format(value / 10000.0) + "万";
        } else {
            fm = format.format(value);
        }

        return fm;
    }

    public static String formatFloatUnitsCompact(float value) {
        DecimalFormat format = new DecimalFormat("#0.00");
        DecimalFormat format2 = new DecimalFormat("#");
        String fm = ""+value;

        // When value / 100000000 exceeds 100 the value is shown in 十亿 as a whole number, so
        // 30000000000 gives "30十亿"; between 1亿 and that it keeps two decimals in 亿, and a large
        // negative value fails the over-100 test and stays in 亿.
        if ((Math.abs(value)) > 100000000) {
            if ((value / 100000000) > 100) {
                fm = format2.format(value / 1000000000.0) + "十亿";
            } else {
                fm = format.format(value / 100000000.0) + "亿";
            }
        } else if (Math.abs(value) > 10000) {
            fm = format.format(value / 10000.0) + "万";
        } else {
            fm = format.format(value);
        }

        return fm;
    }

    public static String formatLongUnits(long value) {
        DecimalFormat format = new DecimalFormat("#0.00");
        DecimalFormat format2 = new DecimalFormat("#");
        // At or below 10000 in magnitude the plain decimal text comes back, so 9999 gives "9999".
        // value / 100000000 is long division, so the whole-number 亿 form starts only when the
        // quotient reaches 101: 25000000000 gives "250亿", while 10050000000 gives "100.50亿".
        String fm = ""+value;

        if ((Math.abs(value)) > 100000000) {
            if ((value / 100000000) > 100) {
                fm = format2.format(value / 100000000.0) + "亿";
            } else {
                fm = format.format(value / 100000000.0) + "亿";
            }
        } else if (Math.abs(value) > 10000) {
            fm = format.format(value / 10000.0) + "万";
        }

        return fm;
    }


    public static String formatLongUnitsCompact(long value) {
        DecimalFormat format = new DecimalFormat("#0.00");
        DecimalFormat format2 = new DecimalFormat("#");
        // Same tiers as formatLongUnits, except the top one divides by 1000000000 and appends 十亿,
        // so 25000000000 gives "25十亿".
        String fm = ""+value;

        if ((Math.abs(value)) > 100000000) {
            if ((value / 100000000) > 100) {
                fm = format2.format(value / 1000000000.0) + "十亿";
            } else {
                fm = format.format(value / 100000000.0) + "亿";
            }
        } else if (Math.abs(value) > 10000) {
            fm = format.format(value / 10000.0) + "万";
        }

        return fm;
    }

    public static String formatLongUnitsSimple(long value) {
        DecimalFormat format = new DecimalFormat("#0.00");
        DecimalFormat format2 = new DecimalFormat("#");
        String fm = ""+value;

        if ((Math.abs(value)) > 100000000) {
            if ((value / 100000000) > 100) {
                fm = format2.format(value / 100000000.0) + "亿";
            } else {
                fm = format.format(value / 100000000.0) + "亿";
            }
        } else if (Math.abs(value) > 10000) {
            fm = format.format(value / 10000.0) + "万";
        } else {
            fm = format2.format(value);
        }

        return fm;
    }
    public static String formatIntUnits(int value) {
        DecimalFormat format = new DecimalFormat("#0.00");
        // Two decimals in both 亿 and 万; at or below 10000 in magnitude the plain int text is
        // returned, so -500 gives "-500".
        String fm = ""+value;

        if ((Math.abs(value)) > 100000000) {
            if ((value / 100000000) > 100) {
                fm = format.format(value / 100000000.0) + "亿";
            } else {
                fm = format.format(value / 100000000.0) + "亿";
            }
        } else if (Math.abs(value) > 10000) {
            fm = format.format(value / 10000.0) + "万";
        }
        return fm;
    }

    public static String formatDoubleUnits(double value) {
        DecimalFormat format = new DecimalFormat("#0.00");
        DecimalFormat format2 = new DecimalFormat("#");
        // The 万 and small tiers round to whole numbers through "#" with half-even rounding, so
        // 12345.6 gives "1万" and 12.5 gives "12"; only the 亿 tier up to 100亿 keeps two decimals.
        String fm = ""+value;

        if ((Math.abs(value)) > 100000000) {
            if ((value / 100000000) > 100) {
                fm = format2.format(value / 100000000.0) + "亿";
            } else {
                fm = format.format(value / 100000000.0) + "亿";
            }
        } else if (Math.abs(value) > 10000) {
            fm = format2.format(value / 10000.0) + "万";
        } else {
            fm = format2.format(value);
        }
        return fm;
    }

    public static String formatDoubleUnitsWide(double value) {
        DecimalFormat format = new DecimalFormat("#0.00");
        // Adds a 万亿 tier once value / 100000000 exceeds 10000, so 1500000000000 gives "1.50万亿";
        // every tier keeps two decimals.
        String fm = "";

        if ((Math.abs(value)) > 100000000) {
            if ((value / 100000000) > 10000) {
                fm = format.format(value / 1000000000000.0) + "万亿";  //1万亿=1000000000000
            } else {
                fm = format.format(value / 100000000.0) + "亿";  //1亿=100000000
            }
        } else if (Math.abs(value) > 10000) {
            fm = format.format(value / 10000.0) + "万";
        } else {
            fm = format.format(value);
        }
        return fm;
    }

    public static String formatDoubleUnitsPlain(double value) {
       DecimalFormat format = new DecimalFormat("#0.00");
        DecimalFormat format2 = new DecimalFormat("#");
        // As formatDoubleUnitsWide, but values up to 10000 in magnitude round to whole numbers
        // half-even, so 9999.5 gives "10000".
        String fm = "";

        if ((Math.abs(value)) > 100000000) {
            if ((value / 100000000) > 10000) { 
                fm = format.format(value / 1000000000000.0) + "万亿"; //1万亿=1000000000000
            } else {
                fm = format.format(value / 100000000.0) + "亿";  //1亿=100000000
            }
        } else if (Math.abs(value) > 10000) {
            fm = format.format(value / 10000.0) + "万";
        } else {
            fm = format2.format(value);
        }
        return fm;
    }

    public static String formatDoubleUnitsTwoDec(double value) {
        DecimalFormat format = new DecimalFormat("#0.00");
        // Only 亿 and 万 tiers with no 万亿 step, so 1500000000000 gives "15000.00亿".
        String fm = "";

        if ((Math.abs(value)) > 100000000) {
            fm = format.format(value / 100000000.0) + "亿";
        } else if (Math.abs(value) > 10000) {
            fm = format.format(value / 10000.0) + "万";
        } else {
            fm = format.format(value);
        }
        return fm;
    }

    /**
     * 去除html标签和&nbsp;
     */
    public static String stripHtmlTags(String tagString) {
        // Removes every "<…>" run, then the literal "&nbsp;". Other entities stay, so
        // "<b>a</b>&nbsp;b" gives "ab". A null argument throws.
        Pattern pattern = Pattern.compile(HTML_TAG_PATTERN);
        Matcher matcher = pattern.matcher(tagString);
        // appendReplacement with an empty replacement drops each tag while copying the text
        // between tags, and appendTail adds what follows the last one.
        StringBuffer sb = new StringBuffer();
        boolean result = matcher.find();
        while (result) {
            matcher.appendReplacement(sb, "");
            result = matcher.find();
        }
        matcher.appendTail(sb);
        return sb.toString().replaceAll("&nbsp;", "");
    }

    /**
     * A tag runs from '<' to the first '>' and may span lines; a '<' with no later '>' is kept.
     */
    private static final String HTML_TAG_PATTERN = "<([^>]*)>";

    /**
     * Tries three sources in order: the Wi-Fi MAC with colons removed, the telephony device ID,
     * then a random number below 10000. The result is trimmed and cut to 12 characters, so a
     * 17-character MAC ends as its 12 hex digits, and the random fallback differs on each call.
     */
    public static String getDeviceId2(Context context) {
        //常规获取MAC方法为：
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String deviceId = null;
        if (wifiInfo.getMacAddress() != null) {
            deviceId = wifiInfo.getMacAddress().replace(":", "");
        }

        // 没有MAC时使用设备ID
        if (deviceId == null || deviceId.length() == 0) {
            deviceId =
                    ((TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE))
                            .getDeviceId();
        }
        if (deviceId != null) {
            deviceId = deviceId.trim();
        }
        if (deviceId == null || deviceId.length() == 0) {
            Random random = new Random();
            deviceId = String.valueOf(random.nextInt(10000));
        }
        if (deviceId.length() > 12) {
            deviceId = deviceId.substring(0, 12);
        }

        return deviceId;
    }


    /**
     * @param startDate
     * 起始时间
     * @param endDate
     * 结束时间
     * @return 相差天数加1
     */
    public static int daysBetween(Date startDate, Date endDate) {
        // Whole days by truncating division, plus one so both ends count: the same instant gives
        // 1, 36 hours apart gives 2 and a gap just under 24 hours gives 1. An end before the start
        // truncates toward zero, so 36 hours backwards gives 0.
        long between_days = (endDate.getTime() - startDate.getTime()) / (1000 * 3600 * 24);

        return (int) between_days + 1;
    }

}
