/*
 * Shows a static log detail screen: it sets the light_log_detail_activity layout, colors the
 * status bar and sets the title, and registers no clicks, so onClick and the other callbacks have
 * nothing to handle.
 */
package com.quanotro.ddps.page.light;

import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class LightLogDetailActivity extends BaseActivity {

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

    }

    @Override
    public void initUI() {
        setContentView(R.layout.light_log_detail_activity);
        // Alpha 0 applies top_bg to the status bar without a darkened overlay, as on the other
        // light screens.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg), 0);

    }

    @Override
    public void reload() {

    }

    @Override
    public void addListeners() {


    }

    @Override
    public void initData() {
        setTitle("日志详情");
    }

}
