/*
 * Tests the safety-record screens against a record whose two JPEG pictures are seeded in the
 * before step and parsed into the shared record field. PicCreateActivity marks the first picture
 * with a risk type chosen from a dialog and a typed description, submits it to the picDiscern
 * table, then moves on to the second picture. PicSignCreateActivity uploads a signature whose tap
 * position must come out red in the stored image. The remaining tests check the entity parsing of
 * an error reply, the picture pager, StringUtils rounding, and that BaseModel replies to
 * concurrent requests reach their own listeners.
 */
package com.quanotro.ddps.page.saferecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.config.ApiInterface;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.utils.StringUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.OtherApi;

/** J36: marking a safety record's pictures with a risk type, uploading a signature, paging the pictures. */
public class SafeRecordTest extends Harness {
    /**
     * Rebuilt before every test from the backend row, so each test starts from a record with two
     * picture paths.
     */
    private SafeRecordEntity.SafeRecordBean record;

    @Before
    public void seed() throws Exception {
        // The user must be logged in before the record is seeded, and two 80x60 JPEGs are stored
        // under the paths that the record points to.
        loggedIn("13800000001");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Backend.files.put("/upload/p1.jpg", jpeg.toByteArray());
        Backend.files.put("/upload/p2.jpg", jpeg.toByteArray());
        record = new SafeRecordEntity.SafeRecordBean();
        record.fromJson(OtherApi.safeRecord("cam7", "/upload/p1.jpg", "/upload/p2.jpg"));
    }

    @Test
    public void markPictureWithRiskType() throws Exception {
        OtherApi.riskType("火灾隐患");
        String fall = OtherApi.riskType("高空坠物").getString("id");
        PicCreateActivity a = start(PicCreateActivity.class, new Intent().putExtra("ENTITY", record));
        // The first child of the mark view is the picture itself, and the test waits until its
        // drawable has loaded.
        ImageView shown = (ImageView) ((ViewGroup) a.findViewById(R.id.mark_view)).getChildAt(0);
        waitFor(() -> shown.getDrawable() != null);
        click(a, R.id.rb2);
        click(a, R.id.risk_mark_red);
        click(a, R.id.risk_type_l);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 1 is the second risk type created above, which is why riskType is later compared
        // with fall's id.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> true);
        ListView risks = a.findViewById(R.id.risk_list);
        View row = risks.getAdapter().getView(0, null, risks);
        ((TextView) row.findViewById(R.id.item_risk_content)).setText("楼道堆物");
        click(a, R.id.title_tx);
        waitFor(() -> "标记提交成功!".equals(lastToast()));
        JSONObject d = Backend.table("picDiscern").get(0);
        // The stored mark keeps the chosen option as isYes 0, the record's camera, the first
        // picture's path, and an uploaded marked image under markPath.
        assertEquals("0", d.getString("isYes"));
        assertEquals("cam7", d.getString("cameraId"));
        assertEquals("/upload/p1.jpg", d.getString("picPath"));
        assertEquals(fall, d.getString("riskType"));
        assertNotNull(Backend.files.get(d.getString("markPath")));
        click(a, R.id.sendBtn);
        // With two pictures, moving to the second, which is the last, changes the button to its
        // finish label.
        assertEquals("完成识别", ((TextView) a.findViewById(R.id.sendBtn)).getText().toString());
        // The next picture's risk type comes with an empty description, not the last one's.
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        click(a, R.id.risk_mark_red);
        click(a, R.id.risk_type_l);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != types);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> true);
        // Row is reused as convertView, and the new type's description must come back empty rather
        // than carrying over from the earlier one.
        assertEquals("", ((TextView) risks.getAdapter().getView(0, row, risks).findViewById(R.id.item_risk_content)).getText().toString());
    }

    @Test
    public void signatureIsUploaded() throws Exception {
        Activity a = start(PicSignCreateActivity.class, new Intent().putExtra("ENTITY", record));
        ViewGroup mark = a.findViewById(R.id.mark_view);
        waitFor(() -> ((ImageView) mark.getChildAt(0)).getDrawable() != null);
        // A tap in the middle of the (black) picture puts a red dot there.
        int x = mark.getWidth() / 2, y = mark.getHeight() / 2;
        mark.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mark.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // A second child in the mark view is the dot the tap added.
        waitFor(() -> mark.getChildCount() == 2);
        click(a, R.id.sendBtn);
        waitFor(a::isFinishing);
        assertEquals("提交成功!", lastToast());
        byte[] sign = Backend.files.get(Backend.find("safeRecord", "id", record.id).getString("signPicPath"));
        int rgb = ImageIO.read(new ByteArrayInputStream(sign)).getRGB(x, y);
        // On the black picture, a red channel above 200 with a green channel below 60 shows that
        // the dot was drawn into the upload.
        assertTrue(Integer.toHexString(rgb), (rgb >> 16 & 0xFF) > 200 && (rgb >> 8 & 0xFF) < 60);
    }

    @Test
    public void errorReplyParsesToItsCodeAndMessage() throws Exception {
        JSONObject error = new JSONObject("{\"code\":1,\"msg\":\"未登录\"}");
        SafeRecordEntity s = new SafeRecordEntity();
        s.fromJson(error);
        // Both entity types turn the same error reply into its code, its message and an empty
        // list.
        assertEquals("1 未登录 0", s.code + " " + s.msg + " " + s.dataList.size());
        RiskRecordEntity r = new RiskRecordEntity();
        r.fromJson(error);
        assertEquals("1 未登录 0", r.code + " " + r.msg + " " + r.dataList.size());
    }

    @Test
    public void photoLookPagesThePictures() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(record.fileList.get(0).picPath, record.fileList.get(1).picPath));
        ViewPager pager = (ViewPager) start(PhotoLookActivity.class, new Intent().putStringArrayListExtra("list", list)).findViewById(R.id.view_pager);
        // Both picture paths become pages of the pager.
        assertEquals(2, pager.getAdapter().getCount());
    }

    /** The picture sizes (vagueSize) and coordinates are rounded with StringUtils; large and tiny values too. */
    @Test
    public void roundingKeepsTheCarryAndPlainDigits() {
        // 12345678.996 to 2 places carries into 12345679.0 in plain digits, and 0.0005 to 4 places
        // stays 0.0005 instead of scientific notation.
        assertEquals("12345679.0", StringUtils.getDouble(12345678.996, 2));
        assertEquals("0.0005", StringUtils.getDouble(0.0005, 4));
        assertEquals(12345679.0, StringUtils.getDouble2(12345678.996, 2), 0);
    }

    /** The monitor model (MonitorModel's BusinessResponse requests): replies that cross reach their own listener and url. */
    @Test
    public void repliesReachTheirOwnRequest() throws Exception {
        Map<String, String> got = new HashMap<>();
        // The lambda is the model's error callback; it adds an error key, so any error would also
        // grow the map.
        BaseModel model = new BaseModel(app(), () -> got.put("error", ""));
        // Both requests are in flight together, and each listener records the url it received
        // under its own key.
        model.getAsyn(ApiInterface.banner, (url, jo) -> got.put("news", url));
        model.getAsyn(ApiInterface.getworksList, (url, jo) -> got.put("works", url));
        waitFor(() -> got.size() == 2);
        assertEquals(ApiInterface.banner, got.get("news"));
        assertEquals(ApiInterface.getworksList, got.get("works"));
        // An array reply reaches the listener wrapped as {Data: [...]}.
        Backend.files.put("/upload/list.json", "[{\"code\":0}]".getBytes());
        model.getAsynArray("http://photo-bucket.example/upload/list.json", (url, jo) -> got.put("array", jo.toString()));
        waitFor(() -> got.containsKey("array"));
        // A top-level JSON array reply is wrapped in an object under the key Data before it
        // reaches the listener.
        assertEquals("{\"Data\":[{\"code\":0}]}", got.get("array"));
    }
}
