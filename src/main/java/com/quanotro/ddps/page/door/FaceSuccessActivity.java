package com.quanotro.ddps.page.door;

import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceSuccessActivity extends BaseActivity {
    @Override
    public void onEventMessage(EventMessage message) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onClick(View v) {
        // btn is the only id registered in addListeners and the only case handled here.
        switch (v.getId()){
            case R.id.btn:
                // Must be sent before finish so FaceScanActivity, still open underneath, resets
                // its buttons; the code FACESUCSSES must match the check there.
                sendEvent(new EventMessage(EventStatus.FACESUCSSES));
                finish();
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
        setContentView(R.layout.door_face_success_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg),0);
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.btn);
    }

    @Override
    public void initData() {
        setTitle("人脸识别");
    }
}
