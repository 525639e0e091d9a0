package com.quanotro.ddps.customview;

/**
 * 功能：PullToRefreshLayout 里的内容View实现它，告诉布局当前能否下拉刷新 / 上拉加载
 */
public interface Pullable {
    /** 内容已在顶部，可以下拉 */
    boolean canPullDown();

    /** 内容已在底部，可以上拉 */
    boolean canPullUp();
}
