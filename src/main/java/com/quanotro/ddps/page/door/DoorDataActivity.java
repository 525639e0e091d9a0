/*
 * Shows a static analysis screen. It inflates car_dataanalysis_activity, tints the status bar and
 * sets a title, and its other callbacks are empty, so it reacts to no click, item click, event or
 * server response.
 */
package com.quanotro.ddps.page.door;

import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorDataActivity extends BaseActivity {
    @Override
    public void onEventMessage(EventMessage message) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void initUI() {
        setContentView(R.layout.car_dataanalysis_activity);
        // The trailing 0 is the status bar alpha, so top_bg shows at full strength with no dark
        // overlay on top.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg),0);
    }

    @Override
    public void addListeners() {

    }

    @Override
    public void initData() {
        setTitle("数据分析");
    }
}
