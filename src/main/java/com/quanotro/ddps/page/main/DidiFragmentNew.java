/*
 * Shows a paged list of group orders whose query filters depend on the user's type and the
 * selected tab. onCheckedChanged rewrites the filter fields, and reload sends them with the latest
 * location and the page number through mainModel.getOrderNew. setData then replaces or appends the
 * adapter's list. Pull-to-refresh and load-more both go through reload, and the shared isLoadMore
 * and pageIndex fields decide between replacing and appending. Event messages start order actions
 * on orderModel, and a successful call reloads the list. initData uses rg, so it relies on initUI
 * having assigned it.
 */
package com.quanotro.ddps.page.main;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.awarmisland.android.popularrefreshlayout.RefreshLayout;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.quanotro.ddps.R;
import com.quanotro.ddps.baidu.LineBDLocationListener;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.BaseFragment;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.customview.PullToRefreshLayout;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.order.OederListAdapterNew;
import com.quanotro.ddps.page.order.OrderDetailActivity;
import com.quanotro.ddps.page.order.OrderModel;
import com.quanotro.ddps.page.order.pinTuanDetailStepActivity;
import com.quanotro.ddps.page.work.OrderListEntity;
import com.quanotro.ddps.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//拼单
public class DidiFragmentNew extends BaseFragment implements RadioGroup.OnCheckedChangeListener, PullToRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener, BDLocationListener {

    /**
     * Its checked button picks which filter set onCheckedChanged writes.
     */
    private RadioGroup rg;

    /**
     * Filters passed to getOrderNew. Each tab rewrites them, and empty strings are sent unchanged.
     */
    private String userId = "", groupUserId = "", groupStatus = "";
    private String ouStatus = "";

    private MainModel mainModel;
    private OrderModel orderModel;
    private CustomDialog dialog;
    /**
     * True when userType contains "2". It selects the first branch of every tab case in
     * onCheckedChanged.
     */
    private boolean isSys = false;

    /**
     * 订单
     */
    private RefreshLayout refreshLayout;
    /**
     * The adapter's backing list, taken from the first successful response. Later responses change
     * this same list so that notifyDataSetChanged shows the new rows.
     */
    private List<OrderListEntity.OrderListBean> orderList;
    private OederListAdapterNew orderListAdapter;
    /**
     * Latest fix from onReceiveLocation, read by the next reload.
     */
    private BDLocation bdLocation;

    /**
     * Status before the last tab change, compared to decide whether to reload.
     */
    private String oldStatus = "1";
    private String status = "1";
    /**
     * Created once in initData and stopped in onDestroy.
     */
    private LocationClient mLocationCilent = null;

    private int ItemTag = 0;

    @Override
    public int inflaterRootView() {
        return R.layout.didi_frag_new;
    }


    @Override
    public void initUI() {
        setTitle("拼单");

        hide(null, R.id.back);
        refreshLayout = rootView.findViewById(R.id.refreshview);
        setRefreshLayout(refreshLayout, true);
        setRefreshListener(refreshLayout);
        rg = rootView.findViewById(R.id.rg);
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.title_img);
        setItemClick(R.id.didi_List);
        rg.setOnCheckedChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isStarted check means stop is only called on a running client.
        if (mLocationCilent != null && mLocationCilent.isStarted()) {
            mLocationCilent.stop();
        }
    }

    @Override
    public void initData() {
        addDialog();

        //获取定位的位置
        if (mLocationCilent == null) {
            // The client gets the application context rather than the fragment's.
            mLocationCilent = new LocationClient(getContext().getApplicationContext());
            // This fragment is registered, so each fix lands in onReceiveLocation.
            mLocationCilent.registerLocationListener(this);
            LineBDLocationListener.startGPS(mLocationCilent);
        }

        mainModel = new MainModel(getContext(), this, this);
        orderModel = new OrderModel(getContext(), this, this);
        // A contains check, so a userType such as "1,2" also counts. These users see statuses
        // "1,6" with groupStatus "3" and no user filter. Everyone else is filtered by their own id
        // through groupUserId, and their tab labels are renamed.
        if (userMessageEntity.userType.contains("2")) {
            isSys = true;
            status = "1,6";
            groupStatus = "3";
            userId = "";
            groupUserId = "";
        } else {
            isSys = false;
            status = "1";
            groupStatus = "";
            userId = "";
            groupUserId = userMessageEntity.id;
            setText(R.id.rb1, "拼团中");
            setText(R.id.rb2, "预约中");
            setText(R.id.rb3, "待服务");
        }

        // rb1 maps to the same status just set here, so even if this fires onCheckedChanged,
        // oldStatus equals status and no request is sent. The first load comes from onResume.
        rg.check(R.id.rb1);
    }


    private void addDialog() {
        // Both callbacks do nothing. The dialog is shown from onClick and dismissed at the start
        // of every event message.
        dialog = new CustomDialog<String>(getContext(), null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object callBack) {
            }

            @Override
            public void dialogCallbackCancle() {

            }
        }, "addDialog");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a detail screen refreshes the list.
        reload();
    }

    @Override
    public void reload() {

        // bdLocation stays null until the first location callback arrives, so early requests go
        // out without a position. Only a load-more asks past the first page.
        if (!isLoadMore) pageIndex = 1;
        // Only the JSONObject callback is handled, and the string callback is ignored.
        mainModel.getOrderNew(userId, groupUserId, status, groupStatus, ouStatus, bdLocation, pager, pageIndex, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                setData(object);
            }

            @Override
            public void callBack(String result) {

            }
        });
    }

    private void setData(JSONObject jsonObject) {
        // The refresh indicators and loading view are stopped before the code is checked, so they
        // also stop on an error response.
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        exitLoading();
        checkToken(jsonObject);

        // Only code 0 changes the list. Otherwise isLoadMore and pageIndex keep the values set
        // before the request.
        if (jsonObject.has("code") && jsonObject.optInt("code") == 0) {
            OrderListEntity orderEntity = new OrderListEntity();
            // itemTag tells the entity which tab the response is parsed for.
            orderEntity.fromJson(jsonObject, itemTag);
            if (orderListAdapter == null) {
                orderList = orderEntity.list;
                orderListAdapter = new OederListAdapterNew(getContext(), orderList);
                setAdapter(R.id.didi_List, orderListAdapter);
            } else {
                // A refresh clears and refills the list. A load-more appends, so a second page of
                // 10 grows a 10-row list to 20.
                if (!isLoadMore) orderList.clear();
                else {
                    if (orderEntity.list.size() > 0)
                        setText(R.id.load_finish, "加载完成");
                    else
                        setText(R.id.load_finish, "没有更多数据");
                    show(null, R.id.load_finish);
                    // The label that was just shown is hidden again after 1000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            INVISIBLE(null, R.id.load_finish);
                        }
                    }, 1000);
                }
                orderList.addAll(orderEntity.list);
                orderListAdapter.notifyDataSetChanged();
            }
            // Cleared so the next reload starts from page 1 unless another load-more sets it.
            isLoadMore = false;
        }
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onEventMessage(EventMessage msg) {
        // Dismissed for every message, whichever case follows.
        dialog.dismiss();
        // In the order cases, msg.str carries the order id sent to the model.
        switch (msg.what) {
            case EventStatus.turn:
                mainModel.updateIsShow("1", msg.str);
                break;
            case EventStatus.off:
                mainModel.updateIsShow("0", msg.str);
                break;
            case 10030:
                ToastUtils.showToast(getContext(), "支付成功!");
                reload();
                break;
            case EventStatus.refreshMe:
                reload();
                break;
            case EventStatus.shenqingjiedan:
                // The request is sent first and showLoading runs right after. The callback's
                // exitLoading hides the loading view again.
                orderModel.userApplyOrders(msg.str, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0) {
                            ToastUtils.showToast(getContext(), "申请接单成功!");
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String result) {

                    }
                });
                showLoading();
                break;

            case EventStatus.chengtuan:
                orderModel.pintuanResure(msg.str, "2", new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0) {
                            ToastUtils.showToast(getContext(), "拼团成功!");
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String result) {

                    }
                });
                showLoading();
                break;
            //取消拼单
            case EventStatus.quxiaodingdan:
                // This case calls no showLoading, but its callback still calls exitLoading.
                orderModel.deleteOrder(msg.str, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0) {
                            reload();
                            ToastUtils.showToast(getContext(), "取消订单成功！");
                        }
                    }

                    @Override
                    public void callBack(String result) {

                    }
                });
                break;
            case EventStatus.fukuan://拼团支付
                // msg.obj must hold an OrderListBean. hasMe picks the current user's entry, whose
                // id and money go to pintuanBuy, and the returned data object is passed to
                // payWechat.
                OrderListEntity.OrderListBean orderBean = (OrderListEntity.OrderListBean) msg.obj;
                OrderListEntity.UserBean userbean = hasMe(orderBean.orderGroupUserList);
                orderModel.pintuanBuy(userbean.id, userbean.money, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        exitLoading();
                        checkToken(object);
                        if (object.has("code") && object.optInt("code") == 0) {
                            BaseActivity.payWechat(getContext(), object.optJSONObject("data"));
                        }else{
                            ToastUtils.showToast(getContext(),"支付失败，请重试!");
                        }
                    }

                    @Override
                    public void callBack(String result) {

                    }
                });
                showLoading();
                break;
            case EventStatus.sysDaoda://到达
                ensureDaoda(msg.str, 1);
                break;
            case EventStatus.querenDaoda://确认到达
                ensureDaoda(msg.str, 2);
                break;
        }
    }

    /**
     * Called with 1 for sysDaoda and 2 for querenDaoda, sent as the string "1" or "2". On a
     * non-zero code the server's msg is shown as a toast.
     */
    private void ensureDaoda(String orderId, final int status) {
        orderModel.editDaStatus(orderId, status + "", new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0) {
                    if (status == 1)
                        ToastUtils.showToast(getContext(), "成功，等待用户确认到达操作后才能确认订单完成!");
                    else
                        ToastUtils.showToast(getContext(), "确认成功!");
                    reload();

                } else {
                    ToastUtils.showToast(getContext(), object.optString("msg"));
                }
            }

            @Override
            public void callBack(String result) {

            }
        });
        showLoading();
    }

    /**
     * Linear scan returning the first entry whose userId equals the logged-in id, or null if there
     * is none.
     */
    private OrderListEntity.UserBean hasMe(List<OrderListEntity.UserBean> userList) {
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).userId.equals(userMessageEntity.id)) {
                return userList.get(i);
            }
        }
        return null;
    }

    /**
     * Joins an order through userReceivingOrders and reloads on code 0.
     */
    private void addInOrder(String orderId) {
        mainModel.userReceivingOrders(orderId, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0) {
                    ToastUtils.showToast(getContext(), "加入成功!");
                    reload();
                }
            }

            @Override
            public void callBack(String result) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img:
                // The title image opens the dialog built in addDialog.
                dialog.show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item views' tags hold the order id and order type as Strings. Type "5" opens
        // pinTuanDetailStepActivity and any other type opens OrderDetailActivity, both with the
        // extra "Id".
        TextView message_tv = view.findViewById(R.id.item_message);
        TextView date_tv = view.findViewById(R.id.item_date);
        String orderId = (String) message_tv.getTag();
        String orderType = (String) date_tv.getTag();
        if (orderType.equals("5")) {
            toIntent = new Intent(getContext(), pinTuanDetailStepActivity.class);
        } else {
            toIntent = new Intent(getContext(), OrderDetailActivity.class);
        }
        toIntent.putExtra("Id", orderId);
        startActivity(toIntent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The previous status is saved so that a reload only happens when the tab really changes
        // the status.
        oldStatus = status;
        switch (checkedId) {
            // Each tab has two filter sets. For example, rb3 for an isSys user sends status "2",
            // groupStatus "3", the user's id as userId and ouStatus "2".
            case R.id.rb1://拼团中
                itemTag = 0;
                if (isSys) {
                    status = "1,6";
                    groupStatus = "3";
                    userId = "";
                    groupUserId = "";
                    ouStatus = "";
                } else {
                    status = "1";
                    groupStatus = "";
                    userId = "";
                    groupUserId = userMessageEntity.id;
                    ouStatus = "";
                }
                break;
            case R.id.rb2://预约中
                itemTag = 1;
                if (isSys) {
                    status = "6";
                    groupStatus = "3";
                    userId = userMessageEntity.id;
                    groupUserId = "";
                    ouStatus = "";
                } else {
                    status = "6";
                    groupStatus = "";
                    userId = "";
                    groupUserId = userMessageEntity.id;
                    ouStatus = "";
                }
                break;
            case R.id.rb3://待服务
                itemTag = 2;
                if (isSys) {
                    status = "2";
                    groupStatus = "3";
                    userId = userMessageEntity.id;
                    groupUserId = "";
                    ouStatus = "2";
                } else {
                    status = "2";
                    groupStatus = "3";
                    userId = "";
                    groupUserId = userMessageEntity.id;
                    ouStatus = "";
                }
                break;
            case R.id.rb4:
                itemTag = 3;
                if (isSys) {
                    status = "3";
                    groupStatus = "3";
                    userId = userMessageEntity.id;
                    groupUserId = "";
                    ouStatus = "";
                } else {
                    status = "3";
                    groupStatus = "3";
                    userId = "";
                    groupUserId = userMessageEntity.id;
                    ouStatus = "";
                }
                break;
        }
        // Resetting the page and the flag makes the new tab load page 1 and replace the list
        // instead of appending.
        if (!oldStatus.equals(status)) {
            pageIndex = 1;
            isLoadMore = false;
            reload();
        }
    }


    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // isLoadMore is not set here, so reload requests page 1 and setData replaces the list.
        reload();
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // The flag is set before the increment, so reload asks for the next page and setData
        // appends it.
        isLoadMore = true;
        pageIndex++;
        reload();
    }

    @Override
    public void onRefresh() {
        // Same path as the pull-to-refresh overload, after the base class's handling.
        super.onRefresh();
        reload();
    }


    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Same steps as the other onLoadMore, after the base class's handling.
        isLoadMore = true;
        pageIndex++;
        reload();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Returns false, so the editor action is not consumed.
        return false;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Each new fix replaces the old one and is used only by later reloads.
        this.bdLocation = bdLocation;
    }


    private void setWalletList() {

    }
}
