package com.awarmisland.android.popularrefreshlayout;

/**
 * Stand-in for the third-party pull-to-refresh library, which is not available here: what a
 * {@link RefreshLayout} calls when a refresh or a load-more starts.
 */
public abstract class RefreshListener {

    public abstract void onRefresh(RefreshLayout refreshLayout);

    public void onRefreshLoadMore(RefreshLayout refreshLayout) {
    }
}
