/*
 * Login-package screen that implements each BaseActivity hook, the click and item callbacks and
 * the BusinessResponse callback with an empty body, so it adds no layout, listeners, event
 * handling or server-response handling of its own beyond whatever BaseActivity itself does.
 */
package com.quanotro.ddps.page.login;

import android.view.View;
import android.widget.AdapterView;

import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements BusinessResponse {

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
    public void onEventMessage(EventMessage eventMessage) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Any server reply routed to this screen is dropped here, since the body is empty.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject loadData) throws JSONException {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
