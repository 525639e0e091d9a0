/*
 * Drives the group-order screens from start to finish against the Backend tables. Accounts and
 * orders are seeded through AccountApi and OrderApi, the acting user is switched with as, and each
 * screen is polled with waitFor until its text or backend row changes. join reaches the
 * invite-code dialog through the main screen's order tab, and step reopens the step screen as a
 * given user and waits for a status text. pay completes one member's share: it sends the payment
 * request, marks the recharge row paid, then posts the payment event. The long test's steps must
 * stay in order, because each status appears only after the previous user's action has changed the
 * shared order row.
 */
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
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.page.main.MainActivity;
import com.quanotro.ddps.page.main.OrderTabTest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.AccountApi;
import backend.Backend;
import backend.OrderApi;

/** J17 join a group order by its invite code; J19 the group order's screens, from inviting to arrival. */
public class PinTuanTest extends Harness {

    /** Types an invite code in the order dialog of the main screen's order tab; returns the tab's list. */
    private static ListView join(String code) throws Exception {
        // A fresh main screen is started on each call, so the returned list belongs to the newly
        // started tab and not to one from an earlier join.
        MainActivity m = start(MainActivity.class, null);
        ListView list = OrderTabTest.tab(m).findViewById(R.id.didi_List);
        // The add button opens the order-type dialog, and orderType5 leads to the code prompt that
        // confirm fills and submits.
        click(m, R.id.add_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.orderType5).performClick();
        confirm(code);
        return list;
    }

    @Test
    public void joinByCode() throws Exception {
        // Another account creates the group, so the user acting below joins someone else's order;
        // the returned row supplies the real code for the second join.
        JSONObject group = OrderApi.addOrder(AccountApi.newUser("13800000002"), "5", "毕业照", 31.2304, 121.4737);
        as(AccountApi.newUser("13800000001"));
        // The first join uses a code that differs from the group's and must end in the invite-code
        // error toast before the real join is tried.
        join("000000");
        waitFor(() -> "邀请码错误".equals(lastToast()));
        ListView list = join(group.getString("code"));
        // Waiting on the row count, not the toast, ensures the tab has reloaded with the joined
        // order before its row is rendered.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("加入拼团成功，可进入订单查看我参与!", lastToast());
        // Row 0 is rendered with a null convertView so its texts can be read; the count covers the
        // creator and the joiner, with nobody paid yet.
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("2人已拼团，0人已付款"));
    }

    /**
     * Joins every text under the window's decor view into one string, which the tests search for
     * status lines.
     */
    private static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Opens the step screen as the user and waits for a text. */
    private static pinTuanDetailStepActivity step(Activity previous, JSONObject user, String id, String text) throws Exception {
        as(user);
        pinTuanDetailStepActivity s = show(previous, pinTuanDetailStepActivity.class, id);
        // Returns only once the reply has filled the expected status, so callers can press the
        // screen's buttons at once.
        waitFor(() -> screen(s).contains(text));
        return s;
    }

    /** Pays the member's share (its request reaches the WeChat stand-in, which pays nothing), then the payment service reports it paid. */
    private static void pay(pinTuanDetailStepActivity s) throws Exception {
        List<JSONObject> pays = Backend.table("userRecharge");
        // The pay button appears only after the screen has loaded the member's share, so the click
        // waits for it.
        waitFor(() -> shown(s, R.id.detail_fukuan));
        click(s, R.id.detail_fukuan);
        payRequest(s);
        // The newest recharge row, read after payRequest, is the one this click created, and it
        // stays at status 0 until OrderApi.paid marks it.
        assertEquals(0, pays.get(pays.size() - 1).getInt("status"));
        OrderApi.paid(pays.get(pays.size() - 1).getString("id"));
        // The event is posted after the backend change, so whatever the screen reloads on it
        // already sees the record as paid.
        EventBus.getDefault().post(new EventMessage(10030));
    }

    @Test
    public void groupOrderFromInviteToArrival() throws Exception {
        // The names set here are the ones the gallery later joins, and cam's userType 2 is what
        // gives him the photographer's accept button.
        JSONObject a = AccountApi.newUser("13800000001").put("name", "小A"), b = AccountApi.newUser("13800000002").put("name", "小B");
        JSONObject cam = AccountApi.newUser("13800000003").put("userType", "2");
        JSONObject group = OrderApi.addOrder(a, "5", "毕业照", 31.2304, 121.4737).put("money", "399");
        String id = group.getString("id");
        // Left before its reply: the late reply fills the gone screen and loads no picture into it.
        as(a);
        // The screen is built, set up and destroyed before any reply comes back; waiting for its
        // status text afterwards shows that the late reply runs against the destroyed screen
        // without throwing.
        Activity left = Robolectric.buildActivity(pinTuanDetailStepActivity.class, new Intent(app(), pinTuanDetailStepActivity.class).putExtra("Id", id)).setup().destroy().get();
        waitFor(() -> screen(left).contains("拼团中"));
        pinTuanDetailStepActivity s = step(null, a, id, "拼团中");
        assertTrue(shown(s, R.id.detail_code));
        // A long click copies the shown code to the system clipboard, which is how the second user
        // gets it here.
        s.findViewById(R.id.detail_code_tx).performLongClick();
        String code = ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        as(b);
        join(code);
        waitFor(() -> "加入拼团成功，可进入订单查看我参与!".equals(lastToast()));

        // The creator reopens the screen after b has joined, so it reloads with both members
        // listed.
        s = step(s, a, id, "拼团中");
        // Closing the group splits the 399 total between two members: 399 / 2 = 199.5, which is
        // checked on the second member's row at index 1.
        click(s, R.id.detail_resurepintuan);
        pinTuanDetailStepActivity s1 = s;
        waitFor(() -> screen(s1).contains("已截团，待付款"));
        assertEquals("199.5", group.getJSONArray("orderGroupUserList").getJSONObject(1).getString("money"));
        pay(s1);
        // After a pays, b still owes, so a sees the wait-for-others text; groupStatus becomes 3
        // only after b's payment lands as well.
        waitFor(() -> screen(s1).contains("请等待其他人支付预付款"));
        pay(s = step(s1, b, id, "已截团，待付款"));
        assertEquals("3", group.getString("groupStatus"));

        // cam's application adds one entry to orderUserList, and creator a then agrees to it from
        // row 0 of the applicant list.
        s = step(s, cam, id, "已付款，待接单");
        click(s, R.id.detail_jd);
        waitFor(() -> group.getJSONArray("orderUserList").length() == 1);
        s = step(s, a, id, "等待接单，已有1人申请接单");
        ListView sys = s.findViewById(R.id.sys_list);
        sys.getAdapter().getView(0, null, sys).findViewById(R.id.item_agree).performClick();
        pinTuanDetailStepActivity s2 = s;
        // The screen must show both the service status and cam's phone number, proving that the
        // accepted photographer's details load.
        waitFor(() -> screen(s2).contains("服务中，待摄影师签到") && screen(s2).contains("13800000003"));
        click(s = step(s, cam, id, "服务中，待摄影师签到"), R.id.detail_ydd);
        waitFor(() -> group.getInt("ddStatus") == 1);
        click(s = step(s, a, id, "摄影师已到达，待用户确认"), R.id.detail_qrdd);
        pinTuanDetailStepActivity s3 = s;
        waitFor(() -> shown(s3, R.id.detail_two));
        click(s3, R.id.detail_two);
        // The second button starts the gallery with the order id as its Id extra, and the gallery
        // then lists both members' names.
        PinTuanDetailActivity gallery = show(s3, PinTuanDetailActivity.class, next(s3).getStringExtra("Id"));
        waitFor(() -> screen(gallery).contains("小A，小B"));
        click(gallery, R.id.delete_folder);
    }

    @Test
    public void picturesThenBookingAccepted() throws Exception {
        JSONObject a = AccountApi.newUser("13800000001"), cam = AccountApi.newUser("13800000003").put("userType", "2");
        // The order is moved straight to orderStatus 4 with a share-code path, and cam is placed
        // in orderUserList with status 1, skipping the application steps of the test above.
        JSONObject group = OrderApi.addOrder(a, "5", "毕业照", 31.2304, 121.4737).put("orderStatus", "4").put("fxCode", "/upload/code.png");
        group.getJSONArray("orderUserList").put(new JSONObject().put("userId", cam.get("id")).put("createById", cam.get("id")).put("status", "1"));
        OrderDetailTest.folders(group, cam.getString("id"));
        as(a);
        PinTuanDetailActivity g = show(null, PinTuanDetailActivity.class, group.getString("id"));
        OrderDetailTest.moreThenFolder(g);

        // The listed photographer accepts: his grid gets the add cell.
        as(cam);
        PinTuanDetailActivity c = show(g, PinTuanDetailActivity.class, group.getString("id"));
        AbsListView grid = c.findViewById(R.id.detail_grid);
        waitFor(() -> grid.getAdapter() != null && shown(c, R.id.detail_js));
        click(c, R.id.detail_js);
        // 11 counts the pictures seeded by OrderDetailTest.folders plus the add cell that
        // accepting the booking gives the photographer.
        waitFor(() -> grid.getAdapter().getCount() == 11);
    }
}
