package com.awarmisland.android.popularrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.awarmisland.android.popularrefreshlayout.base.BaseFooterView;
import com.awarmisland.android.popularrefreshlayout.base.BaseHeadView;

/**
 * Stand-in for the third-party pull-to-refresh library, which is not available here. It holds one
 * content child (from the layout). Pulling down while the content is at its top, by at least the
 * header's height (half the finger's travel counts), starts a refresh: {@link RefreshListener#onRefresh}.
 * Pulling up at the content's bottom, when load-more is allowed, starts a load-more:
 * {@link RefreshListener#onRefreshLoadMore}. The header / footer stays out until
 * {@link #finishRefresh()} / {@link #finishRefreshLoadMore()}. {@link #autoRefresh()} and
 * {@link #autoLoadMore()} start them without a gesture.
 */
public class RefreshLayout extends FrameLayout {

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private BaseHeadView headerView;
    private BaseFooterView footerView;
    private RefreshListener refreshListener;
    private boolean allowLoadMore;
    private int state = IDLE;
    private float startY;
    private float offset;
    private final int touchSlop;
    private final int defaultDistance;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
    }

    public void setAllowLoadMore(boolean allowLoadMore) {
        this.allowLoadMore = allowLoadMore;
    }

    public void setHeaderView(BaseHeadView headerView) {
        if (this.headerView != null) {
            removeView(this.headerView);
        }
        this.headerView = headerView;
        headerView.setVisibility(INVISIBLE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        move(offset);
    }

    public void setFooderView(BaseFooterView footerView) {
        if (this.footerView != null) {
            removeView(this.footerView);
        }
        this.footerView = footerView;
        footerView.setVisibility(INVISIBLE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        move(offset);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /** Starts a refresh as if the content had been pulled down and let go. */
    public void autoRefresh() {
        if (state != IDLE) {
            return;
        }
        if (headerView != null) {
            headerView.onBegin(this);
        }
        startRefresh();
    }

    /** Starts a load-more as if the content had been pulled up and let go; only when it is allowed. */
    public void autoLoadMore() {
        if (state != IDLE || !allowLoadMore) {
            return;
        }
        if (footerView != null) {
            footerView.onBegin(this);
        }
        startLoadMore();
    }

    public void finishRefresh() {
        if (state != REFRESHING) {
            return;
        }
        if (headerView != null) {
            headerView.onComlete(this);
        }
        reset();
    }

    public void finishRefreshLoadMore() {
        if (state != LOADING) {
            return;
        }
        if (footerView != null) {
            footerView.onComlete(this);
        }
        reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                return beginPull(ev.getY());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state != PULL_DOWN && state != PULL_UP && !beginPull(ev.getY())) {
                    return true;
                }
                float dy = (ev.getY() - startY) / 2;
                if (state == PULL_DOWN) {
                    move(Math.max(0, dy));
                    if (headerView != null) {
                        headerView.onPull(this, offset / distance(headerView));
                    }
                } else {
                    move(Math.min(0, dy));
                    if (footerView != null) {
                        footerView.onPull(this, -offset / distance(footerView));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Decides, from the finger's travel since the down, whether a pull starts here. */
    private boolean beginPull(float y) {
        if (state != IDLE) {
            return state == PULL_DOWN || state == PULL_UP;
        }
        float dy = y - startY;
        View content = getContent();
        if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
            state = PULL_DOWN;
            startY = y;
            if (headerView != null) {
                headerView.onBegin(this);
            }
            return true;
        }
        if (dy < -touchSlop && allowLoadMore && (content == null || !content.canScrollVertically(1))) {
            state = PULL_UP;
            startY = y;
            if (footerView != null) {
                footerView.onBegin(this);
            }
            return true;
        }
        return false;
    }

    private void release() {
        if (state == PULL_DOWN) {
            float fraction = offset / distance(headerView);
            if (headerView != null) {
                headerView.onRelease(this, fraction);
            }
            if (fraction >= 1) {
                startRefresh();
            } else {
                if (headerView != null) {
                    headerView.onComlete(this);
                }
                reset();
            }
        } else if (state == PULL_UP) {
            float fraction = -offset / distance(footerView);
            if (footerView != null) {
                footerView.onRelease(this, fraction);
            }
            if (fraction >= 1) {
                startLoadMore();
            } else {
                if (footerView != null) {
                    footerView.onComlete(this);
                }
                reset();
            }
        }
    }

    private void startRefresh() {
        state = REFRESHING;
        move(distance(headerView));
        if (headerView != null) {
            headerView.onRefreshing(this);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        move(-distance(footerView));
        if (footerView != null) {
            footerView.onRefreshLoadMore(this);
        }
        if (refreshListener != null) {
            refreshListener.onRefreshLoadMore(this);
        }
    }

    private void reset() {
        state = IDLE;
        move(0);
    }

    /** Shifts the content by offset and brings the header (offset > 0) or footer (offset < 0) in. */
    private void move(float offset) {
        this.offset = offset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (headerView != null) {
            headerView.setTranslationY(offset - distance(headerView));
            headerView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (footerView != null) {
            footerView.setTranslationY(distance(footerView) + offset);
            footerView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    private float distance(View v) {
        return v == null || v.getHeight() == 0 ? defaultDistance : v.getHeight();
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }
}
