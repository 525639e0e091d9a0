/*
 * Fills a read-only repair detail screen from the RepairListBean passed as "entity". Each text
 * field is copied into its view, and the attached picture is loaded when there is one.
 */
package com.quanotro.ddps.page.repair;

import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.utils.ImageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报修详情：显示报修列表传来的 "entity"（RepairListBean）。
 */
public class RepairDetailActivity extends BaseActivity {

    private RepairListEntity.RepairListBean entity;

    @Override
    public void initUI() {
        setContentView(R.layout.repair_detail_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg), 0);
        setback();
    }

    @Override
    public void addListeners() {

    }

    @Override
    public void initData() {
        setTitle("报修详情");
        entity = getIntent().getParcelableExtra("entity");
        // With no extra, every text view keeps the layout's text and the picture view keeps its
        // layout visibility.
        if (entity == null) return;
        setText(R.id.detail_no, entity.orderNo);
        setText(R.id.detail_status, entity.orderStatusName);
        setText(R.id.detail_type, entity.orderTypeName);
        setText(R.id.detail_describe, entity.orderDescribe);
        setText(R.id.detail_remarks, entity.remarks);
        setText(R.id.detail_declare, entity.declareByName);
        setText(R.id.detail_receive, entity.receiveByName);
        setText(R.id.detail_park, entity.parkname);
        setText(R.id.detail_date, entity.createDate);
        // Null and empty paths both mean no picture, so the view is hidden and no empty frame is
        // left.
        if (entity.filepath == null || entity.filepath.equals("")) {
            hide(null, R.id.detail_img);
        } else {
            // Shown explicitly so the picture is visible whatever the view's starting state in the
            // layout is.
            show(null, R.id.detail_img);
            ImageUtil.imageLoad(this, R.id.detail_img, entity.filepath);
        }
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }
}
