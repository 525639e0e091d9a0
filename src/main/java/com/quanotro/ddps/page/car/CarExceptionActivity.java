/*
 * Screen built on car_exception_activity that sets its title and opens CarExceptionDetailActivity
 * when car_item is tapped. Every other callback is empty, so nothing is fetched or kept.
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

public class CarExceptionActivity extends BaseActivity {
    @Override
    public void initUI() {
        setContentView(R.layout.car_exception_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg), 0);
    }

    @Override
    public void addListeners() {
        // car_item is the only id handed to setOnclick, matching the single branch in onClick.
        setOnclick(R.id.car_item);
    }

    @Override
    public void initData() {

        setTitle("异常车辆");
    }

    @Override
    public void onClick(View view) {
        // Other view ids skip the branch and nothing happens.
        if(view.getId() == R.id.car_item) {
            // The Intent has no extras, so the detail screen receives nothing about which item was
            // tapped.
            startActivity(new Intent(this, CarExceptionDetailActivity.class));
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
