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

import com.quanotro.ddps.base.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：导航方式选择，底部弹出 高德地图 / 百度地图 / 取消；
 * 选中后发送 EventMessage(10051)(高德) 或 EventMessage(10052)(百度)，由详情页打开对应地图
 */
public class MapClickPop extends PopupWindow implements View.OnClickListener {
    private TextView gaode, baidu;

    public MapClickPop(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        float density = activity.getResources().getDisplayMetrics().density;
        gaode = addItem(root, "高德地图", 0);
        baidu = addItem(root, "百度地图", 1);//1px分割线
        addItem(root, "取消", (int) (8 * density));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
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

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == gaode) {
            EventBus.getDefault().post(new EventMessage(10051));
        } else if (v == baidu) {
            EventBus.getDefault().post(new EventMessage(10052));
        }
    }
}
