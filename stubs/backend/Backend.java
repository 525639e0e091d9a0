package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, which is not available here: a plain JDK HTTPS server (key pair:
 * {@link WeChatApp#tls}) with its state in memory. It answers the paths that the app's models call
 * under /qzps/ on 127.0.0.1:8082 with {code, msg, data} computed from the request and the stored
 * state, and stores and serves files on 127.0.0.1:80 (the OSS bucket and picture hosts; stubs/hosts
 * points every host name of the code here).
 * Each group of paths lives in its own class and registers itself in {@link #routes}.
 */
public class Backend {

    /** One path: gets the request, returns the JSON answer. */
    public interface Api {
        JSONObject handle(Req r) throws Exception;
    }

    /** Thrown where a request names a user the server does not know. */
    public static class NotLoggedIn extends RuntimeException {
    }

    /** Path after /qzps/ and a leading MobileInface/ (e.g. "userLogin/login", "Order/list",
     * "shwx/MobileInface/Order/list") -> its handler. */
    public static final Map<String, Api> routes = new HashMap<>();
    /** Tables of rows, by name; each row is a JSON object with an "id". */
    public static final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** Stored files, by path ("/20240101/ab.png", "/upload/3.jpeg"). */
    public static final Map<String, byte[]> files = new HashMap<>();
    /** The last SMS code sent to each phone number (the SMS stand-in). */
    public static final Map<String, String> smsCodes = new HashMap<>();
    private static int lastId;
    private static HttpServer api, fileServer;

    /** Starts both servers with a fresh state (again after stop()). */
    public static void start() throws IOException {
        stop();
        synchronized (Backend.class) {
            fresh();
        }
    }

    private static void fresh() throws IOException {
        tables.clear();
        files.clear();
        smsCodes.clear();
        lastId = 0;
        AccountApi.register();
        MainApi.register();
        OrderApi.register();
        PhotoApi.register();
        MyApi.register();
        OtherApi.register();
        api = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8082), 0);
        ((HttpsServer) api).setHttpsConfigurator(new HttpsConfigurator(WeChatApp.tls));
        api.createContext("/", Backend::serve);
        api.start();
        fileServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        fileServer.createContext("/", Backend::serveFile);
        fileServer.start();
    }

    /** Stops both servers; outside the lock, since stopping waits for a request that may be waiting for it. */
    public static void stop() {
        HttpServer a, f;
        synchronized (Backend.class) {
            a = api;
            f = fileServer;
            api = null;
        }
        if (a != null) {
            a.stop(0);
            f.stop(0);
        }
        WeChatApp.stop();
    }

    public static synchronized List<JSONObject> table(String name) {
        List<JSONObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    public static synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    /** The row of a table whose field has that value, or null. */
    public static JSONObject find(String table, String field, String value) {
        for (JSONObject row : table(table)) {
            if (row.optString(field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The user named by the request's userId (or id), or NotLoggedIn. */
    public static JSONObject user(Req r) {
        String id = r.p("userId").isEmpty() ? r.p("id") : r.p("userId");
        JSONObject u = find("user", "id", id);
        if (u == null) {
            throw new NotLoggedIn();
        }
        return u;
    }

    public static JSONObject ok(String msg, Object data) throws Exception {
        return new JSONObject().put("code", 0).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
    }

    public static JSONObject ok(Object data) throws Exception {
        return ok("成功", data);
    }

    public static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("code", 1).put("msg", msg);
    }

    /** A page of rows as {list, total}, pages counted from 1; limit 0 or absent means all. */
    public static JSONObject page(List<JSONObject> rows, Req r) throws Exception {
        int limit = r.i("limit", 0) > 0 ? r.i("limit", 0) : rows.size(), page = r.i("page", 1);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * limit; i < rows.size() && i < page * limit; i++) {
            list.put(rows.get(i));
        }
        return new JSONObject().put("list", list).put("total", rows.size());
    }

    /** Stores an uploaded file under /upload/ and returns its path. */
    public static synchronized String save(Req.Part part) {
        String name = part.fileName.contains(".") ? part.fileName.substring(part.fileName.lastIndexOf('.')) : "";
        String path = "/upload/" + nextId() + name;
        files.put(path, part.data);
        return path;
    }

    private static void serve(HttpExchange ex) throws IOException {
        // Stored files are served under /qzps/upload/ and /app/upload/ (the map's avatars).
        String path = ex.getRequestURI().getPath().replaceFirst("^/(qzps|app)/", "").replaceAll("/+", "/");
        if (ex.getRequestMethod().equals("GET") && path.startsWith("upload/")) {
            send(ex, "/" + path);
            return;
        }
        Req r = new Req(ex);
        String answer;
        synchronized (Backend.class) {
            try {
                Api a = routes.get(path.replaceFirst("^MobileInface/", ""));
                answer = a == null ? fail("没有此接口：" + path).toString() : a.handle(r).toString();
            } catch (NotLoggedIn e) {
                answer = "{\"code\":1,\"msg\":\"未登录\"}";
            } catch (Exception e) {
                answer = "{\"code\":1,\"msg\":\"" + e.toString().replace("\"", "'") + "\"}";
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** Port 80: PUT stores an object under its path (the OSS SDK's upload), GET serves it back. */
    private static void serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (ex.getRequestMethod().equals("PUT")) {
            byte[] data = readAll(ex.getRequestBody());
            synchronized (Backend.class) {
                files.put(path, data);
            }
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(data)) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", nextId());
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        send(ex, path);
    }

    /** The stored file at the path, with the type that its name tells. */
    private static void send(HttpExchange ex, String path) throws IOException {
        byte[] data = files.get(path);
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(data);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    /** A request: query, form and multipart text fields in one map, multipart files apart. */
    public static class Req {
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public final Map<String, List<Part>> parts = new LinkedHashMap<>();

        public static class Part {
            public String fileName;
            public byte[] data;
        }

        Req(HttpExchange ex) throws IOException {
            parse(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("boundary=")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).trim());
            } else {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** The first value of a field, "" when absent. */
        public String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0);
        }

        public int i(String name, int absent) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return absent;
            }
        }

        public double d(String name) {
            try {
                return Double.parseDouble(p(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public List<Part> files(String name) {
            List<Part> v = parts.get(name);
            return v == null ? new ArrayList<Part>() : v;
        }

        private void add(String name, String value) {
            List<String> v = params.get(name);
            if (v == null) {
                v = new ArrayList<>();
                params.put(name, v);
            }
            v.add(value);
        }

        /** The app sends its queries unencoded, so a value that does not decode is kept as it is. */
        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    v = URLDecoder.decode(v, "UTF-8");
                } catch (Exception e) {
                    // kept raw
                }
                add(k, v);
            }
        }

        private void multipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String chunk : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int head = chunk.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = chunk.substring(0, head);
                String content = chunk.substring(head + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) {
                    continue;
                }
                byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file.find()) {
                    Part p = new Part();
                    p.fileName = file.group(1);
                    p.data = data;
                    List<Part> v = parts.get(name.group(1));
                    if (v == null) {
                        v = new ArrayList<>();
                        parts.put(name.group(1), v);
                    }
                    v.add(p);
                } else {
                    add(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
        }
    }
}
