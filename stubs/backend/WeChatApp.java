package backend;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in for the WeChat app and its sign-in server, which are not available here. The app: when the
 * user confirms a sign-in, it issues a code for his WeChat id and sends SendAuth.Resp to the app's
 * WXEntryActivity through the open SDK's own message channel, as the SDK's handleIntent expects. The
 * server: an HTTPS listener on 127.0.0.1:443 (stubs/hosts points the sign-in host here) trading the code
 * for the openid. Its key pair is made at the first start, self-signed and trusted by this JVM only.
 */
public class WeChatApp {
    private static final char[] PASS = "wechat".toCharArray();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static File store;
    private static HttpsServer server;

    /** The user confirms the app's sign-in request in WeChat as the WeChat user openId. */
    public static void authorize(Context app, String openId) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = UUID.randomUUID().toString();
        codes.put(resp.code, openId);
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
    }

    /** (Re)starts the sign-in server with no codes; the first start makes the key pair and trusts it. */
    static synchronized void start() throws IOException {
        if (server != null) {
            server.stop(0);
        }
        codes.clear();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        try {
            if (store == null) {
                store = File.createTempFile("wechat", ".p12");
                store.delete();
                new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                        "-keystore", store.getPath(), "-storepass", new String(PASS), "-dname", "CN=api.weixin.qq.com",
                        "-ext", "SAN=dns:api.weixin.qq.com").redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
                System.setProperty("javax.net.ssl.trustStore", store.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(store)) {
                keys.load(in, PASS);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keys, PASS);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
        server.createContext("/sns/oauth2/access_token", ex -> {
            String openId = codes.remove(new Backend.Req(ex).p("code"));
            byte[] body = (openId == null ? "{\"errcode\":40029,\"errmsg\":\"invalid code\"}"
                    : new JSONObject(java.util.Collections.singletonMap("openid", openId)).toString())
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        });
        server.start();
    }
}
