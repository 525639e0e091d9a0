/*
 * Binds the group-order list. For each row it chooses a status icon, a progress caption and up to
 * two action buttons from the row's tab (itemTag), group and order status, and whether the cached
 * user is a photographer or the order's creator. The user is read once, from the UserEntity cache
 * in the constructor, and fixes isSys for the adapter's lifetime. Buttons do not act themselves:
 * they post EventMessages on EventBus through setButton. Cancel first asks for confirmation in a
 * CustomDialog. Helper lookups match the user id against the order's member lists.
 */
package com.quanotro.ddps.page.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.ddps.R;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.entity.UserMessageEntity;
import com.quanotro.ddps.page.work.OrderListEntity;
import com.quanotro.ddps.utils.ImageUtil;
import com.quanotro.ddps.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 拼单页的订单列表。item_message 的 tag 是 orderId，item_date 的 tag 是订单类型，列表点击时读取。
 * 每行按所在分页（bean.itemTag：0 拼团中 / 1 预约中 / 2 待服务 / 3 已完成）和当前用户的身份显示进度和可做的操作：
 * 成团 10058、取消拼单 10059、付款 10060（obj 为该订单）、申请接单 10061、到达 10062、确认到达 10063，
 * 除付款外都以 orderId 为 str。
 */
public class OederListAdapterNew extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the caller's later changes appear after notifyDataSetChanged.
     */
    private List<OrderListEntity.OrderListBean> list;
    private UserMessageEntity userMessageEntity;
    /**
     * 与拼单页相同：userType 含 "2" 为摄影师
     */
    private boolean isSys;
    /**
     * Holds the most recent cancel dialog so the dialog's own callbacks can dismiss it. One field
     * serves every row.
     */
    private CustomDialog customDialog;

    public OederListAdapterNew(Context context, List<OrderListEntity.OrderListBean> list) {
        this.context = context;
        this.list = list;
        // Read once at construction. If the logged-in user changes, a new adapter is needed for
        // the role and creator checks to follow.
        userMessageEntity = (UserMessageEntity) Utils.getObj(context, "UserEntity");
        if (userMessageEntity == null) {
            // logged out while the list was loading
            userMessageEntity = new UserMessageEntity();
        }
        isSys = userMessageEntity.userType.contains("2");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.order_list_item_new, null);
            holder.img = (ImageView) view.findViewById(R.id.item_img);
            holder.state = (ImageView) view.findViewById(R.id.item_state);
            holder.name = (TextView) view.findViewById(R.id.item_name);
            holder.now = (TextView) view.findViewById(R.id.item_now);
            holder.taocan = (TextView) view.findViewById(R.id.item_taocan);
            holder.message = (TextView) view.findViewById(R.id.item_message);
            holder.date = (TextView) view.findViewById(R.id.item_date);
            holder.place = (TextView) view.findViewById(R.id.item_place);
            holder.doBtn = (TextView) view.findViewById(R.id.item_do);
            holder.qxBtn = (TextView) view.findViewById(R.id.item_qx);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final OrderListEntity.OrderListBean bean = list.get(i);
        // An empty cover URL falls back to the bundled order image.
        if (bean.cover.equals("")) {
            holder.img.setImageResource(R.drawable.bg_order);
        } else {
            ImageUtil.imageLoad(context, holder.img, bean.cover);
        }
        holder.state.setImageResource(stateIcon(bean));
        holder.name.setText("拍摄主题:" + bean.name);
        // Type 5 marks a group order; only those show the package price and the joined and paid
        // counts, and other types blank both lines. Example: 4 members, 3 of them with a status
        // other than "0", gives 4人已拼团，3人已付款.
        boolean isPin = bean.type.equals("5");
        holder.taocan.setText(isPin ? bean.taocanmoney + "元摄影套餐" : "");
        holder.message.setText(isPin ? bean.orderGroupUserList.size() + "人已拼团，" + fukuanNum(bean.orderGroupUserList) + "人已付款" : "");
        // These tags are read back when a row is clicked, so they are set on every bind, recycled
        // views included.
        holder.message.setTag(bean.orderId);
        holder.date.setText("拍摄时间:" + bean.appointData);
        holder.date.setTag(bean.type);
        holder.place.setText(bean.appointPlace);
        holder.now.setText(nowText(bean));

        // Both buttons are hidden first because rows are recycled. Each branch below re-shows only
        // what applies to this order.
        holder.doBtn.setVisibility(View.GONE);
        holder.qxBtn.setVisibility(View.GONE);
        // A creator is a user whose id equals the order's createById.
        boolean isCreater = bean.createById.equals(userMessageEntity.id);
        if (isSys) {
            // A photographer can apply in tab 0 if not already among the applicants. In tab 2 they
            // can report arrival once their application is accepted and no arrival is recorded.
            // Tabs 1 and 3 offer no action.
            switch (bean.itemTag) {
                case 0:
                    if (!hasMe(bean.orderUserList)) {
                        setButton(holder.doBtn, "申请接单", new EventMessage(EventStatus.shenqingjiedan, bean.orderId));
                    }
                    break;
                case 2:
                    if (bean.isDaoda == 0 && hasMeJd(bean.orderUserList)) {
                        setButton(holder.doBtn, "到达", new EventMessage(EventStatus.sysDaoda, bean.orderId));
                    }
                    break;
            }
        } else {
            switch (bean.itemTag) {
                case 0:
                    // Group status 1 gives the creator both 成团 and cancel. Group status 2 lets a
                    // member who has not yet paid make a payment.
                    if (bean.groupStatus.equals("1") && isCreater) {
                        setButton(holder.doBtn, "成团", new EventMessage(EventStatus.chengtuan, bean.orderId));
                        holder.qxBtn.setVisibility(View.VISIBLE);
                        holder.qxBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is built on each tap. Confirming dismisses it and
                                // posts the cancel event with the orderId; cancelling only
                                // dismisses it.
                                customDialog = new CustomDialog(context, null, new CustomDialog.DialogChoseCallBack() {
                                    @Override
                                    public void dialogCallback(Object object) {
                                        customDialog.dismiss();
                                        EventBus.getDefault().post(new EventMessage(EventStatus.quxiaodingdan, bean.orderId));
                                    }

                                    @Override
                                    public void dialogCallbackCancle() {
                                        customDialog.dismiss();
                                    }
                                }, "ensurechose", "确认取消该拼单？", "");
                                customDialog.show();
                            }
                        });
                    } else if (bean.groupStatus.equals("2")) {
                        OrderListEntity.UserBean me = hasMeBean(bean.orderGroupUserList);
                        // 只有自己还没付预付款（status "0"）时才能付款
                        if (me != null && me.status.equals("0")) {
                            // The whole bean is passed as obj, so the receiver gets the full order
                            // rather than just its id.
                            setButton(holder.doBtn, "付款", new EventMessage(10060, (Object) bean));
                        }
                    }
                    break;
                case 2:
                    // isDaoda 1 means the photographer has reported arrival, and only the creator
                    // can then confirm it.
                    if (bean.isDaoda == 1 && isCreater) {
                        setButton(holder.doBtn, "确认到达", new EventMessage(EventStatus.querenDaoda, bean.orderId));
                    }
                    break;
            }
        }
        return view;
    }

    /**
     * Shows the button, sets its text, and replaces any listener left from a recycled row with one
     * that posts the given event.
     */
    private void setButton(TextView button, String text, final EventMessage eventMessage) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(eventMessage);
            }
        });
    }

    /**
     * 当前进度，与拼团详情页的说明一致
     */
    private String nowText(OrderListEntity.OrderListBean bean) {
        // Picks the caption by role and tab. Any unmatched tab or group status falls through to
        // the empty string at the end.
        if (isSys) {
            switch (bean.itemTag) {
                case 0:
                    return bean.orderUserList.size() + "人已申请";
                case 1:
                    return "待确认";
                case 2:
                    return "待服务";
                case 3:
                    return "已完成";
            }
        } else {
            switch (bean.itemTag) {
                case 0:
                    // For customers, tab 0 follows groupStatus. Values 1 to 3 map to gathering,
                    // closed awaiting payment, and paid awaiting a photographer; other values give
                    // an empty caption.
                    switch (bean.groupStatus) {
                        case "1":
                            return "拼团中";
                        case "2":
                            return "已截团，待付款";
                        case "3":
                            return "已付款，待接单";
                    }
                    break;
                case 1:
                    return "等待接单，已有" + bean.orderUserList.size() + "人申请接单";
                case 2:
                    return "待服务";
                case 3:
                    return "已完成";
            }
        }
        return "";
    }

    /**
     * Chooses the icon from orderStatus. Status "1" is refined by groupStatus "1" or "2", and any
     * unknown status uses order_un.
     */
    private int stateIcon(OrderListEntity.OrderListBean bean) {
        switch (bean.orderStatus) {
            case "1":
                switch (bean.groupStatus) {
                    case "1":
                        return R.drawable.order_tuan_un;
                    case "2":
                        return R.drawable.order_tuan_ed;
                }
                return R.drawable.order_un;
            case "2":
                return R.drawable.order_ed;
            case "3":
                return R.drawable.order_complete;
            case "4":
                return R.drawable.order_yuyue;
            case "5":
                return R.drawable.order_jujue;
            case "6":
                return R.drawable.order_ing;
        }
        return R.drawable.order_un;
    }

    /**
     * 已付款人数：status 不为 "0" 的成员
     */
    private int fukuanNum(List<OrderListEntity.UserBean> userList) {
        int count = 0;
        for (int i = 0; i < userList.size(); i++) {
            if (!userList.get(i).status.equals("0")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Scans the list for the first member whose userId equals the cached user id. It returns null
     * when there is none, and hasMe and hasMeJd depend on that null.
     */
    private OrderListEntity.UserBean hasMeBean(List<OrderListEntity.UserBean> userList) {
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).userId.equals(userMessageEntity.id)) {
                return userList.get(i);
            }
        }
        return null;
    }

    /**
     * 当前用户是否已申请接单
     */
    private boolean hasMe(List<OrderListEntity.UserBean> userList) {
        return hasMeBean(userList) != null;
    }

    /**
     * 当前用户的申请是否已被接受（status "2"）
     */
    private boolean hasMeJd(List<OrderListEntity.UserBean> userList) {
        OrderListEntity.UserBean me = hasMeBean(userList);
        return me != null && me.status.equals("2");
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView img;
        ImageView state;
        TextView name;
        TextView now;
        TextView taocan;
        TextView message;
        TextView date;
        TextView place;
        TextView doBtn;
        TextView qxBtn;
    }
}
