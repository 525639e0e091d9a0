/*
 * Shows a group-buy order's details and runs the actions on it. initData reads the order id from
 * the intent, and reload() fetches the order through OrderModel. setData then fills the views,
 * hides every action button and shows only those that match orderStatus, groupStatus and isDaoda,
 * and whether the logged-in user is the creator or an accepted participant. Each action, whether a
 * click, a dialog choice or an EventMessage, sends one request and shows loading until the reply.
 * When the reply has code 0 it calls reload, so the screen is redrawn from fresh server data.
 * Pictures are loaded per folder label by getPic and paged with the pageIndex and isLoadMore state
 * shared with the refresh layout.
 */
package com.quanotro.ddps.page.order;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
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

public class PinTuanDetailActivity extends BaseActivity implements LabelsView.OnLabelClickListener{

    /**
     * Created in initData, so any request method runs only after initData has set it.
     */
    private OrderModel orderModel;
    private LabelsView labelsView;
    /**
     * When true, the picture grid puts an add tile at position 0, so every picture sits one
     * position later. setData sets it true only when orderStatus is "2" and the user's own
     * orderUserList entry has status "2".
     */
    private boolean hasAdd = false;
    /**
     * Index into workListBean.orderCollectList for the selected folder. It is used by getPic,
     * toAdd and the delete button, and is reset to 0 after a folder is deleted so it stays in
     * range.
     */
    private int folderPisition = 0;
    /**
     * The list shown by picGridAdapter. It is replaced when the adapter is rebuilt and otherwise
     * cleared or appended in place. It is also passed to ImagePagerActivity.
     */
    private List<SafeRecordEntity.FileBean> fileBeanList;
    private PicGridAdapter picGridAdapter;
    /**
     * The current user's own entry in orderGroupUserList. setData fills it only while groupStatus
     * is "2", and pintuanBuy reads its id and money.
     */
    private OrderListEntity.UserBean pintunUser;

    /**
     * workListBean holds the full order from GetOrderDetail. picBean holds only the latest page of
     * pictures from GetPicList.
     */
    private OrderListEntity.OrderListBean workListBean,picBean;
    /**
     * isCreater is true only for the creator while orderStatus is "1" or "6", and is handed to
     * SysListAdapter. upIng is true while the upPic event reports a background upload that has not
     * finished.
     */
    private boolean isCreater = false,upIng = false;
    private MapClickPop mapClickPop;
    /**
     * Order id from the "Id" intent extra. It is used for the detail and picture requests, and is
     * passed on if the screen redirects.
     */
    private String id;
    private RefreshLayout refreshLayout;
    private View rootView;
    private TextView code;
    private ImageView fmImg;

    /**
     * Requests payment for the user's share, then passes the returned data object to
     * BaseActivity.payWechat. Payment success arrives later as event 10030, which reloads the
     * screen.
     */
    private void pintuanBuy(){
        // 拼团购买
        orderModel.pintuanBuy(pintunUser.id, pintunUser.money, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0){
                    BaseActivity.payWechat(PinTuanDetailActivity.this, object.optJSONObject("data"));
                } else {
                    ToastUtils.showToast(PinTuanDetailActivity.this, "支付失败，请重试!");
                }
            }

            @Override
            public void callBack(String message) {

            }
        });
        // The request runs asynchronously, so loading is shown after it is sent and closed by
        // exitLoading in the reply.
        showLoading();
    }

    /**
     * Fetches the creator's profile by createById. A non-empty phoneNumber opens a confirm dialog
     * that dials it, and an empty one shows a toast instead.
     */
    private void getPhone(){
        orderModel.getMessage(workListBean.createById, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0){
                    String phone = Utils.checkNull(object.optJSONObject("data"), "phoneNumber");
                    if (!phone.equals("")){
                        customDialog = new CustomDialog<>(PinTuanDetailActivity.this, null, new CustomDialog.DialogChoseCallBack() {
                            @Override
                            public void dialogCallback(Object data) {
                                Utils.callPhone(PinTuanDetailActivity.this, phone);
                                L.e("phoen========"+phone);
                                customDialog.dismiss();
                            }

                            @Override
                            public void dialogCallbackCancle() {
                                customDialog.dismiss();
                            }
                        }, "PHONE_Dialog", "确认联系发单人？", "");
                        customDialog.show();
                    } else {
                        ToastUtils.showToast(PinTuanDetailActivity.this,"发单人未绑定手机号");
                    }
                }
            }

            @Override
            public void callBack(String message) {

            }
        });
    }

    /**
     * Sends the arrival status. Status 1 comes from the accepted user's arrived button, shown when
     * isDaoda is 0. Status 2 comes from the creator's confirm button, shown when isDaoda is 1. On
     * success the toast differs by status, then reload redraws the buttons for the new isDaoda.
     */
    private void ensureDaoda(int status){
        orderModel.editDaStatus(workListBean.orderId, status + "", new BaseModel.ResponseCallBack() {

            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0){
                    if (status == 1){
                        ToastUtils.showToast(PinTuanDetailActivity.this, "成功，请等待用户确认到达操作后才能确认订单完成!");
                    } else {
                        ToastUtils.showToast(PinTuanDetailActivity.this, "确认成功!");
                    }
                    reload();
                } else {
                    ToastUtils.showToast(PinTuanDetailActivity.this, object.optString("msg"));
                }
            }

            @Override
            public void callBack(String message) {

            }
        });
        showLoading();
    }

    @Override
    public void onClick(View v) {
        // Most cases open a dialog or send a request. Results come back in callbacks that reload
        // the order, so no view is updated here directly.
        switch (v.getId()){
            case R.id.up_cover:
                // 重新设置封面
                toAdd( true);
                break;
            case R.id.delete_folder:
                // 删除文件夹
                if (workListBean.orderCollectList.size() > 0){
                    deleteDir(workListBean.orderCollectList.get(this.folderPisition));
                }
                break;
            case R.id.detail_qx:
                // 撤销此订单
                customDialog = new CustomDialog<>(PinTuanDetailActivity.this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object data) {
                        customDialog.dismiss();
                        orderModel.deleteOrder(workListBean.orderId, new BaseModel.ResponseCallBack() {
                            @Override
                            public void callBack(JSONObject object) {
                                exitLoading();
                                checkToken(object);
                                if (object.has("code") && object.optInt("code") == 0){
                                    // The order no longer exists, so the screen closes rather than
                                    // reloading.
                                    finish();
                                    ToastUtils.showToast(PinTuanDetailActivity.this, "取消订单成功！");
                                }
                            }

                            @Override
                            public void callBack(String message) {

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
            case R.id.add_folder:
                    // 创建文件夹
                    customDialog = new CustomDialog<>(PinTuanDetailActivity.this, null, new CustomDialog.DialogChoseCallBack() {
                        @Override
                        public void dialogCallback(Object data) {
                            customDialog.dismiss();
                            // The dialog's data is the text the user typed, used as the new
                            // folder's name.
                            addFolder((String)data,workListBean.orderId);
                        }

                        @Override
                        public void dialogCallbackCancle() {
                            customDialog.dismiss();
                        }
                    }, "editDialog", "请输入文件夹名称!");
                    customDialog.show();
                break;
            case R.id.detail_jj:
                // 拒绝，需输入原因
                customDialog = new CustomDialog<>(PinTuanDetailActivity.this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object data) {
                        customDialog.dismiss();
                        // Status "5" is the refused state. setData shows the refusal reason for
                        // that state from workListBean.reasons.
                        modifyStatus("5",(String)data);
                    }

                    @Override
                    public void dialogCallbackCancle() {
                        customDialog.dismiss();
                    }
                }, "editDialog", "请输入拒绝原因!");
                customDialog.show();
                break;
            case R.id.detail_js:
                // 接受
                modifyStatus("2", "");
                break;
            case R.id.camera_l:
                // initUI seeds this tag with false, so the cast always finds a Boolean. Each click
                // flips the tag, the arrow icon and the visibility of sys_list together.
                if ((Boolean)getTag(R.id.camera_l)){
                    setTag(R.id.camera_l, false);
                    setImage(R.id.camera_icon, R.drawable.down_icon);
                    hide(null, R.id.sys_list);
                } else {
                    setTag(R.id.camera_l, true);
                    setImage(R.id.camera_icon, R.drawable.up_icon);
                    show(null, R.id.sys_list);
                }
                break;
            case R.id.title_img:
                // 分享
                addDialog();
                break;
            case R.id.detail_place_l:
                // 地图
                mapClickPop = new MapClickPop(this);
                mapClickPop.showPopupWindow(rootView);
                break;
            case R.id.lianxi:
                // 联系发单人
                getPhone();
                break;
            case R.id.detail_wc:
                // 接单人 点  完成拼团
                orderModel.modifyStatusPintuan(workListBean.orderId, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0){
                            ToastUtils.showToast(PinTuanDetailActivity.this, "成功!");
                            picGridAdapter = null;
                            reload();
                        }else {
                            ToastUtils.showToast(PinTuanDetailActivity.this, object.optString("msg"));
                        }
                    }

                    @Override
                    public void callBack(String message) {

                    }
                });
                showLoading();
                break;
            case R.id.detail_jd:
                // 申请接单
                orderModel.userApplyOrders(workListBean.orderId, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0){
                            ToastUtils.showToast(PinTuanDetailActivity.this, "申请接单成功!");
                            picGridAdapter = null;
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String message) {

                    }
                });
                showLoading();
                break;
            case R.id.detail_item_buy:
                // 拼团购买
                if (!getTexts(R.id.detail_buy_num).contains("等待")){
                    pintuanBuy();
                }

                break;
            case R.id.detail_resurepintuan:
                // 确认拼团
                orderModel.pintuanResure(workListBean.orderId, "2", new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0){
                            ToastUtils.showToast(PinTuanDetailActivity.this, "拼团成功!");
                            picGridAdapter = null;
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String message) {

                    }
                });
                showLoading();
                break;
            case R.id.detail_yqpintuan:
                // 复制拼团邀请码
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(workListBean.code);
                ToastUtils.showToast(PinTuanDetailActivity.this, "拼团邀请码已复制到剪切板");
                break;
            case R.id.detail_ydd:
                // 已到达
                ensureDaoda(1);
                break;
            case R.id.detail_qrdd:
                // 确认到达
                ensureDaoda(2);
                break;
        }
    }

    /**
     * Asks for confirmation first. On success folderPisition returns to 0 before reload, because
     * the deleted folder may have been the last index.
     */
    private void deleteDir(OrderListEntity.UserBean bean){
        customDialog = new CustomDialog<>(PinTuanDetailActivity.this, null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object data) {
                customDialog.dismiss();
                orderModel.deleteFolder(bean.id, workListBean.orderId, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0){
                            ToastUtils.showToast(PinTuanDetailActivity.this,"删除文件夹成功!");
                            folderPisition = 0;
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String message) {

                    }
                });
                showLoading();
            }

            @Override
            public void dialogCallbackCancle() {
                customDialog.dismiss();
            }
        }, "ensurechose", "确认删除文件夹:"+bean.name+"?");
        customDialog.show();
    }

    /**
     * Reached through the deletePic event, whose obj carries the FileBean. The grid adapter is
     * kept, so reload refreshes the list in place.
     */
    private void deletePic(SafeRecordEntity.FileBean bean){
        customDialog = new CustomDialog<>(PinTuanDetailActivity.this, null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object data) {
                customDialog.dismiss();
                orderModel.deletePic(bean.id, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0){
                            ToastUtils.showToast(PinTuanDetailActivity.this,"删除图片成功!");
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String message) {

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
     * Shared by refuse ("5" with the typed reason) and accept ("2" with an empty reason). Clearing
     * picGridAdapter makes the grid pick up the new hasAdd value after reload.
     */
    private void modifyStatus(String status,String reason){
        orderModel.modifyStatus(status, workListBean.orderId,reason,new BaseModel.ResponseCallBack() {

            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0){
                    ToastUtils.showToast(PinTuanDetailActivity.this,"成功!");
                    picGridAdapter = null;
                    reload();
                }
            }

            @Override
            public void callBack(String message) {

            }
        });
        showLoading();
    }

    /**
     * The new folder shows up as a label after reload rebuilds the LabelsView.
     */
    private void addFolder(String folderName,String orderId){
        orderModel.addFolder(folderName, orderId, new BaseModel.ResponseCallBack() {

            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0){
                    ToastUtils.showToast(PinTuanDetailActivity.this,"成功!");
                    reload();
                }
            }

            @Override
            public void callBack(String message) {

            }
        });
        showLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This branch is the picture grid. Example: with hasAdd true, position 0 opens the upload
        // screen and position 3 opens picture index 2. With hasAdd false, position 3 opens index
        // 3.
        if (parent.getId() != R.id.sys_list){
            if (hasAdd){
                if (position == 0){
                    // 添加图片
                    toAdd(false);
                } else {
                    toPic(position - 1);
                }
            } else {
                toPic(position);
            }
        } else {
            // Rows of sys_list carry their UserBean as the tag of the item_name TextView. The
            // profile screen is opened with that user's id.
            OrderListEntity.UserBean tag = (OrderListEntity.UserBean)(((TextView)view.findViewById(R.id.item_name)).getTag());
            toIntent = new Intent(this, UserMessageActivity.class);
            toIntent.putExtra("Id", tag.userId);
            startActivity(toIntent);
        }
    }

    /**
     * The upload screen is tied to the currently selected folder, so nothing opens while there is
     * no folder. It is blocked while upIng reports a background upload in progress, which is set
     * from event 10047.
     */
    private void toAdd(boolean isAddCover){
        if (workListBean.orderCollectList.size() == 0){
            return;
        }
        if (upIng){
            ToastUtils.showToast(this, "后台已有任务上传中，请稍后。");
        } else {
            toIntent = new Intent(this, PicAddActivity.class);
            toIntent.putExtra("folderId", workListBean.orderCollectList.get(this.folderPisition).id);
            toIntent.putExtra("folderName", workListBean.orderCollectList.get(this.folderPisition).name);
            toIntent.putExtra("Id", workListBean.orderId);
            toIntent.putExtra("isAddCover", isAddCover);
            startActivity(toIntent);
        }
    }

    /**
     * The pager gets the start index, the order and the same fileBeanList the grid shows, so
     * indexes line up with the grid's order.
     */
    private void toPic(int index){
        toIntent = new Intent(this, ImagePagerActivity.class);
        toIntent.putExtra("image_index", index);
        toIntent.putExtra("entity",workListBean);
        toIntent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) fileBeanList);
        startActivity(toIntent);
    }

    /**
     * Both callbacks are empty. The share choice comes back as an EventMessage (wechat or qq)
     * handled in onEventMessage.
     */
    private void addDialog(){
        customDialog = new CustomDialog<>(this, null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object data) {

            }

            @Override
            public void dialogCallbackCancle() {

            }
        }, "shareDialog");
        customDialog.show();
    }

    @Override
    public void initUI() {
        setContentView(R.layout.pintuan_detail_layout);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
        setTitle("拼团详情");
        labelsView = (LabelsView)findViewById(R.id.lable_view);
        show(null, R.id.title_img);
        setImage(R.id.title_img, R.drawable.share_icon);
        refreshLayout = (RefreshLayout)findViewById(R.id.refreshview);
        rootView = findViewById(R.id.root_view);
        // Enables the refresh layout and routes its pull and load-more gestures to onRefresh and
        // onLoadMore.
        setRefreshLayout(refreshLayout, true);
        setRefreshListener(refreshLayout);
        // Seeds the collapse state for the camera_l toggle in onClick. false means sys_list is
        // collapsed.
        setTag(R.id.camera_l, false);
        code = (TextView)findViewById(R.id.detail_code_tx);
        fmImg = (ImageView)findViewById(R.id.fx_img);
    }

    @Override
    public void addListeners() {
        // sys_list and detail_grid share onItemClick, which tells them apart by the parent's id.
        setItemClick(R.id.sys_list);
        setOnclick(R.id.lianxi);
        setOnclick(R.id.detail_ydd);
        setOnclick(R.id.detail_qrdd);
        setItemClick(R.id.detail_grid);
        labelsView.setOnLabelClickListener(this);
        setOnclick(R.id.add_folder);
        setOnclick(R.id.delete_folder);
        setOnclick(R.id.detail_jd);
        setOnclick(R.id.up_cover);
        setOnclick(R.id.detail_jj);
        setOnclick(R.id.detail_js);
        setOnclick(R.id.detail_qx);
        setOnclick(R.id.detail_wc);
        setOnclick(R.id.title_img);
        setOnclick(R.id.camera_l);
        setOnclick(R.id.detail_place_l);
        setOnclick(R.id.detail_yqpintuan);
        setOnclick(R.id.detail_resurepintuan);
        setOnclick(R.id.detail_item_buy);

        code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(code.getText());
                customDialog = new CustomDialog<>(PinTuanDetailActivity.this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object data) {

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

    /**
     * True if the logged-in user appears anywhere in orderUserList, whatever that entry's status.
     */
    private boolean hasMe(){
        for (int i = 0; i < workListBean.orderUserList.size(); i++){
            if (workListBean.orderUserList.get(i).userId.equals(userMessageEntity.id)){
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the user's first entry. It is true only when that entry's status is "2", so a user
     * who is listed but not yet accepted gets false.
     */
    private boolean hasMeJd(){
        for (int i = 0; i < workListBean.orderUserList.size(); i++){
            if (workListBean.orderUserList.get(i).userId.equals(userMessageEntity.id)){
                if (workListBean.orderUserList.get(i).status.equals("2")){
                    return true;
                } else {
                    return false;
                }

            }
        }
        return false;
    }

    /**
     * Returns the user's own entry in the given list, or null when the user is not in it. setData
     * uses null to keep the buy button hidden.
     */
    private OrderListEntity.UserBean hasMe(List<OrderListEntity.UserBean> list){
        for (int i = 0; i < list.size(); i++){
            if (list.get(i).userId.equals(userMessageEntity.id)){
                return list.get(i);
            }
        }
        return null;
    }

    @Override
    public void initData() {
        // The model must exist before reload, because every request goes through it.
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
        // The next page is appended rather than replacing the list. getData refetches the order,
        // and setData's setLable then calls getPic with the incremented pageIndex.
        isLoadMore = true;
        pageIndex ++;
        getData();
    }

    @Override
    public void reload() {
        // Starts again from page 1 in replace mode. getPic clears fileBeanList before adding when
        // isLoadMore is false.
        pageIndex = 1;
        isLoadMore = false;
        getData();
    }

    private void getData(){
        orderModel.GetOrderDetail(id, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                // Both refresh states are ended on any reply, so the spinner stops even when the
                // code is not 0.
                refreshLayout.finishRefresh();
                refreshLayout.finishRefreshLoadMore();
                exitLoading();
                checkToken(object);
                if (object.optInt("code") == 0){
                    // A new bean is built on each reply, so fields from the previous load do not
                    // carry over.
                    workListBean = new OrderListEntity.OrderListBean();
                    workListBean.fromJson(object.optJSONObject("data"));
                    setData();
                }
            }

            @Override
            public void callBack(String message) {

            }
        });
    }

    /**
     * Rebuilds the folder labels from orderCollectList. With no folders, no picture request is
     * made and the grid keeps its previous contents.
     */
    private void setLable(){
        labelsView.setLabels(workListBean.orderCollectList, new LabelsView.LabelTextProvider<OrderListEntity.UserBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, final OrderListEntity.UserBean data) {
                // Long-pressing a folder offers deletion only to the order's creator. Other users
                // get just the log line.
                label.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        L.e(data.name + "文件夹");
                        if (workListBean.createById.equals(userMessageEntity.id)){
                            deleteDir(data);
                        }
                        return false;
                    }
                });
                return data.name;
            }
        });
        if (workListBean.orderCollectList.size() > 0){
            // Keeps the previously selected folder highlighted across reloads, because
            // folderPisition survives reload.
            labelsView.setSelects(new int[]{this.folderPisition});
            getPic(this.folderPisition);
        }
    }

    /**
     * Called when fxCode is empty. It asks the server to generate the share code and then reloads.
     * Once fxCode comes back non-empty, this request is not sent again.
     */
    private void setEwm(){
        orderModel.ewmOrder(workListBean.orderId, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0){
                    reload();
                }
            }

            @Override
            public void callBack(String message) {

            }
        });
    }

    private void setData(){
        // Only type "5" orders are shown here. Other types are reopened in OrderDetailActivity
        // with the same id, and this screen finishes before it fills any view.
        if (!workListBean.type.equals("5")){
            toIntent = new Intent(this, OrderDetailActivity.class);
            toIntent.putExtra("Id", id);
            startActivity(toIntent);
            finish();
            return;
        }

        if (workListBean.isSys == 1){
            show(null, R.id.vip);
            // The badge color depends on orderCount. Example: 10 or more shows the red badge, and
            // 9 shows the orange one.
            if (workListBean.orderCount >= 10){
                setImage(R.id.vip, R.drawable.red_v);
            } else {
                setImage(R.id.vip, R.drawable.orange_v);
            }
        } else {
            hideIn(null, R.id.vip);
        }
        // An empty share code triggers a request for one. setEwm's reply then calls reload, so
        // this screen fills twice for such orders.
        if (workListBean.fxCode.equals("")){
            setEwm();
        }
        // Reset before the status switch, which sets it again only for the creator in states "1"
        // and "6".
        isCreater = false;
        setLable();
        if (workListBean.createById.equals(userMessageEntity.id)) {
            hide(null, R.id.up_cover);
        } else {
            hide(null, R.id.up_cover);
        }
        if (workListBean.cover.equals("")){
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
        setText(R.id.detail_date,"拍摄时间:" + workListBean.appointData);
        setText(R.id.detail_num, workListBean.visitsCount);
        setText(R.id.detail_size, "规模:"+workListBean.peoplenum +"人");

        // The creator can add or delete folders unless orderStatus is "5" or "3".
        if (!workListBean.orderStatus.equals("5") && !workListBean.orderStatus.equals("3") && workListBean.createById.equals(userMessageEntity.id)){
            show(null, R.id.add_folder);
            show(null, R.id.delete_folder);
        } else {
            hide(null, R.id.add_folder);
            hide(null, R.id.delete_folder);
        }
        hide(null, R.id.detail_code);
        setText(R.id.detail_code_tx, workListBean.code);
        setText(R.id.detail_tuan_tx, getUser(workListBean.orderGroupUserList));
        setText(R.id.detail_point, workListBean.picPoints+"");

        // Every action button starts hidden. The switch below then shows only the ones valid for
        // the current state and user, so buttons from a previous load never linger.
        hide(null, R.id.detail_jd);
        hide(null, R.id.detail_jj);
        hide(null, R.id.detail_js);
        hide(null, R.id.detail_wc);
        hide(null, R.id.detail_qx);
        hide(null, R.id.detail_yqpintuan);
        hide(null, R.id.detail_resurepintuan);
        hide(null, R.id.detail_item_buy);
        hide(null, R.id.lianxi);
        hide(null, R.id.detail_ydd);
        hide(null, R.id.detail_qrdd);

        switch (workListBean.orderStatus){
            case "1":
                if (workListBean.createById.equals(userMessageEntity.id)) {
                    isCreater = true;
                    show(null, R.id.detail_qx);
                }
                hasAdd = false;
                // groupStatus "1" lets the creator confirm the group. Status "2" is the prepayment
                // stage for group members. Status "3" lets a user whose userType is "2" and who is
                // not yet listed apply for the order.
                switch (workListBean.groupStatus){
                    case "1":
                        if (workListBean.createById.equals(userMessageEntity.id)) {
                            hide(null, R.id.detail_code);
                            show(null, R.id.detail_resurepintuan);
                        }
                        setImage(R.id.detail_state, R.drawable.order_tuan_un);
                        break;
                    case "2":
                        // Set only in this branch. In other states pintunUser keeps whatever it
                        // held before, and the buy button stays hidden.
                        pintunUser = hasMe(workListBean.orderGroupUserList);
                        if (pintunUser != null){
                            show(null, R.id.detail_item_buy);
                            if (pintunUser.status.equals("0")){
                                setText(R.id.detail_buy_num, "预付款支付");
                            }else {
                                setText(R.id.detail_buy_num, "请等待其他人支付预付款");
                            }
                        }
                        setImage(R.id.detail_state, R.drawable.order_tuan_ed);
                        break;
                    case "3":
                        if(!hasMe() && userMessageEntity.userType.equals("2") && workListBean.groupStatus.equals("3")) {
                            show(null, R.id.detail_jd);
                        }
                        setImage(R.id.detail_state, R.drawable.order_un);
                        break;
                }
                break;
            case "2":
                setImage(R.id.detail_state, R.drawable.order_ed);
                show(null, R.id.lianxi);
                if (hasMeJd()){
                    hasAdd = true;
                } else {
                    hasAdd = false;
                }
                // Arrival handshake: isDaoda 0 shows the accepted user's arrived button, 1 shows
                // the creator's confirm button, and 2 shows the accepted user's complete button.
                switch (workListBean.isDaoda){
                    case 0:
                        if (hasMeJd()){
                            show(null, R.id.detail_ydd);
                        }
                        break;
                    case 1:
                        if (workListBean.createById.equals(userMessageEntity.id)) {
                            show(null, R.id.detail_qrdd);
                        }
                        break;
                    case 2:
                        if (hasMeJd()){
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
                if (hasMe()){
                    show(null, R.id.detail_jj);
                    show(null, R.id.detail_js);
                }
                setImage(R.id.detail_state, R.drawable.order_yuyue);
                break;
            case "5":
                // Lists all users in orderUserList, followed by the refusal reason.
                setText(R.id.detail_cameraer, getCamera() + "(拒绝原因:"+workListBean.reasons+")");
                hide(null, R.id.detail_jd);
                hasAdd = false;
                setImage(R.id.detail_state, R.drawable.order_jujue);
                break;
            case "6":
                setImage(R.id.detail_state, R.drawable.order_ing);
                if (workListBean.createById.equals(userMessageEntity.id)) {
                    isCreater = true;
                    show(null, R.id.detail_qx);
                }
                hasAdd = false;
                if(!hasMe() && userMessageEntity.userType.equals("2")) {
                    show(null, R.id.detail_jd);
                }
                break;
        }

        // Only the creator sees the applicant list. Its adapter is rebuilt on every load with the
        // latest orderUserList and isCreater.
        if (workListBean.createById.equals(userMessageEntity.id)){
            show(null,R.id.camera_l);
            setAdapter(R.id.sys_list, new SysListAdapter(this, workListBean.orderUserList, isCreater));
        } else {
            hide(null, R.id.camera_l);
        }
    }

    /**
     * Joins userName values with a full-width comma. Example: A, B and C give "A，B，C", and an
     * empty list gives "".
     */
    private String getCamera(){
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < workListBean.orderUserList.size(); i++){
            stringBuffer.append(workListBean.orderUserList.get(i).userName);
            if (i < workListBean.orderUserList.size() - 1) stringBuffer.append("，");
        }
        return stringBuffer.toString();
    }

    /**
     * Same joining as getCamera, but for any list. setData uses it for the group member names.
     */
    private String getUser(List<OrderListEntity.UserBean> list){
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++){
            stringBuffer.append(list.get(i).userName);
            if (i < list.size() - 1) stringBuffer.append("，");
        }
        return stringBuffer.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Answers a user's application: "2" accepts and "0" refuses. The grid is rebuilt after reload
     * because acceptance can change hasAdd.
     */
    private void sysTyJj(String status,String userId){
        orderModel.replyUserApplyOrders(userId, workListBean.orderId,
                status,new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0){
                            ToastUtils.showToast(PinTuanDetailActivity.this,"成功!");
                            picGridAdapter = null;
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String message) {

                    }
                });
        showLoading();
    }

    @Override
    public void onEventMessage(EventMessage message) {
        // The share and map cases come from dialogs opened by this screen. Payment, cover, delete
        // and upload events come from other screens and are handled here.
        switch (message.what){
            case EventStatus.wechat:
                // 分享微信好友
                showShare(Wechat.NAME, workListBean.name, workListBean.introduction, "http://203.0.113.10:8099/html/informationInfoDetails.html?orderId=" + workListBean.orderId,workListBean.fxCover);
                break;
            case EventStatus.qq:
                // 分享朋友圈
                showShare(WechatMoments.NAME, workListBean.name, workListBean.introduction, "http://share.example:8099/html/worksDetail.html?orderId=" + workListBean.orderId,workListBean.fxCover);
                break;
            case 10030:
                // 支付成功
                ToastUtils.showToast(PinTuanDetailActivity.this, "预付款支付成功，请等待他人付款!");
                reload();
                break;
            case EventStatus.tyJd:
                // 同意接单申请
                sysTyJj("2", workListBean.orderUserList.get(message.num).createById);
                break;
            case EventStatus.jjJd:
                // 拒绝接单申请
                sysTyJj("0", workListBean.orderUserList.get(message.num).createById);
                break;
            case 10043:
                // Sets the order cover from message.str, together with the inherited uriList.
                orderModel.addCover(workListBean.orderId, message.str, uriList, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0){
                            ToastUtils.showToast(PinTuanDetailActivity.this,"设置封面成功!");
                            picGridAdapter = null;
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String message) {

                    }
                });
                showLoading();
                break;
            case EventStatus.deletePic:
                deletePic((SafeRecordEntity.FileBean)message.obj);
                break;
            case EventStatus.upPic:
                // A message text containing 全部 clears upIng, and any other upload message sets it.
                // toAdd checks the flag before opening the upload screen.
                if(message.str.contains("全部")){
                    upIng = false;
                }else {
                    upIng = true;
                }
                reload();
                break;
            case EventStatus.Gaode:
                // 高德地图
                double[] values = Utils.bdToGaoDe(workListBean.orderLat, workListBean.orderLng);
                Utils.goGaodeMap(this, values[0], values[1], workListBean.appointData);
                break;
            case EventStatus.Baidu:
                // 百度地图
                Utils.goBaiduMap(this, workListBean.orderLat, workListBean.orderLng, workListBean.appointData);
                break;
        }
    }

    private void getPic(int position){
        // Requests one page of the folder's pictures, using the inherited page size pager and the
        // current pageIndex.
        orderModel.GetPicList(id, workListBean.orderCollectList.get(position).id, pager, pageIndex, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.optInt("code") == 0){
                    picBean = new OrderListEntity.OrderListBean();
                    picBean.fromJson(object.optJSONObject("data"));
                    // The title shows the server's total count, not the number of pictures loaded
                    // so far.
                    setText(R.id.detail_picnum, "图片( " + object.optJSONObject("data").optString("total") + " )");
                    // A null adapter means the grid must be rebuilt. The new adapter takes the
                    // current hasAdd value, which only counts when the adapter is created. That is
                    // why callers that can change the user's role (apply, confirm group, reply to
                    // an applicant, answer a booking, complete, set cover) clear picGridAdapter
                    // before reload().
                    if (picGridAdapter == null){
                        fileBeanList = picBean.distinctList;
                        picGridAdapter = new PicGridAdapter(PinTuanDetailActivity.this, fileBeanList, hasAdd);
                        setAdapter(R.id.detail_grid,picGridAdapter);
                    } else {
                        // On refresh or a folder switch the old pictures are dropped. On load-more
                        // the new page is appended after them.
                        if (!isLoadMore){
                            fileBeanList.clear();
                        }
                        fileBeanList.addAll(picBean.distinctList);
                        picGridAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void callBack(String message) {

            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    /**
     * Selecting a folder label makes it the current folder and loads its first page of pictures.
     */
    @Override
    public void onLabelClick(TextView label, Object data, int position) {
        this.folderPisition = position;
        pageIndex = 1;
        isLoadMore = false;
        getPic(this.folderPisition);
    }
}
