/*
 * Order list screen with status tabs: each RadioGroup tab maps to a status string, and reload()
 * fetches a page for that status. The "0077" tab switches to the group-buy list request instead of
 * the plain order list. Both requests feed setData(), which on code 0 either builds the adapter,
 * replaces the list on refresh, or appends it on load-more with a short footer message. pageIndex
 * and isLoadMore are shared by the refresh, load-more and tab handlers, reload() and setData().
 * Load-more raises the page before reloading. Tapping a row opens a detail screen chosen from the
 * row's tags.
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
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseFragment;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.customview.PullToRefreshLayout;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.order.OrderDetailActivity;
import com.quanotro.ddps.page.order.OrderListAdapter;
import com.quanotro.ddps.page.order.PinTuanDetailActivity;
import com.quanotro.ddps.page.work.OrderListEntity;
import com.quanotro.ddps.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DidiFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, PullToRefreshLayout.OnRefreshListener,
        TextView.OnEditorActionListener {
    private MainModel mainModel;
    /**
     * Both start at "1", matching the rb1 tab that initData checks.
     */
    private String status = "1";
    private RadioGroup rg;
    private RefreshLayout refreshLayout;
    private List<OrderListEntity.OrderListBean> orderList;
    private CustomDialog dialog;
    private OrderListAdapter orderListAdapter;
    private String oldStatus = "1";
    private String userId;
    private String creatId;

    @Override
    public int inflaterRootView() {
        return R.layout.didi_fragment;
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
    public void initData() {
        addDialog();
        mainModel = new MainModel(getContext(), this, this);
        // Java picks the case by value, not by order, so only userType "2" sends its own id as
        // userId. Every other type sends it as creatId. One of the two filters is always empty.
        switch (userMessageEntity.userType) {
            default:
                userId = "";
                creatId = userMessageEntity.id;
                break;
            case "2":
                userId = userMessageEntity.id;
                creatId = "";
                break;

        }
        // Because status is already "1", checking rb1 leaves status equal to oldStatus, so
        // onCheckedChanged does not reload. The first load comes from onResume.
        rg.check(R.id.rb1);

    }

    private void addDialog() {
        dialog = new CustomDialog(getContext(), null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object obj) {
            }

            @Override
            public void dialogCallbackCancle() {
            }
        }, "addDialog");
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded every time the fragment resumes, which includes its first display.
        reload();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void reload() {
        // Only a load-more asks past the first page.
        if (!isLoadMore) pageIndex = 1;
        // The "0077" (rb7) tab uses GetPintuanList, which takes only paging arguments. The other
        // tabs pass status together with the userId/creatId filter chosen in initData.
        if (status.equals("0077")) {
            mainModel.GetPintuanList(pager, pageIndex, new BaseModel.ResponseCallBack() {
                @Override
                public void callBack(String str) {

                }

                @Override
                public void callBack(JSONObject jo) {
                    setData(jo);
                }
            });
        } else {
            mainModel.GetOrderList("", "", "", status, "0", null, userId, creatId, pager, pageIndex, new BaseModel.ResponseCallBack() {
                @Override
                public void callBack(String str) {

                }

                @Override
                public void callBack(JSONObject jo) {
                    setData(jo);
                }
            });
        }
    }

    private void setData(JSONObject jo) {
        // Both refresh animations and the loading view are ended before the code is checked, so a
        // non-zero or missing code still stops the spinners.
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        exitLoading();
        checkToken(jo);
        if (jo.has("code")) {
            if (jo.optInt("code") == 0) {
                OrderListEntity orderListEntity = new OrderListEntity();
                orderListEntity.fromJson(jo);
                // The first successful response's list becomes the adapter's backing list. Later
                // responses clear or extend that same list in place, so notifyDataSetChanged is
                // enough to redraw it.
                if (orderListAdapter == null) {
                    orderList = orderListEntity.list;
                    orderListAdapter = new OrderListAdapter(getContext(), orderList);
                    setAdapter(R.id.didi_List, orderListAdapter);
                } else {
                    if (!isLoadMore) {
                        orderList.clear();
                    } else {
                        // The footer text depends on whether this page returned any rows. For
                        // example, an empty page shows "no more data", and 1000 ms later the
                        // footer is made invisible again.
                        if (orderListEntity.list.size() > 0) {
                            setText(R.id.load_finish, "加载完成");
                        } else {
                            setText(R.id.load_finish, "没有更多数据");
                        }
                        show(null, R.id.load_finish);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                INVISIBLE(null, R.id.load_finish);
                            }
                        }, 1000);
                    }
                    orderList.addAll(orderListEntity.list);
                    orderListAdapter.notifyDataSetChanged();
                }
                // Once a response succeeds, the next reload counts as a fresh first-page request
                // unless a load-more sets the flag again.
                isLoadMore = false;
            }
        }

    }

    /**
     * The add dialog is dismissed first, then EventStatus.turn or off maps to isShow value "1" or
     * "0" for the item id in msg.str.
     */
    @Override
    public void onEventMessage(EventMessage msg) {
        dialog.dismiss();
        switch (msg.what) {
            case EventStatus.turn:
                mainModel.updateIsShow("1", msg.str);
                break;
            case EventStatus.off:
                mainModel.updateIsShow("0", msg.str);
                break;
        }
    }

    /**
     * Asks the server to join the given order. On code 0 it toasts and reloads the current tab so
     * the change shows.
     */
    private void addInOrder(String orderId) {
        mainModel.userReceivingOrders(orderId, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(String str) {

            }

            @Override
            public void callBack(JSONObject jo) {
                exitLoading();
                checkToken(jo);
                if (jo.has("code")) {
                    if (jo.optInt("code") == 0) {
                        ToastUtils.showToast(getContext(), "加入成功!");
                        reload();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img:
                dialog.show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView item_name = view.findViewById(R.id.item_name);
        TextView item_date = view.findViewById(R.id.item_date);
        // The order id and type come from tags on the row's name and date views. Type "5" opens
        // the group-buy detail screen, and any other type opens the ordinary order detail.
        String orderId = (String) item_name.getTag();
        String type = (String) item_date.getTag();
        if (type.equals("5")) {
            toIntent = new Intent(getContext(), PinTuanDetailActivity.class);
        } else {
            toIntent = new Intent(getContext(), OrderDetailActivity.class);
        }
        toIntent.putExtra("Id", orderId);
        startActivity(toIntent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        oldStatus = status;
        switch (checkedId) {
            case R.id.rb1:
                status = "1";
                break;
            case R.id.rb2:
                status = "2";
                break;
            case R.id.rb3:
                status = "3";
                break;
            case R.id.rb4:
                status = "4";
                break;
            case R.id.rb5:
                status = "5";
                break;
            case R.id.rb6:
                status = "6";
                break;
            case R.id.rb7:
                status = "0077";
                break;
        }
        // The list reloads only when the tab actually changes. For example, moving from rb1 to rb3
        // sets oldStatus "1" and status "3", resets the page to 1 and reloads, while re-selecting
        // the same tab does nothing.
        if (!oldStatus.equals(status)) {
            pageIndex = 1;
            isLoadMore = false;
            reload();
        }
    }

    private void setWalletList() {
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // isLoadMore is left as it is here. When it is false, reload() sends page 1.
        reload();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The flag is set before the increment so that reload() keeps the raised page. For
        // example, pageIndex goes from 1 to 2 and reload() requests page 2 instead of resetting it
        // to 1.
        isLoadMore = true;
        pageIndex++;
        reload();
    }

    @Override
    public void onRefresh() {
        // The refresh path through the base class's listener reloads the same way as the
        // PullToRefreshLayout callback above.
        super.onRefresh();
        reload();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // This mirrors the PullToRefreshLayout load-more handler for the base class's refresh
        // view: it sets the flag, moves to the next page, then reloads.
        isLoadMore = true;
        pageIndex++;
        reload();
    }
}
