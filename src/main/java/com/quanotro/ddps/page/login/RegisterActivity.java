/*
 * Registration screen where tapping the title-bar text checks that the two password entries match
 * and that the email passes Utils.isEmail, then calls reload(). The register button shows a
 * success toast and closes the screen. A text watcher on the confirmation field keeps a tick or
 * cross icon next to it in line with whether the two passwords match.
 */
package com.quanotro.ddps.page.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.page.main.MainModel;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    private String placeinformation;
    private String suggest_userid;
    private EditText passwordEnsure;
    private MainModel model;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_tx:
                // Password equality is checked before the email format, so a mismatch toasts and
                // returns without looking at the email. Each failed check ends the submit before
                // reload() runs.
                if (!getTexts(R.id.edit_password).equals(getTexts(R.id.edit_password_ensure))) {
                    ToastUtils.showToast(this, "两次输入密码不一致!");
                    return;
                }
                if (!Utils.isEmail(getTexts(R.id.edit_email))) {
                    ToastUtils.showToast(this, "邮箱格式有误!");
                    return;
                }
                reload();
                break;
            case R.id.regist_btn:
                ToastUtils.showToast(this, "注册成功");
                finish();
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        exitLoading();
        switch (url) {
        }
    }

    @Override
    public void initUI() {
        setContentView(R.layout.register_activity);
        passwordEnsure = (EditText) findViewById(R.id.edit_password_ensure);
        // The title-bar text is made visible because tapping it is what triggers validation and
        // submit.
        show(null, R.id.title_tx);
    }

    @Override
    public void addListeners() {
        setBack();
        show(null, R.id.back);
        // The watcher is attached only to the confirmation field, so editing the first password
        // field does not refresh the match icon until the confirmation text changes.
        passwordEnsure.addTextChangedListener(new EditChangedListener());
        setOnclick(R.id.title_tx);
        setOnclick(R.id.regist_btn);
    }

    @Override
    public void initData() {
        setTitle(getResources().getString(R.string.register));
        model = new MainModel(this, this, this);
    }

    @Override
    public void reload() {
    }

    @Override
    public void onEventMessage(EventMessage msg) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The icon is shown only once the first password field is non-empty. While it is empty
            // nothing changes, so an icon shown earlier keeps its last image.
            if (!getTexts(R.id.edit_password).equals("")) {
                show(null, R.id.edit_password_ensure_y);
                if (getTexts(R.id.edit_password).equals(getTexts(R.id.edit_password_ensure))) {
                    setImage(R.id.edit_password_ensure_y, R.drawable.yes);
                } else {
                    setImage(R.id.edit_password_ensure_y, R.drawable.error);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
