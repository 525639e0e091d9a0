/*
 * Opens the main screen for a logged-in user, runs the service it starts under Robolectric's
 * paused main looper, and checks that the fix set in two system properties reaches the user's
 * record only when an interval ends, also after a restart with a new interval.
 */
package com.quanotro.ddps.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.quanotro.ddps.Harness;
import com.quanotro.ddps.page.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/** J14: the main screen starts AttendanceService, which reports the location fix every 30 minutes. */
public class AttendanceServiceTest extends Harness {

    @After
    public void clearFix() {
        // Cleared so that this fix does not carry over into later tests.
        System.clearProperty(LocationClient.PROP_LAT);
        System.clearProperty(LocationClient.PROP_LNG);
    }

    @Test
    public void reportsTheFixEveryInterval() throws Exception {
        JSONObject u = loggedIn("13800000007");
        System.setProperty(LocationClient.PROP_LAT, "30.25");
        System.setProperty(LocationClient.PROP_LNG, "120.16");
        MainActivity m = start(MainActivity.class, new Intent(app(), MainActivity.class));
        Intent started = shadowOf(m).getNextStartedService();
        assertEquals(30, started.getIntExtra("minutes", 0));
        ServiceController<AttendanceService> service = Robolectric.buildService(AttendanceService.class, started).create().startCommand(0, 1);
        // The sleep after the looper advance gives a report sent too early time to land, so the
        // zero check means something.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        Thread.sleep(300);
        assertEquals(0, u.optDouble("lat", 0), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> u.optDouble("lat", 0) == 30.25);
        assertEquals(120.16, u.optDouble("lng"), 0);

        // Started again with a new interval: the new chain replaces the old one, which no longer reports.
        System.setProperty(LocationClient.PROP_LAT, "31.5");
        service.withIntent(new Intent(started).putExtra("minutes", 60)).startCommand(0, 2);
        // The old chain would fire at minute 60, 30 minutes after its report at minute 30, and
        // would already carry 31.5; lat staying 30.25 after 59 minutes shows that chain stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        Thread.sleep(300);
        assertEquals(30.25, u.optDouble("lat"), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> u.optDouble("lat") == 31.5);
    }
}
