package com.awarmisland.android.popularrefreshlayout.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.awarmisland.android.popularrefreshlayout.RefreshLayout;

/**
 * Stand-in for the third-party pull-to-refresh library, which is not available here: the view shown
 * below the content while it is pulled up. {@code fraction} is the pulled distance divided by the
 * distance that starts a load-more (the footer's height).
 */
public abstract class BaseFooterView extends FrameLayout {

    public BaseFooterView(Context context) {
        super(context);
    }

    /** A pull has started. */
    public abstract void onBegin(RefreshLayout refreshLayout);

    /** The pull moved. */
    public abstract void onPull(RefreshLayout refreshLayout, float fraction);

    /** The finger was lifted at this fraction. */
    public abstract void onRelease(RefreshLayout refreshLayout, float fraction);

    /** The load-more is running. */
    public abstract void onRefreshLoadMore(RefreshLayout refreshLayout);

    /** The load-more ended (finishRefreshLoadMore) or the pull was let go too early. */
    public abstract void onComlete(RefreshLayout refreshLayout);
}
