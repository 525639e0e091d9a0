/*
 * Holds a logged-in user's profile: fromJson fills it from JSON, saveLocal writes it to shared
 * preferences, and the static getters read it back one key at a time without an instance. logOut
 * wipes the default shared preferences file. fromJson fills only the profile fields, so Token,
 * LoginName, PassWord and the image fields must be set directly.
 */
package com.quanotro.ddps.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quanotro.ddps.utils.SharedPrefsUtils;
import com.quanotro.ddps.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoEntity {
    //用户类型
    public static final String Admin = "1";
    public static final String Inspector = "2";
    public static final String Zgr = "3";

    public String userId;//用户ID
    public String userParkName;//用户所在的分园区名称
    public String userName;//用户名
    public String userBirthday;//出生日期
    public String age;//年龄
    public String userPhone;//用户手机号
    public String LoginName;//登录名称
    public String PassWord;//密码
    public String Token;//用户身份验证唯一标识
    //用户头像
    public String Image;
    public String MinImage;
    //用户类型
    public String userType;

    /**
     * Returns with every field unchanged when jobj is null. The id key goes into userId, and
     * userType is parsed but saveLocal does not store it.
     */
    public void fromJson(JSONObject jobj) throws JSONException {
        if (jobj == null) {
            return;
        }
        userId = Utils.checkNull(jobj, "id");
        userParkName = Utils.checkNull(jobj, "userParkName");
        userName = Utils.checkNull(jobj, "userName");
        userBirthday = Utils.checkNull(jobj, "userBirthday");
        age = Utils.checkNull(jobj, "age");
        userPhone = Utils.checkNull(jobj, "userPhone");
        userType = Utils.checkNull(jobj, "userType");
    }

    /**
     * 保存用户信息到本地
     */
    public void saveLocal(Context context) {
        SharedPrefsUtils.setStringPreference(context, "UserID", userId);
        SharedPrefsUtils.setStringPreference(context, "userParkName", userParkName);
        SharedPrefsUtils.setStringPreference(context, "UserName", userName);
        SharedPrefsUtils.setStringPreference(context, "userBirthday", userBirthday);
        SharedPrefsUtils.setStringPreference(context, "age", age);
        SharedPrefsUtils.setStringPreference(context, "userPhone", userPhone);
        SharedPrefsUtils.setStringPreference(context, "Token", Token);
        SharedPrefsUtils.setStringPreference(context, "LoginName", LoginName);
    }

    public static String getUserID(Context context) {
        return SharedPrefsUtils.getStringPreference(context, "UserID");
    }

    public static String getuserParkName(Context context) {
        return SharedPrefsUtils.getStringPreference(context, "userParkName");
    }

    public static String getUserName(Context context) {
        return SharedPrefsUtils.getStringPreference(context, "UserName");
    }

    public static String getuserBirthday(Context context) {
        return SharedPrefsUtils.getStringPreference(context, "userBirthday");
    }

    public static String getage(Context context) {
        return SharedPrefsUtils.getStringPreference(context, "age");
    }

    public static String getuserPhone(Context context) {
        return SharedPrefsUtils.getStringPreference(context, "userPhone");
    }

    public static String getToken(Context context) {
        return SharedPrefsUtils.getStringPreference(context, "Token");
    }

    /**
     * Reads the PassWord key, which saveLocal does not write.
     */
    public static String getPassWord(Context context) {
        return SharedPrefsUtils.getStringPreference(context, "PassWord");
    }

    public static String getLoginName(Context context) {
        return SharedPrefsUtils.getStringPreference(context, "LoginName");
    }

    /**
     * 退出登陆
     *
     * @param ctx
     */
    public static void logOut(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

}
