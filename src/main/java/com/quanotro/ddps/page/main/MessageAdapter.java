/*
 * A list adapter over message beans in which each row shows the message, status name and date. A
 * row is styled blue and green when its status equals MessageEntity.handlePass and red otherwise.
 * Tapping a row opens MessageDetailActivity with that bean as the "entity" extra, and rows are
 * reused through a ViewHolder kept as the view's tag.
 */
package com.quanotro.ddps.page.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.ddps.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {



  private Context context;
  private List<MessageEntity.MessageBean> list;

  /**
   * Keeps the caller's list itself, so later changes to it show up once the list view redraws.
   */
  public MessageAdapter(Context context, List<MessageEntity.MessageBean> list){
    this.context = context;
    this.list = list;

  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the item id.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder holder = null;
    // Rows are inflated only when none is recycled, and the holder saved in the tag spares
    // repeated findViewById calls.
    if (convertView == null) {

      convertView = LayoutInflater.from(context).inflate(
              R.layout.list_item_message, null);

      holder = new ViewHolder();

      holder.message = (TextView) convertView
              .findViewById(R.id.item_message);
      holder.date = (TextView) convertView
              .findViewById(R.id.item_date);
      holder.state = (TextView) convertView
              .findViewById(R.id.item_state);

      holder.left = (ImageView) convertView.findViewById(R.id.item_left);
      holder.right = (ImageView) convertView.findViewById(R.id.item_right);


      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    MessageEntity.MessageBean bean = list.get(position);
    holder.message.setText(bean.message);
    holder.state.setText(bean.statusName);
    holder.date.setText(bean.createDate);
    // Both branches set all four styles, so a recycled row never keeps the colours of its previous
    // bean.
    if (bean.status.equals(MessageEntity.handlePass)){
      holder.left.setBackgroundResource(R.drawable.left_blue);
      holder.right.setBackgroundResource(R.drawable.right_blue);
      holder.state.setTextColor(context.getResources().getColor(R.color.text_green));
      holder.state.setBackgroundResource(R.drawable.text_green_aroundline_small);
    }else{
      holder.left.setBackgroundResource(R.drawable.left_red);
      holder.right.setBackgroundResource(R.drawable.right_red);
      holder.state.setTextColor(context.getResources().getColor(R.color.task_red));
      holder.state.setBackgroundResource(R.drawable.text_red_aroundline_small);
    }
    // The click listener reads the bean from this tag, so a reused row opens the bean it currently
    // shows.
    holder.message.setTag(bean);
    final ViewHolder finalHolder = holder;
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MessageEntity.MessageBean  bean = (MessageEntity.MessageBean ) finalHolder.message.getTag();
        Intent intent = new Intent(context, MessageDetailActivity.class);
        // putExtra with the bean only compiles if MessageBean is Serializable or Parcelable.
        intent.putExtra("entity",bean);
        context.startActivity(intent);
      }
    });
    return convertView;
  }

  /**
   * Caches the five child views of one row.
   */
  private class ViewHolder {
    TextView message,date,state;
    ImageView left,right;
  }
}
