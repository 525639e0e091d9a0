/*
 * Binds handling records to a row layout, filling content, status name, creator and date, and
 * striping alternate rows. It reads the list it was given on every call instead of copying it.
 * That lets the owner change the list and then call notifyDataSetChanged.
 */
package com.quanotro.ddps.page.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quanotro.ddps.R;

import java.util.List;

public class MessageHandleAdapter extends BaseAdapter {
    private List<MessageHandleEntity.MessageHandleBean> list;
    private Context context;

    /**
     * The list is kept by reference, so getCount and getView always see the owner's current
     * contents.
     */
    public MessageHandleAdapter(Context context, List<MessageHandleEntity.MessageHandleBean> list) {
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
        // The item id is just the position; the records' own ids are not used here.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder holder;
       // Views are inflated and looked up only for new rows; a recycled row reuses the holder
       // stored in its tag.
       if (convertView == null) {
           convertView= LayoutInflater.from(context).inflate(R.layout.list_item_handle,null);
           holder=new ViewHolder();
           holder.content=convertView.findViewById(R.id.item_content);
           holder.status=convertView.findViewById(R.id.item_state);
           holder.user=convertView.findViewById(R.id.item_name);
           holder.date=convertView.findViewById(R.id.item_date);
           holder.grid=convertView.findViewById(R.id.item_grid);
           convertView.setTag(holder);
       }else {
           holder= (ViewHolder) convertView.getTag();
       }
       MessageHandleEntity.MessageHandleBean bean=list.get(position);
       holder.content.setText(bean.content);
        holder.status.setText(bean.statusName);
        // The user column shows the record's createBy value.
        holder.user.setText(bean.createBy);
        holder.date.setText(bean.createDate);
       // Even positions get line_shallow and odd ones white, so rows 0, 2, 4 are shaded. Both
       // branches set a colour because a recycled view would otherwise keep its previous row's
       // colour.
       if (position%2==0){
           convertView.setBackgroundColor(context.getResources().getColor(R.color.line_shallow));
       }else {
           convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
       }
       return convertView;
    }
    private class ViewHolder{
        TextView content;
        TextView status;
        TextView user;
        TextView date;
        GridView grid;
    }
}
