/*
 * Walks the real-name form through two validation refusals, the name first and then the ID number,
 * before a full submit. Once the screen finishes, the logged-in user's JSON is expected to carry
 * isreal 1 and the entered values.
 */
package com.quanotro.ddps.page.my;

import static org.junit.Assert.assertEquals;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;

import org.json.JSONObject;
import org.junit.Test;

/** J29: real-name verification asks for both fields, then stores them and marks the user verified. */
public class SmrzTest extends Harness {

    @Test
    public void verifyRealName() throws Exception {
        JSONObject u = loggedIn("13800000029");
        SmrzActivtity a = start(SmrzActivtity.class, null);
        click(a, R.id.send_btn);
        assertEquals("请输入姓名!", lastToast());
        type(a, R.id.xingming, "张三");
        click(a, R.id.send_btn);
        assertEquals("请输入身份证号码!", lastToast());
        type(a, R.id.sfz, "110101199001011234");
        click(a, R.id.send_btn);
        waitFor(a::isFinishing);
        assertEquals("实名认证成功!!", lastToast());
        // u is the object loggedIn returned and is read only after the submit, so the test expects
        // the backend to update that same object.
        assertEquals(1, u.getInt("isreal"));
        assertEquals("张三 110101199001011234", u.getString("name") + " " + u.getString("idCard"));
    }
}
