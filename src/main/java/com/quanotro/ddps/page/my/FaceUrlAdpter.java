/*
 * Feeds a two-level expandable list from a list of FaceUrlBean groups. Each group shows one image
 * from its oldUrl and expands into its dataList of FacePhotoBean children. A child row shows the
 * photo, the name of the work it belongs to and that work's date. Each bound child keeps its bean
 * as the tag of its name view, and the click handlers set at bind time read the bean back from
 * there. A row click posts a showPic event with the photo id on the default EventBus, and a click
 * on the name opens WorkDetailActivity for the photo's orderId.
 */
package com.quanotro.ddps.page.my;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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

public class FaceUrlAdpter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so the counts below always read its current size and callers
     * must notify the adapter after changing it.
     */
    private List<FacePhotoEntity.FaceUrlBean> list;

    public FaceUrlAdpter(Context c, List<FacePhotoEntity.FaceUrlBean> faceUrlBeans) {
        context = c;
        list = faceUrlBeans;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose dataList is empty reports no children, so expanding it shows nothing under
        // its image.
        return list.get(groupPosition).dataList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).dataList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat across groups (the first child of every
        // group is 0); hasStableIds returns false, so the list does not rely on these ids.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        groupViewHolder holder;
        // Only a new view is inflated and searched; a recycled view brings its holder back through
        // its tag.
        if (convertView == null) {
            holder = new groupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.face_url_list, null);
            holder.img = convertView.findViewById(R.id.item_img);
            convertView.setTag(holder);
        } else {
            holder = (groupViewHolder) convertView.getTag();
        }

        ImageUtil.imageLoad(context, holder.img, list.get(groupPosition).oldUrl);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final childViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.face_data_list, null);
            holder = new childViewHolder();
            holder.date = convertView.findViewById(R.id.item_date);
            holder.name = convertView.findViewById(R.id.item_name);
            holder.img = convertView.findViewById(R.id.item_img);
            convertView.setTag(holder);
        } else {
            holder = (childViewHolder) convertView.getTag();
        }

        // The bean is stored as the name view's tag, and both click handlers read it back from
        // there when tapped rather than holding their own copy.
        final FacePhotoEntity.FacePhotoBean bean = list.get(groupPosition).dataList.get(childPosition);
        ImageUtil.imageLoad(context, holder.img, bean.url);
        holder.name.setTag(bean);
        if (bean.orderListBean != null) {
            // The work name is wrapped in title marks, so a work named X shows as 所属作品《X》.
            holder.name.setText("所属作品《" + bean.orderListBean.name + "》");
            holder.date.setText(bean.orderListBean.createDate);
        }

        // Both listeners are set again on every bind, replacing any left on a recycled view, so
        // they always act on the bean tagged here.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacePhotoEntity.FacePhotoBean b = (FacePhotoEntity.FacePhotoBean) holder.name.getTag();
                EventBus.getDefault().post(new EventMessage(EventStatus.showPic, b.id));
            }
        });
        // The name has its own listener, so tapping it opens the work instead of posting showPic;
        // the work id goes under the extra key Id, and the toast follows the startActivity call.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacePhotoEntity.FacePhotoBean b = (FacePhotoEntity.FacePhotoBean) holder.name.getTag();
                Intent toIntent = new Intent(context, WorkDetailActivity.class);
                toIntent.putExtra("Id", b.orderId);
                context.startActivity(toIntent);
                ToastUtils.showToast(context, "正在为您跳转至该作品。");
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class groupViewHolder {
        ImageView img;
    }

    private class childViewHolder {
        TextView name, date;
        ImageView img;
    }
}
