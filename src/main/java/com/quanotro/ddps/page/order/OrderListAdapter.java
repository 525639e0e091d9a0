/*
 * Binds order summaries to list rows through a view holder, choosing cover, badge and status
 * images from each bean's fields. The logged-in user entity is loaded once in the constructor and
 * decides whether a row shows the visibility switch. Flipping that switch updates the bean's
 * isShow in the shared list and posts a turn or off EventMessage with the order id over EventBus
 * for other code to act on.
 */
package com.quanotro.ddps.page.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.quanotro.ddps.R;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.entity.UserMessageEntity;
import com.quanotro.ddps.page.work.OrderListEntity;
import com.quanotro.ddps.utils.ImageUtil;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderListEntity.OrderListBean> list;
    private UserMessageEntity userMessageEntity;

    public OrderListAdapter(Context context, List<OrderListEntity.OrderListBean> list){
        this.context=context;
        this.list=list;
        // Read once under the UserEntity key; every getView call compares its id with the row's
        // createById.
        userMessageEntity = (UserMessageEntity) Utils.getObj(context,"UserEntity");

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
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Recycled rows reuse the holder stored in the tag, so each field below must be reset for
        // the new bean.
        if (view==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.order_list_item,null);
            holder.img= (ImageView) view.findViewById(R.id.item_img);
            holder.head= (ImageView) view.findViewById(R.id.item_head);
            holder.name= (TextView) view.findViewById(R.id.item_name);
            holder.creator= (TextView) view.findViewById(R.id.item_creator);
            holder.date= (TextView) view.findViewById(R.id.item_date);
            holder.num= (TextView) view.findViewById(R.id.item_num);
            holder.type= (TextView) view.findViewById(R.id.item_type);
            holder.state= (ImageView) view.findViewById(R.id.item_state);
            holder.turnOff=(Switch) view.findViewById(R.id.item_turnoff);
            holder.vip= (ImageView) view.findViewById(R.id.vip);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }
        OrderListEntity.OrderListBean bean=list.get(i);
        // An empty cover falls back to the default order picture.
        if (bean.cover.equals("")){
            holder.img.setImageResource(R.drawable.bg_order);
        }else {
            ImageUtil.imageLoad(context,holder.img,bean.cover);
        }
        // A badge is shown only when isSys is 1: an orderCount of 10 or more gets the red image,
        // and 9 gets orange.
        if (bean.isSys==1){
            holder.vip.setVisibility(View.VISIBLE);
            if (bean.orderCount>=10){
                holder.vip.setImageResource(R.drawable.red_v);
            }else {
                holder.vip.setImageResource(R.drawable.orange_v);
            }
        }else {
            holder.vip.setVisibility(View.GONE);

        }

        holder.name.setText(bean.name);
        holder.creator.setText(bean.createBy);
        holder.date.setText("预约时间:"+bean.appointData);
        holder.num.setText("规模:"+bean.peoplenum+"人");
        holder.type.setText(bean.scenarioName+"•"+bean.typeName);
        // The tags carry the order id, type and position, so the switch listener reads the row's
        // current bean.
        holder.name.setTag(bean.orderId);
        holder.date.setTag(bean.type);
        holder.creator.setTag(i);
        ImageUtil.headimageLoad(context,holder.head,bean.userPhoto);
        // Sets a base image first; the switch below overrides it for known codes, so an unknown
        // status keeps order_ed.
        if (bean.orderStatus.equals("1")){
            holder.state.setImageResource(R.drawable.order_un);//未送
        }else {
            holder.state.setImageResource(R.drawable.order_ed);//已送
        }
        switch (bean.orderStatus){
            case "1":

                // Group orders (type "5") with status "1" pick the image by groupStatus; any other
                // groupStatus keeps the order_un image set above.
                if (bean.type.equals("5")){
                    switch (bean.groupStatus){
                        case "1"://待发起
                            holder.state.setImageResource(R.drawable.order_tuan_un);
                            break;
                        case "2":
                            holder.state.setImageResource(R.drawable.order_tuan_ed);
                            break;
                        case "3":
                            holder.state.setImageResource(R.drawable.order_un);
                            break;
                    }
                }else {
                    holder.state.setImageResource(R.drawable.order_un);//未送
                }
                break;
            case "2":
                holder.state.setImageResource(R.drawable.order_ed);//已送达
                break;
            case "3":
                holder.state.setImageResource(R.drawable.order_complete);//已完成
                break;
            case "4":
                holder.state.setImageResource(R.drawable.order_yuyue);//预约
                break;
            case "5":
                holder.state.setImageResource(R.drawable.order_jujue);//拒绝
                break;
            case "6":
                holder.state.setImageResource(R.drawable.order_ing);//进行中
                break;
        }

        // The switch appears only on the current user's own orders of type "2" or "5".
        if (userMessageEntity.id.equals(bean.createById)){//如果创建者是当前用户
            if (bean.type.equals("2")||bean.type.equals("5")){
                holder.turnOff.setVisibility(View.VISIBLE);
            }else {
                holder.turnOff.setVisibility(View.GONE);
            }
        }else {
            holder.turnOff.setVisibility(View.GONE);
        }
        // The checked state is set before the new listener is attached, so the previous listener
        // of a recycled row can fire; its isPressed guard makes it return.
        if (bean.isShow==0){//0 隐藏
            holder.turnOff.setChecked(false);
        }else {
            holder.turnOff.setChecked(true);
        }
        holder.turnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Ignores changes not made by touch, such as the setChecked calls above.
                if (!compoundButton.isPressed()){
                    return;
                }
                if (b){
                    // The isShow check skips posting when the bean already holds the new state.
                    if (list.get((int) holder.creator.getTag()).isShow==0){
                        list.get((int) holder.creator.getTag()).isShow=1;
                        EventBus.getDefault().post(new EventMessage(EventStatus.turn,(String)holder.name.getTag()));
                        ToastUtils.showToast(context, "订单已公开");
                    }
                }else {
                    if (list.get((int) holder.creator.getTag()).isShow==1){
                        list.get((int) holder.creator.getTag()).isShow=0;
                        EventBus.getDefault().post(new EventMessage(EventStatus.off,(String)holder.name.getTag()));
                        ToastUtils.showToast(context, "订单已隐藏");
                    }
                }
            }
        });

        return view;
    }
    /**
     * Caches row views so findViewById runs only when a row is first inflated.
     */
    private class  ViewHolder{
        ImageView img;
        ImageView head;
        TextView name;
        TextView creator;
        TextView date;
        TextView num;
        TextView type;
        ImageView state;
        Switch turnOff;
        ImageView vip;


    }


}
