/*
 * Makes RadioButtons nested inside child layouts of a RadioGroup act as one exclusive set. After
 * inflation it walks every child layout, gives each nested button an id if it lacks one, and
 * routes that button's checks into check(int), which the base RadioGroup applies by id. mProtect
 * is raised during check so the state changes made by check do not re-enter the listener.
 */
package com.quanotro.ddps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 功能：可以多行排列的RadioGroup，放在子布局(每一行)里的RadioButton也互斥。
 * RadioGroup 自己只跟踪直接子View的点击，这里把子布局里按钮的选中交给 check(int)，
 * check 和 setOnCheckedChangeListener 沿用 RadioGroup 的实现(按id在整个层级里查找)。
 */
public class MyRadioGroup extends RadioGroup {
    /** check 过程中改变按钮状态时不再处理子按钮的回调 */
    private boolean mProtect = false;

    private final CompoundButton.OnCheckedChangeListener nestedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a newly checked button is forwarded; the unchecks come from check itself, and
            // mProtect stops the recursion while check runs.
            if (!mProtect && isChecked) check(buttonView.getId());
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Direct RadioButton children are tracked by RadioGroup itself, so only ViewGroup
            // children are walked.
            if (getChildAt(i) instanceof ViewGroup) bindNested((ViewGroup) getChildAt(i));
        }
    }

    /** 子布局里的RadioButton加上监听，布局里已选中的按钮记为当前选中 */
    private void bindNested(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                // check works by id, so a button without one gets a generated id first.
                if (child.getId() == View.NO_ID) child.setId(View.generateViewId());
                ((RadioButton) child).setOnCheckedChangeListener(nestedListener);
                // A button checked in the layout becomes the group's selection; if several are,
                // the last one visited wins.
                if (((RadioButton) child).isChecked()) check(child.getId());
            } else if (child instanceof ViewGroup) {
                bindNested((ViewGroup) child);
            }
        }
    }

    @Override
    public void check(int id) {
        // Flag stays raised only for the duration of super.check, so callbacks fired by it are
        // ignored.
        mProtect = true;
        super.check(id);
        mProtect = false;
    }
}
