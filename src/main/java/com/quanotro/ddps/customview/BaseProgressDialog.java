/*
 * Loading dialog with no title bar and a transparent window, which a touch outside does not
 * dismiss.
 */
package com.quanotro.ddps.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 功能：加载中的对话框，没有标题和背景，内容由 setContentView 传入
 */
public class BaseProgressDialog extends Dialog {

    public BaseProgressDialog(Context context) {
        super(context);
        // A window feature must be requested before any content is set, hence its place in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }

    /**
     * Same as calling the constructor.
     */
    public static BaseProgressDialog newInstance(Context context) {
        return new BaseProgressDialog(context);
    }
}
