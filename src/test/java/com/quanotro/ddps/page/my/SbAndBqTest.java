/*
 * Exercises the screen that edits the user's tags and camera brands against the userTag and
 * userBrand tables. Tags are typed and added directly, then selected by tapping and removed with
 * one delete press. A brand is added only after it is picked from a drop-down of matches that
 * typing opens. The test ends by checking how TypeEntity parses an error reply.
 */
package com.quanotro.ddps.page.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.donkingliang.labels.LabelsView;
import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;
import com.quanotro.ddps.entity.TypeEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.MyApi;

/** J28: add and delete tags; search a brand, pick it from the drop-down, add it and delete it. */
public class SbAndBqTest extends Harness {

    @Test
    public void tagsAndBrands() throws Exception {
        String me = loggedIn("13800000028").getString("id");
        // One tag is seeded for the user, while the two brands are seeded only as names, with no
        // user id, for the search to match.
        MyApi.addTag(me, "人像");
        MyApi.addBrand("Canon EOS R5");
        MyApi.addBrand("Nikon Z6");
        SbAndBqActivity a = start(SbAndBqActivity.class, null);
        LabelsView tags = a.findViewById(R.id.lable_view), brands = a.findViewById(R.id.lable_view_sb);
        // Waiting for the seeded tag makes the later child counts start from one.
        waitFor(() -> tags.getChildCount() == 1);

        type(a, R.id.edit_bq_name, "婚礼");
        click(a, R.id.add_bq);
        waitFor(() -> tags.getChildCount() == 2);
        assertTrue(texts(tags).contains("婚礼"));
        // Tapping both labels selects them, and the setting_bq press then deletes every selected
        // tag, which empties both the view and the userTag table.
        tags.getChildAt(0).performClick();
        tags.getChildAt(1).performClick();
        click(a, R.id.setting_bq);
        waitFor(() -> tags.getChildCount() == 0);
        assertEquals("删除成功!", lastToast());
        assertTrue(Backend.table("userTag").isEmpty());

        // A lowercase query must match the Canon name and not the Nikon one, so the drop-down
        // shows exactly one row.
        type(a, R.id.sb_tx, "canon");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // Picking the row writes the full brand name back into the search box.
        assertEquals("Canon EOS R5", a.<android.widget.EditText>findViewById(R.id.sb_tx).getText().toString());
        click(a, R.id.add_sb);
        waitFor(() -> brands.getChildCount() == 1);
        assertEquals("添加设备成功!", lastToast());
        assertTrue(texts(brands).contains("Canon EOS R5"));
        // The single brand label is selected before setting_sb deletes it, and userBrand must end
        // up empty.
        brands.getChildAt(0).performClick();
        click(a, R.id.setting_sb);
        waitFor(() -> brands.getChildCount() == 0);
        assertTrue(Backend.table("userBrand").isEmpty());
        // A typed name that was not picked adds nothing (not the Canon picked before).
        type(a, R.id.sb_tx, "Nikon");
        click(a, R.id.add_sb);
        // The refusal is checked right after the click, with no wait.
        assertEquals("请选择设备!", lastToast());

        // An error reply without a data object gives an empty list.
        TypeEntity error = new TypeEntity();
        error.fromJson(new org.json.JSONObject().put("code", 500).put("msg", "系统错误"));
        assertTrue(error.dataList.isEmpty());
    }
}
