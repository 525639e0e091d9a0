/*
 * Registers the routes of the user's own pages over in-memory tables, most scoped to the
 * requesting user through rows(), which filters by userId and an optional type and reverses table
 * order so the newest row comes first. A withdrawal is refused unless its points are above zero
 * and within balance minus bonusPoint, then deducts them at once and writes a negative bill line.
 * Footprints group the orders a user created, appears in with status 2 in orderUserList, or
 * appears in orderGroupUserList, by day in descending order and then by place. A face photo is
 * accepted only when its uploaded object exists. match() appends a finding to the latest enrolled
 * face, and grouplist later returns that face without matches whose order or file is gone.
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.find;
import static backend.Backend.ok;
import static backend.Backend.page;
import static backend.Backend.routes;
import static backend.Backend.table;
import static backend.Backend.user;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/** Backend stand-in, my pages: face photos, likes list, footprints, tags and brands, real name, password, balance paths. */
public class MyApi {

    static void register() {
        routes.put("userTag/list", r -> ok(page(rows("userTag", r.p("userId"), ""), r)));
        routes.put("userTag/insert", r -> ok(addTag(user(r).optString("id"), r.p("name"))));
        routes.put("userTag/delete", r -> delete("userTag", r));
        routes.put("userBrand/list", r -> ok(page(rows("userBrand", r.p("userId"), ""), r)));
        routes.put("userBrand/insert", r -> {
            JSONObject brand = find("brand", "id", r.p("brandId"));
            return brand == null ? fail("请选择设备") : ok(addUserBrand(user(r).optString("id"), brand));
        });
        routes.put("userBrand/delete", r -> delete("userBrand", r));
        routes.put("brand/list", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject b : table("brand")) {
                if (b.optString("name").toLowerCase().contains(r.p("name").toLowerCase())) {
                    list.add(b);
                }
            }
            return ok(page(list, r));
        });
        routes.put("user/updateCard", r -> ok(user(r).put("name", r.p("name")).put("idCard", r.p("idCard")).put("isreal", 1)));
        routes.put("user/pwd/chg", r -> {
            JSONObject u = user(r);
            if (!u.optString("password").equals(r.p("oldPassword"))) {
                return fail("原密码错误");
            }
            if (r.p("newPassword").isEmpty()) {
                return fail("请输入新密码");
            }
            u.put("password", r.p("newPassword"));
            return ok("修改成功", null);
        });
        // A withdrawal takes the points off the balance at once and shows in the bills.
        routes.put("CashOut/add", r -> {
            JSONObject u = user(r);
            double points = r.d("points");
            if (points <= 0 || points > u.optDouble("balance") - u.optDouble("bonusPoint")) {
                return fail("可用积分不足");
            }
            u.put("balance", u.optDouble("balance") - points);
            JSONObject c = row("cashOut").put("userId", u.optString("id")).put("points", points).put("money", r.d("money")).put("status", "0");
            addBill(u.optString("id"), "2", "提现", "提现" + r.d("money") + "元", -points, "");
            return ok("提现申请已提交", c);
        });
        // A recharge ("cz" when the request names no business) or a purchase: an unpaid prepayment of
        // OrderApi's pay service, whose fields the app hands to the pay SDK.
        routes.put("UserRecharge/add", r -> ok(OrderApi.prepay(user(r), r.d("money"),
                r.p("businessType").isEmpty() ? "cz" : r.p("businessType"), r.p("businessId"))));
        routes.put("UserInterested/list", r -> {
            boolean pic = r.p("businessType").equals("1");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject i : rows("userInterested", user(r).optString("id"), "")) {
                JSONObject b = pic ? find("file", "id", i.optString("businessId")) : OrderApi.order(i.optString("businessId"));
                if (b != null && i.optString("businessType").equals(r.p("businessType")) && i.optString("operationType").equals(r.p("operationType"))) {
                    JSONObject v = pic ? PhotoApi.file(b, r.p("userId")) : OrderApi.view(b, r.p("userId"));
                    if (v.optString(pic ? "orderName" : "name").contains(r.p("key"))) {
                        list.add(new JSONObject(i.toString()).put(pic ? "picFile" : "order", v));
                    }
                }
            }
            return ok(page(list, r));
        });
        // Footprints: the orders and works the user created, photographed or joined, by day (newest first), then by place.
        routes.put("Order/getFootprint", r -> {
            String me = user(r).optString("id");
            Map<String, Map<String, JSONArray>> days = new TreeMap<>(Collections.reverseOrder());
            for (JSONObject o : table("order")) {
                JSONObject m = OrderApi.memberOf(o, "orderUserList", me);
                if (o.optString("createById").equals(me) || m != null && m.optString("status").equals("2")
                        || OrderApi.memberOf(o, "orderGroupUserList", me) != null) {
                    days.computeIfAbsent(o.optString("createDate").substring(0, 10), k -> new LinkedHashMap<>())
                            .computeIfAbsent(o.optString("appointPlace"), k -> new JSONArray()).put(OrderApi.view(o, me));
                }
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<String, Map<String, JSONArray>> d : days.entrySet()) {
                JSONArray places = new JSONArray();
                for (Map.Entry<String, JSONArray> p : d.getValue().entrySet()) {
                    places.put(new JSONObject().put("addressName", p.getKey()).put("orderList", p.getValue()));
                }
                data.put(new JSONObject().put("date", d.getKey()).put("addressList", places));
            }
            return ok(data);
        });
        routes.put("UserBill/list", r -> ok(page(rows("userBill", user(r).optString("id"), r.p("type")), r)));
        // The face photo is the OSS object the app has just uploaded (its key, on port 80).
        routes.put("user/updUserAliyunImage", r -> {
            JSONObject u = user(r);
            if (!Backend.files.containsKey("/" + r.p("aliyunImage"))) {
                return fail("人脸照片不存在，请重新上传");
            }
            u.put("aliyunImage", r.p("aliyunImage"));
            row("userAliyunImage").put("userId", u.optString("id")).put("oldUrl", r.p("aliyunImage")).put("list", new JSONArray());
            return ok("人脸照片已提交", null);
        });
        // The user's enrolled faces (newest first), each with the pictures matched to it that still exist.
        routes.put("userAliyunImage/grouplist", r -> {
            JSONArray faces = page(rows("userAliyunImage", user(r).optString("id"), ""), r).getJSONArray("list");
            for (int f = 0; f < faces.length(); f++) {
                JSONArray matches = faces.getJSONObject(f).getJSONArray("list"), list = new JSONArray();
                for (int i = 0; i < matches.length(); i++) {
                    JSONObject m = matches.getJSONObject(i), o = OrderApi.order(m.getString("orderId"));
                    if (o != null && find("file", "id", m.getString("fileId")) != null) {
                        list.put(new JSONObject(m.toString()).put("order", OrderApi.view(o, r.p("userId"))));
                    }
                }
                faces.put(f, new JSONObject(faces.getJSONObject(f).toString()).put("list", list));
            }
            return ok(faces);
        });
    }

    /** The rows of a table that belong to the user (and have the type, when one is given), newest first. */
    private static List<JSONObject> rows(String table, String userId, String type) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (row.optString("userId").equals(userId) && (type.isEmpty() || row.optString("type").equals(type))) {
                list.add(0, row);
            }
        }
        return list;
    }

    private static JSONObject delete(String table, Backend.Req r) throws Exception {
        JSONObject row = find(table, "id", r.p("id"));
        if (row == null || !row.optString("userId").equals(user(r).optString("id"))) {
            return fail("删除失败");
        }
        table(table).remove(row);
        return ok("删除成功", null);
    }

    private static JSONObject row(String table) throws Exception {
        JSONObject row = new JSONObject().put("id", Backend.nextId())
                .put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        table(table).add(row);
        return row;
    }

    /** The face-match service's finding (it runs apart from this server): the user's latest enrolled face
     * is in a picture (a row of PhotoApi's table "file"). */
    public static void match(String userId, JSONObject file, double percentage) throws Exception {
        JSONObject face = rows("userAliyunImage", userId, "").get(0);
        face.getJSONArray("list").put(new JSONObject().put("fileId", file.getString("id")).put("orderId", file.getString("orderId"))
                .put("url", PhotoApi.BUCKET + file.getString("distinctPath")).put("percentage", percentage)
                .put("userId", userId).put("oldUrl", face.getString("oldUrl")));
    }

    public static JSONObject addTag(String userId, String name) throws Exception {
        return row("userTag").put("userId", userId).put("name", name);
    }

    /** A brand of the catalogue (nothing in the app creates brands). */
    public static JSONObject addBrand(String name) throws Exception {
        return row("brand").put("name", name);
    }

    public static JSONObject addUserBrand(String userId, JSONObject brand) throws Exception {
        return row("userBrand").put("userId", userId).put("brandId", brand.optString("id")).put("brandName", brand.optString("name"));
    }

    /** A line of the user's bill; orderBill is the work it concerns ("" for none). */
    public static JSONObject addBill(String userId, String type, String typeName, String remarks, double changePoint, String orderBill) throws Exception {
        return row("userBill").put("userId", userId).put("type", type).put("typeName", typeName).put("remarks", remarks)
                .put("changePoint", changePoint).put("orderBill", orderBill);
    }
}
