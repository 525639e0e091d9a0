package com.quanotro.ddps.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.awarmisland.android.popularrefreshlayout.RefreshLayout;
import com.awarmisland.android.popularrefreshlayout.base.BaseFooterView;

/**
 * 功能：RefreshLayout 的上拉尾部，箭头 + 文字提示加载状态
 */
public class MyFootView extends BaseFooterView {
    private final TextView textView;

    public MyFootView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor("#666666"));
        addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density)));
        textView.setText("↑ 上拉加载更多");
    }

    @Override
    public void onBegin(RefreshLayout refreshLayout) {
        textView.setText("↑ 上拉加载更多");
    }

    @Override
    public void onPull(RefreshLayout refreshLayout, float fraction) {
        textView.setText(fraction >= 1 ? "↓ 释放立即加载" : "↑ 上拉加载更多");
    }

    @Override
    public void onRelease(RefreshLayout refreshLayout, float fraction) {
    }

    @Override
    public void onRefreshLoadMore(RefreshLayout refreshLayout) {
        textView.setText("正在加载...");
    }

    @Override
    public void onComlete(RefreshLayout refreshLayout) {
        textView.setText("↑ 上拉加载更多");
    }
}
