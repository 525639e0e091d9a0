package backend;

import static backend.Backend.fail;
import static backend.Backend.find;
import static backend.Backend.nextId;
import static backend.Backend.ok;
import static backend.Backend.routes;
import static backend.Backend.table;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backend stand-in, orders, group orders, works and photographers paths. An "order" row
 * keeps the fields OrderListEntity reads, with createById for its creator and three member arrays:
 * orderUserList (photographers: status "1" applied, "2" accepted, "0" refused), orderGroupUserList (group
 * members: status "0" unpaid, "1" paid) and orderCollectList (folders, filled by PhotoApi). Names, photos
 * and phones of users are filled in when a row is sent.
 */
public class OrderApi {
    static final String[] TYPES = {"", "活动订单", "私人订单", "景区订单", "作品", "拼团订单"};
    static final String[] STATUS = {"", "未接单", "已接单", "已完成", "预约中", "已拒绝", "接单中"};
    static final String[] GROUP = {"", "拼团中", "待付款", "已付款"};
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static void register() {
        try {
            for (String s : new String[]{"婚纱写真", "儿童摄影", "活动跟拍", "风景旅拍"}) {
                table("scenario").add(new JSONObject().put("id", nextId()).put("name", s));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        routes.put("Scenario/list", r -> ok(new JSONObject().put("list", new JSONArray(table("scenario").toString()))));
        routes.put("Order/add", r -> {
            JSONObject o = addOrder(Backend.user(r), r.p("type"), r.p("name"), r.d("orderLat"), r.d("orderLng"));
            return ok(view(set(o, r), r.p("userId")));
        });
        routes.put("Order/selectById", r -> {
            JSONObject o = order(r.p("orderId"));
            if (o == null) {
                return fail("订单不存在");
            }
            o.put("viewCount", o.optInt("viewCount") + 1);
            return ok(view(o, r.p("userId")));
        });
        routes.put("Order/list", OrderApi::list);
        routes.put("Order/update", r -> {
            JSONObject o = own(r);
            return o == null ? fail("只能修改自己的订单") : ok(view(set(o, r), r.p("userId")));
        });
        routes.put("Order/deleteById", r -> {
            JSONObject o = own(r);
            return o == null || !table("order").remove(o) ? fail("只能删除自己的订单") : ok(null);
        });
        routes.put("Order/updateIsShow", r -> {
            JSONObject o = own(r);
            return o == null ? fail("只能修改自己的订单") : ok(o.put("isShow", r.i("isShow", 1)).getString("id"));
        });
        routes.put("Order/updateCover", r -> {
            JSONObject o = own(r);
            if (o == null) {
                return fail("只能修改自己的订单");
            }
            String cover = r.files("coverfile").isEmpty() ? r.p("url") : Backend.save(r.files("coverfile").get(0));
            return ok(o.put("cover", cover).put("fxCover", cover).getString("cover"));
        });
        // The share code: a QR picture of the order's share page, stored as a file.
        routes.put("Order/editFxCode", r -> {
            JSONObject o = order(r.p("orderId"));
            if (o == null) {
                return fail("订单不存在");
            }
            BitMatrix m = new QRCodeWriter().encode("http://www.share-host.example:8099/html/worksDetail.html?orderId="
                    + o.getString("id"), BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 200 * 200; i++) {
                img.setRGB(i % 200, i / 200, m.get(i % 200, i / 200) ? 0 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            Backend.Req.Part part = new Backend.Req.Part();
            part.fileName = "code.png";
            part.data = png.toByteArray();
            return ok(o.put("fxCode", Backend.save(part)).getString("fxCode"));
        });
        routes.put("Order/userApplyOrders", r -> {
            JSONObject o = order(r.p("orderId")), u = Backend.user(r);
            if (o == null || !in(o.getString("orderStatus"), "1,6") || o.has("groupStatus") && !o.getString("groupStatus").equals("3")) {
                return fail("该订单不能申请");
            }
            if (!"2".equals(u.optString("userType"))) {
                return fail("只有摄影师可以申请接单");
            }
            if (memberOf(o, "orderUserList", u.getString("id")) != null) {
                return fail("已申请过该订单");
            }
            o.getJSONArray("orderUserList").put(member(o, u.getString("id"), "1"));
            return ok(o.put("orderStatus", "6").getString("id"));
        });
        // The creator answers an applicant (userId): "2" takes them, the order is then taken; "0" refuses.
        routes.put("Order/replyUserApplyOrders", r -> {
            JSONObject o = order(r.p("orderId"));
            JSONObject m = o == null ? null : memberOf(o, "orderUserList", r.p("userId"));
            if (m == null) {
                return fail("没有该申请");
            }
            m.put("status", r.p("status"));
            if (r.p("status").equals("2")) {
                o.put("orderStatus", "2");
            }
            return ok(null);
        });
        // A photographer joins an order as taker by its id or its invite code.
        routes.put("Order/userReceivingOrders", r -> {
            JSONObject o = order(r.p("orderId")), u = Backend.user(r);
            o = o != null ? o : find("order", "code", r.p("orderId"));
            if (o == null || o.getString("code").isEmpty()) {
                return fail("邀请码错误");
            }
            if (memberOf(o, "orderUserList", u.getString("id")) != null) {
                return fail("您已加入该订单");
            }
            o.getJSONArray("orderUserList").put(member(o, u.getString("id"), "2"));
            return ok(o.put("orderStatus", in(o.getString("orderStatus"), "1,6") ? "2" : o.getString("orderStatus")).getString("id"));
        });
        // Closing the group ("2") splits the package price among the members, each then pays that part.
        routes.put("Order/editGroupStatus", r -> {
            JSONObject o = order(r.p("orderId"));
            if (o == null || !"5".equals(o.getString("type"))) {
                return fail("拼团不存在");
            }
            JSONArray a = o.getJSONArray("orderGroupUserList");
            for (int i = 0; i < a.length(); i++) {
                a.getJSONObject(i).put("money", String.valueOf(Math.round(o.optDouble("money", 0) * 100 / a.length()) / 100.0));
            }
            return ok(o.put("groupStatus", r.p("groupStatus")).getString("id"));
        });
        // Arrival: the taking photographer reports it (1), then the creator confirms it (2).
        routes.put("Order/editDdStatus", r -> {
            JSONObject o = order(r.p("orderId"));
            String me = Backend.user(r).getString("id");
            JSONObject m = o == null ? null : memberOf(o, "orderUserList", me);
            if (o == null || !o.getString("orderStatus").equals("2")) {
                return fail("订单未在服务中");
            }
            if (r.p("ddStatus").equals("1") ? m == null || !m.getString("status").equals("2")
                    : !o.getString("createById").equals(me) || o.optInt("ddStatus") != 1) {
                return fail(r.p("ddStatus").equals("1") ? "只有接单摄影师可以签到" : "摄影师尚未到达");
            }
            return ok(o.put("ddStatus", r.i("ddStatus", 0)).getString("id"));
        });
        // The taking photographer finishes a group order once arrival is confirmed.
        routes.put("Order/editOrderStatus2", r -> {
            JSONObject o = order(r.p("orderId"));
            JSONObject m = o == null ? null : memberOf(o, "orderUserList", r.p("cameraUserId"));
            if (m == null || !m.getString("status").equals("2") || o.optInt("ddStatus") != 2) {
                return fail("用户尚未确认到达");
            }
            return ok(o.put("orderStatus", "3").getString("id"));
        });
        // A booked photographer accepts ("2") or refuses ("5", with reasons) the booking; "3" completes.
        routes.put("Order/updateStatus", r -> {
            JSONObject o = order(r.p("orderId"));
            JSONObject m = o == null ? null : memberOf(o, "orderUserList", Backend.user(r).getString("id"));
            if (o == null || m == null && !o.getString("createById").equals(r.p("userId"))) {
                return fail("无权修改该订单");
            }
            if (m != null && !r.p("orderStatus").equals("3")) {
                m.put("status", r.p("orderStatus").equals("2") ? "2" : "0");
            }
            return ok(o.put("orderStatus", r.p("orderStatus")).put("reasons", r.p("reasons")).getString("id"));
        });
        routes.put("orderGroupUser/insert", r -> {
            JSONObject o = r.p("code").isEmpty() ? null : find("order", "code", r.p("code")), u = Backend.user(r);
            if (o == null || !"5".equals(o.getString("type"))) {
                return fail("邀请码错误");
            }
            if (!"1".equals(o.optString("groupStatus"))) {
                return fail("该拼团已截团");
            }
            if (memberOf(o, "orderGroupUserList", u.getString("id")) != null) {
                return fail("您已在该拼团中");
            }
            o.getJSONArray("orderGroupUserList").put(member(o, u.getString("id"), "0"));
            return ok(o.getString("id"));
        });
        routes.put("UserRecharge/addPT", r -> {
            JSONObject m = null, u = Backend.user(r);
            for (JSONObject o : table("order")) {
                m = m != null || !o.has("orderGroupUserList") ? m : byId(o.getJSONArray("orderGroupUserList"), r.p("orderGroupUserId"));
            }
            if (m == null || !m.getString("userId").equals(u.getString("id")) || !m.getString("status").equals("0")) {
                return fail("无需付款");
            }
            return ok(prepay(u, r.d("money"), "pt", m.getString("id")));
        });
        routes.put("UserRecharge/reward", r -> {
            JSONObject camera = find("user", "id", r.p("cameraUserId"));
            return camera == null ? fail("摄影师不存在") : ok(prepay(Backend.user(r), r.d("money"), "reward", camera.getString("id")));
        });
        // The photographer's radar: rank by orders taken, pictures uploaded, paid tips, average tip, orders taken.
        routes.put("user/userLdt", r -> {
            JSONObject u = Backend.user(r);
            int pics = 0, tips = 0, rank = 1;
            double sum = 0;
            for (JSONObject f : table("file")) {
                pics += f.optString("userId").equals(u.getString("id")) ? 1 : 0;
            }
            for (JSONObject p : table("userRecharge")) {
                if (p.getString("businessType").equals("reward") && p.getString("businessId").equals(u.getString("id")) && p.getInt("status") == 1) {
                    tips++;
                    sum += p.getDouble("money");
                }
            }
            for (JSONObject other : table("user")) {
                rank += "2".equals(other.optString("userType")) && taken(other) > taken(u) ? 1 : 0;
            }
            return ok(new JSONObject().put("rankmap", new JSONArray().put(new JSONObject().put("rank", rank))).put("picCount", pics)
                    .put("hsCount", tips).put("pjed", tips == 0 ? 0 : Math.round(sum / tips)).put("orderCount", taken(u)));
        });
    }

    /** The request's order (orderId) when the request's user (userId) created it, else null. */
    static JSONObject own(Backend.Req r) {
        JSONObject o = order(r.p("orderId"));
        return o != null && o.optString("createById").equals(Backend.user(r).optString("id")) ? o : null;
    }

    static JSONObject byId(JSONArray a, String id) throws Exception {
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).getString("id").equals(id)) {
                return a.getJSONObject(i);
            }
        }
        return null;
    }

    /** Orders a photographer has taken. */
    static int taken(JSONObject u) throws Exception {
        int n = 0;
        for (JSONObject o : table("order")) {
            JSONObject m = memberOf(o, "orderUserList", u.getString("id"));
            n += m != null && m.getString("status").equals("2") ? 1 : 0;
        }
        return n;
    }

    /** A WeChat Pay prepayment (stored unpaid in "userRecharge") and the fields the app hands to the pay
     * SDK; {@link #paid} is the payment service's notice that it was paid. */
    static JSONObject prepay(JSONObject u, double money, String businessType, String businessId) throws Exception {
        String id = nextId();
        table("userRecharge").add(new JSONObject().put("id", id).put("userId", u.getString("id")).put("money", money)
                .put("businessType", businessType).put("businessId", businessId).put("status", 0).put("createDate", TIME.format(new Date())));
        // The fields follow the layout that the WeChat Pay app SDK expects, but they are not
        // issued by WeChat Pay. The appid and partnerid are fixed values and the prepayid is just
        // the local row id. The sign is only the Java hashCode of the id joined with the amount.
        // Real WeChat Pay issues the prepay id from its order API and signs the sorted parameters
        // with the merchant key, so a real pay SDK would not accept these values.
        return new JSONObject().put("appid", "wx-app").put("partnerid", "1000").put("prepayid", id).put("package", "Sign=WXPay")
                .put("noncestr", Long.toHexString(System.nanoTime())).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                .put("sign", Integer.toHexString((id + money).hashCode()));
    }

    /** The payment service reports a prepayment paid: a group member's share is then paid, and the group
     * is paid ("3") once every member has paid. */
    public static void paid(String prepayId) throws Exception {
        JSONObject p = find("userRecharge", "id", prepayId);
        p.put("status", 1);
        for (JSONObject o : table("order")) {
            JSONObject m = p.getString("businessType").equals("pt") ? byId(o.getJSONArray("orderGroupUserList"), p.getString("businessId")) : null;
            if (m != null) {
                m.put("status", "1");
                boolean all = true;
                JSONArray a = o.getJSONArray("orderGroupUserList");
                for (int i = 0; i < a.length(); i++) {
                    all &= a.getJSONObject(i).getString("status").equals("1");
                }
                o.put("groupStatus", all ? "3" : o.getString("groupStatus"));
            }
        }
    }

    /** Stores a new order of a type ("1"-"3" an order, "4" a work, "5" a group order, see HttpConfig) by a
     * user, open (orderStatus "1"), public, at a place; a group order starts with its creator as member. */
    public static JSONObject addOrder(JSONObject creator, String type, String name, double lat, double lng) throws Exception {
        String id = nextId();
        JSONObject o = new JSONObject().put("id", id).put("orderId", id).put("orderNo", "DD" + id)
                .put("type", type).put("name", name).put("orderStatus", "1").put("isShow", 1).put("ddStatus", 0)
                .put("orderLat", lat).put("orderLng", lng).put("createById", creator.getString("id"))
                .put("createDate", TIME.format(new Date())).put("code", !type.equals("4") ? String.format("%06d", Integer.parseInt(id) * 7919 % 1000000) : "")
                .put("orderUserList", new JSONArray()).put("orderGroupUserList", new JSONArray()).put("orderCollectList", new JSONArray());
        if (type.equals("5")) {
            o.put("groupStatus", "1");
            o.getJSONArray("orderGroupUserList").put(member(o, creator.getString("id"), "0"));
        }
        table("order").add(o);
        return o;
    }

    /** The stored order row with that id, or null. */
    public static JSONObject order(String id) {
        return find("order", "id", id);
    }

    /** A member row of an order (an applicant or a group member). */
    static JSONObject member(JSONObject o, String userId, String status) throws Exception {
        return new JSONObject().put("id", nextId()).put("orderId", o.getString("id")).put("userId", userId)
                .put("createById", userId).put("status", status);
    }

    /** Copies the order fields the add/update form sends. */
    static JSONObject set(JSONObject o, Backend.Req r) throws Exception {
        for (String f : new String[]{"name", "money", "points", "picPoints", "appointData", "appointPlace", "scenarioId",
                "introduction", "peoplenum", "astrict", "fp", "orderStatus"}) {
            if (r.params.containsKey(f)) {
                o.put(f, r.p(f));
            }
        }
        for (String f : new String[]{"orderLat", "orderLng"}) {
            if (!r.p(f).isEmpty()) {
                o.put(f, r.d(f));
            }
        }
        JSONObject camera = find("user", "id", r.p("cameraUserId"));
        if (camera != null && o.getJSONArray("orderUserList").length() == 0) {
            o.getJSONArray("orderUserList").put(member(o, camera.getString("id"), "1"));
        }
        return o;
    }

    static String name(JSONObject u) {
        return u.optString("name").isEmpty() ? u.optString("nickname") : u.optString("name");
    }

    /** The row as the app reads it: creator, type/status names, scene, and members with their names. */
    static JSONObject view(JSONObject o, String viewerId) throws Exception {
        JSONObject v = new JSONObject(o.toString());
        JSONObject u = find("user", "id", o.getString("createById"));
        v.put("createBy", new JSONObject().put("id", u.getString("id")).put("name", name(u))
                .put("phone", u.optString("phoneNumber")).put("userPhoto", u.optString("userPhoto")));
        v.put("isSys", "2".equals(u.optString("userType")) ? 1 : 0).put("orderCount", taken(u));
        v.put("typeName", pick(TYPES, o.optString("type"))).put("orderStatusName", pick(STATUS, o.optString("orderStatus")))
                .put("groupStatusName", pick(GROUP, o.optString("groupStatus")));
        JSONObject scene = find("scenario", "id", o.optString("scenarioId"));
        v.put("scenarioName", scene == null ? "" : scene.getString("name"));
        for (String list : new String[]{"orderUserList", "orderGroupUserList"}) {
            JSONArray a = v.getJSONArray(list);
            for (int i = 0; i < a.length(); i++) {
                JSONObject m = a.getJSONObject(i), mu = find("user", "id", m.getString("userId"));
                String s = m.getString("status");
                m.put("userName", name(mu)).put("name", name(mu)).put("userPhoto", mu.optString("userPhoto"))
                        .put("userPhone", mu.optString("phoneNumber"))
                        .put("statusName", list.equals("orderUserList") ? (s.equals("2") ? "已接单" : s.equals("0") ? "已拒绝" : "申请中")
                                : (s.equals("0") ? "未付款" : "已付款"));
            }
        }
        return PhotoApi.counts(v, o.getString("id"), "2", viewerId);
    }

    /** The name of a numeric code, "" for an unknown one. */
    static String pick(String[] names, String code) {
        int i = code.matches("\\d") ? Integer.parseInt(code) : 0;
        return i < names.length ? names[i] : "";
    }

    static boolean in(String value, String list) {
        return list.isEmpty() || Arrays.asList(list.split(",")).contains(value);
    }

    /** The member row of a user in one of an order's member arrays, or null. */
    static JSONObject memberOf(JSONObject o, String list, String userId) throws Exception {
        JSONArray a = o.getJSONArray(list);
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).getString("userId").equals(userId)) {
                return a.getJSONObject(i);
            }
        }
        return null;
    }

    /** type ("0" every order but works), orderStatus and groupStatus (lists; groupStatus only binds group
     * orders), userId (creator or photographer, with ouStatus the photographer's status), createBy.id,
     * groupUserId (group member), isShow, day (created in the last N days), key (name),
     * orderLat/orderLng/extent (metres); newest first. */
    static JSONObject list(Backend.Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        String type = r.p("type"), userId = r.p("userId"), groupUserId = r.p("groupUserId");
        long since = System.currentTimeMillis() - r.i("day", 0) * 86400000L;
        for (JSONObject o : table("order")) {
            String t = o.getString("type"), creator = o.getString("createById");
            JSONObject applicant = userId.isEmpty() ? null : memberOf(o, "orderUserList", userId);
            if (type.equals("0") ? t.equals("4") : !in(t, type)) continue;
            if (!in(o.getString("orderStatus"), r.p("orderStatus"))) continue;
            if (t.equals("5") && !in(o.getString("groupStatus"), r.p("groupStatus"))) continue;
            if (!userId.isEmpty() && !(r.p("ouStatus").isEmpty() && creator.equals(userId)
                    || applicant != null && in(applicant.getString("status"), r.p("ouStatus")))) continue;
            if (!in(creator, r.p("createBy.id"))) continue;
            if (!groupUserId.isEmpty() && memberOf(o, "orderGroupUserList", groupUserId) == null) continue;
            if (!r.p("isShow").isEmpty() && o.optInt("isShow") != r.i("isShow", 1)) continue;
            if (!r.p("day").isEmpty() && TIME.parse(o.getString("createDate")).getTime() < since) continue;
            if (!o.getString("name").contains(r.p("key"))) continue;
            if (!r.p("orderLat").isEmpty() && distance(o, r.d("orderLat"), r.d("orderLng")) > r.d("extent")) continue;
            rows.add(0, view(o, userId));
        }
        return ok(Backend.page(rows, r));
    }

    /** Metres between an order's place and a point. */
    static double distance(JSONObject o, double lat, double lng) {
        double a = Math.toRadians(o.optDouble("orderLat")), b = Math.toRadians(lat);
        double d = Math.sin((a - b) / 2), e = Math.sin(Math.toRadians(o.optDouble("orderLng") - lng) / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(d * d + Math.cos(a) * Math.cos(b) * e * e));
    }
}
