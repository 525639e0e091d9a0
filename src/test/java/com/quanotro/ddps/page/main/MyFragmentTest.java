/*
 * Exercises the my tab of MainActivity, where each user's profile is a JSON object that the
 * backend changes in place. myTab selects the tab, finds the MyFragment view, and waits until the
 * nickname is shown and the stored "UserEntity" has a non-empty fxCode. confirm fills in or
 * confirms the latest dialog, so every dialog-opening click must come right before it. The tests
 * cover profile edits and avatar upload, becoming a photographer by scanning another
 * photographer's share code, applying with ten photos, WeChat binding, and the centre pages with
 * feedback.
 */
package com.quanotro.ddps.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.entity.UserMessageEntity;
import com.quanotro.ddps.page.mycenter.ContractActivity;
import com.quanotro.ddps.page.mycenter.OpinionActivity;
import com.quanotro.ddps.page.mycenter.PersonMessageActivity;
import com.quanotro.ddps.page.mycenter.VersionActivity;
import com.quanotro.ddps.utils.SharedPrefsUtils;
import com.quanotro.ddps.utils.Utils;
import com.quanotro.ddps.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;
import backend.OrderApi;
import backend.PhotoApi;
import backend.WeChatApp;

/** J09 profile, J10 photographer QR and introducer, J11 WeChat binding, J12 the centre pages (MyFragment). */
public class MyFragmentTest extends Harness {

    /** The my tab of a started main screen, once its profile reloads have come back: the first one asks a
     * new user's share code, and a second reload brings it (a late reply would undo an edit made before). */
    private static View myTab(MainActivity m, JSONObject u) throws Exception {
        ((RadioGroup) m.findViewById(R.id.main_tab_rg)).check(R.id.rb5);
        // Scans the attached fragments for the MyFragment and returns null when none is found,
        // which callers would then dereference.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                View v = f.getView();
                // optString yields "" for a missing nickname, so the first condition also holds
                // for a user without one.
                waitFor(() -> text(v, R.id.sys_name).equals(u.optString("nickname"))
                        && !((UserMessageEntity) Utils.getObj(app(), "UserEntity")).fxCode.equals(""));
                return v;
            }
        }
        return null;
    }

    private static MainActivity main() {
        return start(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Types into the open edit dialog, or only confirms an open choice dialog. */
    private static void confirm(String typed) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A null text skips the edit field, for choice dialogs that have none. Either way the
        // ensure button is clicked.
        if (typed != null) ((TextView) d.findViewById(R.id.dialog_edit)).setText(typed);
        d.findViewById(R.id.dialog_ensure).performClick();
    }

    @Test
    public void profileNicknameSignatureAvatar() throws Exception {
        JSONObject u = loggedIn("13800000002");
        MainActivity m = main();
        View my = myTab(m, u);
        my.findViewById(R.id.edit_name).performClick();
        // Each edit dialog is confirmed before the next click, because confirm only sees the
        // latest dialog.
        confirm("小王");
        my.findViewById(R.id.sign_l).performClick();
        confirm("爱拍照");
        // The wait covers both the backend record and the screen. The trailing "\n" anchors each
        // match to the end of a view's text in the joined output.
        waitFor(() -> u.optString("nickname").equals("小王") && u.optString("remarks").equals("爱拍照")
                && texts(my).contains("小王\n") && texts(my).contains("爱拍照\n"));
        // Avatar: 相册 -> a picked picture -> crop -> upload.
        my.findViewById(R.id.head).performClick();
        ((ViewGroup) shadowOf(m.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        // next(m) is the picker intent. Answering it with a content URI makes the screen start the
        // crop request checked below.
        shadowOf(m).receiveResult(next(m), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        Intent crop = next(m);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 30x30 bitmap in "data". The upload then sets userPhoto to a
        // path whose bytes the backend holds.
        shadowOf(m).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        waitFor(() -> !u.optString("userPhoto").isEmpty());
        assertNotNull(Backend.files.get(u.optString("userPhoto")));
    }

    @Test
    public void scanIntroducerCodeToBecomePhotographer() throws Exception {
        // A photographer opens the QR share panel; the server made their code picture.
        JSONObject a = loggedIn("13800000003").put("userType", "2");
        // The photographer entity is saved as "UserEntity" before the screen is built, so the tab
        // starts out with a's type.
        UserMessageEntity e = new UserMessageEntity();
        e.fromJson(a);
        Utils.setObj(app(), "UserEntity", e);
        // The controller is kept so this first screen can be destroyed before the second user's
        // screen starts.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        View my = myTab(first.get(), a);
        waitFor(() -> !((UserMessageEntity) Utils.getObj(app(), "UserEntity")).fxCode.isEmpty());
        my.findViewById(R.id.my_ewm).performClick();
        // For a photographer, my_ewm opens the share panel in place instead of a dialog.
        assertEquals(View.VISIBLE, my.findViewById(R.id.setting_ewm).getVisibility());
        first.pause().stop().destroy();
        // A verified user scans it with the camera and chooses 成为摄影师.
        JSONObject b = loggedIn("13800000004").put("isreal", 1);
        MainActivity m = main();
        myTab(m, b).findViewById(R.id.my_tjr).performClick();
        assertEquals("请扫描推荐人个人二维码!", lastToast());
        SecondActivity scan = start(SecondActivity.class, next(m));
        Intent camera = next(scan);
        // The camera output path comes from the "Uri" preference. The test writes a's stored share
        // picture there, as a camera would.
        File photo = new File(Uri.parse(SharedPrefsUtils.getStringPreference(app(), "Uri")).getPath());
        Files.write(photo.toPath(), Backend.files.get(a.optString("fxCode")));
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, null);
        // The scan screen finishes once it has read the picture. The choice dialog it leaves is
        // then confirmed.
        assertTrue(scan.isFinishing());
        confirm(null);
        waitFor(() -> "您已成为摄影师，需要重新登录!".equals(lastToast()));
        // The server turned b into a photographer and recorded a as introducer.
        assertEquals("2", b.optString("userType"));
        assertEquals(a.optString("id"), b.optString("introducer"));
    }

    @Test
    public void applyWithTenPublicPhotos() throws Exception {
        JSONObject u = loggedIn("13800000009").put("isreal", 1);
        String work = OrderApi.addOrder(u, "4", "街拍", 0, 0).getString("id");
        // Ten photos go onto one of u's works, the number the test name asks for.
        for (int i = 0; i < 10; i++) PhotoApi.addFile(work, "", u.getString("id"), "p" + i + ".jpg", "1");
        View my = myTab(main(), u);
        my.findViewById(R.id.my_ewm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        confirm(null);
        waitFor(() -> "已提交审核，请耐心等待通知!".equals(lastToast()));
        // The submission sets userStatus to "1" on the backend record.
        assertEquals("1", u.optString("userStatus"));
    }

    @Test
    public void bindAndUnbindWechat() throws Exception {
        JSONObject u = loggedIn("13800000005");
        MainActivity m = main();
        View my = myTab(m, u);
        assertEquals("未绑定", text(my, R.id.wechat_tx));
        // The WeChat sign-in, confirmed in the WeChat stand-in; WXEntryActivity saves the openid and posts 10033.
        my.findViewById(R.id.my_wechat).performClick();
        // authorize answers the sign-in intent with this openid. The next started intent is the
        // WXEntryActivity request.
        WeChatApp.authorize(app(), next(m), "wx-openid-5");
        start(WXEntryActivity.class, next(m));
        waitFor(() -> text(my, R.id.wechat_tx).equals("已绑定"));
        assertEquals("wx-openid-5", u.optString("openId"));
        my.findViewById(R.id.my_wechat).performClick();
        // Clicking a bound account asks for confirmation, and unbinding clears openId to "".
        confirm(null);
        waitFor(() -> text(my, R.id.wechat_tx).equals("未绑定"));
        assertEquals("", u.optString("openId"));
    }

    @Test
    public void centrePages() throws Exception {
        JSONObject u = loggedIn("13800000006");
        MainActivity m = main();
        View my = myTab(m, u);
        my.findViewById(R.id.my_message).performClick();
        assertTrue(texts(start(PersonMessageActivity.class, next(m)).getWindow().getDecorView()).contains("13800000006"));
        my.findViewById(R.id.my_contract).performClick();
        assertTrue(texts(start(ContractActivity.class, next(m)).getWindow().getDecorView()).contains("服务协议"));
        my.findViewById(R.id.my_version).performClick();
        assertTrue(texts(start(VersionActivity.class, next(m)).getWindow().getDecorView()).contains("当前版本：V1.3"));
        my.findViewById(R.id.my_opinion).performClick();
        OpinionActivity o = start(OpinionActivity.class, next(m));
        click(o, R.id.send_btn);
        // An empty text is refused with a toast, and the screen stays open.
        assertEquals("请输入反馈内容", lastToast());
        type(o, R.id.edit_opinion, "很好用");
        click(o, R.id.send_btn);
        waitFor(o::isFinishing);
        assertEquals("感谢您的反馈!", lastToast());
        // The stored feedback carries the sender's user id.
        JSONObject f = Backend.find("feedback", "content", "很好用");
        assertEquals(u.getString("id"), f.getString("userId"));
    }
}
