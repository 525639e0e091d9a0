package backend;

import static backend.Backend.fail;
import static backend.Backend.find;
import static backend.Backend.nextId;
import static backend.Backend.ok;
import static backend.Backend.routes;
import static backend.Backend.table;
import static backend.Backend.user;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backend stand-in, folders, photo files, likes/collections, photo buying paths. Folders live in
 * their order's orderCollectList (OrderApi); pictures in the table "file" (distinctPath = the
 * OSS key, served by the port-80 stand-in under {@link #BUCKET}); likes (operationType "1"), collections
 * ("2") and purchases ("3") of a picture (businessType "1") or a work ("2") in the table "userInterested".
 */
public class PhotoApi {
    /** The bucket's picture host (stubs/hosts points it at the port-80 file store). */
    static final String BUCKET = "http://media-bucket.example/";
    /** Storage space of each user, MB. */
    static final double SPACE = 1024;

    static void register() {
        routes.put("OrderCollect/add", r -> {
            JSONObject o = OrderApi.order(r.p("orderId"));
            return o == null ? fail("订单不存在") : ok(addFolder(o, r.p("name"), user(r).getString("id")));
        });
        routes.put("OrderCollect/deleteById", r -> {
            user(r);
            for (JSONObject o : table("order")) {
                JSONArray a = o.getJSONArray("orderCollectList");
                for (int i = 0; i < a.length(); i++) {
                    if (a.getJSONObject(i).getString("id").equals(r.p("id"))) {
                        a.remove(i);
                        table("file").removeIf(f -> f.optString("collectId").equals(r.p("id")));
                        return ok(null);
                    }
                }
            }
            return fail("文件夹不存在");
        });
        routes.put("OrderCollectFile/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : table("file")) {
                if (f.getString("orderId").equals(r.p("orderId")) && f.getString("collectId").equals(r.p("collectId"))) {
                    rows.add(file(f, r.p("userId")));
                }
            }
            return ok(Backend.page(rows, r));
        });
        routes.put("OrderCollectFile/addOss", r -> {
            user(r);
            return OrderApi.order(r.p("orderId")) == null ? fail("订单不存在")
                    : ok(addFile(r.p("orderId"), r.p("collectId"), r.p("userId"), r.p("distinctPath"), r.p("distinctSize")));
        });
        routes.put("OrderCollectFile/add", r -> {
            user(r);
            for (Backend.Req.Part part : r.files("fileList")) {
                addFile(r.p("orderId"), r.p("collectId"), r.p("userId"), Backend.save(part).substring(1),
                        String.format(Locale.US, "%.2f", part.data.length / 1048576.0));
            }
            return ok(null);
        });
        routes.put("OrderCollectFile/selectById", r -> {
            JSONObject f = find("file", "id", r.p("id"));
            return f == null ? fail("照片不存在") : ok(file(f, r.p("userId")));
        });
        routes.put("OrderCollectFile/deleteByOrderCollectFile", r -> {
            JSONObject f = find("file", "id", r.p("id"));
            if (f == null || !f.getString("userId").equals(user(r).getString("id"))) {
                return fail("只能删除自己上传的照片");
            }
            table("file").remove(f);
            return ok(null);
        });
        routes.put("DeviceStorgeSpace/selectByUserId", r -> {
            double used = 0;
            String id = user(r).getString("id");
            for (JSONObject f : table("file")) {
                used += f.getString("userId").equals(id) ? f.optDouble("distinctSize", 0) : 0;
            }
            return ok(new JSONObject().put("totalSize", SPACE).put("availableSize", Math.round((SPACE - used) * 100) / 100.0));
        });
        routes.put("UserInterested/add", r -> {
            JSONObject u = user(r);
            if (interest(r) != null) {
                return ok(null);
            }
            if (r.p("operationType").equals("3")) {
                if (u.optDouble("bonusPoint", 0) < r.d("points")) {
                    return fail("积分不足");
                }
                u.put("bonusPoint", u.optDouble("bonusPoint", 0) - r.d("points"));
            }
            table("userInterested").add(new JSONObject().put("id", nextId()).put("businessId", r.p("businessId"))
                    .put("businessType", r.p("businessType")).put("operationType", r.p("operationType"))
                    .put("userId", u.getString("id")).put("points", r.d("points")).put("createDate", OrderApi.TIME.format(new Date())));
            return ok(null);
        });
        routes.put("UserInterested/deleteByUserInterested", r -> {
            user(r);
            table("userInterested").remove(interest(r));
            return ok(null);
        });
    }

    /** Adds a folder to an order. */
    public static JSONObject addFolder(JSONObject order, String name, String userId) throws Exception {
        JSONObject c = new JSONObject().put("id", nextId()).put("name", name).put("orderId", order.getString("id"))
                .put("createById", userId).put("createDate", OrderApi.TIME.format(new Date()));
        order.getJSONArray("orderCollectList").put(c);
        return c;
    }

    /** Stores a picture of an order's folder, uploaded by a user: its OSS key (or upload path) and size in MB. */
    public static JSONObject addFile(String orderId, String collectId, String userId, String path, String size) throws Exception {
        JSONObject f = new JSONObject().put("id", nextId()).put("orderId", orderId).put("collectId", collectId)
                .put("userId", userId).put("distinctPath", path).put("distinctSize", size.isEmpty() ? "0" : size)
                .put("createDate", OrderApi.TIME.format(new Date()));
        table("file").add(f);
        return f;
    }

    /** The user's like/collection/purchase named by the request, or null. */
    static JSONObject interest(Backend.Req r) {
        for (JSONObject i : table("userInterested")) {
            if (i.optString("businessId").equals(r.p("businessId")) && i.optString("businessType").equals(r.p("businessType"))
                    && i.optString("operationType").equals(r.p("operationType")) && i.optString("userId").equals(r.p("userId"))) {
                return i;
            }
        }
        return null;
    }

    /** Puts the like, collection and purchase counts of a picture ("1") or work ("2") into o, and whether
     * the user (may be "") did each (isDz, isSc, isBuy). */
    public static JSONObject counts(JSONObject o, String businessId, String businessType, String userId) throws Exception {
        int[] count = new int[4], mine = new int[4];
        for (JSONObject i : table("userInterested")) {
            if (i.optString("businessId").equals(businessId) && i.optString("businessType").equals(businessType)) {
                int op = i.optInt("operationType");
                count[op]++;
                mine[op] |= i.optString("userId").equals(userId) ? 1 : 0;
            }
        }
        return o.put("dzCount", count[1]).put("scCount", count[2]).put("buyCount", count[3])
                .put("isDz", mine[1]).put("isSc", mine[2]).put("isBuy", mine[3]);
    }

    /** A stored picture as the app reads it (SafeRecordEntity.FileBean), seen by a user (may be ""). */
    public static JSONObject file(JSONObject f, String userId) throws Exception {
        JSONObject o = OrderApi.order(f.getString("orderId")), u = find("user", "id", f.getString("userId"));
        String folder = "";
        JSONArray a = o == null ? new JSONArray() : o.getJSONArray("orderCollectList");
        for (int i = 0; i < a.length(); i++) {
            folder = a.getJSONObject(i).getString("id").equals(f.getString("collectId")) ? a.getJSONObject(i).getString("name") : folder;
        }
        String url = BUCKET + f.getString("distinctPath");
        JSONObject v = new JSONObject(f.toString()).put("picPath", url).put("signPicPath", url + "?x-oss-process=image/quality,Q_40")
                .put("orderName", o == null ? "" : o.optString("name")).put("collectName", folder)
                .put("nickname", u == null ? "" : OrderApi.name(u)).put("points", o == null ? 0 : o.optDouble("picPoints", 0));
        return counts(v, f.getString("id"), "1", userId);
    }
}
