package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK, which is not available here: the map stand-in draws nothing and
 * needs no engine, so there is nothing to initialise.
 */
public class SDKInitializer {

    /**
     * Empty here; the real SDK needs this call before any MapView is created.
     */
    public static void initialize(Context context) {
    }
}
