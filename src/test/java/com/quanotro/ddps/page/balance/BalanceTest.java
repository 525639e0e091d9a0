package com.quanotro.ddps.page.balance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** J31: a withdrawal lowers the balance and shows in the bills; a recharge order stays unpaid without the pay app. */
public class BalanceTest extends Harness {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void send(Activity a) {
        click(a, R.id.send_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure).performClick();
    }

    @Test
    public void withdrawRechargeAndBills() throws Exception {
        JSONObject u = loggedIn("13800000031").put("balance", 1200).put("bonusPoint", 300);
        BalanceActivtity a = start(BalanceActivtity.class, null);
        waitFor(() -> text(a, R.id.balance_can).equals("900.0"));
        click(a, R.id.rb1);
        assertEquals("提现金额50元", text(a, R.id.message));
        send(a);
        waitFor(() -> text(a, R.id.balance_can).equals("400.0"));
        assertEquals("提现申请已提交!!", lastToast());
        click(a, R.id.title_tx2);
        ZhangdanActivity z = start(ZhangdanActivity.class, next(a));
        waitFor(() -> texts(z.getWindow().getDecorView()).contains("提现:提现50.0元\n"));

        ChongzhiActivity c = start(ChongzhiActivity.class, null);
        click(c, R.id.rb3);
        send(c);
        // WeChat Pay is not played: the recharge stays unpaid.
        waitFor(() -> Backend.table("userRecharge").size() == 1);
        JSONObject order = Backend.table("userRecharge").get(0);
        assertEquals("50.0 0 cz", order.getDouble("money") + " " + order.optInt("status") + " " + order.getString("businessType"));
        assertEquals(700, u.getDouble("balance"), 0);
    }
}
