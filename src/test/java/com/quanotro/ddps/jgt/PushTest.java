/*
 * Checks that a password login sends the device's JPush registration id to the server, and that
 * the manifest binds the push receivers and service to the app's classes. The login is driven
 * through the real LoginActivity widgets. The server's user record is then polled until its regId
 * matches.
 */
package com.quanotro.ddps.jgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.page.login.LoginActivity;

import org.junit.Test;

import backend.AccountApi;
import backend.Backend;
import cn.jpush.android.api.JPushInterface;

/** J38: the push registration id reaches the server at login; the push receivers and service are registered. */
public class PushTest extends Harness {

    /**
     * Resolves which receiver class the manifest binds to a JPush action; the app package is set
     * as both category and target package, and get(0) throws if nothing matches, which fails the
     * test.
     */
    private String receiver(String action) {
        Intent i = new Intent(action).addCategory(app().getPackageName()).setPackage(app().getPackageName());
        return app().getPackageManager().queryBroadcastReceivers(i, 0).get(0).activityInfo.name;
    }

    @Test
    public void loginSendsRegistrationIdAndPushPartsAreRegistered() throws Exception {
        AccountApi.newUser("13800000001");
        LoginActivity a = start(LoginActivity.class, new Intent());
        click(a, R.id.loginType_l);
        type(a, R.id.edit_loginname, "13800000001");
        type(a, R.id.edit_password_my, "123456");
        ((CheckBox) a.findViewById(R.id.select_box)).setChecked(true);
        click(a, R.id.password_login_btn);
        String regId = JPushInterface.getRegistrationID(app());
        assertFalse(regId.isEmpty());
        waitFor(() -> regId.equals(Backend.find("user", "loginName", "13800000001").optString("regId")));

        assertEquals(JpushReceive.class.getName(), receiver("cn.jpush.android.intent.RECEIVE_MESSAGE"));
        assertEquals(JgBoradCastReceive.class.getName(), receiver("cn.jpush.android.intent.NOTIFICATION_RECEIVED"));
        PackageManager pm = app().getPackageManager();
        // getServiceInfo and getReceiverInfo throw NameNotFoundException when the component is
        // absent, so these two calls act as assertions.
        pm.getServiceInfo(new ComponentName(app(), JgService.class), 0);
        pm.getReceiverInfo(new ComponentName(app(), YsBoradCastReceiver.class), 0);
    }
}
