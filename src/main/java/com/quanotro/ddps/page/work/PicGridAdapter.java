/*
 * Backs a grid of picture cards for a list of SafeRecordEntity.FileBean items, optionally preceded
 * by one extra cell that shows an add-picture image. getView binds each card and wires its buy,
 * collect, like, cover and delete controls. Collect and like change the item's flag and count
 * locally and send a request through OrderModel. Buy goes through a confirmation dialog in toBuy,
 * while cover and delete are handed to other screens as EventBus messages. The list reference
 * passed in is stored and mutated in place, so count changes are visible to the caller's list too.
 */
package com.quanotro.ddps.page.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotro.ddps.R;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.entity.UserMessageEntity;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.model.BusinessResponse;
import com.quanotro.ddps.page.order.OrderModel;
import com.quanotro.ddps.page.saferecord.SafeRecordEntity;
import com.quanotro.ddps.taglibrary.util.DensityUtil;
import com.quanotro.ddps.utils.ImageUtil;
import com.quanotro.ddps.utils.ScreenUtils;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PicGridAdapter extends BaseAdapter implements BusinessResponse, BaseModel.ErorrLoadBack {
    private Context context;
    private List<SafeRecordEntity.FileBean> list;
    /**
     * List index of the item being bound. It is rewritten on every getView call and becomes -1 for
     * the add cell, so it only holds during a single bind; that is why click handlers read the
     * index back from a view tag instead of using this field.
     */
    private int myPosition = 0;

    /**
     * When true, position 0 is the add cell and every real item sits one position later, so list
     * index = position - 1.
     */
    private boolean hasAdd;
    private UserMessageEntity userMessageEntity;
    private OrderModel orderModel;
    private CustomDialog customDialog;


    public PicGridAdapter(Context context, List<SafeRecordEntity.FileBean> list, boolean hasAdd) {
        this.context = context;
        this.list = list;
        this.hasAdd = hasAdd;
        // Logged-in user read through Utils.getObj under "UserEntity"; its id decides whether a
        // card's delete control is shown.
        userMessageEntity = (UserMessageEntity) Utils.getObj(context, "UserEntity");
        orderModel = new OrderModel(context, this, this);
    }

    @Override
    public int getCount() {
        // Example: three pictures with hasAdd give a count of 4, covering positions 0 to 3.
        if (hasAdd) {
            return list.size() + 1;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if (hasAdd) {
            // The add cell has no backing item, so an Integer 0 is returned in its place;
            // getItem(0) must not be cast to FileBean when hasAdd is true.
            if (position == 0) {
                return 0;
            } else {
                return list.get(position - 1);
            }
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a fresh row; recycled rows reuse the
        // holder stored as the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pic_grid_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.item_img);
            // half the screen width per image, fixed height
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout
                    .LayoutParams) holder.img.getLayoutParams();
            // Example: on a 1080 px wide screen the width is (1080 - 50) / 2 = 515 px.
            layoutParams.width = (ScreenUtils.getScreenWidth(context) - 50) / 2;
            layoutParams.height = DensityUtil.dp2px(context, 100);
            holder.img.setLayoutParams(layoutParams);
            holder.viewL = (LinearLayout) convertView.findViewById(R.id.view_do);
            holder.buyL = (LinearLayout) convertView.findViewById(R.id.item_buy);
            holder.collectL = (LinearLayout) convertView.findViewById(R.id.item_collect);
            holder.likeL = (LinearLayout) convertView.findViewById(R.id.item_like);
            holder.buyNum = (TextView) convertView.findViewById(R.id.buy_num);
            holder.colletNum = (TextView) convertView.findViewById(R.id.collect_num);
            holder.likeNum = (TextView) convertView.findViewById(R.id.like_num);
            holder.buyImg = (ImageView) convertView.findViewById(R.id.buy_img);
            holder.colletImg = (ImageView) convertView.findViewById(R.id.collect_img);
            holder.likeImg = (ImageView) convertView.findViewById(R.id.like_img);
            holder.point = (TextView) convertView.findViewById(R.id.item_point);
            holder.pointL = (LinearLayout) convertView.findViewById(R.id.item_point_l);
            holder.fmImg = (ImageView) convertView.findViewById(R.id.fm_setting);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            // The point view's tag doubles as a cache key holding the image path last loaded into
            // this row. "123" is the starting value, so a real item's path normally differs from
            // it and triggers the first load.
            holder.point.setTag("123");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind because rows are recycled: the cover control stays hidden, and the
        // action bar is shown unless this turns out to be the add cell.
        holder.fmImg.setVisibility(View.GONE);
        myPosition = position;
        holder.viewL.setVisibility(View.VISIBLE);
        if (hasAdd) {
            // Shift to a list index; the add cell ends up at -1, which the checks below use to
            // skip all item-specific binding.
            myPosition = position - 1;
            if (position == 0) {
                holder.img.setImageResource(R.drawable.add_pic);
                // Reset the cache key so the next real item bound into this recycled row reloads
                // its image instead of keeping the add icon.
                holder.point.setTag("123");
                holder.viewL.setVisibility(View.GONE);
            } else {
                // Reload only when the row last showed a different path, so rebinding an unchanged
                // row does not request the same image again.
                if (!holder.point.getTag().toString().equals(list.get(myPosition).signPicPath)) {
                    ImageUtil.imageLoad(context, holder.img, list.get(myPosition).signPicPath);
                }
                holder.point.setTag(list.get(myPosition).signPicPath);
            }
        } else {
            if (!holder.point.getTag().toString().equals(list.get(position).signPicPath)) {
                ImageUtil.imageLoad(context, holder.img, list.get(position).signPicPath);
            }
            holder.point.setTag(list.get(position).signPicPath);
        }
        // Delete is offered only for pictures whose userId matches the logged-in user. The index
        // check comes first so the add cell never indexes the list.
        if (myPosition >= 0 && list.get(myPosition).userId.equals(userMessageEntity.id)) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        if (myPosition >= 0) {
            holder.point.setText(list.get(myPosition).points + " ");
            // The buy bar's tag stores this bind's list index. Every click handler in the row,
            // including cover and delete, reads it back at click time.
            holder.buyL.setTag(myPosition);
            if (list.get(myPosition).isBuy == 1) {
                holder.pointL.setVisibility(View.GONE);
                holder.buyImg.setImageResource(R.drawable.buy);
                holder.buyNum.setTextColor(context.getResources().getColor(R.color.text_pink));
            } else {
                // Both branches hide the points row; only the buy icon and count colour differ
                // between bought and not bought.
                holder.pointL.setVisibility(View.GONE);
                holder.buyImg.setImageResource(R.drawable.unbuy);
                holder.buyNum.setTextColor(context.getResources().getColor(R.color.gray_middle));
            }
            holder.buyNum.setText("" + list.get(myPosition).buyCount);
            final ViewHolder holder1 = holder;
            holder.buyL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An already bought item only shows a message; otherwise the purchase dialog
                    // opens. buyCount is redrawn here unchanged, because it only rises after toBuy
                    // gets a successful reply.
                    int position1 = (int) holder1.buyL.getTag();
                    if (list.get(position1).isBuy == 1) {// 已购买
                        holder1.buyNum.setTextColor(context.getResources().getColor(R.color.gray_middle));
                        ToastUtils.showToast(context, "已购买此图片!");
                    } else {
                        holder1.buyNum.setTextColor(context.getResources().getColor(R.color.text_pink));
                        toBuy(position1);
                    }
                    holder1.buyNum.setText("" + list.get(position1).buyCount);
                }
            });
            if (list.get(myPosition).isSc == 1) {
                holder.colletImg.setImageResource(R.drawable.collect);
                holder.colletNum.setTextColor(context.getResources().getColor(R.color.text_pink));
            } else {
                holder.colletImg.setImageResource(R.drawable.uncollect);
                holder.colletNum.setTextColor(context.getResources().getColor(R.color.gray_middle));
            }
            holder.colletNum.setText("" + list.get(myPosition).scCount);
            holder.collectL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collect is toggled optimistically: the flag, count and icon change before
                    // the request is sent, and the request's reply is not checked here. The last
                    // argument "2" separates this request from the like request below, which sends
                    // "1".
                    int position1 = (int) holder1.buyL.getTag();
                    if (list.get(position1).isSc == 1) {
                        list.get(position1).isSc = 0;
                        list.get(position1).scCount--;
                        holder1.colletImg.setImageResource(R.drawable.uncollect);
                        holder1.colletNum.setTextColor(context.getResources().getColor(R.color.gray_middle));
                        orderModel.DoInterested("https://www.pictures.example:8082/qzps/MobileInface/UserInterested/deleteByUserInterested",
                                list.get(position1).id, "1", "2");
                    } else {
                        list.get(position1).isSc = 1;
                        list.get(position1).scCount++;
                        holder1.colletImg.setImageResource(R.drawable.collect);
                        holder1.colletNum.setTextColor(context.getResources().getColor(R.color.text_pink));
                        orderModel.DoInterested("https://www.pictures.example:8082/qzps/MobileInface/UserInterested/add",
                                list.get(position1).id, "1", "2");
                    }
                    holder1.colletNum.setText("" + list.get(position1).scCount);
                }
            });
            if (list.get(myPosition).isDz == 1) {
                holder.likeImg.setImageResource(R.drawable.liked);
                holder.likeNum.setTextColor(context.getResources().getColor(R.color.text_pink));
            } else {
                holder.likeImg.setImageResource(R.drawable.unliked);
                holder.likeNum.setTextColor(context.getResources().getColor(R.color.gray_middle));
            }
            holder.likeNum.setText("" + list.get(myPosition).dzCount);
            holder.likeL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same optimistic toggle as collect, applied to isDz and dzCount; the request
                    // differs only in its last argument.
                    int position1 = (int) holder1.buyL.getTag();
                    if (list.get(position1).isDz == 1) {
                        list.get(position1).isDz = 0;
                        list.get(position1).dzCount--;
                        holder1.likeImg.setImageResource(R.drawable.unliked);
                        holder1.likeNum.setTextColor(context.getResources().getColor(R.color.gray_middle));
                        orderModel.DoInterested("https://www.pictures.example:8082/qzps/MobileInface/UserInterested/deleteByUserInterested",
                                list.get(position1).id, "1", "1");
                    } else {
                        list.get(position1).isDz = 1;
                        list.get(position1).dzCount++;
                        holder1.likeImg.setImageResource(R.drawable.liked);
                        holder1.likeNum.setTextColor(context.getResources().getColor(R.color.text_pink));
                        orderModel.DoInterested("https://www.pictures.example:8082/qzps/MobileInface/UserInterested/add",
                                list.get(position1).id, "1", "1");
                    }
                    holder1.likeNum.setText("" + list.get(position1).dzCount);
                }
            });
        } else {
            holder.pointL.setVisibility(View.GONE);
        }

        final ViewHolder holder1 = holder;
        holder.fmImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover control is hidden at the start of every bind, but its listener is
                // still attached. A click posts code 10043 with the item's picPath.
                int position1 = (int) holder1.buyL.getTag();
                EventBus.getDefault().post(new EventMessage(10043, list.get(position1).picPath));
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position1 = (int) holder1.buyL.getTag();
                // Nothing is removed here: the whole FileBean is posted as a deletePic event, and
                // any change to the list is left to whatever handles that event.
                EventBus.getDefault().post(new EventMessage(EventStatus.deletePic, list.get(position1)));
            }
        });
        return convertView;
    }

    /**
     * Asks for confirmation, then sends the purchase request for the item at list index positon,
     * passing its id and points. On a reply with code 0 the item is marked bought, buyCount rises
     * by one and notifyDataSetChanged redraws the grid; any other code shows a failure toast, and
     * the string error callback does nothing. The dialog is kept in a field so its callbacks can
     * dismiss it, and each call replaces it.
     */
    private void toBuy(final int positon) {
        customDialog = new CustomDialog(context, null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object str) {
                customDialog.dismiss();

                orderModel.DoInterestedBuy("https://www.pictures.example:8082/qzps/MobileInface/UserInterested/add",
                        list.get(positon).id, "1",
                        list.get(positon).points, new BaseModel.ResponseCallBack() {
                            @Override
                            public void callBack(JSONObject object) {
                                // Only an explicit code 0 counts as success; a reply with no code
                                // field also falls through to the failure toast.
                                if (object.has("code") && object.optInt("code") == 0) {
                                    ToastUtils.showToast(context, "购买成功!");
                                    list.get(positon).isBuy = 1;
                                    list.get(positon).buyCount++;
                                    notifyDataSetChanged();
                                } else {
                                    ToastUtils.showToast(context, "购买失败，请重试!");
                                }
                            }

                            @Override
                            public void callBack(String errString) {

                            }
                        });
            }

            @Override
            public void dialogCallbackCancle() {
                customDialog.dismiss();
            }
        }, "PHONE_Dialog", "确认支付", "确认支付" + list.get(positon).points + "积分购买图片？");
        customDialog.show();

    }

    /**
     * Caches the child views of one grid cell so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        ImageView img;
        LinearLayout viewL;
        LinearLayout buyL;
        LinearLayout collectL;
        LinearLayout likeL;
        TextView buyNum;
        TextView colletNum;
        TextView likeNum;
        ImageView buyImg;
        ImageView colletImg;
        ImageView likeImg;
        TextView point;
        LinearLayout pointL;
        ImageView fmImg;
        ImageView delete;
    }

    /**
     * Both listener methods are empty, so anything OrderModel routes to the adapter as its
     * listener or error callback is ignored.
     */
    @Override
    public void callback() {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }
}
