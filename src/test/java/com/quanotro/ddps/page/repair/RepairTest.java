/*
 * Exercises the repair-order screens against rows seeded with OtherApi.repairOrder. The list shows
 * only the logged-in user's orders, filters them by a search text and opens a detail screen
 * through a parcelable bean. add creates orders with a picture by driving RepairAddActivity from
 * the list's title button, answering its picker with a cached file, and reading the stored row
 * back. A second screen lists only orders whose handler name matches the stored user entity, and
 * it must not list a row twice on load-more. A bare error reply is also parsed on its own.
 */
package com.quanotro.ddps.page.repair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.entity.UserMessageEntity;
import com.quanotro.ddps.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import backend.AccountApi;
import backend.Backend;
import backend.OtherApi;

/** J35: my repair orders (search, detail), a new order with a picture, and the orders I handled. */
public class RepairTest extends Harness {

    private static int rows(ListView lv) {
        // Returns -1 while no adapter is set, so a wait can tell a list that has not loaded from
        // one that loaded empty.
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    @Test
    public void listSearchDetailAndAdd() throws Exception {
        String me = loggedIn("13800000001").getString("id");
        OtherApi.repairOrder(me, "水管漏水", "", "/upload/9.jpeg", "");
        OtherApi.repairOrder(me, "路灯不亮", "", "", "");
        OtherApi.repairOrder(AccountApi.newUser("13800000002").getString("id"), "门锁坏了", "", "", "");
        RepairListActivity list = start(RepairListActivity.class, new Intent());
        ListView lv = list.listViews[0];
        // Two of the three seeded orders belong to the logged-in user; the third, made for another
        // account, must not be listed.
        waitFor(() -> rows(lv) == 2);
        type(list, R.id.list_edit, "水管");
        click(list, R.id.search_btn);
        waitFor(() -> rows(lv) == 1);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent detail = next(list);
        RepairListEntity.RepairListBean bean = detail.getParcelableExtra("entity");
        // The stored relative path is prefixed with the service's base address when the reply is
        // parsed into the bean.
        assertEquals("https://www.service-host.example:8082/qzps/upload/9.jpeg", bean.filepath);
        assertTrue(texts(start(RepairDetailActivity.class, detail).getWindow().getDecorView()).contains("水管漏水"));

        JSONObject o = add(list, "空调不制冷", "a.jpeg", new byte[]{1, 2, 3});
        assertEquals("报修成功!", lastToast());
        assertEquals(me, o.getJSONObject("declareBy").getString("userId"));
        // The uploaded bytes are stored under the row's filepath, so comparing arrays proves the
        // picture itself was sent.
        assertArrayEquals(new byte[]{1, 2, 3}, Backend.files.get(o.getString("filepath")));

        // A picture named .jpg is sent too.
        assertArrayEquals(new byte[]{4, 5}, Backend.files.get(add(list, "窗户破了", "b.jpg", new byte[]{4, 5}).getString("filepath")));
    }

    /** Adds a repair order with one picture and returns the stored row. */
    private static JSONObject add(RepairListActivity list, String describe, String name, byte[] bytes) throws Exception {
        click(list, R.id.title_img);
        RepairAddActivity add = start(RepairAddActivity.class, next(list));
        type(add, R.id.edit_describe, describe);
        click(add, R.id.select_pic);
        File pic = new File(app().getCacheDir(), name);
        Files.write(pic.toPath(), bytes);
        // The picker is answered by returning its own launch intent with a file Uri, the way the
        // system would deliver a picked image.
        shadowOf(add).receiveResult(next(add), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        click(add, R.id.send_btn);
        // The screen finishes only after the send succeeds, so the row is read after that.
        waitFor(add::isFinishing);
        return Backend.find("repair", "orderDescribe", describe);
    }

    @Test
    public void solvedListShowsTheOrdersIHandled() throws Exception {
        UserMessageEntity e = new UserMessageEntity();
        // The stored UserEntity carries this name, and the solve list matches seeded orders
        // against it as the handler.
        e.fromJson(loggedIn("13800000001").put("name", "李师傅"));
        Utils.setObj(app(), "UserEntity", e);
        String other = AccountApi.newUser("13800000002").getString("id");
        OtherApi.repairOrder(other, "水管漏水", "", "", "李师傅");
        OtherApi.repairOrder(other, "路灯不亮", "", "", "王师傅");
        RepairSolveListActivity a = start(RepairSolveListActivity.class, new Intent());
        // Of the two orders, only the one whose handler is the stored user's name may appear.
        waitFor(() -> rows(a.listViews[0]) == 1);
        String shown = texts(a.listViews[0].getAdapter().getView(0, null, a.listViews[0]));
        assertTrue(shown, shown.contains("水管漏水") && shown.contains("已解决"));
        // Pulling up asks for page 2, which is empty: the row is not listed twice.
        a.onLoadMore(a.refreshLayouts[0]);
        waitFor(() -> a.findViewById(R.id.load_finish).getVisibility() == View.VISIBLE);
        assertEquals(1, rows(a.listViews[0]));
    }

    @Test
    public void errorReplyParsesToItsCodeAndMessage() throws Exception {
        RepairListEntity e = new RepairListEntity();
        e.fromJson(new JSONObject("{\"code\":1,\"msg\":\"未登录\"}"));
        // An error reply sets code and msg and leaves dataList empty, not null, so size() is 0.
        assertEquals("1 未登录 0", e.code + " " + e.msg + " " + e.dataList.size());
    }
}
