package com.quanotro.ddps.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 自定义Toast
 */
public class ToastUtils {

    /**
     * One shared Toast is reused so rapid calls replace the text instead of queuing many toasts.
     */
    private static Toast toast = null;
    private static long oneTime = 0;
    private static long twoTime = 0;
    private static CharSequence oldMsg;

    private ToastUtils() {
        throw new AssertionError();
    }


    /**
     * Toast默认长时间
     *
     * @param context  上线文内容
     * @param resource 资源
     */
    public static void showToast(Context context, int resource) {
        String message = context.getResources().getString(resource);
        showToast(context, message);
    }

    /**
     * 自定义Toast时间
     *
     * @param context  上线文内容
     * @param resource 资源
     * @param duration 间隔长度
     */
    public static void showToast(Context context, int resource, int duration) {
        String message = context.getResources().getString(resource);
        showToast(context, message, duration);
    }

    /**
     * Toast自定义 文字显示
     *
     * @param context  上线文内容
     * @param message  文字内容
     * @param duration 时间长短
     * @param args     参数
     */
    public static void showToast(Context context, String message, int duration,
                                 Object... args) {
        showToast(context, String.format(message, args), duration);
    }

    /**
     * Toast自定义 文字显示
     *
     * @param context  上线文内容
     * @param message  文字内容
     * @param duration 时间长短
     */
    public static void showToast(Context context, CharSequence message, int duration) {
        // The first context passed is kept by the shared toast for the life of the process.
        if (toast == null) {
            toast = Toast.makeText(context, message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }
        toast.show();
    }

    /**
     * 复用同一个Toast，相同内容短时间内不重复显示
     *
     * @param context 上下文内容
     * @param message 内容
     */
    public static void showToast(Context context, CharSequence message) {
        // Uses LENGTH_LONG as duration; the same text repeated soon after is not shown again.
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            if (message.equals(oldMsg)) {
                // Toast.LENGTH_LONG is the constant 1, so this compares milliseconds against 1 and
                // effectively any delay of 2 ms or more re-shows the message.
                if (twoTime - oneTime > Toast.LENGTH_LONG) {
                    toast.show();
                }
            } else {
                oldMsg = message;
                toast.setText(message);
                toast.show();
            }
        }
        // Both time fields end equal after every call, and on the first call oneTime is set to
        // twoTime's previous value.
        oneTime = twoTime;

    }

}
