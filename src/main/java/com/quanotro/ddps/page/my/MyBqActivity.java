/*
 * Declares a BaseActivity subclass whose every callback is left empty.
 */
package com.quanotro.ddps.page.my;

import android.view.View;
import android.widget.AdapterView;

import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * It sets no layout, listeners or data of its own, so anything it shows or does comes from
 * BaseActivity alone.
 */
public class MyBqActivity extends BaseActivity {

    @Override
    public void initUI() {

    }

    @Override
    public void addListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void reload() {

    }

    @Override
    public void OnMessageResponse(String action, JSONObject jsonObj) throws JSONException {

    }

    @Override
    public void onEventMessage(EventMessage event) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
