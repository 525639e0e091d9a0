package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.bizs.themes.DPTheme;
import cn.aigestudio.datepicker.cons.DPMode;

/**
 * Stand-in for the third-party calendar date picker library, which is not available here. {@link #setDate(int, int)} shows that month (month 1..12) as a title, a week-day row
 * starting on Sunday and rows of day cells; each day cell is a clickable TextView whose text is the
 * day number. In {@link DPMode#SINGLE} mode, tapping a day marks it and reports "yyyy-M-d" (no
 * zero padding) to the {@link OnDatePickedListener}. Colours come from the DPTManager theme.
 */
public class DatePicker extends LinearLayout implements View.OnClickListener {

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private OnDatePickedListener onDatePickedListener;
    private DPMode mode;
    private int year, month;
    private TextView picked;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * This stub accepts the listener in any mode. The library throws a RuntimeException unless
     * setMode(DPMode.SINGLE) was called first.
     */
    public void setOnDatePickedListener(OnDatePickedListener l) {
        onDatePickedListener = l;
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
    }

    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        picked = null;
        removeAllViews();
        DPTheme theme = DPTManager.getInstance().getTheme();
        if (theme != null) {
            setBackgroundColor(theme.colorBG());
        }

        TextView title = cell(year + "年" + month + "月");
        title.setPadding(0, dp(8), 0, dp(8));
        if (theme != null) {
            title.setBackgroundColor(theme.colorTitleBG());
            title.setTextColor(theme.colorTitle());
        }
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = row();
        for (String w : WEEK) {
            TextView t = cell(w);
            if (theme != null) {
                t.setTextColor(theme.colorF());
            }
            row.addView(t, cellParams());
        }

        Calendar today = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int blanks = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int cells = (blanks + days + 6) / 7 * 7;
        for (int i = 0; i < cells; i++) {
            if (i % 7 == 0) {
                row = row();
            }
            int day = i - blanks + 1;
            if (day < 1 || day > days) {
                row.addView(cell(""), cellParams());
                continue;
            }
            TextView t = cell(String.valueOf(day));
            t.setPadding(0, dp(6), 0, dp(6));
            t.setTag(day);
            t.setOnClickListener(this);
            if (theme != null) {
                boolean isToday = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month - 1
                        && today.get(Calendar.DAY_OF_MONTH) == day;
                int dow = i % 7;
                t.setTextColor(isToday ? theme.colorToday() : dow == 0 || dow == 6 ? theme.colorWeekend() : theme.colorG());
            }
            row.addView(t, cellParams());
        }
    }

    @Override
    public void onClick(View v) {
        if (mode != DPMode.SINGLE) {
            return;
        }
        if (picked != null) {
            picked.setBackgroundColor(0);
            picked.setSelected(false);
        }
        picked = (TextView) v;
        picked.setSelected(true);
        DPTheme theme = DPTManager.getInstance().getTheme();
        if (theme != null) {
            picked.setBackgroundColor(theme.colorBGCircle());
        }
        if (onDatePickedListener != null) {
            onDatePickedListener.onDatePicked(year + "-" + month + "-" + v.getTag());
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text) {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER);
        t.setText(text);
        return t;
    }

    private LayoutParams cellParams() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }
}
