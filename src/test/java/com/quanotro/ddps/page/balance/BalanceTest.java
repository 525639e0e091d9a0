/*
 * Drives the balance, bills and recharge screens against the backend tables. The first test makes
 * a withdrawal through the send button's confirm dialog, first with no active network and then
 * with one. It then follows a recharge's WeChat pay request through WeChatApp back into
 * WXPayEntryActivity and checks that no success event is posted. The second test stops the backend
 * between two load-more pages and restores its tables, to check that the failed page is fetched
 * again.
 */
package com.quanotro.ddps.page.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.AbsListView;
import android.widget.TextView;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.MyApi;
import backend.WeChatApp;

/** J31: a withdrawal lowers the balance and shows in the bills; a recharge's pay request is answered unpaid by the WeChat stand-in. */
public class BalanceTest extends Harness {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each send goes through a confirmation dialog; pressing the latest dialog's ensure button is
     * what submits.
     */
    private static void send(Activity a) {
        click(a, R.id.send_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure).performClick();
    }

    /** Records the answers that the WeChat SDK hands on (their errCode) and the events that screens post. */
    public static class Events implements IWXAPIEventHandler {
        /**
         * Both kinds of value go into one list, so the final check sees the count and order of all
         * SDK callbacks and posted events together.
         */
        final List<Integer> seen = new ArrayList<>();

        @Subscribe
        public void on(EventMessage m) {
            seen.add(m.what);
        }

        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp resp) {
            seen.add(resp.errCode);
        }
    }

    @Test
    public void withdrawRechargeAndBills() throws Exception {
        // u is read again at the end to check the stored balance. The withdrawable amount shown
        // goes from 900.0 to 400.0, and the stored balance from 1200 to 700.
        JSONObject u = loggedIn("13800000031").put("balance", 1200).put("bonusPoint", 300);
        BalanceActivtity a = start(BalanceActivtity.class, null);
        waitFor(() -> text(a, R.id.balance_can).equals("900.0"));
        // Typing 0 must leave the send button disabled; choosing rb1 then sets the amount message.
        type(a, R.id.edit_point, "0");
        assertFalse(a.findViewById(R.id.send_btn).isEnabled());
        click(a, R.id.rb1);
        assertEquals("提现金额50元", text(a, R.id.message));
        // Without a network nothing is sent, and the loading goes again.
        ConnectivityManager net = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = net.getActiveNetworkInfo();
        // The current network info is saved so it can be put back. The wait for the dialog to
        // close makes sure the first send has ended before the network returns.
        shadowOf(net).setActiveNetworkInfo(null);
        send(a);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(net).setActiveNetworkInfo(on);
        send(a);
        waitFor(() -> text(a, R.id.balance_can).equals("400.0"));
        assertEquals("提现申请已提交!!", lastToast());
        // 400 points left: the 500 asked for can't be sent again.
        assertFalse(a.findViewById(R.id.send_btn).isEnabled());
        click(a, R.id.title_tx2);
        ZhangdanActivity z = start(ZhangdanActivity.class, next(a));
        waitFor(() -> texts(z.getWindow().getDecorView()).contains("提现:提现50.0元\n"));

        ChongzhiActivity c = start(ChongzhiActivity.class, null);
        click(c, R.id.rb3);
        send(c);
        // The pay request reaches the WeChat stand-in, which answers it unpaid to WXPayEntryActivity: no 10030.
        Intent request = payRequest(c);
        WeChatApp.answerPay(app(), request);
        Intent answer = next(c);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Events events = new Events();
        // Before the screen runs, the SDK parses the answer directly with Events as the handler,
        // which records its errCode; true means the intent is a WeChat answer the SDK accepts.
        assertTrue(WXAPIFactory.createWXAPI(app(), null).handleIntent(answer, events));
        // Registered only after that parse, so whatever WXPayEntryActivity posts lands in the same
        // list; the expected list holds only the one errCode, so no 10030 was posted.
        EventBus.getDefault().register(events);
        assertTrue(start(WXPayEntryActivity.class, answer).isFinishing());
        assertEquals("[-2]", events.seen.toString());
        // Feeding the pay request into the sign-in path must throw, so pay and sign-in intents are
        // told apart.
        try {
            WeChatApp.authorize(app(), request, "wx-openid-31");
            fail("a pay request answered as a sign-in");
        } catch (IllegalArgumentException expected) {
        }
        // The recharge order stays recorded, with status 0, after the unpaid answer.
        JSONObject order = Backend.table("userRecharge").get(0);
        assertEquals("50.0 0 cz", order.getDouble("money") + " " + order.optInt("status") + " " + order.getString("businessType"));
        assertEquals(700, u.getDouble("balance"), 0);
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() throws Exception {
        String me = loggedIn("13800000032").getString("id");
        for (int i = 0; i < 12; i++) {
            MyApi.addBill(me, "1", "收入", "第" + i + "笔", 10, "");
        }
        ZhangdanActivity z = start(ZhangdanActivity.class, null);
        AbsListView list = z.listViews2[0];
        // The first page holds 10 of the 12 bills, so a later load-more has two left to fetch.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // The tables are copied before stopping so they can be put back after the restart, letting
        // the retry see the same bills.
        Map<String, List<JSONObject>> tables = new HashMap<>(Backend.tables);
        Backend.stop();
        z.refreshLayouts2[0].autoLoadMore();
        waitFor(() -> "请求失败".equals(lastToast()));
        Backend.start();
        Backend.tables.putAll(tables);
        z.refreshLayouts2[0].autoLoadMore();
        waitFor(() -> list.getAdapter().getCount() == 12);
    }
}
