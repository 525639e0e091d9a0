/*
 * Shows the installed version from MyApplication.versionName and lets the check_update button
 * trigger an update check. Each tap builds a fresh UpdateUtils bound to this activity and calls
 * checkVersionNoToken(true). Any prompt or dialog that follows comes from UpdateUtils, not from
 * this class.
 */
package com.quanotro.ddps.page.mycenter;

import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.MyApplication;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.update.UpdateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本信息：显示当前版本号，"检查更新"和主界面启动时一样查询新版本，有新版本时弹出更新框。
 */
public class VersionActivity extends BaseActivity {

    @Override
    public void initUI() {
        setContentView(R.layout.version_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.check_update);
    }

    @Override
    public void initData() {
        setTitle("版本信息");
        // The V prefix is added here, so a versionName of 1.2.0 is shown as 当前版本：V1.2.0.
        setText(R.id.version_tx, "当前版本：V" + MyApplication.versionName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_update:
                // A new UpdateUtils is created for every tap, so no state carries over between
                // checks.
                new UpdateUtils(this).checkVersionNoToken(true);
                break;
        }
    }

    @Override
    public void reload() {

    }

    @Override
    public void onEventMessage(EventMessage eventMessage) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }
}
