package com.quanotro.ddps.utils;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 因为本类不能实例化，所以构造方法是私有的
     */
    private StringUtils() {
        // Throws even when reached through reflection, so no instance can ever exist.
        throw new AssertionError();
    }

    /**
     * check if a string is blank: null, "", " "
     *
     * @param str
     * @return
     */
    public static boolean isBlank(CharSequence str) {

        // Blank includes whitespace-only text; trim removes only characters up to U+0020, so a
        // full-width space is not treated as blank.
        return (isEmpty(str) || str.toString().trim().length() == 0);
    }

    /**
     * check if a string is empty: null, ""
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(CharSequence str) {

        return (str == null || str.length() == 0);
    }

    /**
     * return length of CharSequence
     *
     * @param str
     * @return if str is null or empty, return 0, else return
     * {@link CharSequence#length()}.
     */
    public static int length(CharSequence str) {

        return str == null ? 0 : str.length();
    }

    /**
     * The utility method to check if a 'String' constructed from given
     * Object
     * is empty or not.
     *
     * @param object
     * @return
     */
    public static boolean isNotBlank(Object object) {
        if (object == null) {
            return false;
        } else {
            // A non-null object whose toString is "null" counts as not blank, since String.valueOf
            // yields the text "null".
            final String trimmed = String.valueOf(object).trim();
            return (trimmed.length() == 0 ? false : true);
        }
    }

    public static boolean equals(String a, String b) {
        // Two nulls are equal; null and any non-null string are not.
        return a != null ? a.equals(b) : b == null;
    }

    public static String getCurrentTime1() {//当前时间 时分秒
        long time = System.currentTimeMillis();
        final Date date = new Date(time);
        String t = "HH:mm:ss";
        // A new SimpleDateFormat per call avoids sharing the non-thread-safe formatter; output
        // uses the default time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat(t);
        return format.format(date);
    }

    public static String getCurrentTime2() {//当前时间 时分
        long time = System.currentTimeMillis();
        final Date date = new Date(time);
        String t = "HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(t);
        return format.format(date);
    }

    public static String getCurrentTime3() {//当前时间 年月日
        long time = System.currentTimeMillis();
        final Date date = new Date(time);
        String t = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(t);
        return format.format(date);
    }

    public static String getCurrentTime4() {//当前时间 年月日 时分
        long time = System.currentTimeMillis();
        final Date date = new Date(time);
        String t = "yyyy-MM-dd HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(t);
        return format.format(date);
    }

    /**
     * The field is any Calendar field constant, e.g. Calendar.DAY_OF_MONTH gives the first day of
     * the current month, such as 2024-03-01.
     */
    @SuppressLint("WrongConstant")
    public static String getDayFirst(int field) {//将指定日历字段设为1后的日期
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(field, 1);
        return sdf.format(calendar.getTime());
    }

    @SuppressLint("WrongConstant")
    public static String getDayEnd(int field) {//将指定日历字段设为最大值后的日期
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum respects the current month, e.g. DAY_OF_MONTH in February yields 28 or
        // 29.
        calendar.set(field, calendar.getActualMaximum(field));
        return sdf.format(calendar.getTime());
    }

    public static double round(Double v, int scale) {
        // Rounds half up, so 2.345 at scale 2 becomes 2.35.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        } else {
            BigDecimal b;
            if (v == null) {
                b = new BigDecimal("0.0");
            } else {
                // Going through Double.toString keeps the shortest decimal form, so 2.345 is not
                // rounded from its inexact binary value.
                b = new BigDecimal(Double.toString(v));
            }
            BigDecimal one = new BigDecimal("1");
            return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    /**
     * double保留pos位小数点
     *
     * @param d 需要保留小数点的double
     * @return
     */
    public static String getDouble(Double d, int pos) {
        // A null d throws on unboxing in the isNaN check; NaN and infinities return "0".
        String reVal = "";
        if (!Double.isNaN(d) && !Double.isInfinite(d)) {
            // new BigDecimal(double) uses the exact binary value, so a value just below a half may
            // round down, e.g. 1.005 at pos 2 gives 1.0.
            BigDecimal temp = new BigDecimal(d);
            String x = d.toString();
            // Double.toString uses E notation for magnitudes of 1e7 and above or below 1e-3, so
            // those are rounded as a whole and written out as plain digits.
            if (x.contains("E")) {
                String[] minus = temp.toPlainString().split("\\.");
                if (minus.length > 1) {
                    BigDecimal plain = temp.setScale(pos, BigDecimal.ROUND_HALF_UP);
                    String[] aa = plain.stripTrailingZeros().toPlainString().split("\\.");
                    return aa[0] + "." + (aa.length > 1 ? aa[1] : "0");
                } else {
                    return temp.toPlainString();
                }
            } else {
                // The result is a double's text, so trailing zeros are dropped: 1.5 at pos 2 gives
                // "1.5", not "1.50".
                return reVal + temp.setScale(pos, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        } else {
            return "0";
        }
    }

    /**
     * double保留pos位小数点
     *
     * @param d 需要保留小数点的double
     * @return
     */
    public static double getDouble2(Double d, int pos) {
        double result = 0;
        if (!Double.isNaN(d) && !Double.isInfinite(d)) {
            BigDecimal temp = new BigDecimal(d);
            String x = d.toString();
            if (x.contains("E")) {
                String[] minus = temp.toPlainString().split("\\.");
                if (minus.length > 1) {
                    Double d1 = Double.parseDouble("0." + minus[1]);
                    BigDecimal plain = new BigDecimal(d1);
                    result = plain.setScale(pos, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // The rounded fraction may carry into the integer part (0.996 -> 1.0).
                    return Double.parseDouble(minus[0]) + Math.signum(d) * result;
                } else {
                    return Double.parseDouble(temp.toPlainString());
                }
            } else {
                result = temp.setScale(pos, BigDecimal.ROUND_HALF_UP).doubleValue();
                return result;
            }
        } else {
            return 0;
        }
    }

}
