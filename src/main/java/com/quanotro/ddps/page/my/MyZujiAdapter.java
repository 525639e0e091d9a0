/*
 * Adapts footprint data for an expandable list: each group is a date and each child is an address
 * row holding a grid of orders. Children come from each group's addressList, and every child bind
 * builds a new WorkListAdapter over that address's orderList. Tapping an order in the grid opens
 * WorkDetailActivity for type "4" and OrderDetailActivity otherwise, passing the order id under
 * "Id".
 */
package com.quanotro.ddps.page.my;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quanotro.ddps.R;
import com.quanotro.ddps.page.order.OrderDetailActivity;
import com.quanotro.ddps.page.work.OrderListEntity;
import com.quanotro.ddps.page.work.WorkDetailActivity;
import com.quanotro.ddps.page.work.WorkListAdapter;

import java.util.List;

public class MyZujiAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The same list object the activity keeps and refills, so group and child counts follow its
     * current contents.
     */
    private List<MyZjEntity.MyZjBean> list;

    public MyZujiAdapter(Context context, List<MyZjEntity.MyZjBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).addressList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).addressList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids are positions within the group, so they repeat across groups, and hasStableIds
     * reports false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        groupViewHolder holder;
        if (convertView == null) {
            holder = new groupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.zj_group, null);
            holder.date = (TextView) convertView.findViewById(R.id.item_date);
            convertView.setTag(holder);
        } else {
            holder = (groupViewHolder) convertView.getTag();
        }

        holder.date.setText(list.get(groupPosition).date);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        childViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zuji_list_item, null);
            holder = new childViewHolder();
            holder.address = (TextView) convertView.findViewById(R.id.item_address);
            holder.gridView = (GridView) convertView.findViewById(R.id.item_grid);
            convertView.setTag(holder);
        } else {
            holder = (childViewHolder) convertView.getTag();
        }
        // The bean goes on the address view's tag, and the grid's click handler looks the address
        // up through that tag.
        final MyZjEntity.AddressBean bean = list.get(groupPosition).addressList.get(childPosition);
        holder.address.setText(bean.addressName);
        // A new grid adapter is created on every bind, recycled rows included.
        holder.gridView.setAdapter(new WorkListAdapter(context, bean.orderList));

        holder.address.setTag(bean);

        final childViewHolder finalHolder = holder;
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderListEntity.OrderListBean bean = ((MyZjEntity.AddressBean) finalHolder.address.getTag()).orderList.get(position);
                Intent intent;
                // bean.type is compared with equals, so a null type throws here.
                if (bean.type.equals("4"))
                    intent = new Intent(context, WorkDetailActivity.class);
                else
                    intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("Id", bean.orderId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds a child row's address text and order grid, found once when the row is inflated.
     */
    private class childViewHolder {
        TextView address;
        GridView gridView;
    }

    private class groupViewHolder {
        TextView date;
    }

}
