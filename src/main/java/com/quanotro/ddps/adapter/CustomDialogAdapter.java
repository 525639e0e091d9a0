/*
 * List adapter for a chooser dialog. Each row shows one item's text and, when tapped, hands that
 * item back through the dialog's DialogChoseCallBack after a 100 ms delay. The message string
 * selects how items are rendered. Only "TypeList" is handled: it casts items to
 * TypeEntity.TypeBean and shows typeName.
 */
package com.quanotro.ddps.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.ddps.R;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.entity.TypeEntity;

import java.util.List;

/**
 * 自定义 Dialog 适配器
 */
public class CustomDialogAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list;
    private boolean ischeck;
    private CustomDialog.DialogChoseCallBack callBack;
    /**
     * Selects the rendering branch in getView, so it must not be null, because a switch on a null
     * String throws NullPointerException.
     */
    private String message;

    public CustomDialogAdapter(Context context, boolean ischeck, List<T> list, CustomDialog.DialogChoseCallBack callBack, String message) {
        this.context = context;
        this.ischeck = ischeck;
        this.list = list;
        this.callBack = callBack;
        this.message = message;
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
        View view;
        // A row is inflated only when no recycled view is offered, and the holder stored as the
        // tag lets recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_dialog_list_chose, null);
            holder.tx = (TextView) view.findViewById(R.id.dialog_list_chose_tx);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        switch (message) {
            case "TypeList":
                final TypeEntity.TypeBean typeBean = (TypeEntity.TypeBean) list.get(position);
                holder.tx.setText(typeBean.typeName);
                // The click handler passes this tag to the callback, so a row of an unhandled
                // message type reports whatever tag an earlier binding left, or null for a new
                // row.
                holder.tx.setTag(typeBean);
                break;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // new Handler() binds to the calling thread's looper, the UI thread when a click
                // is dispatched, so the callback runs there 100 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The tag is read when the delayed task runs, not when the click happened.
                        callBack.dialogCallback(holder.tx.getTag());
                    }
                }, 100);

            }
        });
        return view;
    }

    private class ViewHolder {
        TextView tx;
        ImageView pic;

    }
}
