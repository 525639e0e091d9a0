/*
 * Screen built on car_error_activity whose one registered view, error_item, opens
 * CarErrrorLogActivity. Every other callback is empty, so nothing is loaded or kept.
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

public class CarErrorActivity extends BaseActivity {
    @Override
    public void initUI() {
        setContentView(R.layout.car_error_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg), 0);
    }

    @Override
    public void addListeners() {
        // error_item is the only id handed to setOnclick, matching the single branch in onClick.
        setOnclick(R.id.error_item);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // Any other view id skips the branch and nothing happens.
        if(view.getId() == R.id.error_item) {
            // The explicit Intent carries no extras, so the log screen gets nothing about which
            // item was tapped.
            startActivity(new Intent(this, CarErrrorLogActivity.class));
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
