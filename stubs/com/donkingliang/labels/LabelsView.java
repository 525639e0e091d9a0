/*
 * Lays labels out in wrapped rows with a fixed 8 dp gap and fixed 10 by 5 dp text padding, and
 * leaves text colour and size at TextView defaults, reading only the selectType attribute; the
 * library takes gaps, padding and text style from its own layout attributes.
 */
package com.donkingliang.labels;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the third-party labels widget library, which is not available here: the labels are
 * TextViews wrapped line by line. A label that is selected has {@link View#isSelected()} true, so a
 * state-list background shows it. The select type comes from the layout attribute {@code selectType}
 * (NONE, SINGLE or MULTI, by name or by its enum value 1, 2, 3) or from {@link #setSelectType}; the
 * default is NONE.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    public enum SelectType {
        NONE(1), SINGLE(2), MULTI(3);

        final int value;

        SelectType(int value) {
            this.value = value;
        }

        static SelectType get(String s) {
            for (SelectType t : values()) {
                if (t.name().equalsIgnoreCase(s)) {
                    return t;
                }
            }
            try {
                int v = Integer.decode(s);
                for (SelectType t : values()) {
                    if (t.value == v) {
                        return t;
                    }
                }
            } catch (NumberFormatException ignored) {
            }
            return NONE;
        }
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    private final List<Object> datas = new ArrayList<>();
    private final List<Integer> selects = new ArrayList<>();
    private SelectType selectType = SelectType.NONE;
    private OnLabelClickListener onLabelClickListener;
    private int labelBackgroundResId;
    private final int space;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = dp(8);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("selectType".equals(attrs.getAttributeName(i))) {
                    selectType = SelectType.get(attrs.getAttributeValue(i));
                }
            }
        }
    }

    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
        clearSelects();
    }

    public void setOnLabelClickListener(OnLabelClickListener l) {
        onLabelClickListener = l;
    }

    public void setLabelBackgroundResource(int resId) {
        labelBackgroundResId = resId;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(resId);
        }
    }

    /** Replaces all labels; the provider gives each label's text. The selection is cleared. */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        datas.clear();
        selects.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            TextView label = new TextView(getContext());
            label.setPadding(dp(10), dp(5), dp(10), dp(5));
            if (labelBackgroundResId != 0) {
                label.setBackgroundResource(labelBackgroundResId);
            }
            label.setTag(i);
            label.setOnClickListener(this);
            label.setText(provider.getLabelText(label, i, data));
            datas.add(data);
            addView(label);
        }
    }

    /** Selects the given positions (only the first valid one for SINGLE, none for NONE). */
    public void setSelects(int... positions) {
        clearSelects();
        if (selectType == SelectType.NONE || positions == null) {
            return;
        }
        for (int p : positions) {
            if (p >= 0 && p < getChildCount() && !selects.contains(p)) {
                setSelected(p, true);
                if (selectType == SelectType.SINGLE) {
                    break;
                }
            }
        }
    }

    /** The data of the selected labels, in label order. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (selects.contains(i)) {
                list.add((T) datas.get(i));
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (selectType == SelectType.SINGLE) {
            clearSelects();
            setSelected(position, true);
        } else if (selectType == SelectType.MULTI) {
            setSelected(position, !selects.contains(position));
        }
        if (onLabelClickListener != null) {
            onLabelClickListener.onLabelClick((TextView) v, datas.get(position), position);
        }
    }

    private void clearSelects() {
        for (int p : new ArrayList<>(selects)) {
            setSelected(p, false);
        }
    }

    private void setSelected(int position, boolean selected) {
        getChildAt(position).setSelected(selected);
        if (selected) {
            selects.add(position);
        } else {
            selects.remove(Integer.valueOf(position));
        }
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = mode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childSpec, childSpec);
            int w = child.getMeasuredWidth();
            if (lineWidth > 0 && lineWidth + space + w > maxWidth) {
                height += lineHeight + space;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? space : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        usedWidth += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + space;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + space;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
