/*
 * Screen built on car_recordlist_activity that sets its title and opens CarRecordDetailActivity
 * when car_item is tapped. Every other callback is empty, so no records are loaded or kept.
 */
package com.quanotro.ddps.page.car;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CarRecordActivity extends BaseActivity {
    @Override
    public void initUI() {
        setContentView(R.layout.car_recordlist_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg), 0);
    }

    @Override
    public void addListeners() {
        // car_item is the only id handed to setOnclick, matching the single branch in onClick.
        setOnclick(R.id.car_item);
    }

    @Override
    public void initData() {

        setTitle("车辆进出记录");
    }

    @Override
    public void onClick(View view) {

        // Other view ids skip the branch and nothing happens.
        if (view.getId() == R.id.car_item) {
            // No extras go on the Intent, so the detail screen learns nothing about which record
            // was tapped.
            startActivity(new Intent(this, CarRecordDetailActivity.class));
        }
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
