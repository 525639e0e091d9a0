/*
 * Converts dp sizes to whole pixels using the display density.
 */
package com.quanotro.ddps.taglibrary.util;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtil {

    private DensityUtil() {
        throw new AssertionError();
    }

    /**
     * Adding 0.5 rounds to nearest: 3dp at density 1.5 gives 4.5, which becomes 5px.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
