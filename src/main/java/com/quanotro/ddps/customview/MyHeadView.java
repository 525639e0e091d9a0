/*
 * Header for the RefreshLayout library that shows the refresh state as one line of text, styled by
 * PullToRefreshLayout.newStateText. Each callback only sets the text: the pull prompt on begin and
 * complete, the release prompt once the pull fraction reaches 1, and a refreshing message while
 * the refresh runs.
 */
package com.quanotro.ddps.customview;

import android.content.Context;
import android.widget.TextView;

import com.awarmisland.android.popularrefreshlayout.RefreshLayout;
import com.awarmisland.android.popularrefreshlayout.base.BaseHeadView;

/**
 * 功能：RefreshLayout 的下拉头部，箭头 + 文字提示刷新状态
 */
public class MyHeadView extends BaseHeadView {
    private final TextView textView;

    public MyHeadView(Context context) {
        super(context);
        textView = PullToRefreshLayout.newStateText(context);
        addView(textView);
        textView.setText("↓ 下拉刷新");
    }

    @Override
    public void onBegin(RefreshLayout refreshLayout) {
        textView.setText("↓ 下拉刷新");
    }

    @Override
    public void onPull(RefreshLayout refreshLayout, float fraction) {
        textView.setText(fraction >= 1 ? "↑ 释放立即刷新" : "↓ 下拉刷新");
    }

    /**
     * Release changes nothing; the text switches when onRefreshing is called.
     */
    @Override
    public void onRelease(RefreshLayout refreshLayout, float fraction) {
    }

    @Override
    public void onRefreshing(RefreshLayout refreshLayout) {
        textView.setText("正在刷新...");
    }

    @Override
    public void onComlete(RefreshLayout refreshLayout) {
        textView.setText("↓ 下拉刷新");
    }
}
