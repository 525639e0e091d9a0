/*
 * Shows the detail of one order, fetched by the id passed in the intent, and lets the viewer act
 * on it according to the order status and whether they created it. getData loads the order into
 * workListBean and setData redraws the header, the action buttons, the participant list and the
 * folder labels. setLable then calls getPic to fill a paged photo grid for the selected folder.
 * Each action (apply, accept, refuse, arrival, folder, photo and cover changes) goes through
 * orderModel, which initData creates, and then calls reload, so the screen is always rebuilt from
 * a fresh server response. pageIndex, isLoadMore, folderPisition, hasAdd and picGridAdapter are
 * shared between the refresh, label and grid handlers.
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

public class OrderDetailActivity extends BaseActivity implements LabelsView.OnLabelClickListener{


    /**
     * Order id read from the intent extra "Id". It keys both the detail request and the photo-list
     * request.
     */
    private String id;
    private OrderModel orderModel;
    private MapClickPop mapClickPop;

    /**
     * Latest order detail, replaced with a new object on each successful getData response. Every
     * handler reads it, so none of them may run before the first response arrives.
     */
    private OrderListEntity.OrderListBean workListBean;

    /**
     * 是否在参与人员中
     */
    private boolean hasAdd = false;
    /**
     * 文件夹 索引 默认0
     */
    private int folderPisition = 0;
    /**
     * Parsed last photo page. Its distinctList feeds fileBeanList.
     */
    private OrderListEntity.OrderListBean picBean;

    /**
     * Built once with the hasAdd value current at that moment. Several success callbacks set it to
     * null so that the next getPic builds a new adapter that sees the updated hasAdd.
     */
    private PicGridAdapter picGridAdapter;
    /**
     * Same list object the adapter holds, so it is cleared or appended in place and then
     * notifyDataSetChanged is called. If it were reassigned instead, the adapter would keep
     * showing the old list.
     */
    private List<SafeRecordEntity.FileBean> fileBeanList;

    private TextView code;

    private LabelsView labelsView;

    private RefreshLayout refreshLayout;

    /**
     * Anchor view for the map popup opened from the place row.
     */
    private View rootView;

    private ImageView fmImg;

    @Override
    public void initUI() {
        setContentView(R.layout.order_detail_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
        setTitle("订单详情");
        labelsView = findViewById(R.id.lable_view);
        show(null, R.id.title_img);
        setImage(R.id.title_img, R.drawable.share_icon);
        refreshLayout = findViewById(R.id.refreshview);
        rootView = findViewById(R.id.root_view);

        // Turns on pull-to-refresh and load-more. onRefresh and onLoadMore below are the resulting
        // callbacks.
        setRefreshLayout(refreshLayout, true);
        setRefreshListener(refreshLayout);
        // Seeds the expand state that onClick reads with a Boolean cast. Without it, unboxing a
        // null tag in that if would throw NullPointerException.
        setTag(R.id.camera_l, true);
        code = findViewById(R.id.detail_code_tx);
        fmImg = findViewById(R.id.fx_img);
    }

    @Override
    public void addListeners() {
        /*点击事件*/
        setItemClick(R.id.sys_list);
        setOnclick(R.id.lianxi);
        setOnclick(R.id.detail_ydd);
        setOnclick(R.id.detail_qrdd);
        setItemClick(R.id.detail_grid);
        labelsView.setOnLabelClickListener(this);
        setOnclick(R.id.add_folder);
        setOnclick(R.id.delete_folder);
        //申请接单
        setOnclick(R.id.detail_jd);
        //设置封面
        setOnclick(R.id.up_cover);
        setOnclick(R.id.detail_jj);
        setOnclick(R.id.detail_js);
        setOnclick(R.id.detail_qx);
        setOnclick(R.id.detail_wc);
        //分享
        setOnclick(R.id.title_img);

        setOnclick(R.id.camera_l);

        setOnclick(R.id.detail_place_l);

        // A long press copies the invite code to the clipboard and then shows a notice dialog
        // whose callbacks do nothing.
        code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(code.getText());

                 customDialog = new CustomDialog(OrderDetailActivity.this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object o) {

                    }

                    @Override
                    public void dialogCallbackCancle() {

                    }
                }, "tishi", "邀请码已复制到剪切板!摄影师通过主页我要加入输入邀请码可接单");

                customDialog.show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // All requests in this screen go through this model, so initData must run before any of
        // them.
        orderModel = new OrderModel(this, this, this);
        id = getIntent().getStringExtra("Id");
        reload();

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reload();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Asks for the next page. getData reloads the whole order detail, and setLable then calls
        // getPic with this pageIndex, and because isLoadMore is true that page is appended to the
        // grid.
        isLoadMore = true;
        pageIndex++;
        getData();
    }

    @Override
    public void reload() {
        // Back to page 1 with isLoadMore false, so getPic replaces the grid contents instead of
        // appending to them.
        pageIndex = 1;
        isLoadMore = false;
        getData();
    }

    /**
     * Fetches the order detail. A successful response rebuilds workListBean and runs setData,
     * which in turn reloads the photos of the current folder.
     */
    private void getData() {
        orderModel.GetOrderDetail(id, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                // Both indicators are stopped on every JSON response, whatever its code, so
                // neither a refresh nor a load-more spinner stays stuck.
                refreshLayout.finishRefresh();
                refreshLayout.finishRefreshLoadMore();
                exitLoading();
                checkToken(object);
                // Only code 0 updates the screen. Any other code leaves the previous data on
                // display.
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
     * Fills the folder labels from orderCollectList and attaches a long-press listener to each
     * label. If there is at least one folder, it reselects folderPisition and loads that folder's
     * photos.
     */
    private void setLable() {

        labelsView.setLabels(workListBean.orderCollectList, new LabelsView.LabelTextProvider<OrderListEntity.UserBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, final OrderListEntity.UserBean data) {
                label.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        /*长按文件夹*/
                        L.e(data.name + "文件夹");
                        // Only the order creator can start a folder delete by long-pressing its
                        // label.
                        if (workListBean.createById.equals(userMessageEntity.id)) {
                            deleteDir(data);
                        }
                        return false;
                    }
                });
                return data.name;
            }
        });

        // With no folders, getPic is not called, because it would index into an empty list.
        if (workListBean.orderCollectList.size() > 0) {
            labelsView.setSelects(folderPisition);
            getPic(folderPisition);
        }

    }

    /**
     * Asks the server to generate the order's share code, then reloads on success so that setData
     * runs again with the new fxCode.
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
     * 赋值
     */
    private void setData() {

        // When isSys is 1, the badge is shown. For example, orderCount 12 picks red_v and
        // orderCount 9 picks orange_v.
        if (workListBean.isSys == 1) {
            show(null, R.id.vip);
            if (workListBean.orderCount >= 10) {
                setImage(R.id.vip, R.drawable.red_v);
            } else {
                setImage(R.id.vip, R.drawable.orange_v);
            }
        } else {
            hideIn(null, R.id.vip);
        }

        // An empty fxCode triggers setEwm, which reloads once the code has been generated.
        if (workListBean.fxCode.equals("")) {
            setEwm();
        }

        // Reset before each redraw. Only the status "1"/"6" branch sets it back to true, and only
        // for the creator. It then reaches SysListAdapter at the end of this method.
        isCreater = false;
        setLable();

        if (workListBean.createById.equals(userMessageEntity.id)) {
            hide(null, R.id.up_cover);
        } else {
            hide(null, R.id.up_cover);
        }
        if (workListBean.cover.equals(""))//封面
        {
            setImage(R.id.detail_img, R.drawable.bg_order);
            setImage(R.id.fx_img, R.drawable.bg_order);
        } else {
            ImageUtil.imageLoad(this, R.id.detail_img, workListBean.cover);
            ImageUtil.imageLoad(this, R.id.fx_img, workListBean.cover);
        }
        ImageUtil.headimageLoad(this, R.id.detail_head, workListBean.userPhoto);

        setText(R.id.detail_name, workListBean.name);
        setText(R.id.detail_type, workListBean.scenarioName + "•" + workListBean.typeName);
        setText(R.id.detail_content, workListBean.introduction);
        setText(R.id.detail_creator, workListBean.createBy);
        setText(R.id.detail_place, workListBean.appointPlace);
        setText(R.id.detail_date, "预约拍摄时间:" + workListBean.appointData);

        setText(R.id.detail_num, workListBean.visitsCount);
        setText(R.id.detail_size, "规模:" + workListBean.peoplenum + "人");

        //可以添加文件夹
        if (!workListBean.orderStatus.equals("5") && !workListBean.orderStatus.equals("3") && workListBean.createById.equals(userMessageEntity.id)) {
            // Reached only for the creator while orderStatus is neither "5" nor "3". In every
            // other case both folder buttons are hidden.
            show(null, R.id.add_folder);
            show(null, R.id.delete_folder);
        } else {
            hide(null, R.id.add_folder);
            hide(null, R.id.delete_folder);
        }
        // The code row starts hidden. It is shown for a participant (hasMe) on a status "2" order,
        // or for the creator, and in either case only when the code is non-empty.
        hide(null, R.id.detail_code);
        setText(R.id.detail_code_tx, workListBean.code);

        if (!workListBean.code.equals("") && workListBean.orderStatus.equals("2") && hasMe()) {
            show(null, R.id.detail_code);
        }

        if (!workListBean.code.equals("") && workListBean.createById.equals(userMessageEntity.id)) {
            show(null, R.id.detail_code);
        }

        setText(R.id.detail_point, "" + workListBean.picPoints);
        // Every action button is hidden first so that nothing shown for a previous status survives
        // a reload. The switch below then shows only the buttons that fit the current status and
        // user.
        hide(null, R.id.detail_jd);

        hide(null, R.id.detail_jj);
        hide(null, R.id.detail_js);
        hide(null, R.id.detail_wc);
        hide(null, R.id.detail_qx);
        hide(null, R.id.lianxi);
        hide(null, R.id.detail_ydd);
        hide(null, R.id.detail_qrdd);
        // Status strings drive the state image, the action buttons and hasAdd. An unmatched status
        // leaves all the buttons hidden and hasAdd unchanged.
        switch (workListBean.orderStatus) {
            case "1":
            case "6":
                if (workListBean.orderStatus.equals("1")) {
                    setImage(R.id.detail_state, R.drawable.order_un);
                } else {
                    setImage(R.id.detail_state, R.drawable.order_ing);
                }
                // Here a non-participant with userType "2" can apply, and the creator can cancel.
                hasAdd = false;
                //未接单可以申请接单
                if (!hasMe() && userMessageEntity.userType.equals("2")) {//userType 2摄影师
                    show(null, R.id.detail_jd);//申请接单
                }
                //发单人可以取消发单
                if (workListBean.createById.equals(userMessageEntity.id)) {
                    isCreater = true;
                    show(null, R.id.detail_qx);
                }

                break;
            case "2":
                setImage(R.id.detail_state, R.drawable.order_ed);
                //可以联系发单人
                show(null, R.id.lianxi);
                // hasAdd becomes true only when the viewer's entry has status "2". That turns the
                // grid's first cell into the add-photo entry.
                if (hasMeJd()) {
                    hasAdd = true;
                } else {
                    hasAdd = false;
                }
                // The arrival sub-state picks at most one button. Value 0 shows the mark-arrived
                // button to the viewer, 1 shows the confirm button to the creator, and 2 shows the
                // complete button to the viewer.
                switch (workListBean.isDaoda) {
                    case 0://未到达
                        if (hasMeJd()) {
                            show(null, R.id.detail_ydd);//已到达
                        }
                        break;
                    case 1://摄影师标记到达
                        if (workListBean.createById.equals(userMessageEntity.id)) {
                            show(null, R.id.detail_qrdd);//确认到达
                        }
                        break;
                    case 2://订单完成
                        if (hasMeJd()) {
                            show(null, R.id.detail_wc);
                        }
                        break;
                }

                break;
            case "3":
                hasAdd = false;
                setImage(R.id.detail_state, R.drawable.order_complete);
                break;
            case "4":
                hasAdd = false;
                if (hasMe()) {
                    show(null, R.id.detail_jj);
                    show(null, R.id.detail_js);
                }
                setImage(R.id.detail_state, R.drawable.order_yuyue);
                break;
            case "5":
                // Lists every participant name together with the refusal reason held in
                // workListBean.reasons.
                setText(R.id.detail_cameraer, getCamera() + "(拒绝原因:" + workListBean.reasons + ")");
                hide(null, R.id.detail_jd);

                hasAdd = false;
                setImage(R.id.detail_state, R.drawable.order_jujue);
                break;
        }

        if (workListBean.createById.equals(userMessageEntity.id))//发单人
        {
            show(null, R.id.camera_l);
            // Only the creator gets the participant list adapter, which also receives the
            // isCreater flag computed above.
            setAdapter(R.id.sys_list, new SysListAdapter(this, workListBean.orderUserList, isCreater));
        } else {
            hide(null, R.id.camera_l);
        }
    }

    /**
     * True if any entry in orderUserList carries the current user's id.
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
     * Stops at the first entry whose userId matches the current user and returns whether that
     * entry's status is "2". It returns false when no entry matches.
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
     * Joins the participant names with a full-width comma. For example, A, B, C gives "A，B，C", and
     * an empty list gives "".
     */
    private String getCamera() {
        StringBuffer msg = new StringBuffer();
        for (int i = 0; i < workListBean.orderUserList.size(); i++) {
            msg.append(workListBean.orderUserList.get(i).userName);
            if (i < workListBean.orderUserList.size() - 1) {
                msg.append("，");
            }
        }
        return msg.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.detail_place_l:
                /*位置*/
                mapClickPop = new MapClickPop(this);
                mapClickPop.showPopupWindow(rootView);
                break;
            // Toggles the participant list. A tag of true means the list is expanded, so a tap
            // collapses it and shows the down icon.
            case R.id.camera_l:
                /*摄影师展开*/
                if ((Boolean) getTag(R.id.camera_l)) {
                    setTag(R.id.camera_l, false);
                    setImage(R.id.camera_icon, R.drawable.down_icon);
                    hide(null, R.id.sys_list);
                } else {
                    setTag(R.id.camera_l, true);
                    setImage(R.id.camera_icon, R.drawable.up_icon);
                    show(null, R.id.sys_list);
                }
                break;
            case R.id.lianxi:
                /*联系发单人*/
                getPhone();
                break;
            // Sends arrival value 1. The confirm button, which appears for the creator once the
            // value is 1, sends 2.
            case R.id.detail_ydd:
                /*摄影师到达订单地点*/
                ensureDaoda(1);

                break;
            case R.id.detail_qrdd:
                /*确认到达*/
                ensureDaoda(2);
                break;
            case R.id.title_img:
                addDialog();
                break;
            // The text entered in the edit dialog arrives as the callback object and becomes the
            // new folder name.
            case R.id.add_folder:
                /*添加文件夹*/
                customDialog = new CustomDialog(this, null, new CustomDialog.DialogChoseCallBack() {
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
                // The current folder index is valid whenever there is a folder; with none there is
                // nothing to delete.
                if (workListBean.orderCollectList.size() > 0) {
                    // folderPisition is reset to 0 after each successful folder delete, which
                    // keeps it inside the list for this lookup.
                    deleteDir(workListBean.orderCollectList.get(folderPisition));
                }
                break;
            case R.id.detail_jd:
                /*申请接单*/
                orderModel.userApplyOrders(workListBean.orderId, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0) {
                            ToastUtils.showToast(OrderDetailActivity.this, "申请接单成功!");
                            // The viewer is now a participant, so the adapter is dropped and
                            // rebuilt with the new hasAdd on reload.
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
            // Opens the add-photo screen in cover mode for the current folder.
            case R.id.up_cover:
                toAdd(true);
                break;
            // The refusal reason typed in the dialog is sent together with status "5", and setData
            // later shows it under status "5".
            case R.id.detail_jj:
                /* 拒绝*/

                customDialog = new CustomDialog(this, null, new CustomDialog.DialogChoseCallBack() {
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
            case R.id.detail_js:
                /*接受*/
                modifyStatus("2", "");

                break;
            case R.id.detail_qx:
                /*取消订单*/
                customDialog = new CustomDialog(this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object o) {
                        customDialog.dismiss();
                        orderModel.deleteOrder(workListBean.orderId, new BaseModel.ResponseCallBack() {
                            @Override
                            public void callBack(JSONObject object) {
                                exitLoading();
                                checkToken(object);
                                if (object.has("code") && object.optInt("code") == 0) {
                                    // The order is deleted on the server, so the screen closes
                                    // instead of reloading.
                                    finish();
                                    ToastUtils.showToast(OrderDetailActivity.this, "取消订单成功！");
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
            case R.id.detail_wc:
                modifyStatus("3", "");
                break;
        }
    }

    /**
     * Asks for confirmation, then deletes the folder on the server. On success, the selection goes
     * back to the first folder and the screen reloads.
     */
    private void deleteDir(final OrderListEntity.UserBean bean) {
        customDialog = new CustomDialog(this, null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object o) {
                customDialog.dismiss();
                orderModel.deleteFolder(bean.id, workListBean.orderId, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0) {
                            ToastUtils.showToast(OrderDetailActivity.this, "删除文件夹成功!");
                            // The deleted folder may have been the last one in the list. Index 0
                            // is the only position sure to exist if any folder is left.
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
        }, "ensurechose", "确认删除文件夹:" + bean.name + "?");
        customDialog.show();
    }

    /**
     * Asks for confirmation, then deletes one photo by its file id and reloads.
     */
    private void deletePic(final SafeRecordEntity.FileBean bean) {
        customDialog = new CustomDialog(this, null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object o) {
                customDialog.dismiss();
                orderModel.deletePic(bean.id, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0) {
                            ToastUtils.showToast(OrderDetailActivity.this, "删除图片成功!");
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

    /**
     * Sends the new status and the optional reason, then rebuilds the adapter on success, because
     * the status decides hasAdd.
     */
    private void modifyStatus(String type, String reason) {
        orderModel.modifyStatus(type, workListBean.orderId, reason, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0) {
                    ToastUtils.showToast(OrderDetailActivity.this, "成功!");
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
     * Creates the folder on the server. The reload that follows makes it appear among the labels.
     */
    private void addFolder(final String name, String orderId) {
        orderModel.addFolder(name, orderId, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0) {
                    ToastUtils.showToast(OrderDetailActivity.this, "成功!");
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
     * Sends the arrival value as a string. On failure, unlike the other calls here, it shows the
     * server's msg text.
     */
    private void ensureDaoda(final int isDaoda) {
        //1摄影师到达拍摄地点 2服务单被客户确认完成.
        orderModel.editDaStatus(workListBean.orderId, isDaoda + "", new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0) {

                    if (isDaoda == 1) {
                        ToastUtils.showToast(OrderDetailActivity.this, "成功，请等待用户确认到达操作后才能确认订单完成!");
                    } else {
                        ToastUtils.showToast(OrderDetailActivity.this, "确认成功!");
                    }

                    reload();
                } else {
                    ToastUtils.showToast(OrderDetailActivity.this, object.optString("msg"));
                }
            }

            @Override
            public void callBack(String msg) {

            }
        });
        showLoading();
    }

    /**
     * Fetches the creator's profile to get a phone number. If the number is non-empty, a confirm
     * dialog places the call.
     */
    private void getPhone() {
        orderModel.getMessage(workListBean.createById, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0) {
                    final String phone = Utils.checkNull(object.optJSONObject("data"), "phoneNumber");

                    // An empty number produces a toast saying the creator has no bound phone,
                    // instead of a dialog.
                    if (!phone.equals("")) {
                        customDialog = new CustomDialog(OrderDetailActivity.this, null, new CustomDialog.DialogChoseCallBack() {
                            @Override
                            public void dialogCallback(Object o) {
                                Utils.callPhone(OrderDetailActivity.this, phone);
                                L.e("phoen========" + phone);
                                customDialog.dismiss();
                            }

                            @Override
                            public void dialogCallbackCancle() {
                                customDialog.dismiss();
                            }
                        }, "PHONE_Dialog", "确认联系发单人？", "");
                        customDialog.show();
                    } else {
                        ToastUtils.showToast(OrderDetailActivity.this, "发单人未绑定手机号");

                    }


                }
            }

            @Override
            public void callBack(String msg) {

            }
        });
    }

    /**
     * Opens the add-photo screen for the selected folder, passing its id and name, the order id
     * and the cover flag.
     */
    private void toAdd(boolean isAddCover) {
        // This uses the currently selected folder, so it opens nothing while there is no folder.
        if (workListBean.orderCollectList.size() == 0) {
            return;
        }
        toIntent = new Intent(this, PicAddActivity.class);
        toIntent.putExtra("folderId", workListBean.orderCollectList.get(folderPisition).id);
        toIntent.putExtra("folderName", workListBean.orderCollectList.get(folderPisition).name);
        toIntent.putExtra("Id", workListBean.orderId);
        toIntent.putExtra("isAddCover", isAddCover);
        startActivity(toIntent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {

        switch (parent.getId()) {
            case R.id.sys_list:
                /*参与人员 摄影师个人页面*/

                OrderListEntity.UserBean bean = (OrderListEntity.UserBean) ((TextView) itemView.findViewById(R.id.item_name)).getTag();
                // Relies on the participant bean having been stored as the tag of the row's
                // item_name view.
                toIntent = new Intent(this, UserMessageActivity.class);
                toIntent.putExtra("Id", bean.userId);
                startActivity(toIntent);


                break;
            default:
                // When hasAdd is true, the grid has an extra add cell at position 0, so the photo
                // index is shifted. For example, position 3 opens photo 2. Without the add cell,
                // positions map directly to photos.
                if (hasAdd) {//添加照片
                    if (position == 0)//首格为添加照片入口
                    {
                        toAdd(false);
                    } else {
                        toPic(position - 1);
                    }
                } else {
                    toPic(position);
                }
                break;
        }
    }

    /**
     * Opens the pager at this index over the current fileBeanList and the order entity.
     */
    private void toPic(int position) {
        toIntent = new Intent(OrderDetailActivity.this, ImagePagerActivity.class);
        toIntent.putExtra("image_index", position);
        toIntent.putExtra("entity", workListBean);
        toIntent.putParcelableArrayListExtra("list", (ArrayList) fileBeanList);
        startActivity(toIntent);
    }

    /**
     * 标签
     *
     * @param label
     * @param data
     * @param position
     */
    @Override
    public void onLabelClick(TextView label, Object data, int position) {
        // Switching folders starts again at page 1 with isLoadMore false, so the grid shows only
        // the new folder's first page.
        folderPisition = position;
        pageIndex = 1;
        isLoadMore = false;
        getPic(position);
    }

    /**
     * Shows the share dialog. Its callbacks here are empty.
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
     * Read by setData when it builds SysListAdapter.
     */
    private boolean isCreater = false;

    /**
     * Replies to a participant's application with the given type ("2" from the tyJd event, "0"
     * from the jjJd event), then rebuilds the adapter and reloads.
     */
    private void sysTyJj(final String type, String UserId) {
        orderModel.replyUserApplyOrders(UserId, workListBean.orderId, type, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0) {
                    ToastUtils.showToast(OrderDetailActivity.this, "成功!");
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
     * Handles events by message.what: sharing, replies to applications, cover setting, photo
     * deletion, photo-upload refresh and map navigation.
     */
    @Override
    public void onEventMessage(EventMessage message) {
        switch (message.what) {
            case EventStatus.wechat:
                showShare(Wechat.NAME, workListBean.name, workListBean.introduction, "http://www.share-host.example:8099/html/worksDetail.html?orderId=" + workListBean.orderId, workListBean.fxCover);//微信
                break;
            case EventStatus.qq:
                showShare(WechatMoments.NAME, workListBean.name, workListBean.introduction, "http://www.share-host.example:8099/html/worksDetail.html?orderId=" + workListBean.orderId, workListBean.fxCover);//朋友圈
                break;
            case EventStatus.tyJd:
                // message.num is used as an index into orderUserList, and that entry's createById
                // is sent as the user id.
                sysTyJj("2", workListBean.orderUserList.get(message.num).createById);
                break;
            case EventStatus.jjJd:
                sysTyJj("0", workListBean.orderUserList.get(message.num).createById);

                break;
            case 10043:
                // Event 10043 sets the cover from message.str and uriList. On success, it rebuilds
                // the adapter and reloads.
                orderModel.addCover(workListBean.orderId, message.str, uriList, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0) {
                            ToastUtils.showToast(OrderDetailActivity.this, "设置封面成功!");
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
            case EventStatus.deletePic:
                // The photo to delete arrives as message.obj.
                SafeRecordEntity.FileBean bean = (SafeRecordEntity.FileBean) message.obj;
                deletePic(bean);
                break;
            case EventStatus.upPic:
                reload();
                break;
            case EventStatus.Gaode:
                // Gaode navigation first converts the order coordinates with bdToGaoDe, while the
                // Baidu branch below passes them unchanged.
                double[] gaodes = Utils.bdToGaoDe(workListBean.orderLat, workListBean.orderLng);
                Utils.goGaodeMap(this, gaodes[0], gaodes[1], workListBean.appointData);
                break;
            case EventStatus.Baidu:
                Utils.goBaiduMap(this, workListBean.orderLat, workListBean.orderLng, workListBean.appointData);
                break;
        }

    }

    /**
     * Loads the requested page of photos for the folder at this label position, using pager and
     * pageIndex.
     */
    private void getPic(int position) {

        orderModel.GetPicList(id, workListBean.orderCollectList.get(position).id, pager, pageIndex, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.optInt("code") == 0) {
                    picBean = new OrderListEntity.OrderListBean();
                    picBean.fromJson(object.optJSONObject("data"));
                    // The count label shows the total from the response, not the number of photos
                    // loaded so far.
                    setText(R.id.detail_picnum, "图片( " + object.optJSONObject("data").optString("total") + " )");
                    // The first load, or the first after the adapter is dropped, adopts picBean's
                    // list as fileBeanList. Later loads either replace the list contents or,
                    // during load-more, append to them.
                    if (picGridAdapter == null) {
                        fileBeanList = picBean.distinctList;
                        picGridAdapter = new PicGridAdapter(OrderDetailActivity.this, fileBeanList, hasAdd);
                        setAdapter(R.id.detail_grid, picGridAdapter);
                    } else {
                        if (!isLoadMore) {
                            fileBeanList.clear();
                        }
                        fileBeanList.addAll(picBean.distinctList);
                        picGridAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void callBack(String msg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void OnMessageResponse(String route, JSONObject jo) throws JSONException {

    }

}
