/*
 * Lists the chosen risk-type Nodes as editable rows, each with its 1-based number, the type name,
 * a description field and a remove button. The list belongs to the caller, so typing writes the
 * description straight into the Node and posts ChangeData with the list. The remove button posts
 * RemoveData with that row's Node, and the receiver changes the list and calls
 * notifyDataSetChanged. Rows are recycled through ViewHolder, with one text watcher per row view
 * that is repointed at each bind.
 */
package com.quanotro.ddps.page.saferecord;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.ddps.R;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.tree.Node;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RiskAddAdapter extends BaseAdapter {
    private Context context;
    private List<Node> list;
    private int mTouchItemPosition = -1;

    public RiskAddAdapter(Context context, List<Node> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.risk_add_item, null);
            holder = new ViewHolder();
            holder.content = (EditText) convertView.findViewById(R.id.item_risk_content);
            holder.num = convertView.findViewById(R.id.item_dot_view_num);
            holder.type = (TextView) convertView.findViewById(R.id.item_risk_type);
            holder.remove = convertView.findViewById(R.id.item_remove);

            // 给EditText添加watcher（inner class）
            holder.mTextWatcher = new MyTextWatcher();
            // The watcher is attached only when a row is inflated and is kept in the holder, so
            // recycled rows never stack listeners.
            holder.content.addTextChangedListener(holder.mTextWatcher);
            holder.updatePosition(position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 每次position 是刚进入屏幕的位置
        holder.updatePosition(position);
        // A recycled row shows the description of the node it now binds, not the last one's.
        holder.content.setText(list.get(position).content);

        holder.type.setText(list.get(position).getName());
        // The Node is kept in the type tag, so the remove click posts the Node shown at click time
        // rather than the one shown when the listener was created.
        holder.type.setTag(list.get(position));
        // Numbers start at 1, so position 0 shows "1".
        holder.num.setText((position + 1) + "");
        holder.num.setTag(position);

        // A new listener replaces the old one on every bind and reads the tag only when clicked.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventMessage(EventStatus.RemoveData, holder.type.getTag()));
            }
        });

        return convertView;
    }

    /**
     * Writes each edit into the Node at mPosition; ViewHolder repoints that position on every
     * getView.
     */
    class MyTextWatcher implements TextWatcher {
        private int mPosition;

        public void updatePosition(int position) {
            mPosition = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // getView repoints the watcher before calling setText, so the text set there lands
            // back in this row's own node instead of overwriting the node the recycled row showed
            // before.
            list.get(mPosition).content = s.toString();
            EventBus.getDefault().post(new EventMessage(EventStatus.ChangeData, list));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private class ViewHolder {
        TextView num;
        EditText content;
        TextView type;
        ImageView remove;
        MyTextWatcher mTextWatcher;

        public void updatePosition(int position) {
            mTextWatcher.updatePosition(position);
        }
    }
}
