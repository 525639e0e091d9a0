/*
 * Shows the more-services screen and routes taps on its entries. Three entries open the door, car
 * and light screens. One entry is registered but does nothing when tapped. Every other registered
 * entry only shows a toast saying the feature is still being developed.
 */
package com.quanotro.ddps.page.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.page.car.CarMainActivity;
import com.quanotro.ddps.page.door.DoorMainActivity;
import com.quanotro.ddps.page.light.LightMainActivity;
import com.quanotro.ddps.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends BaseActivity {
    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onClick(View view) {
        // Of the eleven ids registered in addListeners, home_gamj, home_gacj and home_zhdx open
        // screens, home_spjk breaks with no action, and the other seven fall to default.
        switch (view.getId()){
            case R.id.home_spjk:
                break;
            case R.id.home_gamj:
                startActivity(new Intent(MoreActivity.this, DoorMainActivity.class));
                break;
            case R.id.home_gacj:
                startActivity(new Intent(MoreActivity.this, CarMainActivity.class));
                break;
            case R.id.home_zhdx:
                startActivity(new Intent(MoreActivity.this, LightMainActivity.class));
                break;
            // Reached by home_zntk, home_gggb, home_ysjg, home_hys, home_cdz, home_hjjc and
            // home_aqxs.
            default:
                ToastUtils.showToast(MoreActivity.this,"此功能正在开发中");
                break;
        }
    }

    @Override
    public void initUI() {
        setContentView(R.layout.more_service_activity);
        // The status bar takes the top_bg colour, with alpha 0 so no dark overlay is added.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg), 0);
    }

    @Override
    public void addListeners() {
        // Each id registered here is routed to onClick; a new entry needs a line here and, to do
        // more than show the toast, a case there.
        setOnclick(R.id.home_spjk);
        setOnclick(R.id.home_gamj);
        setOnclick(R.id.home_gacj);
        setOnclick(R.id.home_zhdx);
        setOnclick(R.id.home_zntk);
        setOnclick(R.id.home_gggb);
        setOnclick(R.id.home_ysjg);
        setOnclick(R.id.home_hys);
        setOnclick(R.id.home_cdz);
        setOnclick(R.id.home_hjjc);
        setOnclick(R.id.home_aqxs);
    }

    @Override
    public void initData() {
        setTitle("更多服务");
    }

    @Override
    public void reload() {

    }

    @Override
    public void onEventMessage(EventMessage eventMessage) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
