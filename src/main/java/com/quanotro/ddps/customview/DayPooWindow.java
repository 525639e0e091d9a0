/*
 * Time filter pick list: it shows five labels and passes the picked label with its matching day
 * value to the caller's Callback.
 */
package com.quanotro.ddps.customview;

import android.content.Context;

/**
 * 功能：附近页标题下拉的时间筛选，回调显示的文字和接口参数 day(最近几天，空为全部)
 */
public class DayPooWindow extends ListPopupWindow {
    private static final String[] LABELS = {"全部", "今天", "近三天", "近一周", "近一个月"};
    /**
     * Matches LABELS by index: "近一周" gives "7", and "全部" gives an empty day.
     */
    private static final String[] DAYS = {"", "1", "3", "7", "30"};

    public interface Callback {
        void callback(String label, String day);
    }

    public DayPooWindow(Context context, final Callback callback) {
        super(context, LABELS, new OnPick() {
            @Override
            public void onPick(int index) {
                callback.callback(LABELS[index], DAYS[index]);
            }
        });
    }
}
