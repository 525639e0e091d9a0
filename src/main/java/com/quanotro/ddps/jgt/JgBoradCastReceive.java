/*
 * Broadcast receiver whose onReceive is empty, so every broadcast it gets is ignored.
 */
package com.quanotro.ddps.jgt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @文件描述：极光推送广播
 */
public class JgBoradCastReceive
extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
