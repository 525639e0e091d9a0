/*
 * A screen whose every override of BaseActivity is empty: it sets no layout, registers no
 * listeners and sends no requests.
 */
package com.quanotro.ddps.page.my;

import android.view.View;
import android.widget.AdapterView;

import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each callback that BaseActivity requires is implemented with an empty body.
 */
public class SysActivity extends BaseActivity {
    @Override
    public void onEventMessage(EventMessage message) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void initUI() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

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
    public void onClick(View view) {

    }
}
