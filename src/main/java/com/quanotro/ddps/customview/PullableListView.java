/*
 * ListView that tells PullToRefreshLayout whether it sits at its very top or bottom, by checking
 * the first or last visible row against the padding edge. An empty list allows pulling both ways.
 */
package com.quanotro.ddps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 功能：可以放在 PullToRefreshLayout 里的 ListView
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        if (getCount() == 0) {
            return true;//没有item时也可以下拉
        }
        View first = getChildAt(0);
        // First row must be adapter position 0 and lie fully below the top padding; a partly
        // scrolled first row blocks the pull.
        return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0) {
            return true;//没有item时也可以上拉
        }
        // Children cover only the visible rows, so the last row's child index is the last position
        // minus the first.
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        return getLastVisiblePosition() == getCount() - 1 && last != null
                && last.getBottom() <= getHeight() - getPaddingBottom();
    }
}
