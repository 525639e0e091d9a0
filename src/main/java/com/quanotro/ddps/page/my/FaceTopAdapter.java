/*
 * Shows each face group's reference image as a thumbnail in the horizontal strip. It holds the
 * activity's urlBeans list itself, so the activity's clear and add calls followed by
 * notifyDataSetChanged redraw the strip, and position n is always group n.
 */
package com.quanotro.ddps.page.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quanotro.ddps.R;
import com.quanotro.ddps.utils.ImageUtil;

import java.util.List;

public class FaceTopAdapter extends BaseAdapter {
    private Context context;
    private List<FacePhotoEntity.FaceUrlBean> list;

    public FaceTopAdapter(Context context, List<FacePhotoEntity.FaceUrlBean> list) {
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
        groupViewHolder holder;
        // A new row is inflated only when none is recycled; the holder cached in the tag spares
        // repeated view lookups.
        if (convertView == null) {
            holder = new groupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.face_url_list, null);
            holder.img = (ImageView) convertView.findViewById(R.id.item_img);
            convertView.setTag(holder);
        } else {
            holder = (groupViewHolder) convertView.getTag();
        }
        // oldUrl is already a full address, built in FacePhotoEntity.FaceUrlBean.fromJson.
        ImageUtil.imageLoad(context, holder.img, list.get(position).oldUrl);

        return convertView;
    }

    private class groupViewHolder {
        ImageView img;
    }
}
