package com.quanotro.ddps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 功能：可以多行排列的RadioGroup，RadioButton 放在子布局(每一行)里也互斥，
 * 选中变化通过 setOnCheckedChangeListener 设置的监听回调
 */
public class MyRadioGroup extends RadioGroup {
    private OnCheckedChangeListener mListener;
    private int mCheckedId = -1;
    /** 代码里改变选中状态时不再回调子按钮的监听 */
    private boolean mProtect = false;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mProtect || !isChecked) return;
            mProtect = true;
            if (mCheckedId != -1 && mCheckedId != buttonView.getId()) setCheckedState(mCheckedId, false);
            mProtect = false;
            setCheckedId(buttonView.getId());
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
        bindButtons(this);
    }

    /** 给所有层级里的RadioButton加上监听，记下已选中的那个 */
    private void bindButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() == View.NO_ID) child.setId(View.generateViewId());
                ((RadioButton) child).setOnCheckedChangeListener(childListener);
                if (((RadioButton) child).isChecked()) mCheckedId = child.getId();
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void check(int id) {
        if (id != -1 && id == mCheckedId) return;
        mProtect = true;
        if (mCheckedId != -1) setCheckedState(mCheckedId, false);
        if (id != -1) setCheckedState(id, true);
        mProtect = false;
        setCheckedId(id);
    }

    @Override
    public void clearCheck() {
        check(-1);
    }

    @Override
    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    private void setCheckedState(int id, boolean checked) {
        View v = findViewById(id);
        if (v instanceof RadioButton) ((RadioButton) v).setChecked(checked);
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mListener != null) mListener.onCheckedChanged(this, id);
    }
}
