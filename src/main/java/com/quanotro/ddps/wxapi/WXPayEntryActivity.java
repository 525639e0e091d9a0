/*
 * Receives the WeChat SDK's answer to a payment and turns a successful one into EventBus message
 * 10030. onCreate hands the launching intent to the SDK, which calls onReq or onResp back on this
 * same activity. Each path ends in finish().
 */
package com.quanotro.ddps.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.quanotro.ddps.base.EventMessage;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调：支付成功发送10030（充值、购买、拼团付款页面据此刷新）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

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
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any other response type, or any errCode other than ERR_OK, posts nothing and only closes
        // the screen.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new EventMessage(10030));
        }
        finish();
    }
}
