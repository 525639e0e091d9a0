/*
 * Walks the more-services screen tree. go clicks a view, asserts the class that the started intent
 * targets, and starts that class with the same intent. Because it returns the new screen, calls
 * nest: the innermost go opens a screen and the outer go clicks on it. The face scan steps check
 * how buttons show and hide around the success screen. The light hint dialog is checked to start
 * the log detail and close itself, and a separate test opens the proxy client screen and builds
 * its menu.
 */
package com.quanotro.ddps.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.page.car.*;
import com.quanotro.ddps.page.door.*;
import com.quanotro.ddps.page.light.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J33: more services -> the door, car and light screens; each button opens the screen the code names. */
public class MoreTest extends Harness {

    /** Clicks the view, checks the screen it starts, and opens that screen. */
    private Activity go(Activity from, int id, Class<? extends Activity> to) {
        // `from` must be a started screen. next(from) then reads the intent that this click
        // started.
        click(from, id);
        Intent i = next(from);
        assertEquals(to.getName(), i.getComponent().getClassName());
        return start(to, i);
    }

    @Test
    public void moreServicesOpenDoorCarAndLightScreens() throws Exception {
        loggedIn("13800000001");
        Activity more = start(MoreActivity.class, new Intent());
        click(more, R.id.home_hys);
        // This button starts no screen and only shows a toast.
        assertEquals("此功能正在开发中", lastToast());

        Activity door = go(more, R.id.home_gamj, DoorMainActivity.class);
        go(go(door, R.id.door_main_list, DoorRecordActivity.class), R.id.door_close, DoorDoActivity.class);
        go(go(door, R.id.door_main_error, DoorLogActivity.class), R.id.log_item, DoorLogDetailActivity.class);
        go(go(door, R.id.door_main_person, DoorPersonActivity.class), R.id.person_item, DoorPersonDetailActivity.class);
        go(go(door, R.id.door_main_exception, DoorExceptionActivity.class), R.id.person_ex, DoorPersonExActivity.class);
        go(door, R.id.door_main_data, DoorDataActivity.class);
        // 人脸采集：拍照 -> 确认 -> 识别成功，返回后扫描页回到拍照状态
        Activity scan = go(go(door, R.id.door_main_face, FaceActivity.class), R.id.face_scan, FaceScanActivity.class);
        // Taking the shot reveals the confirm button, which the next step clicks.
        click(scan, R.id.door_click);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.door_ensure).getVisibility());
        Activity success = go(scan, R.id.door_ensure, FaceSuccessActivity.class);
        click(success, R.id.btn);
        // The success button finishes its screen. Waiting for isFinishing makes the scan page's
        // state checks run only after that.
        waitFor(() -> success.isFinishing());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.door_click).getVisibility());
        assertEquals(View.GONE, scan.findViewById(R.id.door_ensure).getVisibility());

        Activity car = go(more, R.id.home_gacj, CarMainActivity.class);
        go(go(car, R.id.car_main_record, CarRecordActivity.class), R.id.car_item, CarRecordDetailActivity.class);
        // Three levels deep: the error list opens the log, and the log's car_item opens the log
        // detail.
        go(go(go(car, R.id.car_main_error, CarErrorActivity.class), R.id.error_item, CarErrrorLogActivity.class), R.id.car_item, CarLogDetailActivity.class);
        go(go(car, R.id.car_main_ex, CarExceptionActivity.class), R.id.car_item, CarExceptionDetailActivity.class);
        go(car, R.id.car_main_data, CarDataActivity.class);

        Activity light = go(more, R.id.home_zhdx, LightMainActivity.class);
        Activity manage = go(light, R.id.light_setting, LightManageActivity.class);
        // The news detail's btn starts the news list again, so the last hop targets
        // LightNewsActivity.
        go(go(go(manage, R.id.light_dong, LightNewsActivity.class), R.id.light_item, LightNewsDetailActivity.class), R.id.btn, LightNewsActivity.class);
        go(go(manage, R.id.light_dong_log, LightLogActivity.class), R.id.car_item, LightLogDetailActivity.class);
        // 第一次点提示：红色提示框，点它打开故障日志详情
        click(light, R.id.view1);
        // The latest dialog is the hint opened by view1. Clicking its inner view must both start
        // the log detail and dismiss the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.view).performClick();
        assertEquals(LightLogDetailActivity.class.getName(), next(light).getComponent().getClassName());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void proxyClientScreenOpensWithItsMenu() {
        Activity proxy = start(com.mm.android.dhproxy.client.MainActivity.class, new Intent());
        // The PopupMenu with a null anchor serves only as a source of an empty Menu.
        // onCreateOptionsMenu must return true for it.
        assertTrue(proxy.onCreateOptionsMenu(new android.widget.PopupMenu(proxy, null).getMenu()));
    }
}
