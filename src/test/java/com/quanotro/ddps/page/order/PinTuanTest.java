package com.quanotro.ddps.page.order;

import static com.quanotro.ddps.page.order.OrderDetailTest.as;
import static com.quanotro.ddps.page.order.OrderDetailTest.confirm;
import static com.quanotro.ddps.page.order.OrderDetailTest.show;
import static com.quanotro.ddps.page.order.OrderDetailTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.page.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import backend.AccountApi;
import backend.Backend;
import backend.OrderApi;

/** J17 join a group order by its invite code; J19 the group order's screens, from inviting to arrival. */
public class PinTuanTest extends Harness {

    /** Types an invite code in the main screen's order dialog ("参与拼团") and returns the main screen. */
    private static MainActivity join(String code) throws Exception {
        MainActivity m = start(MainActivity.class, null);
        m.findViewById(R.id.main_tab_rg).findViewById(R.id.rb4).performClick();
        click(m, R.id.add_button);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.orderType5).performClick();
        confirm(code);
        return m;
    }

    private static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void joinsAGroupByItsInviteCode() throws Exception {
        JSONObject group = OrderApi.addOrder(AccountApi.newUser("13800000002"), "5", "毕业照", 31.2304, 121.4737);
        as(AccountApi.newUser("13800000001"));
        join("000000");
        waitFor(() -> "邀请码错误".equals(lastToast()));
        MainActivity m = join(group.getString("code"));
        waitFor(() -> "加入拼团成功，可进入订单查看我参与!".equals(lastToast()));
        assertEquals(2, group.getJSONArray("orderGroupUserList").length());
        ListView list = m.findViewById(R.id.main_viewpager).findViewById(R.id.didi_List);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("2人已拼团，0人已付款"));
    }

    /** Pays the member's share as the step screen does; the payment service then reports it paid. */
    private static void pay(pinTuanDetailStepActivity s) throws Exception {
        try { waitFor(() -> screen(s).contains("点击付款")); } catch (AssertionError e) { throw new AssertionError(screen(s)); }
        click(s, R.id.detail_fukuan);
        waitFor(() -> "您的设备未安装微信客户端".equals(lastToast()));
        List<JSONObject> pays = Backend.table("userRecharge");
        assertEquals(0, pays.get(pays.size() - 1).getInt("status"));
        OrderApi.paid(pays.get(pays.size() - 1).getString("id"));
        EventBus.getDefault().post(new EventMessage(10030));
        waitFor(() -> screen(s).contains("请等待其他人支付预付款") || screen(s).contains("已付款，待接单"));
    }

    @Test
    public void groupIsJoinedClosedPaidTakenAndArrivalConfirmed() throws Exception {
        JSONObject a = as(AccountApi.newUser("13800000001").put("name", "小A"));
        JSONObject group = OrderApi.addOrder(a, "5", "毕业照", 31.2304, 121.4737).put("money", "399");
        String id = group.getString("id");
        pinTuanDetailStepActivity s = show(null, pinTuanDetailStepActivity.class, id);
        waitFor(() -> screen(s).contains("拼团中") && shown(s, R.id.detail_code));
        s.findViewById(R.id.detail_code_tx).performLongClick();
        String code = ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertEquals(group.getString("code"), code);

        JSONObject b = as(AccountApi.newUser("13800000002").put("name", "小B"));
        join(code);
        waitFor(() -> "加入拼团成功，可进入订单查看我参与!".equals(lastToast()));

        as(a);
        pinTuanDetailStepActivity s1 = show(s, pinTuanDetailStepActivity.class, id);
        waitFor(() -> shown(s1, R.id.detail_resurepintuan));
        click(s1, R.id.detail_resurepintuan);
        waitFor(() -> screen(s1).contains("已截团，待付款"));
        assertEquals("199.5", group.getJSONArray("orderGroupUserList").getJSONObject(1).getString("money"));
        pay(s1);
        as(b);
        pinTuanDetailStepActivity s2 = show(s1, pinTuanDetailStepActivity.class, id);
        pay(s2);
        assertEquals("3", group.getString("groupStatus"));

        JSONObject cam = as(AccountApi.newUser("13800000003").put("userType", "2").put("name", "摄影小王"));
        pinTuanDetailStepActivity s3 = show(s2, pinTuanDetailStepActivity.class, id);
        waitFor(() -> screen(s3).contains("已付款，待接单") && shown(s3, R.id.detail_jd));
        click(s3, R.id.detail_jd);
        waitFor(() -> screen(s3).contains("1人已申请，待用户确认"));

        as(a);
        pinTuanDetailStepActivity s4 = show(s3, pinTuanDetailStepActivity.class, id);
        ListView sys = s4.findViewById(R.id.sys_list);
        waitFor(() -> sys.getAdapter() != null && sys.getAdapter().getCount() == 1);
        sys.getAdapter().getView(0, null, sys).findViewById(R.id.item_agree).performClick();
        waitFor(() -> screen(s4).contains("服务中，待摄影师签到"));
        assertTrue(screen(s4).contains("13800000003"));

        as(cam);
        pinTuanDetailStepActivity s5 = show(s4, pinTuanDetailStepActivity.class, id);
        waitFor(() -> shown(s5, R.id.detail_ydd));
        click(s5, R.id.detail_ydd);
        waitFor(() -> screen(s5).contains("服务中，摄影师已到达，待用户确认"));

        as(a);
        pinTuanDetailStepActivity s6 = show(s5, pinTuanDetailStepActivity.class, id);
        waitFor(() -> shown(s6, R.id.detail_qrdd));
        click(s6, R.id.detail_qrdd);
        waitFor(() -> shown(s6, R.id.detail_two) && screen(s6).contains("查看作品"));
        click(s6, R.id.detail_two);
        PinTuanDetailActivity gallery = show(s6, PinTuanDetailActivity.class, next(s6).getStringExtra("Id"));
        waitFor(() -> screen(gallery).contains("小A，小B"));

        as(cam);
        PinTuanDetailActivity g = show(gallery, PinTuanDetailActivity.class, id);
        waitFor(() -> shown(g, R.id.detail_wc));
        click(g, R.id.detail_wc);
        waitFor(() -> "3".equals(group.getString("orderStatus")));
    }
}
