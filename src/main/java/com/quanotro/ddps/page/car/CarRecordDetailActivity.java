/*
 * Detail screen that only shows the car_recorddetail_activity layout with a tinted status bar and
 * a title. It registers no clicks and reads nothing from its Intent.
 */
package com.quanotro.ddps.page.car;

import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CarRecordDetailActivity extends BaseActivity {
    @Override
    public void initUI() {
        setContentView(R.layout.car_recorddetail_activity);
        // The trailing 0 is the status bar alpha, so top_bg is drawn with no dark overlay on top.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg), 0);
    }

    @Override
    public void addListeners() {

    }

    @Override
    public void initData() {
        setTitle("车辆记录详情");
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onEventMessage(EventMessage messageEvent) {

    }
}
