/*
 * Entry screen for the car pages: addListeners registers four views on car_main_activity, and
 * onClick maps each of those ids to its own screen, the record list, error, exception or data
 * analysis page. Each tap starts a new activity with no extras, and this screen holds no state.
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

public class CarMainActivity extends BaseActivity {
    @Override
    public void initUI() {
        setContentView(R.layout.car_main_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg), 0);
    }

    @Override
    public void addListeners() {
        // Each id registered here needs a matching case in onClick, or its click lands in default
        // and does nothing.
        setOnclick(R.id.car_main_record);
        setOnclick(R.id.car_main_error);
        setOnclick(R.id.car_main_ex);
        setOnclick(R.id.car_main_data);
    }

    @Override
    public void initData() {
        setTitle("公安车禁卡口");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The braces only scope this case; the break after them still ends it, so a record tap
            // does not fall through into the error case.
            case R.id.car_main_record: {
                startActivity(new Intent(this, CarRecordActivity.class));
            }
            break;
            case R.id.car_main_error:
                startActivity(new Intent(this, CarErrorActivity.class));
                break;
            case R.id.car_main_ex:
                startActivity(new Intent(this, CarExceptionActivity.class));
                break;
            case R.id.car_main_data:

                startActivity(new Intent(this, CarDataActivity.class));
                break;
            // Ids with no case, such as a view registered later without a branch, are ignored.
            default:
                break;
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
