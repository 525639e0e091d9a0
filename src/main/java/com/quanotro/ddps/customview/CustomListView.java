/*
 * ListView that measures all its rows instead of scrolling, so it can sit inside a scrolling
 * parent.
 */
package com.quanotro.ddps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 作用：可以在ScrollView或dialog中全部展开的listview，和CustomExpandableListView一样
 * 把所有item的高度都测量出来
 */

public class CustomListView extends ListView {
    public CustomListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry; with AT_MOST,
        // ListView sums the heights of every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
