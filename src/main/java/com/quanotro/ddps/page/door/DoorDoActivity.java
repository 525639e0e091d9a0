package com.quanotro.ddps.page.door;

import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorDoActivity extends BaseActivity {
    /**
     * Copied from the launch Intent in initData; only 0 counts as open, and any other value shows
     * the closed image.
     */
    private int type;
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
        setContentView(R.layout.door_access_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg),0);
    }

    @Override
    public void addListeners() {

    }

    @Override
    public void initData() {
        setTitle("A栋一单元门禁");
        // Defaults to 0 when the extra is absent, so a launch without it shows the open image.
        type = getIntent().getIntExtra("type",0);
        if (type == 0){
            setImage(R.id.door_open,R.drawable.door_open);
        }else {
            setImage(R.id.door_open,R.drawable.door_close);
        }
    }
}
