/*
 * Shows one group-buy photography order and runs the actions each viewer may take on it. initData
 * reads the "Id" extra and calls reload, which onRefresh and onResume also call; reload fetches
 * the order detail through OrderModel. A response with code 0 replaces workListBean, and setData
 * then does one of two things: it redirects any order whose type is not "5" to
 * OrderDetailActivity, or it fills the views, hides every action button and shows again only the
 * buttons that the order status, group status, arrival state and viewer role allow. Button clicks
 * and bus events send a request, and on a zero code they call reload so the screen is rebuilt from
 * server data. Most lookup helpers match entries against userMessageEntity.id, the signed-in user.
 */
package com.quanotro.ddps.page.order;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.awarmisland.android.popularrefreshlayout.RefreshLayout;
import com.donkingliang.labels.LabelsView;
import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.customview.MapClickPop;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.main.UserMessageActivity;
import com.quanotro.ddps.page.picView.ImagePagerActivity;
import com.quanotro.ddps.page.saferecord.SafeRecordEntity;
import com.quanotro.ddps.page.work.OrderListEntity;
import com.quanotro.ddps.page.work.PicGridAdapter;
import com.quanotro.ddps.utils.ImageUtil;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the label listener so that tapping a folder label changes the selected folder; that
 * selection is kept only in folderPisition.
 */
public class pinTuanDetailStepActivity extends BaseActivity implements LabelsView.OnLabelClickListener {
    private String id;
    private RefreshLayout refreshLayout;
    private PicGridAdapter picGridAdapter;
    private TextView code;
    private ImageView fmImg;
    private OrderModel orderModel;
    /**
     * Order detail parsed from the latest GetOrderDetail response that had code 0. It is null
     * until the first such response arrives, and every click and event handler that reads it
     * depends on that load having finished.
     */
    private OrderListEntity.OrderListBean workListBean;
    /**
     * The viewer's own entry in orderGroupUserList. setData sets it only while groupStatus is "2",
     * and the pay button appears only when this lookup finds an entry. pintuanBuy sends its id and
     * money.
     */
    private OrderListEntity.UserBean pintunUser;
    private List<SafeRecordEntity.FileBean> fileBeanList;
    private LabelsView labelsView;
    private OrderListEntity.OrderListBean picBean;
    /**
     * True when the picture grid starts with an extra add cell, so onItemClick shifts positions by
     * one. setData sets it true only for orderStatus "2" when the viewer's applicant entry is
     * accepted.
     */
    private boolean hasAdd = false;
    /**
     * Index into workListBean.orderCollectList for the selected folder. Label clicks set it and
     * deleting a folder resets it to 0. toAdd and the delete_folder click read it directly, so the
     * list must hold an entry at this index.
     */
    private int folderPisition = 0;
    /**
     * setData resets this to false on every redraw and sets it true only when the viewer created
     * an order in status "1" or "6". It is then handed to SysListAdapter.
     */
    private boolean isCreater = false;
    private MapClickPop mapClickPop;
    /**
     * Prompt shown in the contact confirmation dialog. setData chooses it by user type, so it
     * stays empty until the first detail arrives.
     */
    private String msg = "";
    private View rootView;

    /**
     * Builds the static layout only. No order data exists yet at this point, so every view that
     * depends on data is filled later by setData.
     */
    @Override
    public void initUI() {
        setContentView(R.layout.pintuan_detail_step_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
        setTitle("拼团详情");
        show(null, R.id.title_img);
        // The title image becomes the share button; its click opens addDialog.
        setImage(R.id.title_img, R.drawable.share_icon);
        rootView = findViewById(R.id.root_view);

        // The applicant list starts expanded. The camera_l click casts this tag to boolean, so it
        // must be stored before the first tap.
        setTag(R.id.camera_l, true);
        code = (TextView) findViewById(R.id.detail_code_tx);
        fmImg = (ImageView) findViewById(R.id.fx_img);
    }

    /**
     * Registers clicks for every action button once. setData only toggles their visibility, so a
     * hidden button keeps its listener.
     */
    @Override
    public void addListeners() {
        setOnclick(R.id.detail_two);
        setItemClick(R.id.sys_list);
        setOnclick(R.id.lianxi);
        setOnclick(R.id.detail_ydd);
        setOnclick(R.id.detail_qrdd);
        setOnclick(R.id.detail_jd);
        setOnclick(R.id.up_cover);
        setOnclick(R.id.detail_jj);
        setOnclick(R.id.detail_js);
        setOnclick(R.id.detail_qx);
        setOnclick(R.id.detail_wc);
        setOnclick(R.id.title_img);
        setOnclick(R.id.daohang);
        setOnclick(R.id.detail_yqpintuan);
        setOnclick(R.id.detail_resurepintuan);
        setOnclick(R.id.detail_fukuan);
        // A long press on the invite code copies it to the clipboard and opens a notice dialog
        // whose callbacks do nothing. Returning false leaves the long-press event unconsumed.
        code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(code.getText());
                customDialog = new CustomDialog<>(pinTuanDetailStepActivity.this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object o) {

                    }

                    @Override
                    public void dialogCallbackCancle() {

                    }
                }, "tishi", "拼团邀请码已复制到剪切板!好友通过主页参与拼团输入邀请码可加入拼团");
                customDialog.show();
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // The id read from the "Id" extra is the only key getData sends, so it must be read before
        // reload triggers the first fetch.
        orderModel = new OrderModel(this, this, this);
        id = getIntent().getStringExtra("Id");
        reload();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reload();
    }

    /**
     * Advances the paging fields, but getData sends only the order id, so this fetch asks for the
     * same order detail again.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        isLoadMore = true;
        pageIndex++;
        getData();
    }

    @Override
    public void reload() {
        pageIndex = 1;
        isLoadMore = false;
        getData();
    }


    /**
     * On code 0 the "data" object becomes a new workListBean and setData redraws. Any other code
     * leaves the previous bean and views as they were.
     */
    private void getData() {
        orderModel.GetOrderDetail(id, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.optInt("code") == 0) {
                    workListBean = new OrderListEntity.OrderListBean();
                    workListBean.fromJson(object.optJSONObject("data"));
                    setData();
                }
            }

            @Override
            public void callBack(String msg) {

            }
        });
    }

    /**
     * Fills the folder labels with each entry's name. A long press on a label offers deletion only
     * when the viewer created the order. When the list is not empty, the label at folderPisition
     * is selected and getPic is called for it.
     */
    private void setLable() {
        labelsView.setLabels(workListBean.orderCollectList, new LabelsView.LabelTextProvider<OrderListEntity.UserBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, final OrderListEntity.UserBean data) {
                label.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        L.e(data.name + "文件夹");
                        if (workListBean.createById.equals(userMessageEntity.id)) {
                            deleteDir(data);
                        }
                        return false;
                    }
                });
                return data.name;
            }
        });
        if (workListBean.orderCollectList.size() > 0) {
            labelsView.setSelects(folderPisition);
            getPic(folderPisition);
        }
    }

    private void getPic(int pos) {
    }

    /**
     * Asks the server to generate this order's sharing code, then reloads on success. Once fxCode
     * comes back non-empty, setData stops calling this method.
     */
    private void setEwm() {
        orderModel.ewmOrder(workListBean.orderId, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0) {
                    reload();
                }
            }

            @Override
            public void callBack(String msg) {

            }
        });
    }

    /**
     * True when any entry for the viewer has a status other than "0". For example, viewer entries
     * with statuses "0" and then "1" give true, and a viewer who is not in the list gives false.
     */
    private boolean MeIsFukuan(List<OrderListEntity.UserBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).userId.equals(userMessageEntity.id)) {
                if (!list.get(i).status.equals("0")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts entries whose status is not "0". For example, statuses "0", "1" and "2" give 2.
     */
    private int fukuanNum(List<OrderListEntity.UserBean> list) {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).status.equals("0")) {
                count++;
            }
        }
        return count;
    }

    /**
     * The first line combines the group size with fukuanNum; for example, 3 entries with 2 paid
     * give "3人已拼团，2人已付款". The status line then depends on itemTag. Users of type "2" see the
     * applicant count or a stage text, and other users see the groupStatus text under tag 0. An
     * unmatched itemTag or groupStatus leaves item_now unchanged.
     */
    private void setMessage() {
        setText(R.id.item_message, workListBean.orderGroupUserList.size() + "人已拼团，" + fukuanNum(workListBean.orderGroupUserList) + "人已付款");
        if (userMessageEntity.userType.equals("2")) {
            switch (workListBean.itemTag) {
                case 0:
                    setText(R.id.item_now, workListBean.orderUserList.size() + "人已申请");
                    break;
                case 1:
                    setText(R.id.item_now, "待确认");
                    break;
                case 2:
                    setText(R.id.item_now, "待服务");
                    break;
                case 3:
                    setText(R.id.item_now, "已完成");
                    break;
            }
        } else {
            switch (workListBean.itemTag) {
                case 0:
                    switch (workListBean.groupStatus) {
                        case "1":
                            setText(R.id.item_now, "拼团中");
                            break;
                        case "2":
                            setText(R.id.item_now, "已截团，待付款");
                            break;
                        case "3":
                            setText(R.id.item_now, "已付款，待接单");
                            break;
                    }
                    break;
                case 1:
                    setText(R.id.item_now, "等待接单，已有" + workListBean.orderUserList.size() + "人申请接单");
                    break;
                case 2:
                    setText(R.id.item_now, "待服务");
                    break;
                case 3:
                    setText(R.id.item_now, "已完成");
                    break;
            }
        }
    }

    /**
     * getPhone is called before the type check, so its request is sent even when the screen
     * redirects. Users of type "2" contact the order creator. Other users contact the first
     * accepted applicant from findSysId, and no request is sent when there is none.
     */
    private void setData() {
        if (userMessageEntity.userType.equals("2")) {
            getPhone(workListBean.createById);
            msg = "确认联系发单人?";
        } else {
            if (!findSysId().equals("")) getPhone(findSysId());
            msg = "确认联系摄影师?";
        }
        // Only type "5" orders are drawn here. Any other type opens OrderDetailActivity with the
        // same id and closes this screen.
        if (!workListBean.type.equals("5")) {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("Id", id);
            startActivity(intent);
            finish();
        } else {
            if (workListBean.isSys == 1) {
                show(null, R.id.vip);
                // Chooses the badge by order count: 10 or more gives the red icon and 9 or fewer
                // gives the orange one.
                if (workListBean.orderCount >= 10) {
                    setImage(R.id.vip, R.drawable.red_v);
                } else {
                    setImage(R.id.vip, R.drawable.orange_v);
                }
            } else {
                hideIn(null, R.id.vip);
            }
            // An empty fxCode means no sharing code exists yet. setEwm requests one, and the
            // reload that follows brings it back.
            if (workListBean.fxCode.equals("")) {
                setEwm();
            }
            isCreater = false;
            if (workListBean.createById.equals(userMessageEntity.id)) {
                hide(null, R.id.up_cover);
            } else {
                hide(null, R.id.up_cover);
            }
            // When the order has no cover, both the detail image and the share image fall back to
            // the same bundled background.
            if (workListBean.cover.equals("")) {
                setImage(R.id.detail_img, R.drawable.bg_order);
                setImage(R.id.fx_img, R.drawable.bg_order);

            } else {
                ImageUtil.imageLoad(this, R.id.detail_img, workListBean.cover);
                ImageUtil.imageLoad(this, R.id.fx_img, workListBean.cover);
            }
            ImageUtil.headimageLoad(this, R.id.detail_head, workListBean.userPhoto);
            setText(R.id.item_taocan, workListBean.taocanmoney + "元摄影套餐");
            setText(R.id.detail_name, "拍摄主题:" + workListBean.name);
            setText(R.id.detail_type, workListBean.scenarioName + "•" + workListBean.typeName);
            setText(R.id.detail_content, workListBean.introduction);
            setText(R.id.detail_creator, workListBean.createBy);
            setText(R.id.detail_place, workListBean.appointPlace);
            setText(R.id.detail_date, "拍摄时间:" + workListBean.appointData);
            setText(R.id.detail_code_tx, workListBean.code);
            setText(R.id.detail_point, workListBean.picPoints + "");
            // Every action button is hidden first so that buttons shown for an earlier state do
            // not stay visible after a reload. The switch below shows again only the buttons the
            // current state allows, and an unlisted orderStatus leaves them all hidden.
            hide(null, R.id.detail_jd);
            hide(null, R.id.detail_jj);
            hide(null, R.id.detail_js);
            hide(null, R.id.detail_wc);
            hide(null, R.id.detail_qx);
            hide(null, R.id.detail_yqpintuan);
            hide(null, R.id.detail_resurepintuan);
            hide(null, R.id.detail_item_buy);
            hide(null, R.id.detail_fukuan);
            hide(null, R.id.lianxi);
            hide(null, R.id.detail_ydd);
            hide(null, R.id.detail_qrdd);
            hide(null, R.id.detail_two);
            hide(null, R.id.detail_code);
            switch (workListBean.orderStatus) {
                case "1":
                    // This count text is overwritten below whenever groupStatus is "1", "2" or
                    // "3".
                    setText(R.id.item_now, workListBean.orderUserList.size() + "人已申请");
                    if (workListBean.createById.equals(userMessageEntity.id)) {
                        hide(null, R.id.detail_qx);
                        isCreater = true;
                    }
                    hasAdd = false;
                    switch (workListBean.groupStatus) {
                        case "1":
                            setText(R.id.item_now, "拼团中");
                            // Only the creator gets the invite code and the confirm button while
                            // the group is still open.
                            if (workListBean.createById.equals(userMessageEntity.id)) {
                                show(null, R.id.detail_code);
                                show(null, R.id.detail_resurepintuan);
                            }
                            setImage(R.id.detail_state, R.drawable.order_tuan_un);
                            break;
                        case "2":
                            setText(R.id.item_now, "已截团，待付款");
                            // The viewer's group entry decides the pay button. Status "0" shows
                            // the pay prompt, and any other status shows the waiting text that the
                            // detail_fukuan click checks before paying. A viewer who is not in the
                            // group sees no button.
                            pintunUser = hasMe(workListBean.orderGroupUserList);
                            if (pintunUser != null) {
                                show(null, R.id.detail_fukuan);
                                if (pintunUser.status.equals("0")) {
                                    setText(R.id.detail_fukuan_tx, "点击付款");
                                } else {
                                    setText(R.id.detail_fukuan_tx, "请等待其他人支付预付款");
                                }
                            }
                            setImage(R.id.detail_state, R.drawable.order_tuan_ed);
                            break;
                        case "3":
                            setText(R.id.item_now, "已付款，待接单");
                            // The apply button is shown only to a type "2" user who is not yet in
                            // orderUserList.
                            if (!hasMe() && userMessageEntity.userType.equals("2")) {
                                if (workListBean.groupStatus.equals("3")) {
                                    show(null, R.id.detail_jd);
                                }
                            }
                            setImage(R.id.detail_state, R.drawable.order_un);
                            break;
                    }
                    break;
                case "6":
                    setText(R.id.item_now, workListBean.orderUserList.size() + "人已申请，待用户确认");
                    setImage(R.id.detail_state, R.drawable.order_ing);
                    if (workListBean.createById.equals(userMessageEntity.id)) {
                        hide(null, R.id.detail_qx);
                        isCreater = true;
                        // The creator sees a waiting text with the applicant count in place of the
                        // generic text set above.
                        setText(R.id.item_now, "等待接单，已有" + workListBean.orderUserList.size() + "人申请接单");
                    }
                    hasAdd = false;
                    if (!hasMe() && userMessageEntity.userType.equals("2")) {
                        show(null, R.id.detail_jd);
                    }
                    break;
                case "2":
                    setText(R.id.item_now, "待服务");
                    show(null, R.id.lianxi);
                    setImage(R.id.detail_state, R.drawable.order_ed);

                    // hasAdd follows hasMeJd, so only the accepted applicant gets the leading add
                    // cell in the grid.
                    if (hasMeJd()) {
                        hasAdd = true;
                    } else {
                        hasAdd = false;
                    }
                    // isDaoda 0 lets the accepted applicant report arrival through ensureDaoda(1).
                    // isDaoda 1 lets the creator confirm it through ensureDaoda(2). isDaoda 2
                    // gives the accepted applicant the upload label and the creator the view-works
                    // label; both labels open PinTuanDetailActivity.
                    switch (workListBean.isDaoda) {
                        case 0:
                            setText(R.id.item_now, "服务中，待摄影师签到");
                            if (hasMeJd()) {
                                show(null, R.id.detail_ydd);
                            }
                            break;
                        case 1:
                            setText(R.id.item_now, "服务中，摄影师已到达，待用户确认");
                            if (workListBean.createById.equals(userMessageEntity.id)) {
                                show(null, R.id.detail_qrdd);
                            }
                            break;
                        case 2:
                            setText(R.id.item_now, "待服务");
                            if (hasMeJd()) {
                                show(null, R.id.detail_two);
                                setText(R.id.detail_two_tx, "去上传图片");
                            } else if (workListBean.createById.equals(userMessageEntity.id)) {
                                show(null, R.id.detail_two);
                                setText(R.id.detail_two_tx, "查看作品");
                            }

                            break;
                    }
                    break;
                case "3":
                    setText(R.id.item_now, "已完成");

                    show(null, R.id.lianxi);
                    show(null, R.id.detail_two);
                    setText(R.id.detail_two_tx, "查看作品");
                    hasAdd = false;
                    setImage(R.id.detail_state, R.drawable.order_complete);
                    break;
                case "4":
                    hasAdd = false;
                    // The detail_jj and detail_js buttons are shown only to a viewer who appears
                    // in orderUserList, with any status.
                    if (hasMe()) {
                        show(null, R.id.detail_jj);
                        show(null, R.id.detail_js);
                    }
                    setImage(R.id.detail_state, R.drawable.order_yuyue);
                    break;
                case "5":
                    // Lists every applicant name followed by the reason; for example, names A and
                    // B give "A，B(拒绝原因:" plus the reason and ")".
                    setText(R.id.detail_cameraer, getCamera() + "(拒绝原因:" + workListBean.reasons + ")");
                    hide(null, R.id.detail_jd);
                    hasAdd = false;
                    setImage(R.id.detail_state, R.drawable.order_jujue);
                    break;
            }
            // Only the creator sees the applicant list and has it filled.
            if (workListBean.createById.equals(userMessageEntity.id)) {
                show(null, R.id.sys_list);
                setSysData();
            } else {
                hide(null, R.id.sys_list);
            }
        }
    }

    /**
     * For orderStatus "2" or "3", only applicants with status "2" are listed; for example,
     * statuses "1", "2", "0" list just the second entry. Any other status lists every applicant as
     * it is.
     */
    private void setSysData() {
        List<OrderListEntity.UserBean> userBeans = new ArrayList<>();
        if (workListBean.orderStatus.equals("2") || workListBean.orderStatus.equals("3")) {
            for (int i = 0; i < workListBean.orderUserList.size(); i++) {
                if (workListBean.orderUserList.get(i).status.equals("2")) {
                    userBeans.add(workListBean.orderUserList.get(i));
                }
            }
            setAdapter(R.id.sys_list, new SysListAdapter(this, userBeans, isCreater));
        } else {
            setAdapter(R.id.sys_list, new SysListAdapter(this, workListBean.orderUserList, isCreater));
        }
    }

    /**
     * True when the viewer appears in orderUserList with any status.
     */
    private boolean hasMe() {
        for (int i = 0; i < workListBean.orderUserList.size(); i++) {
            if (workListBean.orderUserList.get(i).userId.equals(userMessageEntity.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the contact's profile and writes the phone number into lianx_tx. The photo path is
     * appended to a fixed server base address before loading. The contact dialog later dials
     * whatever text lianx_tx holds at that moment.
     */
    private void getPhone(String id) {
        orderModel.getMessage(id, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0) {
                    setText(R.id.lianx_tx, Utils.checkNull(object.optJSONObject("data"), "phoneNumber"));
                    ImageUtil.imageLoad(pinTuanDetailStepActivity.this, R.id.lianxi_head, "https://www.photo-service.example:8082/qzps" + Utils.checkNull(object.optJSONObject("data"), "userPhoto"));
                }
            }

            @Override
            public void callBack(String msg) {

            }
        });
    }

    /**
     * Writes the phone of each accepted applicant into the contact text in list order, so with
     * several the last one stays. It also sets the prompt.
     */
    private void findSysPhone() {
        for (int i = 0; i < workListBean.orderUserList.size(); i++) {
            if (workListBean.orderUserList.get(i).status.equals("2")) {
                setText(R.id.lianx_tx, workListBean.orderUserList.get(i).userPhone);
                msg = "确认联系摄影师";
            }
        }
    }

    /**
     * Returns the id of the first applicant with status "2", or "" when nobody has been accepted.
     */
    private String findSysId() {
        for (int i = 0; i < workListBean.orderUserList.size(); i++) {
            if (workListBean.orderUserList.get(i).status.equals("2")) {
                return workListBean.orderUserList.get(i).userId;
            }
        }
        return "";
    }

    /**
     * Looks only at the viewer's first entry. It returns true when that entry has status "2", and
     * false when the entry has another status or the viewer is absent.
     */
    private boolean hasMeJd() {
        for (int i = 0; i < workListBean.orderUserList.size(); i++) {
            if (workListBean.orderUserList.get(i).userId.equals(userMessageEntity.id)) {
                if (workListBean.orderUserList.get(i).status.equals("2")) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first entry whose userId matches the viewer, or null when there is none; callers
     * must check for null.
     */
    private OrderListEntity.UserBean hasMe(List<OrderListEntity.UserBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).userId.equals(userMessageEntity.id)) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Joins every applicant's userName with a full-width comma, with none after the last name. An
     * empty list gives an empty result.
     */
    private String getCamera() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < workListBean.orderUserList.size(); i++) {
            stringBuffer.append(workListBean.orderUserList.get(i).userName);
            if (i < workListBean.orderUserList.size() - 1) {
                stringBuffer.append("，");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Same joining rule as getCamera, but applied to any list the caller passes.
     */
    private String getUser(List<OrderListEntity.UserBean> list) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            stringBuffer.append(list.get(i).userName);
            if (i < list.size() - 1) {
                stringBuffer.append("，");
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    /**
     * Fetches again each time the screen returns to the foreground, so changes made in screens
     * opened from here appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    /**
     * Needs pintunUser, which setData sets before the pay button can appear. On success the
     * returned data goes to payWechat, and the finished payment arrives as event 10030, which
     * reloads. A non-zero code shows a retry toast.
     */
    private void pintuanBuy() {
        orderModel.pintuanBuy(pintunUser.id, pintunUser.money, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0) {
                    payWechat(pinTuanDetailStepActivity.this, object.optJSONObject("data"));
                } else {
                    ToastUtils.showToast(pinTuanDetailStepActivity.this, "支付失败，请重试!");
                }
            }

            @Override
            public void callBack(String msg) {

            }
        });
        showLoading();
    }

    /**
     * Sends the reply for applicant userId on this order: the tyJd event passes "2" and the jjJd
     * event passes "0". Success clears picGridAdapter and reloads.
     */
    private void sysTyJj(String status, String userId) {
        orderModel.replyUserApplyOrders(userId, workListBean.orderId, status, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0) {
                    ToastUtils.showToast(pinTuanDetailStepActivity.this, "成功!");
                    picGridAdapter = null;
                    reload();
                }
            }

            @Override
            public void callBack(String msg) {

            }
        });
        showLoading();

    }

    /**
     * Depending on the case, the event carries an applicant index in num, text in str or a file in
     * obj.
     */
    @Override
    public void onEventMessage(EventMessage message) {
        switch (message.what) {
            case 10030://微信支付成功
                ToastUtils.showToast(this, "支付成功!");
                reload();
                break;
            case EventStatus.tyJd:
                // message.num picks the applicant's row in orderUserList, and that row's
                // createById is sent as the user to reply to.
                sysTyJj("2", workListBean.orderUserList.get(message.num).createById);
                break;
            case EventStatus.jjJd:
                sysTyJj("0", workListBean.orderUserList.get(message.num).createById);
                break;
            case 10043://设置封面
                // message.str and the inherited uriList are passed to addCover together with this
                // order's id.
                orderModel.addCover(workListBean.orderId, message.str, uriList, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0) {
                            ToastUtils.showToast(pinTuanDetailStepActivity.this, "设置封面成功!");
                            picGridAdapter = null;
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String msg) {

                    }
                });
                showLoading();
                break;
            case EventStatus.deletePic://删除图片
                deletePic((SafeRecordEntity.FileBean) message.obj);
                break;
            case EventStatus.upPic://完成上传图片
                reload();
                break;
            case EventStatus.Gaode://高德
                // This map option converts the stored latitude and longitude with Utils.bdToGaoDe
                // and passes the result as [0] and [1]. The next option passes the stored values
                // unchanged.
                double[] ds = Utils.bdToGaoDe(workListBean.orderLat, workListBean.orderLng);
                Utils.goGaodeMap(this, ds[0], ds[1], workListBean.appointData);
                break;
            case EventStatus.Baidu://百度
                Utils.goBaiduMap(this, workListBean.orderLat, workListBean.orderLng, workListBean.appointData);
                break;
            case EventStatus.wechat://分享微信
                // Both share targets use the same page link, built from orderId, together with the
                // order name, the introduction and fxCover.
                showShare(Wechat.NAME, workListBean.name, workListBean.introduction, "http://www.photo-service.example:8099/html/worksDetail.html?orderId=" + workListBean.orderId, workListBean.fxCover);
                break;
            case EventStatus.qq://分享朋友圈
                showShare(WechatMoments.NAME, workListBean.name, workListBean.introduction, "http://www.photo-service.example:8099/html/worksDetail.html?orderId=" + workListBean.orderId, workListBean.fxCover);
                break;

        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The dialog dials the text currently in lianx_tx, which getPhone filled, and uses msg
            // as its prompt.
            case R.id.lianxi:
                customDialog = new CustomDialog<>(this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object o) {
                        Utils.callPhone(pinTuanDetailStepActivity.this, getTexts(R.id.lianx_tx));
                        customDialog.dismiss();
                    }

                    @Override
                    public void dialogCallbackCancle() {
                        customDialog.dismiss();
                    }
                }, "PHONE_Dialog", msg, "");
                customDialog.show();
                break;
            case R.id.detail_ydd://摄影师到达
                ensureDaoda(1);
                break;
            case R.id.detail_qrdd://用户确认到达
                ensureDaoda(2);
                break;
            case R.id.detail_jd://申请接单
                // Applying to take the order clears picGridAdapter and reloads on success; setData
                // shows this button only to type "2" users who have not applied.
                orderModel.userApplyOrders(workListBean.orderId, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0) {
                            ToastUtils.showToast(pinTuanDetailStepActivity.this, "申请接单成功!");
                            picGridAdapter = null;
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String msg) {

                    }
                });
                showLoading();
                break;
            case R.id.up_cover://上传封面
                toAdd(true);
                break;
            case R.id.detail_jj://拒绝
                // Asks for a reason and sends it with status "5". The accept button below sends
                // "2" with an empty reason.
                customDialog = new CustomDialog<>(this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object o) {
                        customDialog.dismiss();
                        modifyStatus("5", (String) o);
                    }

                    @Override
                    public void dialogCallbackCancle() {
                        customDialog.dismiss();
                    }
                }, "editDialog", "请输入拒绝原因!");
                customDialog.show();
                break;
            case R.id.detail_js://接受
                modifyStatus("2", "");
                break;
            case R.id.detail_qx://取消
                customDialog = new CustomDialog<>(this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object o) {
                        customDialog.dismiss();
                        // On success the screen closes before the toast is shown; the toast still
                        // uses this activity as its context.
                        orderModel.deleteOrder(workListBean.orderId, new BaseModel.ResponseCallBack() {
                            @Override
                            public void callBack(JSONObject object) {
                                exitLoading();
                                checkToken(object);
                                if (object.has("code") && object.optInt("code") == 0) {
                                    finish();
                                    ToastUtils.showToast(pinTuanDetailStepActivity.this, "取消订单成功！");
                                }
                            }

                            @Override
                            public void callBack(String msg) {

                            }
                        });
                    }

                    @Override
                    public void dialogCallbackCancle() {
                        customDialog.dismiss();
                    }
                }, "ensurechose", "确认取消该订单？", "");
                customDialog.show();
                break;
            case R.id.camera_l://展开或收起列表
                // Toggles the applicant list and its arrow icon with the boolean tag that initUI
                // set to true, so the first tap collapses the list.
                if ((boolean) getTag(R.id.camera_l)) {
                    setTag(R.id.camera_l, false);
                    setImage(R.id.camera_icon, R.drawable.down_icon);
                    hide(null, R.id.sys_list);
                } else {
                    setTag(R.id.camera_l, true);
                    setImage(R.id.camera_icon, R.drawable.up_icon);
                    show(null, R.id.sys_list);
                }
                break;
            case R.id.add_folder://添加文件夹
                customDialog = new CustomDialog<>(this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object o) {
                        customDialog.dismiss();
                        addFolder((String) o, workListBean.orderId);
                    }

                    @Override
                    public void dialogCallbackCancle() {
                        customDialog.dismiss();
                    }
                }, "editDialog", "请输入文件夹名称!");
                customDialog.show();
                break;
            case R.id.delete_folder:
                // Offers to delete the folder at folderPisition, which must be a valid index in
                // orderCollectList.
                deleteDir(workListBean.orderCollectList.get(folderPisition));
                break;
            case R.id.detail_wc://完成
                // Failures here, unlike most actions on this screen, show the server's msg text.
                orderModel.modifyStatusPintuan(workListBean.orderId, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0) {
                            ToastUtils.showToast(pinTuanDetailStepActivity.this, "成功!");
                            reload();
                        } else {
                            ToastUtils.showToast(pinTuanDetailStepActivity.this, object.optString("msg"));
                        }
                    }

                    @Override
                    public void callBack(String msg) {

                    }
                });
                showLoading();
                break;
            case R.id.detail_two://上传图片或查看作品
                intent = new Intent(this, PinTuanDetailActivity.class);
                intent.putExtra("Id", id);
                startActivity(intent);
                break;
            case R.id.title_img://分享
                addDialog();
                break;
            case R.id.detail_resurepintuan://确认拼团
                // Sends "2" for this order. setData shows this button only to the creator while
                // groupStatus is "1".
                orderModel.pintuanResure(workListBean.orderId, "2", new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0) {
                            ToastUtils.showToast(pinTuanDetailStepActivity.this, "拼团成功!");
                            picGridAdapter = null;
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String msg) {

                    }
                });
                showLoading();
                break;
            case R.id.detail_yqpintuan:
                // Copies the same invite code as the long press, but confirms with a toast instead
                // of a dialog.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(workListBean.code);
                ToastUtils.showToast(this, "拼团邀请码已复制到剪切板");
                break;
            case R.id.daohang:
                mapClickPop = new MapClickPop(this);
                mapClickPop.showPopupWindow(rootView);
                break;
            case R.id.detail_fukuan:
                // The label text also works as state: the waiting text contains "等待", so only the
                // pay prompt starts pintuanBuy.
                if (!getTexts(R.id.detail_fukuan_tx).contains("等待")) {
                    pintuanBuy();
                }
                break;
        }
    }

    /**
     * Status 1 reports the photographer's arrival and status 2 confirms it; each has its own
     * success toast. A non-zero code shows the server's msg.
     */
    private void ensureDaoda(int status) {
        orderModel.editDaStatus(workListBean.orderId, status + "", new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0) {
                    if (status == 1) {
                        ToastUtils.showToast(pinTuanDetailStepActivity.this, "成功，请等待用户确认到达操作后才能确认订单完成!");
                    } else {
                        ToastUtils.showToast(pinTuanDetailStepActivity.this, "确认成功!");
                    }
                    reload();
                } else {
                    ToastUtils.showToast(pinTuanDetailStepActivity.this, object.optString("msg"));
                }
            }

            @Override
            public void callBack(String msg) {

            }
        });
        showLoading();
    }

    /**
     * Opens the share dialog. Its callbacks do nothing here; the share targets are handled as
     * wechat and qq events in onEventMessage.
     */
    private void addDialog() {
        customDialog = new CustomDialog(this, null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object o) {

            }

            @Override
            public void dialogCallbackCancle() {

            }
        }, "shareDialog");
        customDialog.show();
    }

    /**
     * Sends the new status and the reason for this order, then reloads on success. There is no
     * failure toast.
     */
    private void modifyStatus(String status, String reason) {
        orderModel.modifyStatus(status, workListBean.orderId, reason,new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0) {
                    ToastUtils.showToast(pinTuanDetailStepActivity.this, "成功!");
                    reload();
                }
            }

            @Override
            public void callBack(String msg) {

            }
        });
        showLoading();
    }


    /**
     * Asks for confirmation with the folder's name. On success folderPisition goes back to 0 so
     * that the index stays valid in the shorter list after the reload.
     */
    private void deleteDir(final OrderListEntity.UserBean userBean) {
        customDialog = new CustomDialog<>(this, null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object o) {
                customDialog.dismiss();
                orderModel.deleteFolder(userBean.id, workListBean.orderId, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0) {
                            ToastUtils.showToast(pinTuanDetailStepActivity.this, "删除文件夹成功!");
                            folderPisition = 0;
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String msg) {

                    }
                });
                showLoading();
            }

            @Override
            public void dialogCallbackCancle() {
                customDialog.dismiss();
            }
        }, "ensurechose", "确认删除文件夹:" + userBean.name + "?");
        customDialog.show();
    }

    /**
     * Creates a folder with the typed name under orderId and reloads so the new folder appears.
     */
    private void addFolder(String folderName, String orderId) {
        orderModel.addFolder(folderName, orderId, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0) {
                    ToastUtils.showToast(pinTuanDetailStepActivity.this, "成功!");
                    reload();
                }
            }

            @Override
            public void callBack(String msg) {

            }
        });
        showLoading();
    }


    /**
     * Asks for confirmation, then deletes the file by its id and reloads on success.
     */
    private void deletePic(final SafeRecordEntity.FileBean fileBean) {
        customDialog = new CustomDialog<>(this, null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object o) {
                customDialog.dismiss();
                orderModel.deletePic(fileBean.id, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0) {
                            ToastUtils.showToast(pinTuanDetailStepActivity.this, "删除图片成功!");
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String msg) {

                    }
                });
                showLoading();
            }

            @Override
            public void dialogCallbackCancle() {
                customDialog.dismiss();
            }
        }, "ensurechose", "确认删除该照片?");
        customDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adaptView, View view, int pos, long id) {
        // The applicant row stores its UserBean as the name view's tag, and its userId opens the
        // user screen.
        if (adaptView.getId() == R.id.sys_list) {
            TextView textView = view.findViewById(R.id.item_name);
            final OrderListEntity.UserBean userBean = (OrderListEntity.UserBean) textView.getTag();
            Intent intent = new Intent(this, UserMessageActivity.class);
            intent.putExtra("Id", userBean.userId);
            startActivity(intent);
        } else {
            // With the add cell present, position 0 opens the add screen and position 3 shows
            // picture 2. Without it, positions map to pictures directly.
            if (hasAdd) {
                if (pos == 0) {
                    toAdd(false);
                } else {
                    toPic(pos - 1);
                }
            } else {
                toPic(pos);
            }
        }
    }

    /**
     * Opens the upload screen for the selected folder. iscover is true from the up_cover click and
     * false from the grid's add cell.
     */
    private void toAdd(boolean iscover) {
        Intent intent = new Intent(this, PicAddActivity.class);
        intent.putExtra("folderId", workListBean.orderCollectList.get(folderPisition).id);
        intent.putExtra("folderName", workListBean.orderCollectList.get(folderPisition).name);
        intent.putExtra("Id", workListBean.orderId);
        intent.putExtra("isAddCover", iscover);
        startActivity(intent);
    }

    /**
     * Opens the image pager at pos with the whole order bean and picBean's distinctList.
     */
    private void toPic(int pos) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_index", pos);
        intent.putExtra("entity", workListBean);
        intent.putParcelableArrayListExtra("list", (ArrayList) picBean.distinctList);
        startActivity(intent);
    }

    /**
     * Stores the tapped label's index so that toAdd and delete_folder act on it, then calls getPic
     * for it.
     */
    @Override
    public void onLabelClick(TextView label, Object data, int position) {
        folderPisition = position;
        getPic(folderPisition);
    }
}
