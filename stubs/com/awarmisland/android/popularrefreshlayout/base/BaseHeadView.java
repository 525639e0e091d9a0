package com.awarmisland.android.popularrefreshlayout.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.awarmisland.android.popularrefreshlayout.RefreshLayout;

/**
 * Stand-in for the third-party pull-to-refresh library, which is not available here: the view shown
 * above the content while it is pulled down. {@code fraction} is the pulled distance divided by the
 * distance that starts a refresh (the header's height), so 1 or more means "release to refresh".
 */
public abstract class BaseHeadView extends FrameLayout {

    public BaseHeadView(Context context) {
        super(context);
    }

    /** A pull has started. */
    public abstract void onBegin(RefreshLayout refreshLayout);

    /** The pull moved. */
    public abstract void onPull(RefreshLayout refreshLayout, float fraction);

    /** The finger was lifted at this fraction. */
    public abstract void onRelease(RefreshLayout refreshLayout, float fraction);

    /** The refresh is running. */
    public abstract void onRefreshing(RefreshLayout refreshLayout);

    /** The refresh ended (finishRefresh) or the pull was let go too early. */
    public abstract void onComlete(RefreshLayout refreshLayout);
}
