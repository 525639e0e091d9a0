/*
 * Lightbox management menu that forwards to two screens: light_dong opens LightNewsActivity and
 * light_dong_log opens LightLogActivity. Both views are registered in addListeners and handled in
 * onClick; no data is loaded and the other callbacks are empty.
 */
package com.quanotro.ddps.page.light;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class LightManageActivity extends BaseActivity {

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
        // Ids other than the two registered below fall to default and do nothing.
        switch (v.getId()) {
            case R.id.light_dong:
                startActivity(new Intent(this, LightNewsActivity.class));
                break;
            case R.id.light_dong_log:
                startActivity(new Intent(this, LightLogActivity.class));
                break;

            default:
                break;
        }

    }

    @Override
    public void initUI() {
        setContentView(R.layout.light_manage_activity);
        // Alpha 0 applies top_bg to the status bar without a darkened overlay.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg), 0);
    }

    @Override
    public void reload() {

    }

    @Override
    public void addListeners() {
        setOnclick(R.id.light_dong);
        setOnclick(R.id.light_dong_log);
    }

    @Override
    public void initData() {
        setTitle("灯箱管理");
    }

}
