/*
 * Sends error-level messages to Android's Log, either under the fixed tag "ddps" or under a tag
 * the caller supplies.
 */
package com.quanotro.ddps.utils;

import android.util.Log;

/**
 * Log统一管理类，只用到error级别
 */
public class L {

    private static final String TAG = "ddps";

    private L() {
        throw new AssertionError();
    }

    public static void e(String msg) {
        // Log拒绝null消息，这里转成"null"
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
