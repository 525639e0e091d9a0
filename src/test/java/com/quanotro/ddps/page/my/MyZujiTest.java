/*
 * Checks the footprints screen, which groups the logged-in user's orders and works first by
 * creation day and then by place. It expects one day group, one place row, and a grid of two
 * tiles. An order owned by another user is seeded and must not appear. A reload that brings an
 * order from an older day must add a second group, and that group must be expanded.
 */
package com.quanotro.ddps.page.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.page.work.WorkDetailActivity;

import org.json.JSONObject;
import org.junit.Test;

import backend.AccountApi;
import backend.OrderApi;

/** J27: footprints list the user's orders and works by day and place; a work tile opens the work. */
public class MyZujiTest extends Harness {

    @Test
    public void footprintsByDayAndPlace() throws Exception {
        JSONObject me = loggedIn("13800000027");
        // The test expects this put to reach the listed record, since both records must share one
        // place to fall into a single place row.
        JSONObject order = OrderApi.addOrder(me, "2", "毕业照", 30, 120).put("appointPlace", "西湖");
        JSONObject work = OrderApi.addOrder(me, "4", "西湖夜景", 30, 120).put("appointPlace", "西湖");
        OrderApi.addOrder(AccountApi.newUser("13800000127"), "2", "别人的订单", 30, 120);
        MyZujiActivity a = start(MyZujiActivity.class, null);
        ExpandableListView list = a.listViews3[0];
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        // The group title is the first ten characters of createDate, that is, the yyyy-MM-dd part
        // of a value such as 2020-01-01 10:00:00.
        assertEquals(order.getString("createDate").substring(0, 10), texts(adapter.getGroupView(0, true, null, list)).trim());
        View place = adapter.getChildView(0, 0, true, null, list);
        assertEquals("西湖", texts(place.findViewById(R.id.item_address)).trim());
        GridView grid = place.findViewById(R.id.item_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // The tile at position 1 must open the work created second, as the id check below asserts.
        grid.performItemClick(null, 1, 1);
        Intent detail = next(a);
        assertEquals(WorkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(work.getString("id"), detail.getStringExtra("Id"));
        // A day that a later reload brings is open as well.
        OrderApi.addOrder(me, "2", "老照片", 30, 120).put("createDate", "2020-01-01 10:00:00");
        a.refreshLayouts2[0].autoRefresh();
        // The wait uses the adapter taken before the reload, so the count reaches 2 only if the
        // reload updates that same adapter.
        waitFor(() -> adapter.getGroupCount() == 2);
        assertTrue(list.isGroupExpanded(1));
    }
}
