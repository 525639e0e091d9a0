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

public class DoorMainActivity extends BaseActivity {
    @Override
    public void onEventMessage(EventMessage message) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onClick(View v) {
        // The six cases mirror the six ids passed to setOnclick in addListeners. A registered id
        // with no case does nothing, and a case whose id is never registered is never reached.
        switch (v.getId()){
            case R.id.door_main_list:
                startActivity(new Intent(this,DoorRecordActivity.class));
                break;
            case R.id.door_main_face:
                startActivity(new Intent(this,FaceActivity.class));
                break;
            case R.id.door_main_error:
                startActivity(new Intent(this,DoorLogActivity.class));
                break;
            case R.id.door_main_person:
                startActivity(new Intent(this,DoorPersonActivity.class));
                break;
            case R.id.door_main_exception:
                startActivity(new Intent(this,DoorExceptionActivity.class));
                break;
            case R.id.door_main_data:
                startActivity(new Intent(this,DoorDataActivity.class));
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
        setContentView(R.layout.door_main_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg),0);
    }

    @Override
    public void addListeners() {
        // Registration order does not matter, since onClick dispatches on the view id alone.
        setOnclick(R.id.door_main_list);
        setOnclick(R.id.door_main_face);
        setOnclick(R.id.door_main_error);
        setOnclick(R.id.door_main_person);
        setOnclick(R.id.door_main_exception);
        setOnclick(R.id.door_main_data);
    }

    @Override
    public void initData() {
        setTitle("公安门禁卡口");
    }
}
