/*
 * Grid adapter that shows a thumbnail for each Uri in its list and reports a tap on a cell's
 * delete icon through CallBack, passing that cell's Uri. It inflates a fresh view on every call
 * instead of reusing convertView. It builds each thumbnail from the Uri's path with
 * Utils.getSmallBitmap and always hides the play icon. The adapter itself never changes the list.
 */
package com.quanotro.ddps.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quanotro.ddps.R;
import com.quanotro.ddps.utils.Utils;

import java.util.List;

public class FilesGridAdapter extends BaseAdapter {
    private Context context;
    private List<Uri> list;
    private CallBack callBack;

    public FilesGridAdapter(Context context, List<Uri> list, CallBack callBack) {
        this.context = context;
        this.list = list;
        this.callBack = callBack;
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
        // Every item reports id 0, whatever its position.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_project_check_file, null);
        ImageView imgView = view.findViewById(R.id.grid_img);
        ImageView bofangView = view.findViewById(R.id.bofang);
        ImageView deleteView = view.findViewById(R.id.grid_img_delete);

        imgView.setImageBitmap(Utils.getSmallBitmap(list.get(position).getPath()));
        bofangView.setVisibility(View.GONE);
        // The Uri travels on the delete icon's tag, and the click listener reads it back from
        // there.
        deleteView.setTag(list.get(position));
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.callback((Uri) deleteView.getTag());
            }
        });
        return view;
    }

    public interface CallBack {
        void callback(Uri uri);
    }
}
