package com.quanotro.ddps.page.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.entity.UserMessageEntity;
import com.quanotro.ddps.page.main.UserMessageActivity;
import com.quanotro.ddps.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.AccountApi;
import backend.Backend;
import backend.OrderApi;
import cn.sharesdk.framework.ShareRecorder;

/** J18: an order's detail screen for its creator and for photographers. */
public class OrderDetailTest extends Harness {

    /** Caches the user as the logged-in one (screens started afterwards act as this user). */
    public static JSONObject as(JSONObject user) {
        UserMessageEntity e = new UserMessageEntity();
        e.fromJson(user);
        Utils.setObj(app(), "UserEntity", e);
        return user;
    }

    /** Opens a screen on an order (extra "Id"); the previous screen stops taking events. */
    public static <T extends Activity> T show(Activity previous, Class<T> c, String id) {
        if (previous != null) {
            BaseActivity.unregisterEvent(previous);
        }
        return start(c, new Intent(app(), c).putExtra("Id", id));
    }

    public static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Types into the latest dialog's edit box (if any) and presses its ensure button. */
    public static void confirm(String... text) {
        View d = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure).getRootView();
        if (text.length > 0) {
            ((TextView) d.findViewById(R.id.dialog_edit)).setText(text[0]);
        }
        d.findViewById(R.id.dialog_ensure).performClick();
    }

    @Test
    public void photographersApplyCreatorChoosesArrivalIsConfirmedAndDone() throws Exception {
        JSONObject boss = AccountApi.newUser("13800000002").put("name", "老张");
        String id = OrderApi.addOrder(boss, "2", "婚礼跟拍", 31.2304, 121.4737).getString("id");
        OrderDetailActivity a = null;
        for (String phone : new String[]{"13800000003", "13800000001"}) {
            as(AccountApi.newUser(phone).put("userType", "2").put("name", "摄影" + phone.charAt(10)));
            OrderDetailActivity p = a = show(a, OrderDetailActivity.class, id);
            waitFor(() -> shown(p, R.id.detail_jd));
            click(p, R.id.detail_jd);
            waitFor(() -> !shown(p, R.id.detail_jd));
            assertEquals("申请接单成功!", lastToast());
        }
        JSONObject cam = Backend.find("user", "loginName", "13800000001");

        as(boss);
        OrderDetailActivity b = show(a, OrderDetailActivity.class, id);
        ListView sys = b.findViewById(R.id.sys_list);
        waitFor(() -> sys.getAdapter() != null && sys.getAdapter().getCount() == 2);
        View row = sys.getAdapter().getView(0, null, sys);
        assertTrue(texts(row).contains("摄影3\n申请中"));
        row.findViewById(R.id.item_refuse).performClick();
        waitFor(() -> texts(sys.getAdapter().getView(0, null, sys)).contains("已拒绝"));
        View second = sys.getAdapter().getView(1, null, sys);
        sys.performItemClick(second, 1, 1);
        assertEquals(cam.getString("id"), next(b).getStringExtra("Id"));
        second.findViewById(R.id.item_agree).performClick();
        waitFor(() -> shown(b, R.id.lianxi));
        assertEquals("2", OrderApi.order(id).getString("orderStatus"));

        as(cam);
        OrderDetailActivity c = show(b, OrderDetailActivity.class, id);
        waitFor(() -> shown(c, R.id.detail_ydd));
        click(c, R.id.lianxi);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        confirm();
        assertEquals("tel:13800000002", next(c).getDataString());
        click(c, R.id.detail_ydd);
        waitFor(() -> "成功，请等待用户确认到达操作后才能确认订单完成!".equals(lastToast()));

        as(boss);
        OrderDetailActivity d = show(c, OrderDetailActivity.class, id);
        waitFor(() -> shown(d, R.id.detail_qrdd));
        click(d, R.id.detail_qrdd);
        waitFor(() -> "确认成功!".equals(lastToast()));

        as(cam);
        OrderDetailActivity e = show(d, OrderDetailActivity.class, id);
        waitFor(() -> shown(e, R.id.detail_wc));
        click(e, R.id.detail_wc);
        waitFor(() -> "3".equals(OrderApi.order(id).getString("orderStatus")));
    }

    @Test
    public void creatorSharesNavigatesAndCancels() throws Exception {
        JSONObject boss = as(AccountApi.newUser("13800000002"));
        String id = OrderApi.addOrder(boss, "2", "婚礼跟拍", 31.2304, 121.4737).getString("id");
        OrderDetailActivity a = show(null, OrderDetailActivity.class, id);
        waitFor(() -> shown(a, R.id.detail_qx) && !OrderApi.order(id).optString("fxCode").isEmpty());
        assertTrue(texts(a.getWindow().getDecorView()).contains("婚礼跟拍"));

        click(a, R.id.title_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        ShareRecorder.Share s = ShareRecorder.SHARED.get(ShareRecorder.SHARED.size() - 1);
        assertEquals("婚礼跟拍", s.title);
        assertTrue(s.url.endsWith("orderId=" + id));

        click(a, R.id.detail_place_l);
        ViewGroup pop = (ViewGroup) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.getChildAt(1).performClick();
        assertTrue(next(a).getDataString().startsWith("baidumap://map/direction?destination=latlng:31.2304,121.4737"));

        click(a, R.id.detail_qx);
        confirm();
        waitFor(a::isFinishing);
        assertEquals("取消订单成功！", lastToast());
        assertNull(OrderApi.order(id));
    }
}
