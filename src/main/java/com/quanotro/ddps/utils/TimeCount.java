/*
 * Drives a TextView as a resend countdown: while the timer ticks the view is dimmed, unclickable
 * and shows the seconds left; on finish its text, clickability and opacity are restored.
 */
package com.quanotro.ddps.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 自定义Time
 */
public class TimeCount extends CountDownTimer {

    /**
     * 倒计时控件
     */
    private TextView timeCount;

    public TimeCount(long millisInFuture, long countDownInterval, TextView btnCode) {
        super(millisInFuture, countDownInterval);
        this.timeCount = btnCode;
    }

    @Override
    public void onFinish() {
        //设置可被点击
        timeCount.setText("发送短信");
        timeCount.setClickable(true);
        timeCount.setAlpha(1.0f);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //设置不可被点击
        timeCount.setClickable(false);
        // Integer division truncates, so 59999 ms left shows 59s.
        timeCount.setText(millisUntilFinished / 1000 + "s重新获取");
        timeCount.setAlpha(0.7f);
    }

}
