/*
 * Covers the order detail screen from the creator's side and from photographers', and holds
 * helpers that other order tests import. as caches a user so that screens started afterwards act
 * for that user. show detaches the previous screen before opening the next, which lets one test
 * switch between creator and photographers in sequence. The first test takes an order from two
 * take requests through refusal, agreement, the call dialog, the arrival report and confirmation,
 * then shares, navigates to and cancels a second order. The second test pages through a folder's
 * pictures and has the booked photographer accept.
 */
package com.quanotro.ddps.page.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.awarmisland.android.popularrefreshlayout.RefreshLayout;
import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.entity.UserMessageEntity;
import com.quanotro.ddps.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.AccountApi;
import backend.OrderApi;
import backend.PhotoApi;
import cn.sharesdk.framework.ShareRecorder;

/** J18: an order's detail screen for its creator and for photographers. */
public class OrderDetailTest extends Harness {

    /** Caches the user as the logged-in one (screens started afterwards act as this user). */
    public static JSONObject as(JSONObject user) {
        // The user JSON is parsed into a UserMessageEntity and stored under the key UserEntity,
        // where screens started later find the current user.
        UserMessageEntity e = new UserMessageEntity();
        e.fromJson(user);
        Utils.setObj(app(), "UserEntity", e);
        return user;
    }

    /** Opens a screen on an order (extra "Id"); the previous screen stops taking events. */
    public static <T extends Activity> T show(Activity previous, Class<T> c, String id) {
        // previous is null for a test's first screen, when there is nothing to detach.
        if (previous != null) {
            // Several detail screens on one order stay alive within a test, so the old one is
            // detached before the new one opens.
            BaseActivity.unregisterEvent(previous);
        }
        return start(c, new Intent(app(), c).putExtra("Id", id));
    }

    public static boolean shown(Activity a, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Types into the latest dialog's edit box (if any) and presses its ensure button. */
    public static void confirm(String... text) {
        // The ensure button's root view spans the whole dialog, which is where the edit box is
        // then looked up.
        View d = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure).getRootView();
        // Only the first text is used; with no argument the dialog is confirmed without typing
        // anything.
        if (text.length > 0) {
            ((TextView) d.findViewById(R.id.dialog_edit)).setText(text[0]);
        }
        d.findViewById(R.id.dialog_ensure).performClick();
    }

    /** Gives the order two folders, of 11 and 12 pictures of the user. */
    public static void folders(JSONObject o, String userId) throws Exception {
        // n runs 11 then 12, so the first folder gets 11 pictures named 11/0.png to 11/10.png and
        // the second gets 12, each priced 0.01.
        for (int n = 11; n <= 12; n++) {
            String folder = PhotoApi.addFolder(o, "夹" + n, userId).getString("id");
            for (int i = 0; i < n; i++) {
                PhotoApi.addFile(o.getString("id"), folder, userId, n + "/" + i + ".png", "0.01");
            }
        }
    }

    /** In a screen of such an order: loads the first folder's second page, taps its last picture, then opens the second folder. */
    public static void moreThenFolder(Activity a) throws Exception {
        AbsListView grid = a.findViewById(R.id.detail_grid);
        // The first load shows 10 of the first folder's 11 pictures, so a page here holds 10
        // items.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
        ((RefreshLayout) a.findViewById(R.id.refreshview)).autoLoadMore();
        // Loading more brings in the eleventh picture at index 10.
        waitFor(() -> grid.getAdapter().getCount() == 11);
        grid.performItemClick(null, 10, 10);
        Intent viewer = next(a);
        // The viewer opens on index 10 and receives the whole loaded list of 11.
        assertEquals(10, viewer.getIntExtra("image_index", 0));
        assertEquals(11, viewer.getParcelableArrayListExtra("list").size());
        ((ViewGroup) a.findViewById(R.id.lable_view)).getChildAt(1).performClick();
        // The second label switches to the 12-picture folder; its count label shows 12 while the
        // grid again holds only the first page of 10.
        waitFor(() -> texts(a.findViewById(R.id.detail_picnum)).contains("12"));
        assertEquals(10, grid.getAdapter().getCount());
    }

    /** Opens the order as the user and waits until the button shows, then taps it. */
    private static OrderDetailActivity tap(Activity previous, JSONObject user, String id, int button) throws Exception {
        // as must come before show, because the screen reads the cached user when it starts.
        as(user);
        OrderDetailActivity a = show(previous, OrderDetailActivity.class, id);
        // The button appears only after the order loads, so the helper waits for it before
        // clicking.
        waitFor(() -> shown(a, button));
        click(a, button);
        return a;
    }

    @Test
    public void orderDetail() throws Exception {
        JSONObject boss = AccountApi.newUser("13800000002");
        // cam3 takes the order first, so its request heads the list the creator sees later; both
        // photographers are userType 2.
        JSONObject cam3 = AccountApi.newUser("13800000003").put("userType", "2").put("name", "摄影3");
        JSONObject cam = AccountApi.newUser("13800000001").put("userType", "2").put("name", "摄影1");
        String id = OrderApi.addOrder(boss, "2", "婚礼跟拍", 31.2304, 121.4737).getString("id");
        // Each taker presses detail_jd and waits until the button hides before the next user takes
        // over.
        OrderDetailActivity a = tap(null, cam3, id, R.id.detail_jd);
        waitFor(() -> !shown(a, R.id.detail_jd));
        OrderDetailActivity a2 = tap(a, cam, id, R.id.detail_jd);
        waitFor(() -> !shown(a2, R.id.detail_jd));

        as(boss);
        OrderDetailActivity b = show(a2, OrderDetailActivity.class, id);
        ListView sys = b.findViewById(R.id.sys_list);
        // Both take requests are listed, with cam3's first.
        waitFor(() -> sys.getAdapter() != null && sys.getAdapter().getCount() == 2);
        assertTrue(texts(sys.getAdapter().getView(0, null, sys)).contains("摄影3\n申请中"));
        // Refusing the first request changes its row to the refused status.
        sys.getAdapter().getView(0, null, sys).findViewById(R.id.item_refuse).performClick();
        waitFor(() -> texts(sys.getAdapter().getView(0, null, sys)).contains("已拒绝"));
        View second = sys.getAdapter().getView(1, null, sys);
        // Tapping the second row opens that photographer's page with his id under Id.
        sys.performItemClick(second, 1, 1);
        assertEquals(cam.getString("id"), next(b).getStringExtra("Id"));
        // Agreeing to the second request makes the lianxi contact button appear for the creator.
        second.findViewById(R.id.item_agree).performClick();
        waitFor(() -> shown(b, R.id.lianxi));

        // The taker calls the creator and reports arrival; the creator confirms.
        OrderDetailActivity c = tap(b, cam, id, R.id.lianxi);
        // The call dialog shows a message view, and confirming it dials the creator's number.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        confirm();
        assertEquals("tel:13800000002", next(c).getDataString());
        click(c, R.id.detail_ydd);
        waitFor(() -> !shown(c, R.id.detail_ydd));
        // ddStatus becomes 1 after the arrival report and 2 after the creator confirms.
        assertEquals(1, OrderApi.order(id).getInt("ddStatus"));
        OrderDetailActivity d = tap(c, boss, id, R.id.detail_qrdd);
        waitFor(() -> !shown(d, R.id.detail_qrdd));
        assertEquals(2, OrderApi.order(id).getInt("ddStatus"));

        // The creator of another order shares it, picks a map to navigate, then cancels it.
        String other = OrderApi.addOrder(boss, "2", "毕业照", 31.2304, 121.4737).getString("id");
        // The cached user is still the boss from the last tap, and d is passed so that the
        // previous screen stops taking events.
        OrderDetailActivity e = show(d, OrderDetailActivity.class, other);
        waitFor(() -> shown(e, R.id.detail_qx));
        click(e, R.id.delete_folder);
        click(e, R.id.title_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        // The share recorder keeps every share made; the last one must carry the order's name and
        // a link ending in its orderId.
        ShareRecorder.Share s = ShareRecorder.SHARED.get(ShareRecorder.SHARED.size() - 1);
        assertTrue(s.title.equals("毕业照") && s.url.endsWith("orderId=" + other));
        click(e, R.id.detail_place_l);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        // The second popup entry launches a map URI that carries the coordinates given to
        // addOrder, 31.2304,121.4737.
        assertTrue(next(e).getDataString().startsWith("baidumap://map/direction?destination=latlng:31.2304,121.4737"));
        click(e, R.id.detail_qx);
        confirm();
        waitFor(e::isFinishing);
        assertEquals("取消订单成功！", lastToast());
        // A cancelled order is removed from the backend, so looking it up returns null.
        assertNull(OrderApi.order(other));
    }

    @Test
    public void picturesThenBookingAccepted() throws Exception {
        JSONObject boss = AccountApi.newUser("13800000002"), cam = AccountApi.newUser("13800000001").put("userType", "2");
        // Status 4 and fxCode are set on the accepted order before any screen loads it.
        JSONObject o = PhotoUploadTest.acceptedOrder(boss, cam).put("orderStatus", "4").put("fxCode", "/upload/code.png");
        folders(o, cam.getString("id"));
        as(boss);
        OrderDetailActivity b = show(null, OrderDetailActivity.class, o.getString("id"));
        // The creator pages through the pictures first, leaving screen b on the 12-picture folder.
        moreThenFolder(b);

        // The booked photographer accepts: his grid gets the add cell.
        as(cam);
        OrderDetailActivity c = show(b, OrderDetailActivity.class, o.getString("id"));
        AbsListView grid = c.findViewById(R.id.detail_grid);
        // The wait covers both the grid and the detail_js button, so the accept press happens on a
        // loaded screen.
        waitFor(() -> grid.getAdapter() != null && shown(c, R.id.detail_js));
        click(c, R.id.detail_js);
        // After acceptance the grid puts an add cell in front of the 10 pictures, giving 11 items.
        waitFor(() -> grid.getAdapter().getCount() == 11);
    }
}
