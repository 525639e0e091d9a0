/*
 * Binds the applicant list for one order: an avatar, name and status text per row. Agree and
 * refuse buttons appear only to the order's creator and only for applicants still pending. The
 * buttons post an EventBus message carrying the row position. The receiver must therefore look up
 * the applicant in the same list this adapter was given.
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
import com.quanotro.ddps.page.work.OrderListEntity;
import com.quanotro.ddps.utils.ImageUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单的申请接单人列表。item_name 以该行的 UserBean 为 tag，订单页点击一行时读取。
 * 发单人（isCreater）可以同意或拒绝还在申请中（status "1"）的人：同意发 10034，拒绝发 10035，num 为该行位置。
 */
public class SysListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderListEntity.UserBean> list;
    /**
     * Fixed at construction, so a different creator flag needs a new adapter.
     */
    private boolean isCreater;

    public SysListAdapter(Context context, List<OrderListEntity.UserBean> list, boolean isCreater) {
        this.context = context;
        this.list = list;
        this.isCreater = isCreater;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.sys_list_item, null);
            holder.head = (ImageView) view.findViewById(R.id.item_head);
            holder.name = (TextView) view.findViewById(R.id.item_name);
            holder.state = (TextView) view.findViewById(R.id.item_state);
            holder.agree = (TextView) view.findViewById(R.id.item_agree);
            holder.refuse = (TextView) view.findViewById(R.id.item_refuse);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        OrderListEntity.UserBean bean = list.get(i);
        ImageUtil.headimageLoad(context, holder.head, bean.userPhoto);
        holder.name.setText(bean.userName);
        // Tagging the name view with the bean lets the click handler recover the applicant without
        // indexing the list.
        holder.name.setTag(bean);
        holder.state.setText(bean.statusName);
        // Visibility is set in both branches because row views are recycled and may carry buttons
        // from another applicant.
        if (isCreater && bean.status.equals("1")) {
            holder.agree.setVisibility(View.VISIBLE);
            holder.refuse.setVisibility(View.VISIBLE);
        } else {
            holder.agree.setVisibility(View.GONE);
            holder.refuse.setVisibility(View.GONE);
        }
        // Listeners are reattached on every bind so the captured position matches the row now
        // shown. A listener left from a recycled view would post the position of a different
        // applicant.
        holder.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventMessage(EventStatus.tyJd, Integer.valueOf(i)));//同意接单申请
            }
        });
        holder.refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventMessage(EventStatus.jjJd, Integer.valueOf(i)));//拒绝接单申请
            }
        });
        return view;
    }

    private class ViewHolder {
        ImageView head;
        TextView name;
        TextView state;
        TextView agree;
        TextView refuse;
    }
}
