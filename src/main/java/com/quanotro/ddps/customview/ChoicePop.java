/*
 * Bottom popup built in code: three full-width 50 dp white rows on a grey background, two choices
 * and a cancel row below an 8 dp gap. Every row, cancel included, reports to the subclass's
 * onClick, which tells the rows apart by comparing against first and second.
 */
package com.quanotro.ddps.customview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 功能：底部弹出的两项选择 + 取消（MapClickPop、PicUploadDialog），点击由子类的 onClick 处理
 */
abstract class ChoicePop extends PopupWindow implements View.OnClickListener {
    /**
     * The cancel row is not kept; a clicked view that is neither of these is the cancel row.
     */
    protected final TextView first, second;

    ChoicePop(Activity activity, String firstText, String secondText) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        float density = activity.getResources().getDisplayMetrics().density;
        first = addItem(root, firstText, 0);
        // The 1 px top margin lets the grey background show through as a divider line.
        second = addItem(root, secondText, 1);//1px分割线
        // The 8 dp gap, converted with the screen density, separates cancel from the two choices.
        addItem(root, "取消", (int) (8 * density));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A focusable popup with outside touch enabled and a background drawable is dismissed by a
        // touch outside it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F2F2F2")));
    }

    private TextView addItem(LinearLayout root, String text, int marginTop) {
        float density = root.getResources().getDisplayMetrics().density;
        TextView item = new TextView(root.getContext());
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        lp.topMargin = marginTop;
        item.setOnClickListener(this);
        root.addView(item, lp);
        return item;
    }

    /** 在父布局底部弹出 */
    public void showPopupWindow(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
