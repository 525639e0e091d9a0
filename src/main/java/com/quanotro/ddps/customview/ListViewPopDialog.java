/*
 * Shows search results as a full-width dropdown list of type names. It stays non-focusable while
 * allowing the soft keyboard, so the input field under it keeps typing focus. The popup holds its
 * own copy of the results, which the adapter reads and notify replaces. Tapping a row dismisses
 * the popup and posts an EventBus message with the chosen item under EventStatus.choseSb.
 */
package com.quanotro.ddps.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.entity.TypeEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：设备搜索结果的下拉列表，不抢输入框的焦点；
 * 点击一项后关闭并发送 EventMessage(10041, TypeBean)
 */
public class ListViewPopDialog extends PopupWindow {
    /**
     * Own copy of the results; the adapter and the click handler both index into it, so it changes
     * only through notify.
     */
    private final List<TypeEntity.TypeBean> list = new ArrayList<>();
    private final BaseAdapter adapter;

    public ListViewPopDialog(final Context context, List<TypeEntity.TypeBean> data) {
        super(context);
        list.addAll(data);
        final float density = context.getResources().getDisplayMetrics().density;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        adapter = new BaseAdapter() {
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
                // Every row is a TextView made here, so a recycled row is reused as is; only a new
                // one gets the styling and the 15/12 dp padding.
                TextView tv = (TextView) convertView;
                if (tv == null) {
                    tv = new TextView(context);
                    tv.setTextSize(15);
                    tv.setTextColor(Color.parseColor("#333333"));
                    tv.setPadding((int) (15 * density), (int) (12 * density), (int) (15 * density), (int) (12 * density));
                }
                // Text is set on every call because a recycled row may still show another item.
                tv.setText(list.get(position).typeName);
                return tv;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // Item is read from the list at click time, so after notify the position refers to
                // the new results.
                EventBus.getDefault().post(new EventMessage(EventStatus.choseSb, list.get(position)));
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // INPUT_METHOD_NEEDED keeps the keyboard usable while the list is shown.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** 换成新的搜索结果 */
    public void notify(List<TypeEntity.TypeBean> data) {
        list.clear();
        list.addAll(data);
        adapter.notifyDataSetChanged();
    }
}
