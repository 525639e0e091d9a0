/*
 * Creates or edits a work through the same OrderModel calls used for orders. initData picks the
 * mode from the "entity" extra and fills in the fields when editing. onClick checks four fields
 * and calls saveWork. On success, saveWork's callback either chains to upCover or closes the
 * screen. The map picker sends its choice back through onEventMessage, which sets pointF and the
 * address text.
 */
package com.quanotro.ddps.page.work;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.order.MapSelectActivity;
import com.quanotro.ddps.page.order.OrderModel;
import com.quanotro.ddps.utils.StringUtils;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增作品，带 "entity"（OrderListBean）进入时修改该作品。作品是 type "4" 的订单：
 * 名称、定价积分、拍摄地点（地图选点）、简介经 Order/add 或 Order/update 保存，选了封面图片时再用 Order/updateCover 上传封面。
 * 作品列表在 onResume 里自己刷新，所以这里保存后只提示并关闭。
 */
public class WorksAddActivity extends BaseActivity {

    private OrderModel orderModel;
    /**
     * 修改时的作品，新增时为 null
     */
    private OrderListEntity.OrderListBean entity;
    /**
     * 地图上选的拍摄地点（事件 10031），修改时不重选则为 null，保留原来的地点
     */
    private PoiInfo pointF;

    @Override
    public void initUI() {
        setContentView(R.layout.works_add_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
        grid = (GridView) findViewById(R.id.file_grid);
        setGrid();
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.select_pic);
        setOnclick(R.id.send_btn);
        setOnclick(R.id.address_l);
    }

    @Override
    public void initData() {
        orderModel = new OrderModel(this, this, this);
        // 封面只有一张
        maxFile = 1;
        entity = getIntent().getParcelableExtra("entity");
        if (entity == null) {
            setTitle("新增作品");
        } else {
            setTitle("修改作品");
            setText(R.id.edit_name, entity.name);
            setText(R.id.edit_introduction, entity.introduction);
            // Filling in the address text lets the address check pass when the place is not picked
            // again.
            setText(R.id.address_tx, entity.appointPlace);
            // NaN means no price. Otherwise the double is shown as is, so 50 becomes "50.0".
            if (!Double.isNaN(entity.points)) {
                setText(R.id.edit_point, "" + entity.points);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_pic:
                // With maxFile at 1, the picker is not reopened once a cover is in uriList.
                if (uriList.size() == 1) {
                    ToastUtils.showToast(this, "已选择封面图片!");
                } else {
                    pictrueClick();
                }
                break;
            case R.id.address_l:
                // The chosen place comes back as an event, not as an activity result.
                startActivity(new Intent(this, MapSelectActivity.class));
                break;
            case R.id.send_btn:
                // The first empty field among name, price, address and introduction shows its
                // message and stops the save.
                if (getTexts(R.id.edit_name).equals("")) {
                    ToastUtils.showToast(this, "请输入作品名称");
                    return;
                }
                if (getTexts(R.id.edit_point).equals("")) {
                    ToastUtils.showToast(this, "请输入作品定价！");
                    return;
                }
                if (getTexts(R.id.address_tx).equals("")) {
                    ToastUtils.showToast(this, "请选择拍摄地址");
                    return;
                }
                if (getTexts(R.id.edit_introduction).equals("")) {
                    ToastUtils.showToast(this, "请输入作品简介");
                    return;
                }
                saveWork();
                break;
        }
    }

    /**
     * 作品没有预约时间、场景和人数，这些参数都传空；没重选地点时坐标传空，服务器保留原坐标
     */
    private void saveWork() {
        // Both coordinates depend only on pointF, so they are either both empty or both set.
        String lat = pointF == null ? "" : StringUtils.getDouble(pointF.location.latitude, 8);
        String lng = pointF == null ? "" : StringUtils.getDouble(pointF.location.longitude, 8);
        // A null orderId asks for a new work; an existing id asks for an update. The arguments are
        // positional and must follow OrderModel.addOrder's parameter order.
        orderModel.addOrder(entity == null ? null : entity.orderId, "", getTexts(R.id.edit_point), "", getTexts(R.id.edit_name), "",
                lat, lng, getTexts(R.id.address_tx), "4", "", getTexts(R.id.edit_introduction), "", "", null, 0, "", new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        exitLoading();
                        checkToken(jsonObject);
                        // has("code") stops optInt's default of 0 from being read as success.
                        if (jsonObject.has("code") && jsonObject.optInt("code") == 0) {
                            // 新增时作品 id 取自返回的 data.orderId
                            String orderId = entity == null ? Utils.checkNull(jsonObject.optJSONObject("data"), "orderId") : entity.orderId;
                            // A cover is uploaded only when a picture was chosen and an id is
                            // known. A new work with no returned id skips the cover and still
                            // reports success.
                            if (uriList.size() > 0 && !orderId.equals("")) {
                                upCover(orderId);
                            } else {
                                ToastUtils.showToast(WorksAddActivity.this, entity == null ? "新增成功！" : "修改成功！");
                                finish();
                            }
                        } else {
                            // The screen stays open on failure so the input can be sent again.
                            ToastUtils.showToast(WorksAddActivity.this, entity == null ? "新增失败！" : "修改失败！");
                        }
                    }

                    @Override
                    public void callBack(String s) {

                    }
                });
        // Shown after the request starts; each callback calls exitLoading.
        showLoading();
    }

    /**
     * Second request in the chain. The work already exists, so the screen always closes
     * afterwards; only the message depends on the cover result.
     */
    private void upCover(String orderId) {
        orderModel.addCover(orderId, "", uriList, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                exitLoading();
                checkToken(jsonObject);
                if (jsonObject.has("code") && jsonObject.optInt("code") == 0) {
                    ToastUtils.showToast(WorksAddActivity.this, entity == null ? "新增成功！" : "修改成功！");
                } else {
                    ToastUtils.showToast(WorksAddActivity.this, "作品已保存，封面上传失败！");
                }
                finish();
            }

            @Override
            public void callBack(String s) {

            }
        });
        showLoading(true);
    }

    @Override
    public void reload() {

    }

    @Override
    public void onEventMessage(EventMessage eventMessage) {
        // Other event kinds are ignored. The address and place name are joined with one space, and
        // a later pick replaces the earlier one.
        if (eventMessage.what == EventStatus.address_select) {
            pointF = (PoiInfo) eventMessage.obj;
            setText(R.id.address_tx, pointF.address + " " + pointF.name);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }
}
