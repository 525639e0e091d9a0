/*
 * Shows a log list screen whose one active control, the car_item view, opens
 * LightLogDetailActivity. initUI sets the layout, addListeners registers the click and initData
 * sets the title; the other callbacks are empty.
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

public class LightLogActivity extends BaseActivity {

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
            case R.id.car_item:
                startActivity(new Intent(this, LightLogDetailActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void initUI() {
        setContentView(R.layout.car_log_activity);
        // Alpha 0 applies top_bg to the status bar with no darkened overlay.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg), 0);
    }

    @Override
    public void reload() {

    }

    @Override
    public void addListeners() {
        // Routes taps on car_item to onClick above; any other id there falls to the default branch
        // and does nothing.
        setOnclick(R.id.car_item);
    }

    @Override
    public void initData() {
        setTitle("故障日志");
    }

}
