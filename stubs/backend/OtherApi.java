package backend;

import static backend.Backend.find;
import static backend.Backend.ok;
import static backend.Backend.page;
import static backend.Backend.routes;
import static backend.Backend.table;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Backend stand-in, map, repair, safety records, tasks paths: photographers near a point,
 * repair orders (table "repair"), risk types, marked pictures, signatures and task handle records. */
public class OtherApi {

    static void register() {
        // 附近的用户：userType，且在 (lat,lng) 周围 extent 米内（有坐标的）
        routes.put("user/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : table("user")) {
                if (u.optString("userType").equals(r.p("userType")) && (r.p("lat").isEmpty()
                        || u.has("lat") && metres(r.d("lat"), r.d("lng"), u.optDouble("lat"), u.optDouble("lng")) <= r.d("extent"))) {
                    rows.add(u);
                }
            }
            return ok(page(rows, r));
        });
        // 报修单：报修人的，或（维修记录）处理人的；Key 匹配描述或单号
        routes.put("shwx/MobileInface/Order/list", r -> ok(page(repairs("declareBy", "userId", r.p("declareBy.userId"), r.p("Key")), r)));
        routes.put("shwx/MobileInface/OrderHistory/list", r -> ok(page(repairs("receiveBy", "userName", r.p("receiveBy.userName"), r.p("Key")), r)));
        routes.put("shwx/MobileInface/Order/add", r -> {
            if (find("user", "id", r.p("declareBy.userId")) == null) {
                throw new Backend.NotLoggedIn();
            }
            String path = "";
            for (Backend.Req.Part p : r.files("picFile")) {
                path = path.isEmpty() ? Backend.save(p) : path;
            }
            return ok(repairOrder(r.p("declareBy.userId"), r.p("orderDescribe"), r.p("remarks"), path, ""));
        });
        routes.put("riskType/list", r -> ok(new JSONArray(table("riskType"))));
        // 一张标记后的图片：isYes、cameraId、原图 picPath、风险类型编码、标记图 picFile
        routes.put("picDiscern/insert", r -> {
            JSONObject d = new JSONObject().put("id", Backend.nextId()).put("isYes", r.p("isYes")).put("cameraId", r.p("cameraId"))
                    .put("picPath", r.p("picPath")).put("riskType", r.p("riskType")).put("markPath", Backend.save(r.files("picFile").get(0)));
            table("picDiscern").add(d);
            return ok(d);
        });
        // 安全记录的签名图片
        routes.put("safetyCheck/updateSignPic", r -> {
            JSONObject s = find("safeRecord", "id", r.p("id"));
            return s == null ? Backend.fail("记录不存在") : ok(s.put("signPicPath", Backend.save(r.files("picFile").get(0))));
        });
        routes.put("zhyq/MobileInface/sysmessage/getHandleList", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject h : table("taskHandle")) {
                if (h.optString("messageId").equals(r.p("id"))) {
                    list.put(h);
                }
            }
            return ok(list);
        });
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)), y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    private static List<JSONObject> repairs(String who, String field, String value, String key) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : table("repair")) {
            if (o.optJSONObject(who).optString(field).equals(value)
                    && (o.optString("orderDescribe").contains(key) || o.optString("orderNo").contains(key))) {
                rows.add(o);
            }
        }
        return rows;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A repair order declared by that user, as Order/add stores it; a receiver's name makes it a solved one. */
    public static JSONObject repairOrder(String userId, String describe, String remarks, String filepath, String receiver) throws Exception {
        JSONObject u = find("user", "id", userId);
        String id = Backend.nextId();
        JSONObject o = new JSONObject().put("orderId", id).put("orderNo", "BX" + id).put("orderDescribe", describe).put("remarks", remarks)
                .put("filepath", filepath).put("orderType", "1").put("orderTypeName", "报修").put("createDate", now())
                .put("orderStatus", receiver.isEmpty() ? 1 : 5).put("orderStatusName", receiver.isEmpty() ? "未接单" : "已解决")
                .put("declareBy", new JSONObject().put("userId", userId).put("userName", u.optString("nickname")))
                .put("receiveBy", new JSONObject().put("userName", receiver));
        table("repair").add(o);
        return o;
    }

    /** A risk type of the picker (riskType/list). */
    public static JSONObject riskType(String name) throws Exception {
        JSONObject t = new JSONObject().put("id", Backend.nextId()).put("name", name);
        table("riskType").add(t);
        return t;
    }

    /** A safety record of a camera whose pictures are the given stored files (paths like "/upload/3.jpg"). */
    public static JSONObject safeRecord(String cameraId, String... pictures) throws Exception {
        JSONArray pics = new JSONArray();
        for (String p : pictures) {
            pics.put(new JSONObject().put("picPath", p).put("signPicPath", "").put("distinctSize", 0));
        }
        JSONObject s = new JSONObject().put("id", Backend.nextId()).put("cameraId", cameraId).put("picPath", pictures[0])
                .put("signPicPath", "").put("picList", pics).put("createDate", now());
        table("safeRecord").add(s);
        return s;
    }

    /** A task from creator to assignee (status 1 待处理 .. 4 处置通过) with its handle records, one per content. */
    public static JSONObject task(String creatorId, String assigneeId, String message, String status, String... handles) throws Exception {
        String[] names = {"待处理", "处置中", "处置不通过", "处置通过"};
        JSONObject t = new JSONObject().put("id", Backend.nextId()).put("createBy", creatorId).put("userId", assigneeId).put("message", message)
                .put("status", status).put("statusName", names[Integer.parseInt(status) - 1]).put("createDate", now());
        table("task").add(t);
        for (String h : handles) {
            table("taskHandle").add(new JSONObject().put("id", Backend.nextId()).put("messageId", t.optString("id"))
                    .put("content", h).put("createBy", find("user", "id", assigneeId).optString("nickname")).put("createDate", now()));
        }
        return t;
    }
}
