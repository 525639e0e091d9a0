package com.quanotro.ddps.page.door;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorLogActivity extends BaseActivity {
    @Override
    public void onEventMessage(EventMessage message) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onClick(View v) {
        // This check matches the single id registered in addListeners; another clickable row would
        // need both a setOnclick call and a branch here.
        if (v.getId() == R.id.log_item){
            startActivity(new Intent(this,DoorLogDetailActivity.class));
        }
    }

    @Override
    public void reload() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void initUI() {
        setContentView(R.layout.door_log_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg),0);
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.log_item);
    }

    @Override
    public void initData() {
        setTitle("设备故障日志");
    }
}
