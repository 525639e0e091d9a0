/*
 * Static helpers that read and write typed values in the app's default SharedPreferences, plus a
 * pair of methods that turn a Serializable object into text and back so it can be kept with the
 * string setter. Every getter and setter looks up the default preferences from the given Context
 * on each call, so no state is held between calls. Setters write with commit(), which blocks until
 * the write is done and reports success as the returned boolean. serialize and deSerialization are
 * inverses: a string from the first must reach the second unchanged.
 */
package com.quanotro.ddps.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * android SharedPreferences 保存数据调用工具类
 */
public class SharedPrefsUtils {
    /**
     * 私有构造，无法自行实例化本类
     */
    private SharedPrefsUtils() {
        super();
    }

    /**
     * 获取 String 的配置
     *
     * @param context
     * @param key
     * @return
     */
    public static String getStringPreference(Context context, String key) {
        String result = null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preferences) {
            // Passing null as the default makes the method return null when the key is absent.
            result = preferences.getString(key, null);
        }
        return result;
    }

    /**
     * 存储 String
     *
     * @param context
     * @param key
     * @param value
     * @return
     */
    public static boolean setStringPreference(Context context, String key, String value) {
        boolean result = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A null or empty key makes the method return false without writing; the other setters do
        // not check the key.
        if (null != preferences && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            // commit() writes synchronously and returns false if the write to storage fails.
            result = editor.commit();
        }
        return result;
    }

    /**
     * 获取 Float 的配置
     *
     * @param context
     * @param key
     * @return
     */
    public static float getFloatPreference(Context context, String key, float defaultValue) {
        float result = defaultValue;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preferences) {
            // Returns defaultValue when the key is absent; a key stored under another type makes
            // getFloat throw ClassCastException, and the same holds for the other typed getters.
            result = preferences.getFloat(key, defaultValue);
        }
        return result;
    }

    /**
     * 存储 Float
     *
     * @param context
     * @param key
     * @param value
     * @return
     */
    public static boolean setFloatPreference(Context context, String key, float value) {
        boolean result = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putFloat(key, value);
            result = editor.commit();
        }
        return result;
    }

    /**
     * 获取 Long 的配置
     *
     * @param context
     * @param key
     * @return
     */
    public static long getLongPreference(Context context, String key, long defaultValue) {
        long result = defaultValue;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preferences) {
            result = preferences.getLong(key, defaultValue);
        }
        return result;
    }

    /**
     * 存储Long
     *
     * @param context
     * @param key
     * @param value
     * @return
     */
    public static boolean setLongPreference(Context context, String key, long value) {
        boolean result = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            result = editor.commit();
        }
        return result;
    }

    /**
     * 获取 Integer 的配置
     *
     * @param context
     * @param key
     * @return
     */
    public static int getIntegerPreference(Context context, String key, int defaultValue) {
        int result = defaultValue;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preferences) {
            result = preferences.getInt(key, defaultValue);
        }
        return result;
    }

    /**
     * 存储 Integer
     *
     * @param context
     * @param key
     * @param value
     * @return
     */
    public static boolean setIntegerPreference(Context context, String key, int value) {
        boolean result = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            result = editor.commit();
        }
        return result;
    }

    /**
     * 为SharedPreferences获取Boolean
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        boolean result = defaultValue;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preferences) {
            result = preferences.getBoolean(key, defaultValue);
        }
        return result;
    }

    /**
     * 为SharedPreferences存储Boolean
     *
     * @param context
     * @param key
     * @param value
     * @return
     */
    public static boolean setBooleanPreference(Context context, String key, boolean value) {
        boolean result = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            result = editor.commit();
        }
        return result;
    }

    /**
     * 为SharedPreferences清空
     *
     * @param context
     */
    public static void cleanSharedPreference(Context context) {
        // Removes every entry in the default preferences file, including keys written elsewhere in
        // the app; the result of commit() is ignored.
        SharedPreferences.Editor sharedata = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // 清空数据
        sharedata.clear();
        sharedata.commit();
    }

    /**
     * 删除目录下的文件
     *
     * @param file
     */
    private static void deleteFilesByDirectory(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            // Only direct children are deleted; a subdirectory that still holds files stays, since
            // File.delete fails on a non-empty directory.
            for (File item : file.listFiles()) {
                item.delete();
            }
        }
    }


    public static String serialize(Object object) throws IOException {
        long start = System.currentTimeMillis();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(object);
        // ISO-8859-1 maps each byte value 0 to 255 to exactly one char, so the binary stream
        // becomes a string without loss, for example byte 0x80 becomes char U+0080.
        String serStr = bo.toString("ISO-8859-1");
        // URL encoding turns control and non-ASCII chars into %XX escapes of their UTF-8 bytes,
        // giving plain ASCII text to store in preferences.
        serStr = URLEncoder.encode(serStr, "UTF-8");
        oo.close();
        bo.close();
        long end = System.currentTimeMillis();
        return serStr;
    }

    public static Object deSerialization(String str) throws IOException,
            ClassNotFoundException {
        long start = System.currentTimeMillis();
        // Undoes the URL encoding to recover the ISO-8859-1 string built by serialize.
        String redStr = URLDecoder.decode(str, "UTF-8");
        // Encoding with the same charset gives back the original bytes one for one; any other
        // charset here would corrupt the stream.
        ByteArrayInputStream bi = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
        ObjectInputStream oi = new ObjectInputStream(bi);
        // The class of the stored object must be loadable here, otherwise ClassNotFoundException
        // is thrown.
        Object object = oi.readObject();
        oi.close();
        bi.close();
        long end = System.currentTimeMillis();
        return object;
    }

}
