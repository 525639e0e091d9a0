/*
 * Exercises MainActivity for a logged-in user. It checks tab switching kept in step between the
 * RadioGroup and the ViewPager, the order tab's add dialog, and the back-press toast. It also
 * checks the square tab's news and works lists with their click targets, and the version check
 * that downloads a newer APK. page() finds a tab's view by fragment class, so each check reads
 * that fragment's own layout.
 */
package com.quanotro.ddps.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.page.order.OrderAddActivity;
import com.quanotro.ddps.page.work.WorkDetailActivity;
import com.quanotro.ddps.update.UpdateUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.MainApi;
import backend.OrderApi;

/** J07 main tabs and the add-order dialog; J08 the square tab; J13 the update check at start. */
public class MainTest extends Harness {

    /**
     * Scans the attached fragments for the first instance of the class and returns its view, or
     * null when none is attached.
     */
    private static View page(MainActivity m, Class<? extends Fragment> c) {
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return f.getView();
        }
        return null;
    }

    @Test
    public void tabsAndOrderDialog() throws Exception {
        loggedIn("13800000001");
        MainActivity m = start(MainActivity.class, new Intent(app(), MainActivity.class));
        ViewPager pager = (ViewPager) m.findViewById(R.id.main_viewpager);
        RadioGroup rg = (RadioGroup) m.findViewById(R.id.main_tab_rg);
        // Clicking rb4 moves the pager to page 1. Setting pages directly checks that the radio
        // buttons follow: page 2 checks rb5 and page 1 checks rb4.
        rg.findViewById(R.id.rb4).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, m.findViewById(R.id.add_button).getVisibility());
        pager.setCurrentItem(2);
        assertEquals(R.id.rb5, rg.getCheckedRadioButtonId());
        pager.setCurrentItem(1);
        assertEquals(R.id.rb4, rg.getCheckedRadioButtonId());
        // The order tab's own title_img dialog: 发起拼单 opens a group order.
        page(m, DidiFragmentNew.class).findViewById(R.id.title_img).performClick();
        // The intent this choice starts must carry the pintuan flag set to true.
        ShadowDialog.getLatestDialog().findViewById(R.id.orderType2).performClick();
        Intent add = next(m);
        assertEquals(OrderAddActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("pintuan", false));
        m.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        // A camera result (request 1) that comes back without data leaves the screen as it is.
        m.onActivityResult(1, android.app.Activity.RESULT_OK, null);
    }

    @Test
    public void squareShowsNewsAndPublicWorks() throws Exception {
        JSONObject u = loggedIn("13800000008");
        MainApi.addNews("摄影大赛开始报名", "<p>欢迎参加</p>", "");
        // The returned work's id must reach WorkDetailActivity as its Id extra.
        JSONObject work = OrderApi.addOrder(u, "4", "海边写真", 31.2, 121.4);
        MainActivity m = start(MainActivity.class, new Intent(app(), MainActivity.class));
        View square = page(m, SquareFragment.class);
        // texts() ends each TextView's text with a newline, so the wait holds until both titles
        // appear as whole lines.
        waitFor(() -> texts(square).contains("摄影大赛开始报名\n") && texts(square).contains("海边写真\n"));
        shadowOf((ListView) square.findViewById(R.id.news_list)).performItemClick(0);
        Intent web = next(m);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // WebActivity receives the clicked news item as JSON in its json extra.
        assertTrue(web.getStringExtra("json").contains("摄影大赛开始报名"));
        shadowOf((GridView) square.findViewById(R.id.works_grid)).performItemClick(0);
        Intent detail = next(m);
        assertEquals(WorkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(work.getString("id"), detail.getStringExtra("Id"));
        square.findViewById(R.id.square_more).performClick();
        assertEquals(MoreActivity.class.getName(), next(m).getComponent().getClassName());
        square.findViewById(R.id.square_near).performClick();
        assertEquals(MapActivity.class.getName(), next(m).getComponent().getClassName());
    }

    @Test
    public void newerVersionDownloadsTheApk() throws Exception {
        loggedIn("13800000001");
        // A 3000-byte body filled with 7s lets the download be checked by its size alone.
        byte[] apk = new byte[3000];
        Arrays.fill(apk, (byte) 7);
        MainApi.publish("1.4", "修复问题", apk);
        // Deleting any earlier download makes the length check prove that this run wrote the file.
        UpdateUtils.getApkFile().delete();
        MainActivity m = start(MainActivity.class, new Intent(app(), MainActivity.class));
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("版本名称：1.4"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure).performClick();
        Intent[] install = new Intent[1];
        // Waits for the next started intent, then checks that the downloaded file's size matches
        // and that the intent views it as an Android package archive.
        waitFor(() -> (install[0] = next(m)) != null);
        assertEquals(apk.length, UpdateUtils.getApkFile().length());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }
}
