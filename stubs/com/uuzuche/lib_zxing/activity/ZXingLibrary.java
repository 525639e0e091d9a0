package com.uuzuche.lib_zxing.activity;

import android.content.Context;

/**
 * Stand-in for the QR-code scanning library, which is not available here: the stand-in has no camera
 * preview to size, so initialising needs nothing (see {@link CodeUtils} for decoding).
 */
public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
