/*
 * Sets up the cloud album screen: it inflates photo_fragment, titles it "云相册" and hides the back
 * button. Every other BaseFragment hook and listener method here has an empty body, so the screen
 * loads no data, ignores events and clicks, and leaves editor actions to default handling by
 * returning false.
 */
package com.quanotro.ddps.page.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseFragment;
import com.quanotro.ddps.base.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener {

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
    }

    @Override
    public int inflaterRootView() {
        return R.layout.photo_fragment;
    }

    @Override
    public void initUI() {
        setTitle("云相册");
        hide(null, R.id.back);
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
    public void onEventMessage(EventMessage event) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    private void loadChild(String result) {
    }
}
