/*
 * Shows the privacy agreement page: it sets the layout, the status-bar colour, the back button and
 * the title, and handles nothing else.
 */
package com.quanotro.ddps.page.login;

import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私协议：只显示协议文字
 */
public class SecretActivity extends BaseActivity {

    @Override
    public void initUI() {
        setContentView(R.layout.secret_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
    }

    /**
     * The page registers no clicks, loads no data and handles no events or list taps, so this
     * override and the ones below stay empty.
     */
    @Override
    public void addListeners() {

    }

    @Override
    public void initData() {
        setTitle("隐私协议");
    }

    @Override
    public void reload() {

    }

    @Override
    public void onEventMessage(EventMessage eventMessage) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
