/*
 * Receives WeChat callbacks. For a successful login authorization, it exchanges the returned code
 * for an openid over HTTP, then closes. The activity finishes on every path: non-WeChat intents,
 * incoming requests, failed or non-login responses, network errors and any server reply. It stays
 * open only while the exchange request is pending.
 */
package com.quanotro.ddps.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.ApiInterface;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.okhttp.OkHttpClientManager;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.SharedPrefsUtils;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录回调：用授权code换取openid，存为"Open_Id"后发送EventStatus.getOpenId（登录页用它登录，个人中心用它绑定）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不是微信回调的intent时不会回调onReq/onResp，直接关闭
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Cancelled or denied logins and non-auth responses, such as share results, close the
        // activity at once.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            getOpenId(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    private void getOpenId(String code) {
        // The one-time code from the login response goes into the query together with
        // grant_type=authorization_code.
        String url = ApiInterface.getWechatMessage + "?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code
                + "&grant_type=authorization_code";
        OkHttpClientManager.getAsyn(this, url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                L.e("获取openid失败:" + e);
                finish();
            }

            @Override
            public void onResponse(String response) {
                try {
                    String openid = new JSONObject(response).optString("openid");
                    // optString yields "" when openid is absent, for example in an error reply, so
                    // nothing is saved or posted in that case.
                    if (!openid.equals("")) {
                        // The value is saved before posting so that event handlers can read the
                        // preference.
                        SharedPrefsUtils.setStringPreference(WXEntryActivity.this, "Open_Id", openid);
                        EventBus.getDefault().post(new EventMessage(EventStatus.getOpenId));
                    }
                } catch (JSONException e) {
                    L.e("获取openid失败:" + e);
                }
                // Runs after success, a missing openid or a parse error alike.
                finish();
            }
        });
    }
}
