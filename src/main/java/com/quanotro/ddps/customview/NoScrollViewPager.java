/*
 * ViewPager whose swipe paging can be switched off with a single flag. When it is set, both touch
 * handling and interception return false, so swipes neither move the pager nor get taken from
 * child views, while setCurrentItem still works.
 */
package com.quanotro.ddps.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功能：可以禁止手势滑动的ViewPager，setNoScroll(true) 后只能用 setCurrentItem 切换页面
 */
public class NoScrollViewPager extends ViewPager {
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When paging is off, super is never called, so the pager builds no drag state from the
        // gesture.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
