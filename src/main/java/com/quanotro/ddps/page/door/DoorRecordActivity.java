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

public class DoorRecordActivity extends BaseActivity {
    @Override
    public void onEventMessage(EventMessage message) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // door_item has no body of its own and falls through to door_open, so tapping the row
            // opens the door screen with type 0.
            case R.id.door_item:
            case R.id.door_open:
                // intent is an inherited field, not declared here, and a new Intent replaces it on
                // every click.
                intent = new Intent(this,DoorDoActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
                break;
            case R.id.door_close:
                intent = new Intent(this,DoorDoActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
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
        setContentView(R.layout.door_recordlist_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg),0);
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.door_open);
        setOnclick(R.id.door_close);
        setOnclick(R.id.door_item);
    }

    @Override
    public void initData() {
        setTitle("门禁列表");

    }
}
