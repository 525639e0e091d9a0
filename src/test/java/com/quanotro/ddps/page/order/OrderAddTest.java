/*
 * Creates a group order from the main screen's pin button and a booking from a photographer's
 * page, both through fill, and checks the stored orders. fill works through the date dialog, the
 * time dialog, the scene list and the map picker in that order, then sends the form and looks the
 * order up by name. The group order must show up in the order tab after a refresh. The booking
 * must refuse to send without a photo price.
 */
package com.quanotro.ddps.page.order;

import static com.quanotro.ddps.page.order.OrderDetailTest.as;
import static com.quanotro.ddps.page.order.OrderDetailTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.awarmisland.android.popularrefreshlayout.RefreshLayout;
import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.page.main.MainActivity;
import com.quanotro.ddps.page.main.OrderTabTest;
import com.quanotro.ddps.page.main.UserMessageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.AccountApi;
import backend.Backend;

/** J16: a group order and a booking of a photographer made in OrderAddActivity, the place picked on the map. */
public class OrderAddTest extends Harness {

    /** Fills the form as a user does (date and time, scene and place from their pickers), sends it, returns the order. */
    private static JSONObject fill(OrderAddActivity a, String name) throws Exception {
        type(a, R.id.edit_name, name);
        click(a, R.id.date_l);
        // The day cell is found by its tag, 15, which is why appointData must end in -15 before
        // the time.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(15).performClick();
        // Choosing a day opens the time dialog, so the latest dialog is now a TimePickerDialog; 9
        // and 30 become 09:30 in appointData.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(a, R.id.scene_l);
        // The scene list appears after a load, hence the wait on its list view before row 0 is
        // taken.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_choselistview) != null);
        ListView scenes = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_choselistview);
        scenes.getAdapter().getView(0, null, scenes).performClick();
        // Advances the main looper by 100 ms after the scene tap, before the address picker is
        // opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(a, R.id.address_l);
        // The map picker is started from the intent the form launched, and its row click is
        // expected to hand the place back to the form.
        MapSelectActivity map = start(MapSelectActivity.class, next(a));
        ListView pois = map.findViewById(R.id.poi_list);
        waitFor(() -> pois.getAdapter().getCount() > 0);
        pois.performItemClick(pois.getAdapter().getView(0, null, pois), 0, 0);
        type(a, R.id.edit_theme, "草坪合影");
        type(a, R.id.edit_num, "6");
        type(a, R.id.edit_require, "自然光");
        click(a, R.id.send_btn);
        waitFor(a::isFinishing);
        assertEquals("新增成功！", lastToast());
        // The order is looked up by name, so each call of fill needs a distinct name.
        return Backend.find("order", "name", name);
    }

    @Test
    public void addOrders() throws Exception {
        JSONObject me = as(AccountApi.newUser("13800000001"));
        MainActivity m = start(MainActivity.class, null);
        View tab = OrderTabTest.tab(m);
        ListView list = tab.findViewById(R.id.didi_List);
        click(m, R.id.pin_img);
        OrderAddActivity a = start(OrderAddActivity.class, next(m));
        assertTrue(texts(a.findViewById(R.id.title)).contains("新增拼团"));
        JSONObject o = fill(a, "毕业照");
        // The group order is stored as type 5 with money 399.
        assertTrue(o.getString("type").equals("5") && o.getString("money").equals("399"));
        // The pattern accepts a four-digit year, a month of any digit count, day 15, two spaces,
        // then 09:30.
        assertTrue(o.getString("appointData").matches("\\d{4}-\\d+-15  09:30"));
        // The creator is recorded as the first member of orderGroupUserList.
        assertEquals(me.getString("id"), o.getJSONArray("orderGroupUserList").getJSONObject(0).getString("userId"));
        ((RefreshLayout) tab.findViewById(R.id.refreshview)).autoRefresh();
        // Refreshing the tab reloads its list, which must then hold only this order.
        waitFor(() -> list.getAdapter().getCount() == 1);
        String row = texts(list.getAdapter().getView(0, null, list));
        // Passing row as the message prints the whole row text if the check fails; the money
        // appears as 399.0.
        assertTrue(row, row.contains("毕业照\n拼团中") && row.contains("399.0元摄影套餐"));

        // Booking a photographer from his page.
        JSONObject cam = AccountApi.newUser("13800000003").put("userType", "2").put("nickname", "摄影小王");
        // show stops form a from taking events before the photographer's page starts.
        UserMessageActivity page = show(a, UserMessageActivity.class, cam.getString("id"));
        waitFor(() -> texts(page.findViewById(R.id.name)).contains("摄影小王"));
        click(page, R.id.btn_yuyue);
        OrderAddActivity b = start(OrderAddActivity.class, next(page));
        assertTrue(texts(b.getWindow().getDecorView()).contains("新增订单\n") && texts(b.getWindow().getDecorView()).contains("摄影小王"));
        // With rb1 chosen, sending while edit_point_photo is empty is refused before any other
        // field is filled.
        click(b, R.id.rb1);
        click(b, R.id.send_btn);
        assertEquals("请输入照片定价！", lastToast());
        type(b, R.id.edit_point_photo, "2");
        JSONObject booking = fill(b, "婚纱照");
        // A booking is stored with orderStatus 4, type 2 and the typed picPoints, while money
        // stays 399, as for the group order.
        assertTrue(booking.getString("orderStatus").equals("4") && booking.getString("type").equals("2") && booking.getString("picPoints").equals("2"));
        assertEquals("399", booking.getString("money"));
        // The booked photographer is the first entry of orderUserList, whereas the group order
        // used orderGroupUserList.
        assertEquals(cam.getString("id"), booking.getJSONArray("orderUserList").getJSONObject(0).getString("userId"));
    }
}
