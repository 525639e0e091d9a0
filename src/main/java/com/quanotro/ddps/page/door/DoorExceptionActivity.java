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

public class DoorExceptionActivity extends BaseActivity {
    @Override
    public void onEventMessage(EventMessage message) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onClick(View v) {
        // person_ex is the only id passed to setOnclick in addListeners and the only case handled
        // here; a new clickable view needs both.
        switch (v.getId()){
            case R.id.person_ex:
                startActivity(new Intent(this, DoorPersonExActivity.class));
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
        setContentView(R.layout.door_person_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg),0);
        // Runs after setContentView so both views exist. Showing person_log_exception and hiding
        // person_log turns the shared layout into its exception variant.
        show(null,R.id.person_log_exception);
        hide(null,R.id.person_log);
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.person_ex);
    }

    @Override
    public void initData() {
        setTitle("异常人员");
    }
}
