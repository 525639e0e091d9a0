/*
 * Binds RepairListBean rows into recycled repair_list_item views through a ViewHolder kept as each
 * row's tag. The list reference is stored as given, so changes the caller makes show up after
 * notifyDataSetChanged.
 */
package com.quanotro.ddps.page.repair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotro.ddps.R;

import java.util.List;

/**
 * 报修单列表（报修列表和维修记录列表共用）。每行的 item_name 以该行的 RepairListBean 为 tag，列表点击时读取。
 */
public class RePairListAdapter extends BaseAdapter {
    private Context context;
    private List<RepairListEntity.RepairListBean> list;

    public RePairListAdapter(Context context, List<RepairListEntity.RepairListBean> list) {
        this.context = context;
        this.list = list;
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
        // The id is just the position, so it does not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.repair_list_item, null);
            holder.name = (TextView) view.findViewById(R.id.item_name);
            holder.state = (TextView) view.findViewById(R.id.item_state);
            holder.person = (TextView) view.findViewById(R.id.item_person);
            holder.date = (TextView) view.findViewById(R.id.item_date);
            view.setTag(holder);
        } else {
            // A recycled row reuses its holder. Every field is rebound below, including the tag,
            // so no old row data is left behind.
            holder = (ViewHolder) view.getTag();
        }
        RepairListEntity.RepairListBean bean = list.get(i);
        holder.name.setText(bean.orderDescribe);
        // The bean goes on item_name and not on the row, because the row's own tag already holds
        // the ViewHolder.
        holder.name.setTag(bean);
        holder.state.setText(bean.orderStatusName);
        holder.person.setText("报修人:" + bean.declareByName);
        holder.date.setText(bean.createDate);
        return view;
    }

    private class ViewHolder {
        TextView name;
        TextView state;
        TextView person;
        TextView date;
    }
}
