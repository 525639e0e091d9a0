/*
 * Main lightbox screen: light_setting opens LightManageActivity, and each tap on view1 flips n
 * between 0 and 1 and shows a CustomDialog that, on confirm, opens a detail screen chosen by n.
 * The dialog is kept in popWindowTip so its own callbacks can dismiss it.
 */
package com.quanotro.ddps.page.light;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.customview.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LightMainActivity extends BaseActivity {
    private TextView ll;
    /**
     * Toggle read by the dialog callback: 0 leads to LightNewsDetailActivity, 1 to
     * LightLogDetailActivity.
     */
    private int n = 0;
    private CustomDialog popWindowTip;

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onEventMessage(EventMessage msg) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.light_setting:
                startActivity(new Intent(this, LightManageActivity.class));
                break;
            case R.id.view1:
                // n flips before the dialog is built, so the first tap sets it to 1 and confirming
                // opens LightLogDetailActivity; a second tap sets it back to 0 and confirming
                // opens LightNewsDetailActivity.
                if (n == 0) {
                    n = 1;
                } else {
                    n = 0;
                }
                // The callbacks dismiss through the popWindowTip field, which is assigned here
                // before show, so it holds this dialog by the time the user answers.
                popWindowTip = new CustomDialog(this, null, new CustomDialog.DialogChoseCallBack() {

                    @Override
                    public void dialogCallback(Object object) {
                        if (n == 0) {
                            startActivity(new Intent(LightMainActivity.this, LightNewsDetailActivity.class));
                        } else {
                            startActivity(new Intent(LightMainActivity.this, LightLogDetailActivity.class));
                        }
                        popWindowTip.dismiss();

                    }

                    @Override
                    public void dialogCallbackCancle() {
                        popWindowTip.dismiss();
                    }
                }, "TiP", n + "");
                popWindowTip.show();

                break;

            default:
                break;
        }

    }

    @Override
    public void initUI() {
        setContentView(R.layout.light_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg), 0);
        ll = (TextView) findViewById(R.id.view2);

    }

    @Override
    public void reload() {

    }

    @Override
    public void addListeners() {
        setOnclick(R.id.light_setting);
        setOnclick(R.id.view1);
    }

    @Override
    public void initData() {
        setTitle("智慧灯箱");
    }

}
