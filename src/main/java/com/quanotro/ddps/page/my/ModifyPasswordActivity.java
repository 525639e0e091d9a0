/*
 * Changes the user's password. Two toggle buttons switch the old and new password fields between
 * input types 129 and 128 and swap their icon. Each toggle keeps its current state as a boolean
 * view tag that initUI sets to false and onClick flips. The send button first asks for
 * confirmation in a CustomDialog, then sends both field texts through MainModel.modifyPassWord. A
 * response with code 0 shows a success toast and closes the screen; any other response shows its
 * msg.
 */
package com.quanotro.ddps.page.my;

import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.main.MainModel;
import com.quanotro.ddps.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity {
    private MainModel mainModel;

    @Override
    public void initUI() {
        setContentView(R.layout.modify_password_activity);
        setback();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setTitle("修改密码");
        // These tags must exist before the first click, because onClick casts getTag to boolean
        // and a missing tag would fail there.
        setTag(R.id.hide_old, false);
        setTag(R.id.hide_new, false);
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.hide_new);
        setOnclick(R.id.hide_old);
        setOnclick(R.id.send_btn);
    }

    @Override
    public void initData() {
        mainModel = new MainModel(this, this, this);
    }

    @Override
    public void OnMessageResponse(String action, JSONObject jsonObj) throws JSONException {

    }

    @Override
    public void onEventMessage(EventMessage event) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_btn:
                this.customDialog = new CustomDialog<>(context, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object objs) {
                        // The dialog is closed before the request, and both field texts are read
                        // at this moment, after the user confirms.
                        customDialog.dismiss();
                        mainModel.modifyPassWord(getTexts(R.id.edit_oldPassword), getTexts(R.id.edit_newPassword), new BaseModel.ResponseCallBack() {
                            @Override
                            public void callBack(JSONObject jsonObj) {
                                exitLoading();
                                // checkToken runs on every JSON response before the code is looked
                                // at.
                                checkToken(jsonObj);
                                // Success needs a code field equal to 0; a response with no code
                                // counts as failure even though optInt alone would give 0.
                                if (jsonObj.has("code") && jsonObj.optInt("code") == 0) {
                                    ToastUtils.showToast(ModifyPasswordActivity.this, "修改密码成功!");
                                    finish();
                                } else {
                                    ToastUtils.showToast(ModifyPasswordActivity.this, jsonObj.optString("msg"));
                                }
                            }

                            // Only the JSON form of the response is handled; a string response
                            // does nothing here.
                            @Override
                            public void callBack(String jsonStr) {

                            }
                        });
                        // The loading indicator is shown after the request is issued and is closed
                        // by exitLoading in the JSON callback.
                        showLoading();
                    }

                    @Override
                    public void dialogCallbackCancle() {
                        customDialog.dismiss();
                    }
                }, "ensurechose", "确认修改密码？", "");
                this.customDialog.show();
                break;
            case R.id.hide_new:
                // A true tag becomes false with the show_password icon and input type 129; a false
                // tag becomes true with the hide_password icon and type 128, so the first tap
                // after opening gives true, hide_password and 128.
                if ((boolean) getTag(R.id.hide_new)) {
                    setTag(R.id.hide_new, false);
                    setImage(R.id.hide_new, R.drawable.show_password);
                    setInputType(R.id.edit_newPassword, 129);
                } else {
                    setTag(R.id.hide_new, true);
                    setImage(R.id.hide_new, R.drawable.hide_password);
                    setInputType(R.id.edit_newPassword, 128);
                }
                break;
            case R.id.hide_old:
                // Same toggle as the new password field, with its own tag, icon and field.
                if ((boolean) getTag(R.id.hide_old)) {
                    setTag(R.id.hide_old, false);
                    setImage(R.id.hide_old, R.drawable.show_password);
                    setInputType(R.id.edit_oldPassword, 129);
                } else {
                    setTag(R.id.hide_old, true);
                    setImage(R.id.hide_old, R.drawable.hide_password);
                    setInputType(R.id.edit_oldPassword, 128);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void reload() {

    }

}
