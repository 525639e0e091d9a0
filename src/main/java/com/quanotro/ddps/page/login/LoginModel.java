/*
 * Builds form parameters for each login-related server call and sends them through BaseModel,
 * which hands the JSON reply to the caller's ResponseCallBack. loginId and LoginCode read the open
 * id from the Open_Id shared preference instead of taking it as an argument. Most methods fill a
 * fresh map and call postAsyn; login instead reuses the inherited params map and sends it as a
 * POST through uploadForm.linkServer.
 */
package com.quanotro.ddps.page.login;

import android.content.Context;

import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.model.BusinessResponse;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.SharedPrefsUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginModel extends BaseModel {


    private BusinessResponse businessResponse;
    private Context context;

    /**
     * The context is kept for reading shared preferences, and the error callback goes to
     * BaseModel.
     */
    public LoginModel(Context context, ErorrLoadBack erorrLoadBack, BusinessResponse businessResponse) {
        super(context, erorrLoadBack);
        this.businessResponse = businessResponse;
        this.context = context;
    }

    /**
     * Sends only the stored open id; the same preference is read again for the log line.
     */
    public void loginId(final ResponseCallBack back) {
        Map<String, String> map = new HashMap<>();
        map.put("openId", SharedPrefsUtils.getStringPreference(context,"Open_Id"));
        this.postAsyn("https://www.login-server.example:8082/qzps/userLogin/openId", back, map);
        L.e("openId........" + SharedPrefsUtils.getStringPreference(context,"Open_Id"));
    }

    public void loginNew(String phoneNumber, String password, String regisId, final ResponseCallBack back) {
        Map<String, String> map = new HashMap<>();
        map.put("loginName", phoneNumber);
        map.put("password", password);
        map.put("regId", regisId);
        this.postAsyn("https://www.login-server.example:8082/qzps/userLogin/loginOfLoginName", back, map);

    }


    /**
     * Code login; the open id is added only when the stored value is non-null and longer than 4
     * characters, so a 4-character value is left out and a 5-character one is sent.
     */
    public void LoginCode(String phoneNumber, String verificationCode, String regisId, final ResponseCallBack back) {

        Map<String, String> map = new HashMap<>();
        map.put("loginName", phoneNumber);
        map.put("code", verificationCode);
        map.put("regId", regisId);
        String openId = SharedPrefsUtils.getStringPreference(context, "Open_Id");
        L.e("openId..............." + openId);
        if (openId != null && openId.length() > 4) {
            map.put("openId", SharedPrefsUtils.getStringPreference(context, "Open_Id"));
        }
        this.postAsyn("https://www.login-server.example:8082/qzps/userLogin/login", back, map);
    }

    public void login(String phoneNumber, String password, String registration, final ResponseCallBack back) {
        // params is the inherited map shared across calls, so it is cleared first to drop keys
        // left by an earlier request.
        params.clear();
        params.put("loginName", phoneNumber);
        params.put("password", password);
        params.put("regId", registration);
        this.uploadForm.linkServer("https://www.login-server.example:8082/qzps/userLogin/loginOfLoginName", params, null, "POST", back);
    }

    public void getVerify(String number, final ResponseCallBack back) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNumber", number);
        map.put("source", "login");
        this.postAsyn("https://www.login-server.example:8082/qzps/MobileInface/loginSendSMS", back, map);
    }

    /**
     * The body is empty, so calling it sends no request and changes no stored state.
     */
    public void logout() {

    }


}
