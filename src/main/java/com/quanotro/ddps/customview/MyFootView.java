/*
 * Footer for the RefreshLayout library that shows the load-more state as one line of text, styled
 * by PullToRefreshLayout.newStateText. Each callback only sets the text: the pull prompt on begin
 * and complete, the release prompt once the pull fraction reaches 1, and a loading message while
 * more is loaded.
 */
package com.quanotro.ddps.customview;

import android.content.Context;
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
        textView = PullToRefreshLayout.newStateText(context);
        addView(textView);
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

    /**
     * Release changes nothing; the text switches when onRefreshLoadMore is called.
     */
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
