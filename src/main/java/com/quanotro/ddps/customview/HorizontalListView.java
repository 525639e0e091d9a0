/*
 * Lays out all adapter items in one row, creating every item view at once with no recycling, and
 * scrolls the row with scrollTo as the finger drags. onLayout places the children left to right
 * and derives mMaxScroll, which onScroll uses to clamp the scroll. Taps are hit-tested against
 * child rectangles shifted by the scroll and reported through performItemClick. Any adapter change
 * rebuilds every child and resets the scroll to 0.
 */
package com.quanotro.ddps.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 功能：横向排列的列表，adapter 的所有 item 排成一行，可以左右滑动，点击回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Content width minus view width, set in onLayout; it stays 0 until the first layout, so no
     * scrolling is possible before then.
     */
    private int mMaxScroll = 0;
    private final Rect mRect = new Rect();

    /**
     * Any data change or invalidation rebuilds every child from the adapter.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetViews();
        }

        @Override
        public void onInvalidated() {
            resetViews();
        }
    };

    private final GestureDetector mGesture;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector only delivers scroll and tap for a gesture whose down event was
                // consumed.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging left scrolls right;
                // with mMaxScroll 300, scrollX 280 and distanceX 40, the target 320 is clamped to
                // 300.
                scrollTo(Math.max(0, Math.min(mMaxScroll, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child hit rects are in content coordinates, so the scroll is added: a tap at x
                // 50 with scrollX 200 tests x 250.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(mRect);
                    if (mRect.contains(x, y)) {
                        // Children are added in adapter order, one per item, so child index i
                        // equals adapter position i.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so its changes no longer rebuild this view.
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (mAdapter != null) mAdapter.registerDataSetObserver(mObserver);
        resetViews();
    }

    /** 按 adapter 重新生成所有 item */
    private void resetViews() {
        // The in-layout add and remove calls skip a layout request per child; one requestLayout
        // follows at the end.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // A null convertView means every rebuild creates new item views.
                View child = mAdapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                // Items without layout params are treated as WRAP_CONTENT.
                if (lp == null) lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = getPaddingLeft() + getPaddingRight();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed width is used exactly; wrap_content and match_parent are measured
            // UNSPECIFIED, so an item takes its natural width even when wider than this view.
            int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Height follows this view's height spec minus the vertical padding, as in other view
            // groups.
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // resolveSize caps the size to the spec: with an exact width of 1080 and children
        // totalling 1500, the view measures 1080 and the rest becomes scrollable.
        setMeasuredDimension(resolveSize(Math.max(totalWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: children totalling 1500 with no padding in a 1080-wide view give 420; content
        // narrower than the view gives 0.
        mMaxScroll = Math.max(0, x + getPaddingRight() - (right - left));
        // After the content shrinks, the scroll is pulled back within the new limit.
        if (getScrollX() > mMaxScroll) scrollTo(mMaxScroll, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        // Children get the event first, but every event also reaches the detector and its result
        // is returned, whatever the children did.
        return mGesture.onTouchEvent(ev);
    }

    @Override
    public View getSelectedView() {
        // No selection is tracked, so there is no selected view.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
