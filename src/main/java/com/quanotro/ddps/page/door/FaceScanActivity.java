package com.quanotro.ddps.page.door;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceScanActivity extends BaseActivity {
    @Override
    public void onEventMessage(EventMessage message) {
        // Event FACESUCSSES is sent by FaceSuccessActivity before it closes, so this screen returns to
        // its capture state when the user comes back.
        if (message.what == EventStatus.FACESUCSSES){
            // These three calls match the door_back case, so both paths leave the same capture
            // state; change them together.
            hide(null,R.id.door_back);
            hide(null,R.id.door_ensure);
            show(null,R.id.door_click);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.door_click:
                // Shows door_back and door_ensure while hiding door_click, so only one state's
                // buttons are visible at a time.
                show(null,R.id.door_back);
                show(null,R.id.door_ensure);
                hide(null,R.id.door_click);
                break;
            case R.id.door_back:
                hide(null,R.id.door_back);
                hide(null,R.id.door_ensure);
                show(null,R.id.door_click);
                break;
            // The buttons stay in the confirm state until event FACESUCSSES resets them.
            case R.id.door_ensure:
                startActivity(new Intent(this,FaceSuccessActivity.class));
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
        setContentView(R.layout.door_face_scan_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg),0);
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.door_click);
        setOnclick(R.id.door_ensure);
        setOnclick(R.id.door_back);
    }

    @Override
    public void initData() {
        // Hides the title_ll view instead of setting a title, so this is the one screen in the
        // section with no visible header.
        hide(null,R.id.title_ll);
    }
}
