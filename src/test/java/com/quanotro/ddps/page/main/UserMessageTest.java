/*
 * Seeds a photographer with a tag, a brand, a shown and a hidden work, and an order that he took
 * with one stored picture. The page is then opened as a different user, who checks the profile
 * text, a work grid holding only the shown work, and the radar chart values after a refresh. The
 * user then books, with the intent extras checked, confirms a call that dials the photographer's
 * number, and shares by WeChat, where the last recorded share must point at his user centre page.
 */
package com.quanotro.ddps.page.main;

import static com.quanotro.ddps.page.order.OrderDetailTest.as;
import static com.quanotro.ddps.page.order.OrderDetailTest.confirm;
import static com.quanotro.ddps.page.order.OrderDetailTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarDataSet;
import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.page.order.OrderAddActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.AccountApi;
import backend.MyApi;
import backend.OrderApi;
import backend.PhotoApi;
import cn.sharesdk.framework.ShareRecorder;

/** J24: a photographer's page: tags, brands, public works, radar chart, booking, calling and sharing. */
public class UserMessageTest extends Harness {

    @Test
    public void visitorSeesThePhotographerAndBooksCallsShares() throws Exception {
        JSONObject cam = AccountApi.newUser("13800000003").put("userType", "2").put("nickname", "摄影小王");
        String id = cam.getString("id");
        MyApi.addTag(id, "婚礼");
        MyApi.addUserBrand(id, MyApi.addBrand("佳能"));
        OrderApi.addOrder(cam, "4", "海边日落", 0, 0);
        // With isShow set to 0, this work is left out of the grid, so its count is 1.
        OrderApi.addOrder(cam, "4", "雪山", 0, 0).put("isShow", 0);
        JSONObject taken = OrderApi.addOrder(AccountApi.newUser("13800000002"), "2", "婚礼跟拍", 0, 0);
        // The appended application with status "2" links the photographer to the order. Together
        // with the file below, it feeds the counted values on the chart.
        taken.getJSONArray("orderUserList").put(new JSONObject().put("id", "m1").put("userId", id).put("createById", id).put("status", "2"));
        PhotoApi.addFile(taken.getString("id"), "", id, "20240101/a.png", "1");

        as(AccountApi.newUser("13800000001"));
        UserMessageActivity a = show(null, UserMessageActivity.class, id);
        AbsListView grid = a.listViews2[0];
        // Both the grid adapter and the chart data load asynchronously, so the wait covers both.
        waitFor(() -> grid.getAdapter() != null && a.<RadarChart>findViewById(R.id.radarChart).getData() != null);
        String page = texts(a.getWindow().getDecorView());
        assertTrue(page, page.contains("摄影小王") && page.contains("婚礼") && page.contains("佳能"));
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(texts(grid.getAdapter().getView(0, null, grid)).contains("海边日落"));

        a.findViewById(R.id.rb2).performClick();
        RadarChart chart = a.findViewById(R.id.radarChart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // After the refresh, the wait is for entry 4 to reach 1, so the later entries are read
        // from reloaded data.
        a.refreshLayouts2[0].autoRefresh();
        waitFor(() -> chart.getData().getDataSetByIndex(0).getEntryForIndex(4).getValue() == 1);
        RadarDataSet set = chart.getData().getDataSetByIndex(0);
        assertEquals(1, set.getEntryForIndex(0).getValue(), 0);
        // 拍摄张数 and 接单数 count the stored pictures and orders.
        assertEquals(1, set.getEntryForIndex(1).getValue(), 0);
        assertEquals("1\n", texts(a.findViewById(R.id.balance)));
        // Five axis labels, one per entry that the data set holds.
        assertEquals(5, chart.getXAxis().getLabelCount());
        assertEquals(a.getResources().getColor(R.color.text_pink), set.getFillColor());

        click(a, R.id.btn_yuyue);
        Intent book = next(a);
        assertEquals(OrderAddActivity.class.getName(), book.getComponent().getClassName());
        // Booking from this page marks the order as a reservation and not as a group one.
        assertTrue(book.getBooleanExtra("isYuyue", false) && !book.getBooleanExtra("pintuan", false));
        click(a, R.id.lianxi);
        // The call asks for confirmation first. Only then is the dial intent with the phone number
        // started.
        confirm();
        assertEquals("tel:13800000003", next(a).getDataString());
        click(a, R.id.title_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        // The last recorded share must end with this photographer's id.
        assertTrue(ShareRecorder.SHARED.get(ShareRecorder.SHARED.size() - 1).url.endsWith("userCenter.html?id=" + id));
    }
}
