/*
 * Binds face photos to list rows: the photo, the order it belongs to and that order's creation
 * date. A row tap posts a showPic event carrying the photo's id, which FacePhotoActivity turns
 * into a picture-viewer launch; a tap on the name opens WorkDetailActivity for the photo's
 * orderId. The list is the activity's own object, so changes the activity makes in place appear
 * after notifyDataSetChanged.
 */
package com.quanotro.ddps.page.my;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.ddps.R;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.page.work.WorkDetailActivity;
import com.quanotro.ddps.utils.ImageUtil;
import com.quanotro.ddps.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FacePhotoAdapter extends BaseAdapter {
    private Context context;
    private List<FacePhotoEntity.FacePhotoBean> list;

    public FacePhotoAdapter(Context context, List<FacePhotoEntity.FacePhotoBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its child views cached only when none is recycled; recycled
        // rows reuse the ViewHolder kept in their tag.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.face_data_list,null);
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.item_date);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.img = (ImageView) convertView.findViewById(R.id.item_img);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final FacePhotoEntity.FacePhotoBean facePhotoBean = list.get(position);
        ImageUtil.imageLoad(context,holder.img,facePhotoBean.url);
        // The bound bean is stored in the name view's tag so both click handlers read the photo
        // this row currently shows, even after the row is recycled.
        holder.name.setTag(facePhotoBean);
        // FacePhotoEntity.fromJson always creates orderListBean, so beans parsed there always set
        // both texts; a bean without one would keep a recycled row's old texts.
        if (facePhotoBean.orderListBean!=null) {
            holder.name.setText("所属作品《" + facePhotoBean.orderListBean.name +"》");
            holder.date.setText(facePhotoBean.orderListBean.createDate);
        }
        // 点击整项查看原图
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacePhotoEntity.FacePhotoBean facePhotoBean = (FacePhotoEntity.FacePhotoBean) holder.name.getTag();
                // id holds the photo's fileId, as set in FacePhotoEntity.FacePhotoBean.fromJson.
                EventBus.getDefault().post(new EventMessage(EventStatus.showPic,facePhotoBean.id));
            }
        });

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacePhotoEntity.FacePhotoBean facePhotoBean = (FacePhotoEntity.FacePhotoBean) holder.name.getTag();
                Intent intent = new Intent(context,WorkDetailActivity.class);
                // The work detail screen receives the order's id under the extra "Id".
                intent.putExtra("Id",facePhotoBean.orderId);
                context.startActivity(intent);
                ToastUtils.showToast(context,"正在为您跳转至该作品。");
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView date,name;
        ImageView img;
    }
}
