/*
 * Opens the camera on arrival to photograph a QR code, decodes the saved photo, and on success
 * sends the decoded text as a bdUser event before closing. scan stores the target Uri returned by
 * ImageUtils.choosePhone in picUri. onResults acts only on a successful CAMERA result, recovers
 * the Uri from preferences if the field was lost, and hands its path to CodeUtils.analyzeBitmap. A
 * failed decode leaves the page open, so the scan button can take a new photo.
 */
package com.quanotro.ddps.page.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.config.ResultCode;
import com.quanotro.ddps.utils.ImageUtils;
import com.quanotro.ddps.utils.SharedPrefsUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描推荐人二维码：拍下二维码后识别，识别出的文字以10042发给个人中心，然后关闭
 */
public class SecondActivity extends BaseActivity {
    /**
     * Where the camera writes the photo; a recreated activity starts with this field null.
     */
    private Uri picUri;

    @Override
    public void initUI() {
        setContentView(R.layout.second_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.scan_btn);
    }

    @Override
    public void initData() {
        setTitle("扫一扫");
        // The camera opens at once, without waiting for a tap.
        scan();
    }

    private void scan() {
        picUri = ImageUtils.choosePhone(this, ResultCode.CAMERA);
    }

    @Override
    public void onResults(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or any other request code does nothing and leaves the page open.
        if (requestCode != ResultCode.CAMERA || resultCode != Activity.RESULT_OK) {
            return;
        }
        // 页面被重建时picUri为空，取拍照前存下的"Uri"
        if (picUri == null && SharedPrefsUtils.getStringPreference(this, "Uri") != null) {
            picUri = Uri.parse(SharedPrefsUtils.getStringPreference(this, "Uri"));
        }
        if (picUri == null) {
            return;
        }
        // Decodes from the Uri's path component, which is read as a file path.
        CodeUtils.analyzeBitmap(picUri.getPath(), new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                sendEvent(new EventMessage(EventStatus.bdUser, result));
                finish();
            }

            @Override
            public void onAnalyzeFailed() {
                // The page stays open so the user can press the scan button again.
                showToast("未识别到二维码，请重新扫描");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_btn:
                scan();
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
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
