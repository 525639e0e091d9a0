package com.mob;

import android.content.Context;

/**
 * Stand-in for the MobSDK core, which is not available here: the share stand-in
 * ({@link cn.sharesdk.framework.ShareSDK}) needs no set-up, so there is nothing to initialise.
 */
public class MobSDK {

    public static void init(Context context) {
    }
}
