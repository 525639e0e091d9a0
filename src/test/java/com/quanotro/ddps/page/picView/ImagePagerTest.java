/*
 * Checks the full-screen photo viewer reached from an order's picture grid. Two PNG files are put
 * into Backend.files and registered with PhotoApi, the order detail grid is tapped at index 1, and
 * the intent that tap fires is built into an ImagePagerActivity. On the viewer's first page the
 * test likes the picture, tries to buy the original by WeChat Pay and then by points, saves the
 * bought original to external storage twice, and shares it through ShareViewActivity. After each
 * step it checks the backend rows, the page's text views and the ShareRecorder log. All steps work
 * on the same page view and the same viewer row, so their order matters.
 */
package com.quanotro.ddps.page.picView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.page.order.OrderDetailActivity;
import com.quanotro.ddps.page.order.PhotoUploadTest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import backend.AccountApi;
import backend.Backend;
import backend.PhotoApi;
import cn.sharesdk.framework.ShareRecorder;
import cn.sharesdk.wechat.friends.Wechat;

/** J21: a tapped photo opens the viewer at its index; page, like, buy with points, see the original, share. */
public class ImagePagerTest extends Harness {

    @Test
    public void pageLikeBuyAndShare() throws Exception {
        JSONObject a = AccountApi.newUser("13800000001"), b = AccountApi.newUser("13800000002").put("userType", "2");
        JSONObject viewer = loggedIn("13800000003");
        // picPoints 5 sets the points price of an original, which the later purchase deducts.
        JSONObject o = PhotoUploadTest.acceptedOrder(a, b).put("picPoints", "5");
        String folder = PhotoApi.addFolder(o, "外景", a.getString("id")).getString("id");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40x30 PNG is enough for the viewer to decode, and the same bytes back both file
        // keys.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        for (String key : new String[]{"20240101/a.png", "20240101/b.png"}) {
            Backend.files.put("/" + key, png.toByteArray());
            PhotoApi.addFile(o.getString("id"), folder, b.getString("id"), key, "0.01");
        }
        OrderDetailActivity d = start(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class).putExtra("Id", o.getString("id")));
        GridView grid = d.findViewById(R.id.detail_grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Position 1 is the second picture, so the viewer must open on index 1 and not on the
        // first page.
        grid.performItemClick(null, 1, 1);

        // Storage is mounted: the viewer saves originals there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The viewer is built from the intent that the grid tap fired and kept as a controller, so
        // it can be paused and resumed later.
        ActivityController<ImagePagerActivity> c = Robolectric.buildActivity(ImagePagerActivity.class, next(d)).setup();
        ImagePagerActivity p = c.get();
        ViewPager pager = p.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // The indicator shows position + 1 over the count: index 1 of 2 gives 2/2, and texts ends
        // each text with a newline.
        assertEquals("2/2\n", texts(p.findViewById(R.id.indicator)));
        pager.setCurrentItem(0);
        assertEquals("1/2\n", texts(p.findViewById(R.id.indicator)));
        // Page 0's fragment carries the like, buy, save and share controls used below.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();

        // A like shows at once and is stored for the viewer.
        page.findViewById(R.id.item_like).performClick();
        assertEquals("1\n", texts(page.findViewById(R.id.like_num)));
        waitFor(() -> Backend.table("userInterested").size() == 1);
        // PhotoApi.file reads the file row as seen by the viewer's id, so isDz 1 shows that the
        // like is tied to this user.
        assertEquals(1, PhotoApi.file(Backend.table("file").get(0), viewer.getString("id")).getInt("isDz"));

        // Seeing the original asks to buy it: by WeChat Pay (not paid here), or 5 points, which a new user
        // lacks; with 10 points it is bought and the original loads.
        waitFor(() -> ((ImageDetailFragment) pager.getAdapter().instantiateItem(pager, 0)).bitmap != null);
        page.findViewById(R.id.see_yuantu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.money_l).performClick();
        payRequest(p);
        JSONObject buy = Backend.table("userRecharge").get(0);
        // businessType 1 together with the file's id as businessId ties the WeChat recharge to
        // this picture.
        assertEquals("1 " + Backend.table("file").get(0).getString("id"), buy.getString("businessType") + " " + buy.getString("businessId"));
        // Back from WeChat unpaid: a later payment success, for something else, buys nothing here.
        c.pause().resume();
        EventBus.getDefault().post(new EventMessage(10030));
        // The buy count stays 0 because the resumed viewer ignores a payment event that is not for
        // its own unpaid order.
        assertEquals("0\n", texts(page.findViewById(R.id.buy_num)));
        page.findViewById(R.id.see_yuantu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.point_l).performClick();
        waitFor(() -> "积分不足".equals(lastToast()));
        viewer.put("bonusPoint", 10);
        page.findViewById(R.id.see_yuantu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.point_l).performClick();
        waitFor(() -> "购买成功!".equals(lastToast()));
        // 10 points minus the price of 5 set through picPoints leaves 5.
        assertEquals(5, viewer.getDouble("bonusPoint"), 0);
        waitFor(() -> page.findViewById(R.id.see_yuantu).getVisibility() == View.GONE);

        // The bought original is saved twice; where it can't be written, the button is given back.
        TextView save = page.findViewById(R.id.baochunte);
        File good = new File(Environment.getExternalStorageDirectory(), "good");
        for (int i = 1; i <= 2; i++) {
            save.performClick();
            int saved = i;
            // Each save adds one file to the same folder, so its file count must equal the loop
            // index, and the button's label must return to its idle text.
            waitFor(() -> "下载".contentEquals(save.getText()) && new File(good, "为你拍").list().length == saved);
        }
        // Moving the directory away and putting a plain file in its place means the next save
        // cannot create its folder; that save must end in the failure toast with the label
        // restored.
        assertTrue(good.renameTo(new File(good.getPath() + "0")) && good.createNewFile());
        save.performClick();
        waitFor(() -> "图片下载失败！".equals(lastToast()));
        assertEquals("下载", save.getText().toString());

        // Share the picture as a card image.
        page.findViewById(R.id.share_img).performClick();
        ShareViewActivity share = start(ShareViewActivity.class, next(p));
        click(share, R.id.share_wechat);
        // The newest ShareRecorder entry is the share just made; its image path must point to a
        // written, non-empty card image.
        ShareRecorder.Share last = ShareRecorder.SHARED.get(ShareRecorder.SHARED.size() - 1);
        assertEquals(Wechat.NAME, last.platform);
        assertNotNull(last.imagePath);
        assertTrue(new File(last.imagePath).length() > 0);
    }
}
