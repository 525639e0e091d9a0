/*
 * Seeds a collected picture and a collected work through the backend's interest endpoint, then
 * checks the collection screen. The screen first lists pictures and switches to works through the
 * title menu. An item tap opens the picture viewer or the work detail, depending on which list is
 * loaded at the moment of the tap.
 */
package com.quanotro.ddps.page.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.page.picView.ImagePagerActivity;
import com.quanotro.ddps.page.work.WorkDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import backend.AccountApi;
import backend.OrderApi;
import backend.PhotoApi;

/** J26: the collected pictures, then (type filter) the collected works; a work row opens the work. */
public class MyLikeTest extends Harness {

    @Test
    public void collectedPicturesAndWorks() throws Exception {
        String me = loggedIn("13800000026").getString("id");
        // A second user owns the work (an order of type 4) with one folder holding one picture, so
        // the collected items belong to someone other than the logged-in user.
        JSONObject cam = AccountApi.newUser("13800000126");
        JSONObject work = OrderApi.addOrder(cam, "4", "海边婚纱", 30, 120);
        JSONObject folder = PhotoApi.addFolder(work, "精选", cam.getString("id"));
        JSONObject pic = PhotoApi.addFile(work.getString("id"), folder.getString("id"), cam.getString("id"), "20240101/a.png", "1.5");
        // The two records differ only in businessType and businessId: 1 goes with the picture's id
        // and 2 with the work's id.
        for (String item : new String[]{"businessType=1&businessId=" + pic.getString("id"), "businessType=2&businessId=" + work.getString("id")}) {
            // Opening and closing the stream is enough to send the GET request; the response body
            // is never read.
            new URL("https://127.0.0.1:8082/qzps/MobileInface/UserInterested/add?operationType=2&userId=" + me + "&" + item).openStream().close();
        }
        MyLikeActivity a = start(MyLikeActivity.class, null);
        AbsListView list = a.listViews2[0];
        waitFor(() -> list.getAdapter() != null);
        // After rb2 is pressed, exactly one row is expected, reading the work's name followed by
        // the folder name in brackets.
        click(a, R.id.rb2);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("海边婚纱 (精选)"));
        // The title image opens a popup, and its second child is the entry that switches the list
        // to works.
        click(a, R.id.title_img);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        // Before the works arrive, the picture still listed opens as a picture.
        list.performItemClick(null, 0, 0);
        assertEquals(ImagePagerActivity.class.getName(), next(a).getComponent().getClassName());
        // The row text begins with the work name and a line break only once the works list has
        // replaced the pictures list, so the second tap waits for that.
        waitFor(() -> texts(list.getAdapter().getView(0, null, list)).startsWith("海边婚纱\n"));
        list.performItemClick(null, 0, 0);
        Intent detail = next(a);
        assertEquals(WorkDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the work's id under the extra key Id.
        assertEquals(work.getString("id"), detail.getStringExtra("Id"));
    }
}
