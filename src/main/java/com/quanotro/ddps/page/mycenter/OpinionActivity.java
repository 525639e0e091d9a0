/*
 * Collects free-text feedback and submits it through MainModel.addOpinion, closing the screen once
 * the server reports success. The send button is the only click registered. onClick rejects empty
 * input with a toast; otherwise it starts the request and shows the loading indicator. The
 * response callback hides the indicator, hands the reply to checkToken and finishes only on code
 * 0. mainModel is created in initData, so initData has to run before the button can be tapped.
 */
package com.quanotro.ddps.page.mycenter;

import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.main.MainModel;
import com.quanotro.ddps.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈：一个输入框和提交按钮，内容和用户 id 发给服务器，成功后致谢并关闭页面。
 */
public class OpinionActivity extends BaseActivity {
    private MainModel mainModel;

    @Override
    public void initUI() {
        setContentView(R.layout.opinion_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.send_btn);
    }

    @Override
    public void initData() {
        setTitle("意见反馈");
        mainModel = new MainModel(this, this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_btn:
                // An empty box stops here with a prompt, and nothing is sent.
                if (getTexts(R.id.edit_opinion).equals("")) {
                    ToastUtils.showToast(this, "请输入反馈内容");
                    return;
                }
                mainModel.addOpinion(getTexts(R.id.edit_opinion), new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject jo) {
                        // Loading is dismissed before the reply is inspected, so the spinner
                        // closes on failure as well as on success.
                        exitLoading();
                        checkToken(jo);
                        // A missing code or any non-zero code leaves the page open with the typed
                        // text intact, so the user can send again.
                        if (jo.has("code") && jo.optInt("code") == 0) {
                            ToastUtils.showToast(OpinionActivity.this, "感谢您的反馈!");
                            finish();
                        }
                    }

                    @Override
                    public void callBack(String url) {

                    }
                });
                // The spinner is shown after the request is issued and is cleared by exitLoading
                // in the response callback.
                showLoading();
                break;
        }
    }

    @Override
    public void reload() {

    }

    @Override
    public void onEventMessage(EventMessage eventMessage) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }
}
