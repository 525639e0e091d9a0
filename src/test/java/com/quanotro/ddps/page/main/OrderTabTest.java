package com.quanotro.ddps.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.awarmisland.android.popularrefreshlayout.RefreshLayout;
import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.page.order.OrderDetailActivity;
import com.quanotro.ddps.page.order.OrderDetailTest;
import com.quanotro.ddps.page.order.pinTuanDetailStepActivity;

import org.json.JSONObject;
import org.junit.Test;

import backend.AccountApi;
import backend.OrderApi;

/** J15: the order tab ("拼单"): its four filters for a photographer and a user, paging, actions on rows, row -> detail. */
public class OrderTabTest extends Harness {
    private View tab;

    private ListView open() throws Exception {
        MainActivity m = start(MainActivity.class, null);
        m.findViewById(R.id.main_tab_rg).findViewById(R.id.rb4).performClick();
        for (Object f : m.getSupportFragmentManager().getFragments()) {
            tab = f instanceof DidiFragmentNew ? ((DidiFragmentNew) f).getView() : tab;
        }
        ListView list = tab.findViewById(R.id.didi_List);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private String row(ListView list, int i) {
        return texts(list.getAdapter().getView(i, null, list));
    }

    @Test
    public void photographerPagesAppliesAndFindsTheOrderUnderWaiting() throws Exception {
        JSONObject user = AccountApi.newUser("13800000002");
        JSONObject last = null;
        for (int i = 1; i <= 11; i++) {
            last = OrderApi.addOrder(user, "2", "外景" + i, 31.2304, 121.4737);
        }
        JSONObject me = OrderDetailTest.as(AccountApi.newUser("13800000001").put("userType", "2"));
        ListView list = open();
        assertEquals(10, list.getAdapter().getCount());
        ((RefreshLayout) tab.findViewById(R.id.refreshview)).autoLoadMore();
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertTrue(texts(tab).contains("加载完成"));
        assertTrue(row(list, 0).contains("拍摄主题:外景11\n0人已申请"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.item_do).performClick();
        waitFor(() -> "申请接单成功!".equals(lastToast()));
        assertEquals(me.getString("id"), last.getJSONArray("orderUserList").getJSONObject(0).getString("userId"));
        ((RefreshLayout) tab.findViewById(R.id.refreshview)).autoRefresh();
        waitFor(() -> list.getAdapter().getCount() == 10 && !row(list, 0).contains("申请接单"));

        tab.findViewById(R.id.rb2).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(row(list, 0).contains("外景11\n待确认"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = next((MainActivity) tab.getContext());
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(last.getString("id"), detail.getStringExtra("Id"));
        tab.findViewById(R.id.rb3).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void userClosesOneGroupCancelsAnotherAndOpensItsSteps() throws Exception {
        JSONObject me = OrderDetailTest.as(AccountApi.newUser("13800000001"));
        OrderApi.addOrder(AccountApi.newUser("13800000002"), "5", "别人的团", 31.2304, 121.4737);
        JSONObject group = OrderApi.addOrder(me, "5", "毕业照", 31.2304, 121.4737).put("money", "399");
        JSONObject other = OrderApi.addOrder(me, "5", "全家福", 31.2304, 121.4737);
        ListView list = open();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(row(list, 1).contains("拍摄主题:毕业照\n拼团中"));
        assertTrue(row(list, 1).contains("1人已拼团，0人已付款\n取消拼单\n成团"));

        list.getAdapter().getView(1, null, list).findViewById(R.id.item_do).performClick();
        waitFor(() -> row(list, 1).contains("已截团，待付款"));
        assertEquals("拼团成功!", lastToast());
        assertTrue(row(list, 1).contains("付款"));
        assertEquals("399.0", group.getJSONArray("orderGroupUserList").getJSONObject(0).getString("money"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.item_qx).performClick();
        OrderDetailTest.confirm();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("取消订单成功！", lastToast());
        assertFalse(((MainActivity) tab.getContext()).isFinishing());
        assertEquals(null, OrderApi.order(other.getString("id")));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent steps = next((MainActivity) tab.getContext());
        assertEquals(pinTuanDetailStepActivity.class.getName(), steps.getComponent().getClassName());
        assertEquals(group.getString("id"), steps.getStringExtra("Id"));
    }
}
