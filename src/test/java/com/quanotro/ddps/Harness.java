package com.quanotro.ddps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotro.ddps.entity.UserMessageEntity;
import com.quanotro.ddps.start.Start;
import com.quanotro.ddps.utils.SharedPrefsUtils;
import com.quanotro.ddps.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.AccountApi;
import backend.Backend;

/** Base of the tests: a fresh backend stand-in per test, and waits that idle the main looper; real pixels. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Harness {
    static {
        // Runs once per test class load; the call tolerates a factory already set by an earlier
        // class.
        Start.urlContentAsOnAndroid();
    }

    @Before
    public void startBackend() throws Exception {
        Backend.start();
        // A fresh event bus: the screens of earlier tests stay registered on the old one.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // FileProvider keeps the first test's storage roots in a static; each test has its own folders.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The user has granted what the app asks for at start (Utils.checkPermission).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CALL_PHONE);
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (network replies come from other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s of wall time. The condition is checked after every idle, so one
        // that already holds returns after a single idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            // Gives backend threads time to post replies onto the main looper.
            Thread.sleep(20);
        }
    }

    /** A user registered on the backend and cached as logged in, as LoginActivity leaves it. */
    protected static JSONObject loggedIn(String phone) throws Exception {
        // Returns the backend's user record; tests put fields such as the balance into it.
        JSONObject u = AccountApi.newUser(phone);
        UserMessageEntity entity = new UserMessageEntity();
        entity.fromJson(u);
        Utils.setObj(app(), "UserEntity", entity);
        SharedPrefsUtils.setBooleanPreference(app(), "isLogin", true);
        // Marks the start as not the first one, as after an earlier login.
        SharedPrefsUtils.setBooleanPreference(app(), "isFirst", false);
        return u;
    }

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() runs create, start, resume and makes the activity visible.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The activity that the given one started last, or null. */
    protected static Intent next(Activity a) {
        // Consumes the intent; a second call no longer returns it.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for the WeChat Pay request that the activity hands to the WeChat stand-in. */
    protected static Intent payRequest(Activity a) throws Exception {
        Intent[] i = new Intent[1];
        // Other started intents are consumed and dropped while waiting. Each one must name a
        // component, or the check throws.
        waitFor(() -> (i[0] = next(a)) != null && "com.tencent.mm".equals(i[0].getComponent().getPackageName()));
        return i[0];
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** All the texts that the view shows, for asserting on what a screen displays. */
    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // Unlike Start.texts, only this TextView's own visibility is checked: children of an
        // invisible group are still walked. Each text ends in '\n', so contains("x\n") matches a
        // whole text ending in x.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
