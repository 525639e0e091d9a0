/*
 * Checks the launch path: the launcher intent opens SplashActivity, which after 3 s opens login
 * when no one is logged in and the main screen when someone is. splash advances the main looper to
 * just under 3 s, asserts that nothing has started yet, then passes the mark. View links of the
 * form open/data/key=value go to login when logged out, and when logged in they open the work
 * detail together with the main screen.
 */
package com.quanotro.ddps.page.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.page.login.LoginActivity;
import com.quanotro.ddps.page.main.MainActivity;
import com.quanotro.ddps.page.work.WorkDetailActivity;

import org.junit.Test;

import java.time.Duration;

/** J01: the splash shows 3 s, then login on a first run, the main screen when logged in; links open their screen. */
public class StartTest extends Harness {

    private SplashActivity splash(Intent intent) {
        SplashActivity s = start(SplashActivity.class, intent);
        // At 2900 ms no intent may have started yet; the further 200 ms crosses the 3 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(next(s));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return s;
    }

    @Test
    public void firstRunOpensLogin() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The package's launch intent must name the splash screen.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), next(splash(launch)).getComponent().getClassName());
    }

    @Test
    public void loggedInOpensMainWithThreeTabs() throws Exception {
        loggedIn("13800000001");
        Intent main = next(splash(new Intent(app(), SplashActivity.class)));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity m = start(MainActivity.class, main);
        waitFor(() -> true);
        // The main pager must hold exactly three tabs.
        assertEquals(3, ((android.support.v4.view.ViewPager) m.findViewById(com.quanotro.ddps.R.id.main_viewpager)).getAdapter().getCount());
    }

    @Test
    public void linkWhileLoggedOutOpensLogin() {
        // A link does not skip login when no one is logged in.
        Intent login = next(splash(new Intent(Intent.ACTION_VIEW, Uri.parse("ddps://open/data/userId=3"))));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void orderLinkOpensWorkDetailOverMain() throws Exception {
        loggedIn("13800000001");
        SplashActivity s = start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ddps://open/data/orderId=7")));
        // Two intents are taken in turn: the first is the detail screen and the second the main
        // screen.
        Intent detail = next(s), main = next(s);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(WorkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("Id"));
        // No looper time is advanced here, so a link skips the 3 s wait and the splash finishes at
        // once.
        assertTrue(s.isFinishing());
        // A link whose id has no value opens the detail screen with an empty id.
        SplashActivity empty = start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ddps://open/data/userId=")));
        // Even a userId link leads to the detail screen, and its empty value becomes an empty Id
        // extra.
        assertEquals("", next(empty).getStringExtra("Id"));
    }
}
