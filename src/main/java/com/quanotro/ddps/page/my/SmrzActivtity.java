/*
 * Submits a name and an identity-card number for real-name verification. The click handler checks
 * that neither field is empty, then passes both to MainModel.upCard with the card number first.
 * The screen closes itself once the response code is 0.
 */
package com.quanotro.ddps.page.my;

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
 * 实名认证
 */
public class SmrzActivtity extends BaseActivity {
    /**
     * Created in initData and used only by the submit click.
     */
    private MainModel mainModel;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_btn:
                // The name is checked before the card number, so with both empty only the name
                // prompt is shown.
                if (getTexts(R.id.xingming).equals("")) {
                    ToastUtils.showToast(this, "请输入姓名!");
                    return;
                }
                if (getTexts(R.id.sfz).equals("")) {
                    ToastUtils.showToast(this, "请输入身份证号码!");
                    return;
                }
                // The argument order is card number, then name, which is the reverse of the order
                // in which they are checked.
                mainModel.upCard(getTexts(R.id.sfz), getTexts(R.id.xingming), new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject jo) {
                        exitLoading();
                        checkToken(jo);
                        // Only a response with code 0 shows the success toast and finishes the
                        // screen; any other code keeps the form open with its input.
                        if (jo.has("code") && jo.optInt("code") == 0) {
                            ToastUtils.showToast(SmrzActivtity.this, "实名认证成功!!");
                            finish();
                        }
                    }

                    @Override
                    public void callBack(String url) {

                    }
                });
                break;
        }
    }
    @Override
    public void onEventMessage(EventMessage message) {
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void initUI() {
        setContentView(R.layout.smrz_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
        setTitle("实名认证");

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void addListeners() {
        setOnclick(R.id.send_btn);
    }

    @Override
    public void initData() {
        mainModel = new MainModel(this, this, this);
    }

    @Override
    public void reload() {

    }
}
