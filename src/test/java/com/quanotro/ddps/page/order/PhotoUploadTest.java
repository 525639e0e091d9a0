/*
 * Follows one order from folder creation by its creator, through an upload by the accepted
 * photographer, to deletion of the folder. acceptedOrder and as prepare the order and the cached
 * user; picture writes small image files into the cache directory; detail opens the order screen
 * and waits for it to load. The upload runs by handing the intent the screen started to
 * UploadService directly. The stored bytes are then compared with the files that were sent.
 */
package com.quanotro.ddps.page.order;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.awarmisland.android.popularrefreshlayout.RefreshLayout;
import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.entity.UserMessageEntity;
import com.quanotro.ddps.page.picView.PicListActivity;
import com.quanotro.ddps.page.saferecord.SafeRecordEntity;
import com.quanotro.ddps.service.UploadService;
import com.quanotro.ddps.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import backend.AccountApi;
import backend.Backend;
import backend.OrderApi;

/** J20: the creator adds a folder; the accepted photographer picks two pictures and uploads them into it. */
public class PhotoUploadTest extends Harness {

    /** An order of user a, accepted by the photographer b (status 2). */
    public static JSONObject acceptedOrder(JSONObject a, JSONObject b) throws Exception {
        // Status 2 marks the order as accepted.
        JSONObject o = OrderApi.addOrder(a, "2", "毕业照", 31.2, 121.4).put("orderStatus", "2");
        // The photographer is appended to orderUserList with status 2, as his own creator, and
        // with a fresh id from the backend.
        o.getJSONArray("orderUserList").put(new JSONObject().put("id", Backend.nextId()).put("orderId", o.get("id"))
                .put("userId", b.get("id")).put("createById", b.get("id")).put("status", "2"));
        return o;
    }

    /** Caches the user as the logged-in one. */
    static void as(JSONObject user) {
        // Performs the same caching as OrderDetailTest.as but returns nothing.
        UserMessageEntity e = new UserMessageEntity();
        e.fromJson(user);
        Utils.setObj(app(), "UserEntity", e);
    }

    static File picture(String name, String format) throws Exception {
        File f = new File(app().getCacheDir(), name);
        // Writes a 40 by 30 RGB image, so that ImageIO produces a real file in the given format.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), format, f);
        return f;
    }

    static OrderDetailActivity detail(JSONObject o) throws Exception {
        OrderDetailActivity d = start(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class).putExtra("Id", o.getString("id")));
        // Waiting for the order name shows that the detail has loaded before the test taps
        // anything.
        waitFor(() -> texts(d.findViewById(R.id.detail_name)).contains("毕业照"));
        return d;
    }

    @Test
    public void foldersAndUpload() throws Exception {
        JSONObject b = AccountApi.newUser("13800000002").put("userType", "2");
        JSONObject a = loggedIn("13800000001");
        JSONObject o = acceptedOrder(a, b);
        OrderDetailActivity creator = detail(o);
        // The creator adds a folder through an edit dialog, and the folder's label appears once
        // the backend accepts it.
        click(creator, R.id.add_folder);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_edit)).setText("外景");
        edit.findViewById(R.id.dialog_ensure).performClick();
        waitFor(() -> texts(creator.findViewById(R.id.lable_view)).contains("外景"));
        assertEquals("成功!", lastToast());

        // The photographer opens the folder, taps the add cell and picks two pictures from the gallery.
        as(b);
        OrderDetailActivity d = detail(o);
        GridView grid = d.findViewById(R.id.detail_grid);
        waitFor(() -> grid.getAdapter() != null);
        // Position 0 is the add cell in the accepted photographer's grid, and tapping it starts
        // PicAddActivity.
        grid.performItemClick(null, 0, 0);
        PicAddActivity add = start(PicAddActivity.class, next(d));
        click(add, R.id.select_pic);
        Intent pick = next(add);
        // The picker is a GET_CONTENT intent; its result carries two URIs in ClipData, a jpg first
        // and then a png.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File jpg = picture("a.jpg", "jpg"), png = picture("b.png", "png");
        Intent picked = new Intent();
        // newRawUri takes an empty label and the first URI, and addItem appends the second.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(jpg)));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(png)));
        // Feeds the pick back to the screen as an activity result with RESULT_OK.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, picked);
        click(add, R.id.send_btn);
        // The send press shows the in-progress toast, and the list screen it opens is expected to
        // finish once the upload succeeds.
        assertEquals("图片正在上传中", lastToast());
        PicListActivity list = start(PicListActivity.class, next(add));
        // The service handles its intents one by one on its own thread: a second batch sent while the
        // first one uploads waits for it.
        Intent first = shadowOf((android.app.Application) app()).getNextStartedService();
        File more = new File(app().getCacheDir(), "c.png");
        ImageIO.write(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "png", more);
        // The second intent copies the first and replaces only its list extra with one 10 by 10
        // png.
        Intent second = new Intent(first).putParcelableArrayListExtra("list", new ArrayList<>(Arrays.asList(Uri.fromFile(more))));
        // create() builds the service, and the two onStartCommand calls, with start ids 1 and 2,
        // queue both batches.
        UploadService upload = Robolectric.buildIntentService(UploadService.class, first).create().get();
        upload.onStartCommand(first, 0, 1);
        upload.onStartCommand(second, 0, 2);
        waitFor(list::isFinishing);
        assertEquals("上传成功!", lastToast());

        // The OSS stand-in holds the files' bytes, and the folder's grid shows them after the add cell.
        waitFor(() -> grid.getAdapter().getCount() == 4);
        assertEquals("图片( 3 )", ((android.widget.TextView) d.findViewById(R.id.detail_picnum)).getText().toString());
        File[] sent = {jpg, png, more};
        // Items 1 to 3 are compared with sent[0] to sent[2], so the grid must follow upload order:
        // jpg, png, then the second batch's file.
        for (int i = 1; i <= 3; i++) {
            String path = ((SafeRecordEntity.FileBean) grid.getAdapter().getItem(i)).picPath;
            // Files are keyed by the path part of picPath, so any scheme and host in the stored
            // value are dropped before the lookup.
            byte[] stored = Backend.files.get(Uri.parse(path).getPath());
            assertArrayEquals(Files.readAllBytes(sent[i - 1].toPath()), stored);
        }

        // The creator deletes the folder with its pictures.
        click(creator, R.id.delete_folder);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure).performClick();
        waitFor(() -> "删除文件夹成功!".equals(lastToast()));
        // Deleting the folder empties orderCollectList on the order JSON and removes every row of
        // the file table.
        assertEquals(0, o.getJSONArray("orderCollectList").length());
        assertTrue(Backend.table("file").isEmpty());
        // The photographer's refreshed grid keeps its add cell, which opens nothing with no folder left.
        ((RefreshLayout) d.findViewById(R.id.refreshview)).autoRefresh();
        // The refresh must drop the deleted folder's label before the add cell is tapped.
        waitFor(() -> ((ViewGroup) d.findViewById(R.id.lable_view)).getChildCount() == 0);
        grid.performItemClick(null, 0, 0);
        // With no folder left the add cell starts nothing, so next returns null.
        assertNull(next(d));
    }
}
