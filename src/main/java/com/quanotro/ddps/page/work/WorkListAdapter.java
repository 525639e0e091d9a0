/*
 * Turns a list of work and order entries into two-per-row cards for an AdapterView, showing cover,
 * creator, counters and badges, and wiring each card's actions. Buy, collect and like clicks
 * change the shared bean list in place, redraw the card at once and send requests through an
 * OrderModel built with this adapter as its listener. Delete and the visibility switch make no
 * network calls here; they post EventMessage objects on the default EventBus for a subscriber to
 * handle. A purchase is confirmed in a dialog and marked bought only when the server replies with
 * code 0.
 */
package com.quanotro.ddps.page.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.quanotro.ddps.R;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.model.BusinessResponse;
import com.quanotro.ddps.page.order.OrderModel;
import com.quanotro.ddps.taglibrary.util.DensityUtil;
import com.quanotro.ddps.utils.ImageUtil;
import com.quanotro.ddps.utils.ScreenUtils;
import com.quanotro.ddps.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both listener interfaces are implemented with empty bodies, so replies reaching the adapter
 * through them change nothing; only the ResponseCallBack passed in toBuy acts on a server reply.
 */
public class WorkListAdapter extends BaseAdapter implements BusinessResponse, BaseModel.ErorrLoadBack {

    /**
     * The caller's list is kept by reference, so bean changes made here show in the caller's data
     * and the caller's changes show after notifyDataSetChanged.
     */
    private List<OrderListEntity.OrderListBean> list;
    private Context context;
    /**
     * isOwner controls the visibility switch and delete button; hasOrder controls the work/order
     * type label, and each constructor sets just one of them.
     */
    private boolean isOwner=false;
    private boolean hasOrder=false;
    private OrderModel orderModel;
    /**
     * One dialog field serves both the delete and the buy dialogs, and their callbacks dismiss
     * whichever dialog the field holds when they run.
     */
    private CustomDialog customDialog;
    /**
     * Used for mixed listings: type labels are shown and owner controls stay hidden because
     * isOwner keeps its false default.
     */
    public WorkListAdapter(Context context, List<OrderListEntity.OrderListBean> list) {
        this.context=context;
        this.list=list;
        hasOrder=true;
        orderModel=new OrderModel(context,this,this);
    }

    /**
     * Used for a user's own or other users' works; hasOrder stays false, so the type label is
     * hidden.
     */
    public WorkListAdapter(Context context, List<OrderListEntity.OrderListBean> list, boolean isOwner) {
        this.context=context;
        this.list=list;
        this.isOwner=isOwner;
        orderModel=new OrderModel(context,this,this);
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
        // The id is the row position, so it identifies a row only until the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        // A new card is inflated and its views looked up once, then cached in the tag; recycled
        // cards reuse the holder.
        if (convertView==null){
             holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.work_list_item,null);
            holder.img= (ImageView) view.findViewById(R.id.item_img);
            holder.head= (ImageView) view.findViewById(R.id.item_head);
            holder.name= (TextView) view.findViewById(R.id.item_name);
            holder.creator= (TextView) view.findViewById(R.id.item_creator);
            holder.date= (TextView) view.findViewById(R.id.item_date);
            holder.num= (TextView) view.findViewById(R.id.item_num);
            holder.type= (TextView) view.findViewById(R.id.item_type);
            holder.turnOff= (Switch) view.findViewById(R.id.item_turnoff);
            holder.buyL= (LinearLayout) view.findViewById(R.id.item_buy);
            holder.collectL= (LinearLayout) view.findViewById(R.id.item_collect);
            holder.likeL= (LinearLayout) view.findViewById(R.id.item_like);
            holder.buyNum= (TextView) view.findViewById(R.id.buy_num);
            holder.colletNum= (TextView) view.findViewById(R.id.collect_num);
            holder.likeNum= (TextView) view.findViewById(R.id.like_num);
            holder.buyImg= (ImageView) view.findViewById(R.id.buy_img);
            holder.colletImg= (ImageView) view.findViewById(R.id.collect_img);
            holder.likeImg= (ImageView) view.findViewById(R.id.like_img);
            holder.doView= (LinearLayout) view.findViewById(R.id.view_do);
            holder.point= (TextView) view.findViewById(R.id.item_point);
            holder.pointL= (LinearLayout) view.findViewById(R.id.item_point_l);
            holder.rootView= (LinearLayout) view.findViewById(R.id.root_view);
            holder.delete= (ImageView) view.findViewById(R.id.delete_order);
            holder.vip= (ImageView) view.findViewById(R.id.vip);
            holder.typesL=(RelativeLayout) view.findViewById(R.id.types_l);
            holder.typeTx=(TextView) view.findViewById(R.id.types_tx);
            // two items per row
            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) holder.rootView.getLayoutParams();
            // Width is half of the screen minus 28dp of margins, e.g. a 1080px screen at density 3
            // gives (1080 - 84) / 2 = 498px; recycled cards keep this width, so it is set only
            // here.
            params.width=(ScreenUtils.getScreenWidth(context)- DensityUtil.dp2px(context,28))/2;
            params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.rootView.setLayoutParams(params);
            view.setTag(holder);

        }else {
            holder= (ViewHolder) convertView.getTag();
            view=convertView;
        }
        OrderListEntity.OrderListBean bean=list.get(position);
        // Type "4" is labelled as a work, any other value as an order.
        if (bean.type.equals("4")){
            holder.typeTx.setText("作品");
        }else {
            holder.typeTx.setText("订单");
        }

        if (hasOrder){
            holder.typesL.setVisibility(View.VISIBLE);
        }else {
            holder.typesL.setVisibility(View.GONE);
        }

        // An empty cover string falls back to the bundled placeholder instead of loading an image.
        if (bean.cover.equals("")){
            holder.img.setImageResource(R.drawable.bg_order);
        }else {
            ImageUtil.imageLoad(context,holder.img,bean.cover);
        }
        holder.name.setText(bean.name);
        holder.creator.setText(bean.createBy);
        holder.date.setText(bean.createDate);
        holder.num.setText(""+bean.visitsCount+"次浏览");
        holder.type.setText(bean.scenarioName);
        // The order id and position are stored in tags on every bind, and the listeners read them
        // at click time, so a recycled card acts on the row it currently shows.
        holder.name.setTag(bean.orderId);
        holder.creator.setTag(position);
        // System entries get a badge: red when orderCount is at least 10 (e.g. 12) and orange
        // below that (e.g. 9).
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
        ImageUtil.headimageLoad(context,holder.head,bean.userPhoto);

        // setChecked runs while the listener from the card's previous binding is still attached;
        // that listener returns early because the change did not come from a press.
        if (bean.isShow==0){
           holder.turnOff.setChecked(false);
        }else {
           holder.turnOff.setChecked(true);
        }
        // Confirming posts a deleteOrder event with the row's order id; the adapter does not
        // remove the row itself, so the list changes only if a subscriber removes it.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                customDialog=new CustomDialog(context, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object object) {
                        customDialog.dismiss();
                        int i= (Integer) holder.creator.getTag();
                        EventMessage eventMessage=new EventMessage(EventStatus.deleteOrder,list.get(i).orderId);
                        org.greenrobot.eventbus.EventBus.getDefault().post(eventMessage);
                    }

                    @Override
                    public void dialogCallbackCancle() {
                        customDialog.dismiss();
                    }
                },"ensurechose","确认删除该作品？","");
                customDialog.show();
            }
        });
        holder.turnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
                // ignore changes not made by the user's touch
                if (!compoundButton.isPressed()){
                    return;
                }
                // An event is posted only when the bean's isShow actually differs, and the bean is
                // updated first so a later rebind keeps the switch in the new state.
                if (isOn){

                    if (list.get((Integer) holder.creator.getTag()).isShow==0){
                        list.get((Integer)holder.creator.getTag()).isShow=1;
                        EventMessage eventMessage=new EventMessage(EventStatus.turn,(String)holder.name.getTag());
                        org.greenrobot.eventbus.EventBus.getDefault().post(eventMessage);
                        ToastUtils.showToast(context,"作品已公开");
                    }
                }else {
                    if (list.get((Integer)holder.creator.getTag()).isShow==1){
                        list.get((Integer)holder.creator.getTag()).isShow=0;
                        EventMessage eventMessage=new EventMessage(EventStatus.off,(String)holder.name.getTag());
                        org.greenrobot.eventbus.EventBus.getDefault().post(eventMessage);
                        ToastUtils.showToast(context,"作品已隐藏");
                    }
                }
            }
        });
        // The points label is filled, but pointL is hidden in every branch below, so it is not
        // visible.
        holder.point.setText(list.get(position).points+" ");
        holder.buyL.setTag(position);
        // A bought entry is drawn with the pink icon and count; others are drawn grey.
        if (bean.isBuy==1){
            holder.pointL.setVisibility(View.GONE);
            holder.buyImg.setImageResource(R.drawable.buy);
            holder.buyNum.setTextColor(context.getResources().getColor(R.color.text_pink));
        }else {
            holder.pointL.setVisibility(View.GONE);
            holder.buyImg.setImageResource(R.drawable.unbuy);
            holder.buyNum.setTextColor(context.getResources().getColor(R.color.gray_middle));
        }
        // Owners get the switch and delete button; doView is hidden in both branches.
        if (this.isOwner){
            holder.turnOff.setVisibility(View.VISIBLE);
            holder.doView.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.pointL.setVisibility(View.GONE);
        }else {
            holder.turnOff.setVisibility(View.GONE);
            holder.doView.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
        }
        holder.buyNum.setText(""+bean.buyCount);
        holder.buyL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                   // buyL's tag holds the row position and is also read by the collect and like
                   // handlers.
                   int i= (int) holder.buyL.getTag();
                   if (list.get(i).isBuy==1){
                       ToastUtils.showToast(context,"已购买此作品!");

                   }else {
                       toBuy(i);
                   }
                   // For an unbought row this runs right after the dialog opens, before any
                   // purchase, so it shows the old count; the new count appears when toBuy's
                   // success path calls notifyDataSetChanged.
                   holder.buyNum.setText(""+list.get(i).buyCount);
            }
        });
        if (bean.isSc==1){
            holder.colletImg.setImageResource(R.drawable.collect);
            holder.colletNum.setTextColor(context.getResources().getColor(R.color.text_pink));
        }else {
            holder.colletImg.setImageResource(R.drawable.uncollect);
            holder.colletNum.setTextColor(context.getResources().getColor(R.color.gray_middle));
        }
        holder.colletNum.setText(""+bean.scCount);
        holder.collectL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i= (int) holder.buyL.getTag();
                // Collect toggles the bean and card before the request is sent, and the empty
                // OnMessageResponse means the server's reply does not change them afterwards.
                if (list.get(i).isSc==1){
                    list.get(i).isSc=0;
                    list.get(i).scCount-=1;
                    holder.colletImg.setImageResource(R.drawable.uncollect);
                    holder.colletNum.setTextColor(context.getResources().getColor(R.color.gray_middle));
                    // Collect and like call the same add and delete endpoints and differ only in
                    // the last argument, "2" here and "1" for likes.
                    orderModel.DoInterested("https://www.api-host.example:8082/qzps/MobileInface/UserInterested/deleteByUserInterested",list.get(i).orderId,"2","2");
                }else {
                    list.get(i).isSc=1;
                    list.get(i).scCount+=1;
                    holder.colletImg.setImageResource(R.drawable.collect);
                    holder.colletNum.setTextColor(context.getResources().getColor(R.color.text_pink));
                    orderModel.DoInterested("https://www.api-host.example:8082/qzps/MobileInface/UserInterested/add",list.get(i).orderId,"2","2");
                }
                holder.colletNum.setText(""+list.get(i).scCount);
            }
        });
        if (bean.isDz==1){
            holder.likeImg.setImageResource(R.drawable.liked);
            holder.likeNum.setTextColor(context.getResources().getColor(R.color.text_pink));
        }else {
            holder.likeImg.setImageResource(R.drawable.unliked);
            holder.likeNum.setTextColor(context.getResources().getColor(R.color.gray_middle));
        }
        holder.likeNum.setText(""+bean.dzCount);
        holder.likeL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i= (int) holder.buyL.getTag();
                // Like follows the same pattern as collect: flag, count and icon change first,
                // then the matching add or delete request is sent.
                if (list.get(i).isDz==1){
                    list.get(i).isDz=0;
                    list.get(i).dzCount-=1;
                    holder.likeImg.setImageResource(R.drawable.unliked);
                    holder.likeNum.setTextColor(context.getResources().getColor(R.color.gray_middle));
                    orderModel.DoInterested("https://www.api-host.example:8082/qzps/MobileInface/UserInterested/deleteByUserInterested",list.get(i).orderId,"2","1");
                }else {
                    list.get(i).isDz=1;
                    list.get(i).dzCount+=1;
                    holder.likeImg.setImageResource(R.drawable.liked);
                    holder.likeNum.setTextColor(context.getResources().getColor(R.color.text_pink));
                    orderModel.DoInterested("https://www.api-host.example:8082/qzps/MobileInface/UserInterested/add",list.get(i).orderId,"2","1");
                }
                holder.likeNum.setText(""+list.get(i).dzCount);
            }
        });

        return view;
    }

    /**
     * Empty: replies to collect and like requests are not handled here.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
    }


    /**
     * Empty: error callbacks from OrderModel leave the list and cards unchanged.
     */
    @Override
    public void callback() {
    }

    /**
     * Holds one card's views so getView skips findViewById on recycled cards.
     */
    private class ViewHolder{
        ImageView img,head,buyImg,colletImg,likeImg,vip,delete;
        TextView name,creator,date,num,type,buyNum,colletNum,likeNum,typeTx,point;
        Switch turnOff;
        LinearLayout buyL,collectL,likeL,doView,rootView,pointL;
        RelativeLayout typesL;
    }
    /**
     * Shows a confirm dialog with the row's point cost; on confirm it sends the purchase and, only
     * on code 0, sets isBuy, adds one to buyCount and redraws all rows, while any other reply
     * shows a failure toast and leaves the bean unchanged.
     */
    private void toBuy(final int positon) {
        customDialog = new CustomDialog(context, null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object object) {
                customDialog.dismiss();
                orderModel.DoInterestedBuy("https://www.api-host.example:8082/qzps/MobileInface/UserInterested/add",list.get(positon).orderId,"2", list.get(positon).points, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // The has check is needed because optInt returns 0 for a missing key,
                        // which would otherwise count as success.
                        if (jsonObject.has("code")&&jsonObject.optInt("code")==0){
                            ToastUtils.showToast(context,"购买成功!");
                            list.get(positon).isBuy=1;
                            list.get(positon).buyCount+=1;
                            notifyDataSetChanged();
                        }else {
                            ToastUtils.showToast(context,"购买失败，请重试!");
                        }
                    }

                    // String replies are ignored, so that path shows no toast and leaves the row
                    // unbought.
                    @Override
                    public void callBack(String s) {

                    }
                });
            }

            @Override
            public void dialogCallbackCancle() {
                customDialog.dismiss();

            }
        },"PHONE_Dialog","确认支付","确认支付"+list.get(positon).points+"积分购买作品？");
        customDialog.show();

    }


}
