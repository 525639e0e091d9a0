/*
 * Drives the nearby map screen against an in-memory backend seeded with users and orders at fixed
 * coordinates, and counts the markers on the screen's BaiduMap as the type filters and the day
 * choice change. Each reload is asynchronous, so every step waits for a marker count before it
 * goes on. openOnly waits until exactly one marker is left, clicks it, and checks both the target
 * class and the "Id" extra of the intent that the click starts. The second test parses an error
 * reply into TeamListEntity.
 */
package com.quanotro.ddps.page.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.page.entity.TeamListEntity;
import com.quanotro.ddps.page.order.OrderDetailActivity;
import com.quanotro.ddps.page.work.WorkDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import javax.imageio.ImageIO;

import backend.AccountApi;
import backend.Backend;
import backend.OrderApi;

/** J32: the nearby map shows orders, works and photographers around the fix; filters and day choice; marker -> detail. */
public class MapTest extends Harness {

    /** Clicks the only marker on the map and checks the screen it opens with its id. */
    private void openOnly(MapActivity a, BaiduMap map, Class<?> screen, String id) throws Exception {
        // The caller's filters must already leave one marker. Polling lets the asynchronous reload
        // land before the click, and index 0 is then the only candidate.
        waitFor(() -> map.getMarkers().size() == 1);
        map.performMarkerClick(map.getMarkers().get(0));
        Intent i = next(a);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getStringExtra("Id"));
    }

    @Test
    public void markersFiltersDayAndDetail() throws Exception {
        JSONObject me = loggedIn("13800000001");
        // The photographer nearby has an avatar, which his marker shows once it loads.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 20x20 RGB PNG gives the avatar load decodable bytes. It is stored under the path
        // that the near photographer's userPhoto names.
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        Backend.files.put("/upload/head.png", png.toByteArray());
        JSONObject near = AccountApi.newUser("13800000002").put("userType", "2").put("lat", 31.231).put("lng", 121.474)
                .put("userPhoto", "/upload/head.png");
        // This photographer sits far from the seeded area, so the count of 4 below leaves him out.
        AccountApi.newUser("13800000003").put("userType", "2").put("lat", 39.9).put("lng", 116.4);
        String order = OrderApi.addOrder(me, "1", "婚纱跟拍", 31.232, 121.475).getString("id");
        // This order's createDate is set 10 * 86400000 ms, or ten days, back. The order filter
        // still shows it, giving 2 markers, but the "today" choice drops it, leaving only the
        // order kept in `order`.
        OrderApi.addOrder(me, "1", "毕业照", 31.233, 121.476)
                .put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 10 * 86400000L)));
        String work = OrderApi.addOrder(me, "4", "外滩夜景", 31.234, 121.477).getString("id");
        // setup() runs the activity to resumed. The controller is kept so the screen can be
        // paused, stopped and destroyed at the end.
        ActivityController<MapActivity> screen = Robolectric.buildActivity(MapActivity.class, new Intent()).setup();
        MapActivity a = screen.get();
        BaiduMap map = ((MapView) a.findViewById(R.id.map_view)).getMap();
        // 全部：两个订单、一个作品、附近的一位摄影师（远处的不显示）
        waitFor(() -> map.getMarkers().size() == 4);

        click(a, R.id.order_typel);
        waitFor(() -> map.getMarkers().size() == 2);
        click(a, R.id.title_tx);
        // The day choices live in the latest popup window. Child 1 is the entry that the title
        // then shows as 今天.
        ViewGroup days = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        days.getChildAt(1).performClick();
        assertEquals("今天", ((TextView) a.findViewById(R.id.title_tx)).getText().toString());
        openOnly(a, map, OrderDetailActivity.class, order);

        // The filter changes again while the photographers' replies are on their way: only works are drawn.
        click(a, R.id.photor_typel);
        // The works filter is picked right after the photographer filter. The 500 ms sleep gives
        // any late photographer reply time to arrive, and openOnly then still demands a single
        // work marker.
        click(a, R.id.works_typel);
        waitFor(() -> map.getMarkers().size() > 0);
        Thread.sleep(500);
        openOnly(a, map, WorkDetailActivity.class, work);
        // Only the near photographer is inside the area, so exactly one marker is drawn.
        click(a, R.id.photor_typel);
        openOnly(a, map, UserMessageActivity.class, near.getString("id"));

        // Closed before its reload 30 s after the start: that reload no longer runs.
        click(a, R.id.order_typel);
        // With the order filter and today still chosen, only the fresh order remains.
        waitFor(() -> map.getMarkers().size() == 1);
        screen.pause().stop().destroy();
        // Advancing the main looper 30 s passes the scheduled reload time after destroy. The sleep
        // and the second idle let any background reply post before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, map.getMarkers().size());
    }

    @Test
    public void teamListErrorReplyParsesToNoRows() throws Exception {
        TeamListEntity e = new TeamListEntity();
        // The reply has a code and a message but no list. Concatenating both fields checks the
        // kept code and the empty list in one assertion.
        e.fromJson(new JSONObject("{\"code\":1,\"msg\":\"未登录\"}"));
        assertEquals("1 0", e.code + " " + e.list.size());
    }
}
