/*
 * Drives the password screen through a refused change and an accepted one, then checks the outcome
 * against the backend's login endpoint. change fills both fields, sends and confirms the dialog;
 * login reports the result code of a login attempt.
 */
package com.quanotro.ddps.page.my;

import static org.junit.Assert.assertEquals;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;

/** J30: a wrong old password is refused; the right one changes it, and only the new one logs in. */
public class ModifyPasswordTest extends Harness {

    /**
     * Send raises a dialog, and pressing its ensure button submits the change; each call of this
     * helper is therefore followed by a wait on the outcome.
     */
    private static void change(ModifyPasswordActivity a, String old, String now) {
        type(a, R.id.edit_oldPassword, old);
        type(a, R.id.edit_newPassword, now);
        click(a, R.id.send_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure).performClick();
    }

    private static int login(String phone, String password) throws Exception {
        URL url = new URL("https://127.0.0.1:8082/qzps/userLogin/loginOfLoginName?loginName=" + phone + "&password=" + password);
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // response body as one token. Its code field is then returned: the test expects 0 for an
        // accepted login and 1 for a refused one.
        return new JSONObject(new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next()).getInt("code");
    }

    @Test
    public void changePassword() throws Exception {
        loggedIn("13800000030");
        ModifyPasswordActivity a = start(ModifyPasswordActivity.class, null);
        change(a, "000000", "abc789");
        // The wrong old password leaves the screen open, so the same activity is reused for the
        // second attempt.
        waitFor(() -> "原密码错误".equals(lastToast()));
        change(a, "123456", "abc789");
        waitFor(a::isFinishing);
        assertEquals("修改密码成功!", lastToast());
        assertEquals(0, login("13800000030", "abc789"));
        assertEquals(1, login("13800000030", "123456"));
    }
}
