/*
 * Opens a screen whose title comes from the "type" intent extra, sets the status bar color to
 * top_bg and enables back navigation. Every other lifecycle and event callback is empty, so the
 * screen shows only what activity_handle declares.
 */
package com.quanotro.ddps.page.main;

import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleActivity extends BaseActivity {

    private String id, title;

    @Override
    public void initUI() {
        setContentView(R.layout.activity_handle);
        // The trailing 0 passed as the alpha argument requests no extra tint over the color.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg),0);
        setTitle(getIntent().getStringExtra("type"));
        setBack();



    }


    @Override
    public void onEventMessage(EventMessage msg) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void addListeners() {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
    }


    @Override
    public void initData() {

    }


}
