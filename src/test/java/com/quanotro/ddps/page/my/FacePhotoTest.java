package com.quanotro.ddps.page.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.page.picView.ImagePagerActivity;
import com.quanotro.ddps.page.saferecord.SafeRecordEntity;
import com.quanotro.ddps.utils.SharedPrefsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import backend.AccountApi;
import backend.MyApi;
import backend.OrderApi;
import backend.PhotoApi;

/** J25: a face shot is uploaded to OSS and enrolled; the pictures matched to it are listed and open in the viewer. */
public class FacePhotoTest extends Harness {

    /** Takes a face shot with the camera and waits for the answer (the server enrols it). */
    private static void enrol(FacePhotoActivity a, String answer) throws Exception {
        // Clicking asks for a face shot with a toast and then starts the camera.
        click(a, R.id.title_tx2);
        assertEquals("请拍摄人脸照片!", lastToast());
        Intent camera = next(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes its shot into the file the app asked for.
        try (FileOutputStream out = new FileOutputStream(Uri.parse(SharedPrefsUtils.getStringPreference(app(), "Uri")).getPath())) {
            // The bytes need not be a real image here.
            out.write("face shot".getBytes());
        }
        // The result carries no data; the shot is taken from the file.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // The server takes the face only once its OSS object is stored.
        waitFor(() -> answer.equals(lastToast()));
    }

    @Test
    public void enrolFaceThenSeeMatchedPhotos() throws Exception {
        JSONObject me = loggedIn("13800000025");
        enrol(start(FacePhotoActivity.class, null), "人脸照片已提交");

        JSONObject cam = AccountApi.newUser("13800000125");
        JSONObject work = OrderApi.addOrder(cam, "4", "海边婚纱", 30, 120);
        JSONObject pic = PhotoApi.addFile(work.getString("id"), PhotoApi.addFolder(work, "精选", cam.getString("id")).getString("id"),
                cam.getString("id"), "20240101/a.png", "1.5");
        // Links the picture to this user's face with a 0.93 score, so it shows up in the matched
        // list.
        MyApi.match(me.getString("id"), pic, 0.93);
        FacePhotoActivity b = start(FacePhotoActivity.class, null);
        AbsListView list = b.listViews2[0];
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // A second face: the strip holds both, newest first, and the first face's photos stay a tap away.
        enrol(b, "人脸照片已提交");
        AdapterView<?> strip = b.findViewById(R.id.ho_list);
        // The new face is newest, so it is selected and has no matched photos yet.
        waitFor(() -> strip.getAdapter().getCount() == 2 && list.getAdapter().getCount() == 0);
        // Position 1 is the first face, since the strip lists the newest first.
        strip.performItemClick(null, 1, 1);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        // The viewer may start after the click returns, so the test waits for it.
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        Intent viewer = next(b);
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(pic.getString("id"), viewer.<SafeRecordEntity.FileBean>getParcelableArrayListExtra("list").get(0).id);
    }

    @Test
    public void noNetworkForTheEnrolmentClosesTheLoading() throws Exception {
        loggedIn("13800000025");
        FacePhotoActivity a = start(FacePhotoActivity.class, null);
        // With no active network, the upload request fails.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        enrol(a, "请求失败");
        // A failure must still close the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
