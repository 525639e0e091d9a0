package com.quanotro.ddps.page.main;

import static com.quanotro.ddps.page.order.OrderDetailTest.as;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.awarmisland.android.popularrefreshlayout.RefreshLayout;
import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.page.order.OrderDetailTest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;

import backend.AccountApi;
import backend.OrderApi;

/** J15: the order tab ("拼单"): filters for a photographer and a user, paging, row actions, row -> detail. */
public class OrderTabTest extends Harness {

    /** Opens the tab; returns its view once its list is loaded. */
    public static View tab(MainActivity m) throws Exception {
        // rb4 is the order tab.
        m.findViewById(R.id.main_tab_rg).findViewById(R.id.rb4).performClick();
        View tab = null;
        for (Object f : m.getSupportFragmentManager().getFragments()) {
            // Keeps the last DidiFragmentNew found; if there is none, the lookup below throws.
            tab = f instanceof DidiFragmentNew ? ((DidiFragmentNew) f).getView() : tab;
        }
        ListView list = tab.findViewById(R.id.didi_List);
        waitFor(() -> list.getAdapter() != null);
        return tab;
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void orderTab() throws Exception {
        JSONObject user = AccountApi.newUser("13800000002");
        OrderApi.addOrder(user, "4", "作品", 31.2304, 121.4737);
        // Eleven type "2" orders with the one below: a first page of 10 and one more row on load
        // more. The work and the group are not counted.
        for (int i = 1; i < 11; i++) {
            OrderApi.addOrder(user, "2", "外景" + i, 31.2304, 121.4737);
        }
        JSONObject last = OrderApi.addOrder(user, "2", "外景11", 31.2304, 121.4737);
        JSONObject group = OrderApi.addOrder(user, "5", "团", 31.2304, 121.4737);
        as(AccountApi.newUser("13800000001").put("userType", "2"));
        MainActivity m = start(MainActivity.class, null);
        View tab = tab(m);
        ListView list = tab.findViewById(R.id.didi_List);
        RefreshLayout refresh = tab.findViewById(R.id.refreshview);
        assertEquals(10, list.getAdapter().getCount());
        refresh.autoLoadMore();
        waitFor(() -> list.getAdapter().getCount() == 11);
        // Back on the tab after loading more (from a detail screen), it shows the first page again.
        for (Object f : m.getSupportFragmentManager().getFragments()) {
            // Calling onResume directly stands in for returning to the tab, which must drop the
            // extra page.
            if (f instanceof DidiFragmentNew) ((DidiFragmentNew) f).onResume();
        }
        waitFor(() -> list.getAdapter().getCount() == 10);
        refresh.autoLoadMore();
        waitFor(() -> list.getAdapter().getCount() == 11);
        refresh.autoRefresh();
        waitFor(() -> list.getAdapter().getCount() == 10);
        // A work is no order, and a row that is no group shows no package or group counts.
        assertTrue(texts(row(list, 0)).contains("拍摄主题:外景11\n0人已申请") && !texts(row(list, 0)).contains("摄影套餐"));
        // Applying reloads the list once the server has taken the application.
        row(list, 0).findViewById(R.id.item_do).performClick();
        // getView builds the row again each time, so this reads the adapter's current data after
        // the reload.
        waitFor(() -> !texts(row(list, 0)).contains("申请接单"));
        assertEquals(1, last.getJSONArray("orderUserList").length());
        // The rb2 filter must list only the order this photographer applied to.
        tab.findViewById(R.id.rb2).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(texts(row(list, 0)).contains("外景11\n待确认"));
        list.performItemClick(row(list, 0), 0, 0);
        // The row opens the detail screen with the order's id under "Id".
        assertEquals(last.getString("id"), next(m).getStringExtra("Id"));

        // A user sees only the groups he is in, and cancels one of his from its row.
        for (Object f : m.getSupportFragmentManager().getFragments()) {
            // The first screen's fragments stop receiving events, so only the second user's screen
            // reacts to what is posted from now on.
            EventBus.getDefault().unregister(f);
        }
        as(user);
        MainActivity u = start(MainActivity.class, null);
        ListView mine = tab(u).findViewById(R.id.didi_List);
        // Out of the thirteen orders he created, the user sees only the group.
        waitFor(() -> mine.getAdapter().getCount() == 1);
        row(mine, 0).findViewById(R.id.item_qx).performClick();
        OrderDetailTest.confirm();
        waitFor(() -> mine.getAdapter().getCount() == 0);
        // Cancelling deletes the group on the server.
        assertEquals(null, OrderApi.order(group.getString("id")));
        // The main screen stays open after the cancel.
        assertFalse(u.isFinishing());
    }
}
