/*
 * Registers profile, introducer, photographer-application, QR-code, version, location and news
 * routes, most of which change the requesting user's row in place and answer with it; the QR code
 * is the user's id drawn into a 240-pixel PNG stored as an upload. publish and addNews insert at
 * the front of their tables, so lists show new rows first.
 */
package backend;

import static backend.Backend.find;
import static backend.Backend.ok;
import static backend.Backend.routes;
import static backend.Backend.table;
import static backend.Backend.user;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/** Backend stand-in, main screen, square tab and my page paths: the profile, the
 * introducer and photographer application, the apk versions, the location report and the news. */
public class MainApi {

    static void register() {
        // 昵称和/或头像（multipart 文件 userPhoto）
        routes.put("user/updUserNickname", r -> {
            JSONObject u = user(r);
            if (!r.p("nickname").isEmpty()) {
                u.put("nickname", r.p("nickname"));
            }
            for (Backend.Req.Part part : r.files("userPhoto")) {
                u.put("userPhoto", Backend.save(part));
            }
            return ok(u);
        });
        routes.put("user/saveOrUpdate", r -> ok(user(r).put("remarks", r.p("remarks"))));
        routes.put("feedback/add", r -> {
            JSONObject f = new JSONObject().put("id", Backend.nextId()).put("userId", user(r).getString("id")).put("content", r.p("content"));
            table("feedback").add(f);
            return ok(f);
        });
        routes.put("user/updateUserOpenId", r -> ok(user(r).put("openId", r.p("openId"))));
        // 二维码里是推荐人的 id；flg 1 同时成为摄影师
        routes.put("user/updateUserIntroducer", r -> {
            JSONObject u = user(r), introducer = find("user", "id", r.p("introducer"));
            if (introducer == null || introducer == u) {
                return Backend.fail("无效的推荐人二维码");
            }
            u.put("introducer", introducer.optString("id"));
            if (r.p("flg").equals("1")) {
                u.put("userType", "2");
            }
            return ok(u);
        });
        // 本人上传到公开作品（type 4）里的照片数
        routes.put("OrderCollectFile/selIsShowCount", r -> {
            String me = user(r).optString("id");
            int n = 0;
            for (JSONObject f : table("file")) {
                JSONObject order = find("order", "id", f.optString("orderId"));
                if (f.optString("userId").equals(me) && order != null && order.optString("type").equals("4") && order.optString("isShow").equals("1")) {
                    n++;
                }
            }
            return ok(n);
        });
        // 申请成为摄影师：待审核
        routes.put("user/updUserStatus", r -> ok(user(r).put("userStatus", "1")));
        // 个人二维码图片
        routes.put("user/editFxCode", r -> {
            JSONObject u = user(r);
            BitMatrix m = new QRCodeWriter().encode(u.optString("id"), BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return ok(u.put("fxCode", save("fx.png", png.toByteArray())));
        });
        routes.put("apkVersion/list", r -> ok(Backend.page(table("apkVersion"), r)));
        routes.put("user/updateUserLatLng", r -> ok(user(r).put("lat", r.d("lat")).put("lng", r.d("lng")).put("address", r.p("address"))));
        routes.put("news/list", r -> ok(Backend.page(table("news"), r)));
    }

    private static String save(String name, byte[] data) {
        Backend.Req.Part part = new Backend.Req.Part();
        part.fileName = name;
        part.data = data;
        return Backend.save(part);
    }

    /** A new app version (newest first in apkVersion/list) whose apk is served at its filePath. */
    public static JSONObject publish(String version, String remarks, byte[] apk) throws Exception {
        JSONObject v = new JSONObject().put("id", Backend.nextId()).put("version", version).put("remarks", remarks)
                .put("size", String.format("%.2f", apk.length / 1048576.0)).put("filePath", save("app.apk", apk));
        table("apkVersion").add(0, v);
        return v;
    }

    /** A news item of the square (WebActivity shows title, content and the picture at filePath). */
    public static JSONObject addNews(String title, String content, String filePath) throws Exception {
        JSONObject n = new JSONObject().put("id", Backend.nextId()).put("title", title).put("content", content)
                .put("filePath", filePath);
        table("news").add(0, n);
        return n;
    }
}
