/*
 * Shows a full-width white dropdown of text rows stacked vertically; tapping a row dismisses the
 * popup and reports the row index. The public constructor passes the fixed labels and turns that
 * index into the entry at the same position in TYPES, so LABELS and TYPES must keep the same
 * length and order.
 */
package com.quanotro.ddps.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 功能：我的喜欢页标题下拉，选择类型 图片("1") / 作品("2")
 */
public class ListPopupWindow extends PopupWindow {
    private static final String[] LABELS = {"图片", "作品"};
    private static final String[] TYPES = {"1", "2"};

    public interface Callback {
        void callback(String type);
    }

    /**
     * 点中第几项
     */
    protected interface OnPick {
        void onPick(int index);
    }

    public ListPopupWindow(Context context, final Callback callback) {
        // Index is used directly in TYPES, so the label at index 0 yields type "1" and the label
        // at index 1 yields "2".
        this(context, LABELS, new OnPick() {
            @Override
            public void onPick(int index) {
                callback.callback(TYPES[index]);
            }
        });
    }

    /**
     * 标题下拉的文字列表，点一项后关闭并回调它的位置
     */
    protected ListPopupWindow(Context context, String[] labels, final OnPick onPick) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(labels[i]);
            item.setTextSize(15);
            item.setTextColor(Color.parseColor("#333333"));
            item.setGravity(Gravity.CENTER);
            // Each row is 44 dp tall, converted to pixels with the screen density.
            item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Popup is closed before the pick is reported.
                    dismiss();
                    onPick.onPick(index);
                }
            });
            root.addView(item);
        }
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a touch outside the popup closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
