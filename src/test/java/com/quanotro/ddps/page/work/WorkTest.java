/*
 * Covers a photographer's works and a work's detail as seen by another user. grid waits for the
 * BaseActivity second list to get its adapter, and publicWorks counts the works shown on the
 * photographer's page, so it can confirm hiding and showing. myWorks adds a work through
 * validation, map and picker, then toggles its visibility, edits it and deletes it; its steps rely
 * on the same backend row. workDetail seeds a folder and two files by posting to the server's form
 * endpoints, then checks the like, the gift payment, booking, route and share actions.
 */
package com.quanotro.ddps.page.work;

import static com.quanotro.ddps.page.order.OrderDetailTest.as;
import static com.quanotro.ddps.page.order.OrderDetailTest.confirm;
import static com.quanotro.ddps.page.order.OrderDetailTest.show;
import static com.quanotro.ddps.page.order.OrderDetailTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Switch;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.page.entity.TeamListEntity;
import com.quanotro.ddps.page.main.UserMessageActivity;
import com.quanotro.ddps.page.order.OrderDetailTest;
import com.quanotro.ddps.page.order.MapSelectActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import backend.AccountApi;
import backend.Backend;
import backend.OrderApi;
import cn.sharesdk.framework.ShareRecorder;

/** J22 my works (add, list, show/hide, edit, delete) and J23 a work's detail seen by another user. */
public class WorkTest extends Harness {

    /** The list of a screen that uses initList2, once loaded. */
    private static AbsListView grid(Activity a) throws Exception {
        // The cast works only for screens built on BaseActivity that filled listViews2.
        AbsListView g = ((BaseActivity) a).listViews2[0];
        waitFor(() -> g.getAdapter() != null);
        return g;
    }

    /** The number of works on the photographer's page. */
    private static int publicWorks(String userId) throws Exception {
        // A fresh user page is opened on each call, so the count reflects the current isShow
        // state.
        return grid(show(null, UserMessageActivity.class, userId)).getAdapter().getCount();
    }

    @Test
    public void myWorks() throws Exception {
        // userType 2 makes the account a photographer, which the works screens require.
        String me = as(AccountApi.newUser("13800000001").put("userType", "2")).getString("id");
        WorkListActivity list = start(WorkListActivity.class, null);
        AbsListView works = grid(list);
        click(list, R.id.title_img);
        WorksAddActivity add = start(WorksAddActivity.class, next(list));
        type(add, R.id.edit_name, "海边日落");
        type(add, R.id.edit_introduction, "傍晚的海");
        click(add, R.id.send_btn);
        // Validation runs in a fixed order: the price is checked before the address, and each
        // failed send shows its own toast.
        assertEquals("请输入作品定价！", lastToast());
        type(add, R.id.edit_point, "20");
        click(add, R.id.send_btn);
        assertEquals("请选择拍摄地址", lastToast());
        click(add, R.id.address_l);
        ListView pois = start(MapSelectActivity.class, next(add)).findViewById(R.id.poi_list);
        waitFor(() -> pois.getAdapter().getCount() > 0);
        // Picking the first POI fills both the place name and the coordinates checked on the
        // stored row.
        pois.performItemClick(pois.getAdapter().getView(0, null, pois), 0, 0);
        click(add, R.id.select_pic);
        File pic = new File(app().getCacheDir(), "cover.jpeg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpeg", pic);
        shadowOf(add).receiveResult(next(add), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        click(add, R.id.send_btn);
        waitFor(add::isFinishing);
        assertEquals("新增成功！", lastToast());
        JSONObject work = Backend.find("order", "name", "海边日落");
        // Comparing byte lengths shows that the whole cover file was uploaded.
        assertEquals(pic.length(), Backend.files.get(work.getString("cover")).length);
        assertTrue(work.getString("points").equals("20") && !work.getString("appointPlace").isEmpty() && work.getDouble("orderLat") != 0);
        // The list reloads only on refresh, so the new work appears only after autoRefresh.
        list.refreshLayouts2[0].autoRefresh();
        waitFor(() -> works.getAdapter().getCount() == 1);
        assertEquals(1, publicWorks(me));

        Switch open = works.getAdapter().getView(0, null, works).findViewById(R.id.item_turnoff);
        open.setPressed(true);
        open.performClick();
        waitFor(() -> work.getInt("isShow") == 0);
        // isShow 0 removes the work from the public page.
        assertEquals(0, publicWorks(me));

        works.performItemClick(works.getAdapter().getView(0, null, works), 0, 0);
        WorkDetailActivity detail = show(null, WorkDetailActivity.class, next(list).getStringExtra("Id"));
        waitFor(() -> shown(detail, R.id.modify_order));
        // The owner adds a folder and deletes it: with no folder left, delete-folder and the add cell do nothing.
        click(detail, R.id.add_folder);
        confirm("精选");
        AbsListView pics = detail.findViewById(R.id.detail_grid);
        waitFor(() -> pics.getAdapter() != null);
        click(detail, R.id.delete_folder);
        confirm();
        // Deleting the only folder leaves the label view empty; a second delete and a grid tap
        // then start no screen.
        waitFor(() -> ((ViewGroup) detail.findViewById(R.id.lable_view)).getChildCount() == 0);
        click(detail, R.id.delete_folder);
        pics.performItemClick(null, 0, 0);
        assertNull(next(detail));
        click(detail, R.id.modify_order);
        WorksAddActivity edit = start(WorksAddActivity.class, next(detail));
        type(edit, R.id.edit_name, "海边晚霞");
        click(edit, R.id.send_btn);
        // The edit screen saves back to the same row, which the wait reads directly.
        waitFor(() -> "海边晚霞".equals(work.getString("name")));

        works.getAdapter().getView(0, null, works).findViewById(R.id.delete_order).performClick();
        confirm();
        waitFor(() -> works.getAdapter().getCount() == 0);
        // Deleting from the list removes the order from the backend.
        assertNull(OrderApi.order(work.getString("id")));
    }

    @Test
    public void morePicturesThenAnotherFolder() throws Exception {
        JSONObject cam = AccountApi.newUser("13800000003").put("userType", "2");
        JSONObject work = OrderApi.addOrder(cam, "4", "海边日落", 31.2304, 121.4737).put("fxCode", "/upload/code.png");
        OrderDetailTest.folders(work, cam.getString("id"));
        as(AccountApi.newUser("13800000001"));
        OrderDetailTest.moreThenFolder(show(null, WorkDetailActivity.class, work.getString("id")));
    }

    /** Another client of the server (the photographer's phone) posts a form to it. */
    private static void post(String path, String form) throws Exception {
        // The request goes to the local test server like any other client, and the reply is read
        // and closed so the post completes before the test continues.
        HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:8082/qzps/MobileInface/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        c.getInputStream().close();
    }

    @Test
    public void workDetail() throws Exception {
        JSONObject cam = AccountApi.newUser("13800000003").put("userType", "2");
        JSONObject work = OrderApi.addOrder(cam, "4", "海边日落", 31.2304, 121.4737).put("fxCode", "/upload/code.png");
        // The suffix gives every form the order id and the owner's user id.
        String id = work.getString("id"), owner = "&orderId=" + id + "&userId=" + cam.getString("id");
        post("OrderCollect/add", "name=精选" + owner);
        String folder = work.getJSONArray("orderCollectList").getJSONObject(0).getString("id");
        for (String p : new String[]{"a.jpg", "b.jpg"}) {
            post("OrderCollectFile/addOss", "collectId=" + folder + owner + "&distinctPath=" + p + "&distinctSize=1");
        }
        as(AccountApi.newUser("13800000001"));
        WorkDetailActivity d = show(null, WorkDetailActivity.class, id);
        // The header count shows that both posted files belong to the folder.
        waitFor(() -> texts(d.getWindow().getDecorView()).contains("图片( 2 )"));
        // Only the owner sees the edit button.
        assertFalse(shown(d, R.id.modify_order));
        ((AbsListView) d.findViewById(R.id.detail_grid)).performItemClick(null, 1, 1);
        // Tapping picture 1 hands the viewer a list of both pictures.
        assertEquals(2, next(d).getParcelableArrayListExtra("list").size());

        click(d, R.id.detail_item_like);
        waitFor(() -> Backend.table("userInterested").size() == 1);
        assertTrue(texts(d.findViewById(R.id.detail_like_num)).contains("1"));
        click(d, R.id.liwu_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.xiangji).performClick();
        List<JSONObject> pays = Backend.table("userRecharge");
        waitFor(() -> pays.size() == 1);
        // The camera gift creates one recharge of 28.8 with status 0, which stays unpaid.
        assertTrue(pays.get(0).getDouble("money") == 28.8 && pays.get(0).getInt("status") == 0);

        click(d, R.id.yuedan);
        Intent book = next(d);
        // Booking from a work is a plain booking, not a group order, and it carries the
        // photographer as its entity.
        assertTrue(!book.getBooleanExtra("pintuan", false) && book.getBooleanExtra("isYuyue", false));
        assertEquals(cam.getString("id"), ((TeamListEntity.TeamListBean) book.getParcelableExtra("entity")).id);
        click(d, R.id.detail_place_l);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        String gaode = next(d).getDataString();
        // The route URI must not carry the order's raw latitude as its dlat value.
        assertTrue(gaode, gaode.startsWith("androidamap://route") && !gaode.contains("dlat=31.2304&"));
        click(d, R.id.title_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.qq).performClick();
        // Sharing to QQ records the work's detail page for this order id.
        assertTrue(ShareRecorder.SHARED.get(ShareRecorder.SHARED.size() - 1).url.endsWith("worksDetail.html?orderId=" + id));
    }
}
