/*
 * Collects a repair description, remarks and pictures, then submits them through RepairModel. The
 * grid, uriList, maxFile and picture picking are inherited from BaseActivity. The screen closes
 * only when the server answers with code 0; otherwise it stays open for another try.
 */
package com.quanotro.ddps.page.repair;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增报修：报修描述、备注和图片，经 RepairModel.addRepairOrder 提交（orderId 为 null 即新增）。
 * 报修列表在 onResume 里自己刷新。
 */
public class RepairAddActivity extends BaseActivity {

    private RepairModel repairModel;

    @Override
    public void initUI() {
        setContentView(R.layout.repair_add_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg), 0);
        setback();
        grid = (GridView) findViewById(R.id.file_grid);
        setGrid();
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.select_pic);
        setOnclick(R.id.send_btn);
    }

    @Override
    public void initData() {
        setTitle("新增报修");
        maxFile = 9;
        repairModel = new RepairModel(this, this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_pic:
                pictrueClick();
                break;
            case R.id.send_btn:
                // Only the description is required; remarks and pictures may be empty.
                if (getTexts(R.id.edit_describe).equals("")) {
                    ToastUtils.showToast(this, "请输入报修描述");
                    return;
                }
                // The current uriList is sent, so whatever pictures are in the grid at tap time
                // are submitted.
                repairModel.addRepairOrder(null, getTexts(R.id.edit_describe), getTexts(R.id.edit_remarks), uriList, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // Loading is closed first so it goes away whatever the result.
                        exitLoading();
                        checkToken(jsonObject);
                        // has("code") is needed because optInt returns 0 for a missing key, which
                        // would otherwise count as success.
                        if (jsonObject.has("code") && jsonObject.optInt("code") == 0) {
                            ToastUtils.showToast(RepairAddActivity.this, "报修成功!");
                            finish();
                        } else {
                            // On failure the screen keeps its input, so the user can send again.
                            ToastUtils.showToast(RepairAddActivity.this, "报修失败!");
                        }
                    }

                    @Override
                    public void callBack(String s) {

                    }
                });
                // The spinner is shown after the request is started; the callback closes it.
                showLoading(true);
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
