/*
 * Turns a user JSON object into a serializable user record whose fields start with defaults.
 * Server keys that differ from the field names are mapped, such as name to userName, createById to
 * userId, phoneNumber to userPhone and aliyunImage to userFace. Photo and fxCode paths are made
 * absolute with a fixed server base.
 */
package com.quanotro.ddps.entity;

import com.quanotro.ddps.utils.Utils;

import java.io.Serializable;

import org.json.JSONObject;

public class UserMessageEntity implements Serializable {
    // The id that the class had before PassWord became transient, so a user cached before still loads.
    private static final long serialVersionUID = 7523652759582135453L;
    /**
     * User type codes for userType; "3" and "4" mean different roles here than in UserInfoEntity.
     */
    public static final String Admin = "1";
    public static final String cameraer = "2";
    public static final String zj = "3";
    public static final String Zgr = "4";

    public String id = "";
    public String userId;
    public String userName = "";
    public String nickname = "";
    public String loginName;//登录名称
    public String userType = "";
    // Not serialized, so the cached user (Utils.setObj) never stores the password.
    public transient String PassWord = "";
    public int isreal = 0;
    public String userBirthday;//生日
    public int age;
    public int gender;
    public String userPhoto;
    public String userPhone;
    public String openId = "";
    public double balance;
    public String remark;
    public int orderCount = 0;
    public String userFace = "";
    public int cjsys = 0;
    public String fxCode;

    public UserMessageEntity() {

    }

    public void fromJson(JSONObject jobj) {
        // A null object leaves every field at its initial value.
        if (jobj == null) {
            return;
        }
        cjsys = jobj.optInt("cjsys");
        userFace = Utils.checkNull(jobj, "aliyunImage");
        orderCount = jobj.optInt("orderCount");
        // org.json's optDouble yields NaN, not 0, when balance is missing or not numeric, while
        // the optInt calls yield 0.
        balance = jobj.optDouble("balance");
        isreal = jobj.optInt("isreal");
        openId = Utils.checkNull(jobj, "openId");
        remark = Utils.checkNull(jobj, "remarks");
        id = Utils.checkNull(jobj, "id");
        userId = Utils.checkNull(jobj, "createById");
        userName = Utils.checkNull(jobj, "name");
        nickname = Utils.checkNull(jobj, "nickname");
        loginName = Utils.checkNull(jobj, "loginName");
        userBirthday = Utils.checkNull(jobj, "userBirthday");
        age = jobj.optInt("age");
        gender = jobj.optInt("gender");
        userPhone = Utils.checkNull(jobj, "phoneNumber");
        userType = Utils.checkNull(jobj, "userType");
        // 相对路径前拼接服务器地址
        userPhoto = Utils.checkNull(jobj, "userPhoto");
        // An empty path stays empty; otherwise a value such as /a.jpg becomes the server base
        // followed by /a.jpg. The equals call assumes checkNull returned a non-null string.
        if (!userPhoto.equals("")) {
            userPhoto = "https://www.ddps-server.example:8082/qzps" + userPhoto;
        }
        fxCode = Utils.checkNull(jobj, "fxCode");
        // Same rule as userPhoto: only a non-empty fxCode gets the server base.
        if (!fxCode.equals("")) {
            fxCode = "https://www.ddps-server.example:8082/qzps" + fxCode;
        }

    }

}
