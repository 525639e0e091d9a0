/*
 * Runs a code-only sign-in that LoginActivity opens after a failed WeChat open-id login. The user
 * types a login name, requests an SMS code and submits it; reload calls LoginModel.LoginCode,
 * which also sends the stored open id when one is present. save and doLoginSucess then handle the
 * reply the same way LoginActivity does, except that doLoginSucess first posts an exit event on
 * the default EventBus for any subscribers. isVerify is fixed at 1, so no password is ever stored.
 */
package com.quanotro.ddps.page.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.customview.RenderingView;
import com.quanotro.ddps.entity.UserMessageEntity;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.model.BusinessResponse;
import com.quanotro.ddps.page.main.MainActivity;
import com.quanotro.ddps.utils.SharedPrefsUtils;
import com.quanotro.ddps.utils.TimeCount;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity2 extends BaseActivity implements BusinessResponse {
    /**
     * Always 1 here: initData sets it and nothing in this class changes it.
     */
    private int isVerify;
    private LoginModel model;
    private boolean issee = false;
    private EditText nameEdit;
    private EditText passwordEdit;
    private Button loginBtn;
    private RenderingView renderingView;
    /**
     * Countdown length in milliseconds: 60 * 1000 = 60000, ticked every 1000 ms, so 60 ticks.
     */
    private long length = 60 * 1000;
    private String beforeText = "发送验证码";
    private String afterText = "秒";
    private CheckBox checkBox;
    /**
     * Mirrors the privacy checkbox through its change listener; submitting is refused while it is
     * false.
     */
    private boolean isTy = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Validates the name, then the code, then the privacy agreement; the first failure
            // shows a toast and returns before any request.
            case R.id.password_login_btn:
                if (getTexts(R.id.edit_loginname).equals("")) {
                    ToastUtils.showToast(this, getResources().getString(R.string.username));
                    return;
                }
                if (getTexts(R.id.edit_password).equals("")) {
                    ToastUtils.showToast(this, "请输入验证码");
                    return;
                }
                if (!isTy) {
                    ToastUtils.showToast(this, "请先阅读和同意隐私协议");
                    return;
                }
                this.reload();
                break;
            case R.id.secret:
                startActivity(new Intent(this, SecretActivity.class));
                break;
            // Sends the SMS request and starts the 60-second countdown on the pressed view, even
            // if the name field is empty.
            case R.id.message:
                onEventMessage(new EventMessage(EventStatus.sendVerify));
                new TimeCount(length, 1000, (TextView) v).start();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void initUI() {
        // Uses the activity_regist layout, which has to contain every id this class looks up.
        setContentView(R.layout.activity_regist);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        nameEdit = (EditText) findViewById(R.id.edit_loginname);
        loginBtn = (Button) findViewById(R.id.btn);
        checkBox = (CheckBox) findViewById(R.id.select_box);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isTy = true;
                } else {
                    isTy = false;
                }
            }
        });
    }

    @Override
    public void addListeners() {
        this.setOnclick(R.id.password_login_btn);
        this.setBack();
        this.setOnclick(R.id.secret);
        this.setOnclick(R.id.message);
    }

    @Override
    public void initData() {
        model = new LoginModel(this, this, this);
        isVerify = 1;
        setText(R.id.edit_loginname, SharedPrefsUtils.getStringPreference(this, "LoginName"));
    }

    @Override
    public void reload() {

        model.LoginCode(this.getTexts(R.id.edit_loginname), this.getTexts(R.id.edit_password), JPushInterface.getRegistrationID(this), new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                save(jsonObject);
            }

            @Override
            public void callBack(String message) {

            }
        });

        showLoading();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject loadData) throws JSONException {

    }

    @Override
    public void onEventMessage(EventMessage message) {
        switch (message.what) {
            case EventStatus.sendVerify:
                // The reply to the code request is ignored, whereas LoginActivity toasts its msg.
                model.getVerify(getTexts(R.id.edit_loginname), new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                    }

                    @Override
                    public void callBack(String message) {

                    }
                });
                break;
        }
    }

    /**
     * A missing or non-numeric code reads as 0 through optInt and counts as success; a msg
     * containing the compared keyword shows the notice dialog first, whose cancel button only
     * dismisses it.
     */
    private void save(JSONObject jsonObject) {
        if (jsonObject.optInt("code") == 0) {
            if (jsonObject.optString("msg").contains("注册")) {
                customDialog = new CustomDialog(this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object object) {
                        customDialog.dismiss();
                        doLoginSucess(jsonObject);
                    }

                    @Override
                    public void dialogCallbackCancle() {
                        customDialog.dismiss();
                    }
                }, "tishi", "注册成功，初始密码-123456,请尽快修改密码，点击确认进入主页。");
                customDialog.show();
            } else {
                doLoginSucess(jsonObject);
            }
        } else {
            ToastUtils.showToast(this, "登录失败，请重新尝试!");
            exitLoading();
        }
    }

    /**
     * Builds the user from the reply's data object with the typed name, posts exit, stores the
     * user under UserEntity, sets isLogin, opens MainActivity and finishes.
     */
    private void doLoginSucess(JSONObject jsonObject) {
        UserMessageEntity entity = new UserMessageEntity();
        entity.fromJson(jsonObject.optJSONObject("data"));
        entity.loginName = this.getTexts(R.id.edit_loginname);
        // Because isVerify stays 1, this always takes the else branch and stores an empty
        // password.
        if (isVerify == 0) {
            entity.PassWord = this.getTexts(R.id.edit_password_my);
        } else {
            entity.PassWord = "";
        }

        // Posted first, before the user record and the isLogin flag are written.
        EventBus.getDefault().post(new EventMessage(EventStatus.exit));
        Utils.setObj(this, "UserEntity", entity);
        SharedPrefsUtils.setBooleanPreference(this, "isLogin", true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
        exitLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    /**
     * Enables and restyles the btn button only when both the name and edit_password are non-empty,
     * and disables and greys it otherwise.
     */
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (getTexts(R.id.edit_loginname).equals("") || getTexts(R.id.edit_password).equals("")) {
                loginBtn.setClickable(false);
                loginBtn.setBackgroundResource(R.drawable.bg_blue_dark);
                loginBtn.setTextColor(getResources().getColor(R.color.gray_dark));
            } else {
                loginBtn.setClickable(true);
                loginBtn.setBackgroundResource(R.drawable.bg_green_middle);
                loginBtn.setTextColor(getResources().getColor(R.color.white));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
