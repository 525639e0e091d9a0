/*
 * Registers the account routes: a random six-digit SMS code per phone, code login that consumes
 * the code and creates a user with the initial password for an unknown phone, password and openId
 * logins, and a user lookup that returns a copy with the count of taken orders.
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.find;
import static backend.Backend.ok;
import static backend.Backend.routes;
import static backend.Backend.table;

import java.util.Random;

import org.json.JSONObject;

/** Backend stand-in, account paths: the SMS code, the three logins and the user record. */
public class AccountApi {
    /** The password that a phone registered by code login starts with (LoginActivity's dialog names it). */
    public static final String INITIAL_PASSWORD = "123456";
    private static final Random random = new Random();

    static void register() throws java.io.IOException {
        WeChatApp.start();
        // The SMS stand-in: a new code for the phone, kept where a test or a run reads it (Backend.smsCodes).
        routes.put("loginSendSMS", r -> {
            if (r.p("phoneNumber").isEmpty()) {
                return fail("请输入手机号");
            }
            Backend.smsCodes.put(r.p("phoneNumber"), String.format("%06d", random.nextInt(1000000)));
            return ok("验证码已发送", null);
        });
        routes.put("userLogin/login", r -> {
            String phone = r.p("loginName");
            String code = Backend.smsCodes.get(phone);
            if (code == null || !code.equals(r.p("code"))) {
                return fail("验证码错误");
            }
            Backend.smsCodes.remove(phone);
            JSONObject u = find("user", "loginName", phone);
            String msg = "登录成功";
            if (u == null) {
                u = newUser(phone);
                msg = "注册成功";
            }
            if (!r.p("openId").isEmpty()) {
                u.put("openId", r.p("openId"));
            }
            return ok(msg, u.put("regId", r.p("regId")));
        });
        routes.put("userLogin/loginOfLoginName", r -> {
            JSONObject u = find("user", "loginName", r.p("loginName"));
            if (u == null || !u.optString("password").equals(r.p("password"))) {
                return fail("账号或密码错误");
            }
            return ok("登录成功", u.put("regId", r.p("regId")));
        });
        routes.put("userLogin/openId", r -> {
            JSONObject u = r.p("openId").isEmpty() ? null : find("user", "openId", r.p("openId"));
            return u == null ? fail("微信号未注册") : ok("登录成功", u);
        });
        // jyCount: the orders the user took as photographer
        routes.put("user/get", r -> {
            JSONObject u = Backend.user(r);
            return ok(new JSONObject(u.toString()).put("jyCount", OrderApi.taken(u)));
        });
    }

    public static JSONObject newUser(String phone) throws Exception {
        JSONObject u = new JSONObject()
                .put("id", Backend.nextId())
                .put("loginName", phone)
                .put("phoneNumber", phone)
                .put("password", INITIAL_PASSWORD)
                .put("nickname", phone)
                .put("name", "")
                .put("userType", "1")
                .put("balance", 0)
                .put("bonusPoint", 0)
                .put("isreal", 0)
                .put("openId", "")
                .put("remarks", "");
        table("user").add(u);
        return u;
    }
}
