/*
 * Lets the user place marks on a single record picture and upload the result. initData loads the
 * picture named by the "ENTITY" record into an ImageDotLayout, and tapping an icon removes it. The
 * send button captures the layout as drawn, saves that bitmap, and uploads the saved image with
 * addSign against the record id. The screen closes when the server answers with code 0.
 */
package com.quanotro.ddps.page.saferecord;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.monitor.MonitorModel;
import com.quanotro.ddps.taglibrary.view.ImageDotLayout;
import com.quanotro.ddps.utils.ImageUtils;
import com.quanotro.ddps.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PicSignCreateActivity extends BaseActivity implements ImageDotLayout.OnImageClickListener, ImageDotLayout.OnIconClickListener {

    private ImageDotLayout markImage;
    private MonitorModel monitorModel;
    private SafeRecordEntity.SafeRecordBean safeRecordBean;
    private Bitmap bitmap;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sendBtn) {
            // The capture includes the icons drawn on the picture, so the upload shows the marks
            // rather than the plain image.
            bitmap = ImageUtils.loadBitmapFromViewBySystem(markImage);
            // saveBitmap returns the stored image's Uri, and addSign reads it from uriList.
            uriList.add(ImageUtils.saveBitmap(this, bitmap));
            addSignPic();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void initUI() {
        setContentView(R.layout.activity_sign_pic);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg), 0);
        setBack();
        markImage = findViewById(R.id.mark_view);
        setTitle("标记图片");
    }

    @Override
    public void addListeners() {
        markImage.setOnImageClickListener(this);
        markImage.setOnIconClickListener(this);
        setOnclick(R.id.sendBtn);
    }

    @Override
    public void initData() {
        monitorModel = new MonitorModel(this, this, this);
        safeRecordBean = getIntent().getParcelableExtra("ENTITY");
        // The record's relative picture path is appended to the server base URL.
        markImage.setImage("https://www.app-host.example:8082/qzps" + safeRecordBean.picPath);
    }

    @Override
    public void onImageClick(ImageDotLayout.IconBean iconBean) {

    }

    private void addSignPic() {
        monitorModel.addSign(safeRecordBean.id, uriList, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // The loading indicator, shown right after the request is queued, is hidden here
                // for any reply; only code 0 closes the screen.
                exitLoading();
                if (jsonObject.optInt("code") == 0) {
                    ToastUtils.showToast(PicSignCreateActivity.this, "提交成功!");
                    finish();
                }
            }

            @Override
            public void callBack(String data) {

            }
        });
        showLoading();
    }

    private void modifyStatus() {

    }

    @Override
    public void OnMessageResponse(String action, JSONObject jobj) throws JSONException {

    }


    @Override
    public void onEventMessage(EventMessage message) {
        switch (message.what) {
        }
    }

    @Override
    public void onIconClick(View iconView) {
        // The cast expects the tapped icon to be an ImageView.
        markImage.removeIcon((ImageView) iconView);
    }
}
