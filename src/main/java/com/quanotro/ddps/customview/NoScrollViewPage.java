/*
 * ViewPager that turns off swipe paging in both constructors, so its pages change only through
 * code.
 */
package com.quanotro.ddps.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 功能：列表页用的ViewPager，默认禁止手势滑动，页面由上面的RadioGroup切换
 */
public class NoScrollViewPage extends NoScrollViewPager {

    public NoScrollViewPage(Context context) {
        super(context);
        setNoScroll(true);
    }

    public NoScrollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNoScroll(true);
    }
}
