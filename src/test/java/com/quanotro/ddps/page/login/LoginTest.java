/*
 * Walks the login screens end to end against the backend. It covers code login with its validation
 * toasts and registration dialog, password login, and WeChat sign-in leading to phone binding. It
 * also covers the register and privacy screens, log out, and an expired session. Replies arrive on
 * other threads, so the helpers idle the main looper and wait on the intents each screen starts.
 * Earlier screens stay alive, so a fresh EventBus is installed before each test.
 */
package com.quanotro.ddps.page.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.entity.UserMessageEntity;
import com.quanotro.ddps.page.main.MainActivity;
import com.quanotro.ddps.utils.SharedPrefsUtils;
import com.quanotro.ddps.utils.Utils;
import com.quanotro.ddps.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.AccountApi;
import backend.Backend;
import backend.WeChatApp;

/** J02-J06: code, password and WeChat login, the register screen and privacy page, log out and expired session. */
public class LoginTest extends Harness {

    /** Screens of earlier tests are never destroyed and would still hear the event bus: a new bus. */
    @Before
    public void newBus() throws Exception {
        // Nulling the static default instance makes EventBus.getDefault build a new bus on its
        // next use, which drops the subscribers left by earlier screens.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    private static LoginActivity login() {
        return start(LoginActivity.class, new Intent(app(), LoginActivity.class));
    }

    private static String name(Intent i) {
        return i.getComponent().getClassName();
    }

    /** Waits until a screen of that class is started, skipping others. */
    private static Intent started(Activity a, Class<?> c) throws Exception {
        Intent[] i = new Intent[1];
        // next() consumes started intents one at a time, so intents for other classes are dropped
        // while waiting. The match is kept in the array because a lambda cannot assign a local.
        waitFor(() -> (i[0] = next(a)) != null && name(i[0]).equals(c.getName()));
        return i[0];
    }

    /** Types the phone, taps send-code and types the code that the SMS stand-in sent. */
    private static void code(Activity a, String phone) throws Exception {
        type(a, R.id.edit_loginname, phone);
        click(a, R.id.message);
        // The code exists only once the backend has recorded it for this phone, so the helper
        // waits for that before typing it.
        waitFor(() -> Backend.smsCodes.containsKey(phone));
        type(a, R.id.edit_password, Backend.smsCodes.get(phone));
    }

    private static void tick(Activity a) {
        ((CheckBox) a.findViewById(R.id.select_box)).setChecked(true);
    }

    /** Confirms the registration dialog that a new phone gets, which opens the main screen. */
    private static void registered(Activity a) throws Exception {
        Dialog[] d = new Dialog[1];
        // The dialog appears only after the server replies, so the wait checks both that a dialog
        // exists and that it carries the registration text.
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null
                && texts(d[0].getWindow().getDecorView()).contains("注册成功，初始密码-123456"));
        d[0].findViewById(R.id.dialog_tishi_ensure).performClick();
        started(a, MainActivity.class);
    }

    /** The user taps the WeChat button and confirms in the WeChat stand-in; WXEntryActivity trades the code for the openid. */
    private static Intent wechat(Activity a, String openId, Class<?> then) throws Exception {
        click(a, R.id.wechat_login);
        // next(a) is the intent the WeChat button started. After authorize answers it, the helper
        // waits for the WXEntryActivity intent, runs that screen, then waits for the screen given
        // as then.
        WeChatApp.authorize(app(), next(a), openId);
        start(WXEntryActivity.class, started(a, WXEntryActivity.class));
        return started(a, then);
    }

    @Test
    public void J02_codeLogin() throws Exception {
        LoginActivity a = login();
        // The checks come in order: the empty-name toast first, then the empty-code toast, and the
        // privacy-box toast only once both fields are filled.
        click(a, R.id.password_login_btn);
        assertEquals(a.getString(R.string.username), lastToast());
        type(a, R.id.edit_loginname, "13900000001");
        click(a, R.id.password_login_btn);
        assertEquals(a.getString(R.string.password), lastToast());
        code(a, "13900000001");
        waitFor(() -> "验证码已发送".equals(lastToast()));
        TextView send = (TextView) a.findViewById(R.id.message);
        // After a send, the button shows a countdown ending in the retry text and is no longer
        // clickable.
        assertTrue(send.getText().toString().endsWith("s重新获取") && !send.isClickable());
        click(a, R.id.password_login_btn);
        assertEquals("请先阅读和同意隐私协议", lastToast());
        tick(a);
        // The correct code is kept so a wrong five-digit one can be tried first and the right one
        // typed back afterwards.
        String right = a.getTexts(R.id.edit_password);
        type(a, R.id.edit_password, "12345");
        click(a, R.id.password_login_btn);
        waitFor(() -> "登录失败，请重新尝试!".equals(lastToast()));
        type(a, R.id.edit_password, right);
        click(a, R.id.password_login_btn);
        registered(a);
        UserMessageEntity cached = (UserMessageEntity) Utils.getObj(app(), "UserEntity");
        assertEquals(Backend.find("user", "loginName", "13900000001").optString("id"), cached.id);
        assertTrue(SharedPrefsUtils.getBooleanPreference(app(), "isLogin", false));
    }

    @Test
    public void J03_passwordLogin() throws Exception {
        AccountApi.newUser("13900000002");
        // The saved login name fills the name field.
        SharedPrefsUtils.setStringPreference(app(), "LoginName", "13900000002");
        LoginActivity a = login();
        assertEquals("13900000002", a.getTexts(R.id.edit_loginname));
        // loginType_l switches to password mode, after which the toggle label offers code login
        // instead.
        click(a, R.id.loginType_l);
        assertEquals("验证码登录", a.getTexts(R.id.loginType));
        type(a, R.id.edit_loginname, "13900000002");
        type(a, R.id.edit_password_my, "654321");
        tick(a);
        click(a, R.id.password_login_btn);
        waitFor(() -> "登录失败，请重新尝试!".equals(lastToast()));
        type(a, R.id.edit_password_my, AccountApi.INITIAL_PASSWORD);
        click(a, R.id.password_login_btn);
        started(a, MainActivity.class);
        // The cached user keeps no password.
        assertEquals(Backend.find("user", "loginName", "13900000002").optString("id"), ((UserMessageEntity) Utils.getObj(app(), "UserEntity")).id);
        // The raw stored preference string is searched, so the password must not appear anywhere
        // in the serialized user.
        assertFalse(SharedPrefsUtils.getStringPreference(app(), "UserEntity").contains(AccountApi.INITIAL_PASSWORD));
    }

    @Test
    public void J04_wechatLoginAndPhoneBinding() throws Exception {
        // Built through a controller so this first login screen can be destroyed later; the test
        // also checks that it was finishing once binding succeeded.
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = first.get();
        // Set after the first screen has started, so only the binding screen, created later, reads
        // this saved name.
        SharedPrefsUtils.setStringPreference(app(), "LoginName", "13900000009");
        // An unknown openid leads to LoginActivity2 with a toast, and the openid is saved in
        // preferences for the binding step.
        LoginActivity2 bind = start(LoginActivity2.class, wechat(a, "wx-openid-1", LoginActivity2.class));
        assertEquals("13900000009", bind.getTexts(R.id.edit_loginname));
        assertEquals("wx-openid-1", SharedPrefsUtils.getStringPreference(app(), "Open_Id"));
        assertEquals("微信号未注册，请先绑定手机号验证注册!", lastToast());
        code(bind, "13900000003");
        tick(bind);
        click(bind, R.id.password_login_btn);
        registered(bind);
        assertTrue(a.isFinishing());
        assertEquals("wx-openid-1", Backend.find("user", "loginName", "13900000003").optString("openId"));
        first.destroy();
        // the bound WeChat id now logs in at once
        wechat(login(), "wx-openid-1", MainActivity.class);
    }

    @Test
    public void J05_registerChecksAndPrivacy() throws Exception {
        LoginActivity a = login();
        click(a, R.id.secret);
        SecretActivity s = start(SecretActivity.class, next(a));
        assertEquals("隐私协议", s.getTexts(R.id.title));
        click(a, R.id.regist_btn);
        RegisterActivity r = start(RegisterActivity.class, next(a));
        // title_tx is the submit action here; with nothing typed it is rejected with the
        // email-format toast.
        click(r, R.id.title_tx);
        assertEquals("邮箱格式有误!", lastToast());
        type(r, R.id.edit_password, "abc123");
        type(r, R.id.edit_password_ensure, "abc12");
        click(r, R.id.title_tx);
        assertEquals("两次输入密码不一致!", lastToast());
    }

    @Test
    public void J06_logoutAndExpiredSession() throws Exception {
        loggedIn("13900000004");
        MainActivity m = start(MainActivity.class, new Intent(app(), MainActivity.class));
        // The profile tab's setting view exists only after the fragments load, so the test waits
        // for it.
        waitFor(() -> m.findViewById(R.id.my_setting) != null);
        m.findViewById(R.id.my_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure).performClick();
        started(m, LoginActivity.class);
        assertFalse(SharedPrefsUtils.getBooleanPreference(app(), "isLogin", false));
        // a cached user whose session the server no longer knows
        loggedIn("13900000005");
        // Cleared after loggedIn, so only the local cache still holds this user.
        Backend.table("user").clear();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        MainActivity expired = screen.get();
        waitFor(() -> "账号登录过期，请重新登录".equals(lastToast()));
        // The profile tab's reply says so too; the user leaves the screen within the second that the toast shows.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The clock is advanced a second after destroy, so LoginActivity must still be started by
        // the destroyed screen's pending step.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        started(expired, LoginActivity.class);
        assertFalse(SharedPrefsUtils.getBooleanPreference(app(), "isLogin", false));
    }
}
