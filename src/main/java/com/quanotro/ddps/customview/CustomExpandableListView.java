/*
 * Makes an expandable list report the full height of all its rows, so that it can be placed inside
 * a ScrollView.
 */
package com.quanotro.ddps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 作用：可以实现os去滚动嵌套listview，也就是说做出来的效果是listview
 * 在包裹它的ScrollView中从上到下滑动
 *
 */

public class CustomExpandableListView extends ExpandableListView {
    public CustomExpandableListView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The two top bits of a MeasureSpec hold the mode, so Integer.MAX_VALUE >> 2 is the
        // largest size the spec can hold.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
