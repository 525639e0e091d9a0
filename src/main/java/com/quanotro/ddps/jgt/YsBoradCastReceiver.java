/*
 * Broadcast receiver with an empty onReceive, so every broadcast it gets is ignored.
 */
package com.quanotro.ddps.jgt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class YsBoradCastReceiver
extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
