/*
 * Turns each bill in the list it is given into a row showing type and remarks, date, and point
 * change. Gains are shown green and everything else red. It keeps the caller's list object, so the
 * activity's clear and addAll followed by notifyDataSetChanged show up here. Each row's name view
 * carries the bill's orderBill as its tag for the activity's row tap.
 */
package com.quanotro.ddps.page.balance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.ddps.R;

import java.util.List;

public class ZhangdanAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference; getCount and getView read its current contents.
     */
    private List<ZhangdanEntity.ZhangdanBean> list;

    public ZhangdanAdapter(Context context, List<ZhangdanEntity.ZhangdanBean> list) {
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
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row reuses its ViewHolder, so the views are looked up only when the row is
        // inflated.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.zhangdan_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.head = (ImageView) view.findViewById(R.id.item_head);
            viewHolder.name = (TextView) view.findViewById(R.id.item_name);
            viewHolder.date = (TextView) view.findViewById(R.id.item_date);
            viewHolder.point = (TextView) view.findViewById(R.id.item_point);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();

        }

        ZhangdanEntity.ZhangdanBean bean = list.get(i);

        viewHolder.name.setText(bean.typeName + ":" + bean.remarks);
        // The row tap reads the work the bill concerns from this tag.
        viewHolder.name.setTag(bean.orderBill);
        viewHolder.date.setText(bean.createDate);

        viewHolder.point.setText(bean.changePoint + "");
        // A change of 0 counts as not positive and is shown red, like -500; +50 is shown green.
        if (bean.changePoint> 0){
            viewHolder.point.setTextColor(context.getResources().getColor(R.color.text_green));
        }else viewHolder.point.setTextColor(context.getResources().getColor(R.color.task_reds));



        return view;
    }

    private class ViewHolder {
        ImageView head;
        TextView name, date, point;
    }
}
