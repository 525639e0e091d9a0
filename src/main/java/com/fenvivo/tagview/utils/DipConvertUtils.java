/*
 * Converts a dip length to whole pixels by the screen density, rounding to nearest: 10 dip at
 * density 1.5 gives 15.
 */
package com.fenvivo.tagview.utils;

import android.content.Context;

/**
 * dip to pixel conversion.
 */
public class DipConvertUtils {

    private DipConvertUtils() {
        throw new AssertionError();
    }

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
