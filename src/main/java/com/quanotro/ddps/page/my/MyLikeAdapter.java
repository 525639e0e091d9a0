/*
 * Binds a user's interest records into list rows, each showing a file or an order with its date
 * and one of three counters (like, collect or buy), and lets the user toggle that counter in
 * place. getView fills a cached ViewHolder, picks the image and title by businessType and the
 * visible counter by operationType, then installs the click handlers. Each handler flips the
 * record's flag and count in the shared list, repaints the row and sends an add or delete request
 * through OrderModel with the matching operation code. The adapter passes itself to OrderModel as
 * both response and error listener, but both callbacks are empty, so replies change nothing here.
 */
package com.quanotro.ddps.page.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotro.ddps.R;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.model.BusinessResponse;
import com.quanotro.ddps.page.order.OrderModel;
import com.quanotro.ddps.utils.ImageUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse and ErorrLoadBack so it can hand itself to OrderModel as the
 * listener for the toggle requests.
 */
public class MyLikeAdapter extends BaseAdapter implements BusinessResponse, BaseModel.ErorrLoadBack {

    private Context context;
    /**
     * Holds the caller's list reference; the click handlers change its beans in place (flags and
     * counts), so the caller's data shows every toggle without a reload.
     */
    private List<LikeEntity.LikeBean> list;
    /**
     * Created once per adapter and reused for every toggle request from every row.
     */
    private OrderModel orderModel;

    public MyLikeAdapter(Context context, List<LikeEntity.LikeBean> list) {
        this.context = context;
        this.list = list;
        orderModel = new OrderModel(context, this, this);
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
        // Ids are just positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.like_list_item, null);
            holder.img = (ImageView) convertView.findViewById(R.id.item_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.date = (TextView) convertView.findViewById(R.id.item_date);
            holder.buyL = (LinearLayout) convertView.findViewById(R.id.item_buy);
            holder.collectL = (LinearLayout) convertView.findViewById(R.id.item_collect);
            holder.likeL = (LinearLayout) convertView.findViewById(R.id.item_like);

            holder.buyNum = (TextView) convertView.findViewById(R.id.buy_num);
            holder.colletNum = (TextView) convertView.findViewById(R.id.collect_num);
            holder.likeNum = (TextView) convertView.findViewById(R.id.like_num);

            holder.buyImg = (ImageView) convertView.findViewById(R.id.buy_img);
            holder.colletImg = (ImageView) convertView.findViewById(R.id.collect_img);
            holder.likeImg = (ImageView) convertView.findViewById(R.id.like_img);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LikeEntity.LikeBean likeBean = list.get(position);
        holder.date.setText(likeBean.createDate);
        holder.name.setTag(likeBean.businessId);
        // The row position is kept on the buy layout, and all three click handlers below read it
        // from there, so a recycled row acts on the record it was last bound to.
        holder.buyL.setTag(position);

        // All three counters are hidden first, so a recycled row never keeps a counter from its
        // previous record; the switch below then shows at most one.
        holder.buyL.setVisibility(View.GONE);
        holder.collectL.setVisibility(View.GONE);
        holder.likeL.setVisibility(View.GONE);

        // Type "1" reads fileBean and type "2" reads orderListBean; for any other type the image
        // and name are not set, so a recycled row keeps the previous ones.
        switch (likeBean.businessType) {
            case "1":
                //文件
                if (likeBean.fileBean.picPath.equals("")) {
                    holder.img.setImageResource(R.drawable.bg_order);
                } else {
                    ImageUtil.imageLoad(context, holder.img, likeBean.fileBean.picPath);
                }
                // The title is the order name followed by the collect name in brackets, e.g.
                // "Plan" and "A" give "Plan (A)".
                holder.name.setText(likeBean.fileBean.orderName + " (" + likeBean.fileBean.collectName + ")");

                break;

            case "2":
                //工单订单
                if (likeBean.orderListBean.cover.equals("")) {
                    holder.img.setImageResource(R.drawable.bg_order);
                } else {
                    ImageUtil.imageLoad(context, holder.img, likeBean.orderListBean.cover);
                }
                holder.name.setText(likeBean.orderListBean.name);
                break;
        }

        // operationType picks the visible counter: "1" like, "2" collect, "3" buy; the matching
        // handler sends the same code as the last argument of DoInterested.
        switch (likeBean.operationType) {
            case "1":
                holder.likeL.setVisibility(View.VISIBLE);
                break;

            case "2":
                holder.collectL.setVisibility(View.VISIBLE);
                break;

            case "3":
                holder.buyL.setVisibility(View.VISIBLE);
                break;
        }

        // The buy counter is painted from the record: pink with the buy icon when isBuy is 1, gray
        // with the unbuy icon for any other value.
        if (likeBean.isBuy == 1) {
            holder.buyImg.setImageResource(R.drawable.buy);
            holder.buyNum.setTextColor(context.getResources().getColor(R.color.text_pink));
        } else {
            holder.buyImg.setImageResource(R.drawable.unbuy);
            holder.buyNum.setTextColor(context.getResources().getColor(R.color.gray_middle));
        }

        holder.buyNum.setText(likeBean.buyCount + "");

        // A final copy lets the anonymous listeners reach the holder; the listeners are replaced
        // on every bind, so each row has only the latest ones.
        final ViewHolder finalHolder = holder;
        holder.buyL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemPosition = (int) finalHolder.buyL.getTag();

                // Toggle example: with isBuy 1 and buyCount 5, a click sets isBuy to 0 and
                // buyCount to 4, paints gray and calls the delete endpoint with code "3"; a second
                // click restores 1 and 5 and calls the add endpoint. The local change is made
                // before the request and does not wait for a reply.
                if (list.get(itemPosition).isBuy == 1) {
                    list.get(itemPosition).isBuy = 0;
                    list.get(itemPosition).buyCount--;
                    finalHolder.buyImg.setImageResource(R.drawable.unbuy);
                    finalHolder.buyNum.setTextColor(context.getResources().getColor(R.color.gray_middle));
                    orderModel.DoInterested("https://www.service-host.example:8082/qzps/MobileInface/UserInterested/deleteByUserInterested", list.get(itemPosition).businessId, list.get(itemPosition).businessType, "3");
                } else {
                    list.get(itemPosition).isBuy = 1;
                    list.get(itemPosition).buyCount++;
                    finalHolder.buyImg.setImageResource(R.drawable.buy);
                    finalHolder.buyNum.setTextColor(context.getResources().getColor(R.color.text_pink));
                    orderModel.DoInterested("https://www.service-host.example:8082/qzps/MobileInface/UserInterested/add", list.get(itemPosition).businessId, list.get(itemPosition).businessType, "3");
                }
                finalHolder.buyNum.setText(list.get(itemPosition).buyCount + "");
            }
        });

        // Collect state uses isSc and scCount the same way as buy, with operation code "2".
        if (likeBean.isSc == 1) {
            holder.colletImg.setImageResource(R.drawable.collect);
            holder.colletNum.setTextColor(context.getResources().getColor(R.color.text_pink));
        } else {
            holder.colletImg.setImageResource(R.drawable.uncollect);
            holder.colletNum.setTextColor(context.getResources().getColor(R.color.gray_middle));
        }

        holder.colletNum.setText(likeBean.scCount + "");

        holder.collectL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the buy layout's tag, which getView sets on every bind.
                int itemPosition = (int) finalHolder.buyL.getTag();

                if (list.get(itemPosition).isSc == 1) {
                    list.get(itemPosition).isSc = 0;
                    list.get(itemPosition).scCount--;
                    finalHolder.colletImg.setImageResource(R.drawable.uncollect);
                    finalHolder.colletNum.setTextColor(context.getResources().getColor(R.color.gray_middle));
                    orderModel.DoInterested("https://www.service-host.example:8082/qzps/MobileInface/UserInterested/deleteByUserInterested", list.get(itemPosition).businessId, list.get(itemPosition).businessType, "2");
                } else {
                    list.get(itemPosition).isSc = 1;
                    list.get(itemPosition).scCount++;
                    finalHolder.colletImg.setImageResource(R.drawable.collect);
                    finalHolder.colletNum.setTextColor(context.getResources().getColor(R.color.text_pink));
                    orderModel.DoInterested("https://www.service-host.example:8082/qzps/MobileInface/UserInterested/add", list.get(itemPosition).businessId, list.get(itemPosition).businessType, "2");
                }

                finalHolder.colletNum.setText(list.get(itemPosition).scCount + "");
            }
        });

        // Like state uses isDz and dzCount the same way, with operation code "1".
        if (likeBean.isDz == 1) {
            holder.likeImg.setImageResource(R.drawable.liked);
            holder.likeNum.setTextColor(context.getResources().getColor(R.color.text_pink));
        } else {
            holder.likeImg.setImageResource(R.drawable.unliked);
            holder.likeNum.setTextColor(context.getResources().getColor(R.color.gray_middle));
        }

        holder.likeNum.setText(likeBean.dzCount + "");

        holder.likeL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemPosition = (int) finalHolder.buyL.getTag();

                if (list.get(itemPosition).isDz == 1) {
                    list.get(itemPosition).isDz = 0;
                    list.get(itemPosition).dzCount--;
                    finalHolder.likeImg.setImageResource(R.drawable.unliked);
                    finalHolder.likeNum.setTextColor(context.getResources().getColor(R.color.gray_middle));
                    orderModel.DoInterested("https://www.service-host.example:8082/qzps/MobileInface/UserInterested/deleteByUserInterested", list.get(itemPosition).businessId, list.get(itemPosition).businessType, "1");
                } else {
                    list.get(itemPosition).isDz = 1;
                    list.get(itemPosition).dzCount++;
                    finalHolder.likeImg.setImageResource(R.drawable.liked);
                    finalHolder.likeNum.setTextColor(context.getResources().getColor(R.color.text_pink));
                    orderModel.DoInterested("https://www.service-host.example:8082/qzps/MobileInface/UserInterested/add", list.get(itemPosition).businessId, list.get(itemPosition).businessType, "1");
                }

                finalHolder.likeNum.setText(list.get(itemPosition).dzCount + "");
            }
        });
        return convertView;
    }

    /**
     * Empty, so replies to the toggle requests are not processed and flags and counts stay as set
     * locally.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    /**
     * Empty error callback for OrderModel; a failed request leaves the local toggle as it is.
     */
    @Override
    public void callback() {

    }

    /**
     * Caches a row's views so findViewById runs only when the row is first inflated.
     */
    private class ViewHolder {
        ImageView img, buyImg, colletImg, likeImg;
        TextView name, date, buyNum, colletNum, likeNum;
        LinearLayout buyL, collectL, likeL;
    }
}
