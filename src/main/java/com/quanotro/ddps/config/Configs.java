/*
 * Holds shared string constants: request method names, parts of a download path and key names.
 */
package com.quanotro.ddps.config;

import android.os.Environment;

public class Configs {
    public static final String ENTITY = "ENTITY";
    public static final String GET = "GET";
    public static final String POST = "POST";
    /**
     * Not a compile-time constant: it asks the platform for the external storage path once, when
     * the class loads, and keeps that value.
     */
    public static final String SDName = Environment.getExternalStorageDirectory().toString();
    public static final String packageName = "/wnpdownload";
    public static final String apkName = "weinipai.apk";
    //内容用的字段
    public static final String Status = "Status";
    public static final String Url = "Url";
    public static final String Token = "Token";
    public static final String HasRoot = "HasRoot";
    public static final String VERSIONNAME = "version";
    public static final String isFirst = "isFirst";
    public static final String isLogin = "isLogin";
}
