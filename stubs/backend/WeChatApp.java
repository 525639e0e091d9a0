package backend;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Stand-in for the WeChat app and its sign-in server, which are not available here. The app: installed
 * as com.tencent.mm in Robolectric's package manager, with the certificate that the open SDK checks
 * (read from the SDK itself), so the SDK sends its requests there. When the user confirms the app's
 * SendAuth request, it issues a code for his WeChat id and answers with SendAuth.Resp to the app's
 * WXEntryActivity through the open SDK's own message channel, as the SDK's handleIntent expects. Its
 * package names the stand-in as its pay entry, so the SDK hands it the app's WeChat Pay request too;
 * WeChat Pay is not played, so that request is answered unpaid (PayResp, cancelled) to the app's
 * WXPayEntryActivity. The server: an HTTPS listener on 127.0.0.1:443 (stubs/hosts points the sign-in
 * host here) trading the code for the openid. Its key pair is made at the first start, self-signed for
 * every host name of stubs/hosts and 127.0.0.1, and trusted by this JVM only; the app's server
 * (Backend, port 8082) serves HTTPS with it too ({@link #tls}).
 */
public class WeChatApp {
    private static final char[] PASS = "wechat".toCharArray();
    /**
     * These codes never expire. WeChat's codes expire after five minutes, and they are single-use,
     * as here.
     */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static File store;
    private static HttpsServer server;
    /** The TLS context of the key pair, for the listeners of the stand-ins. */
    static SSLContext tls;

    /** The user, as the WeChat user openId, confirms the sign-in request that the app sent to WeChat. */
    public static void authorize(Context app, Intent request, String openId) {
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        command(request, ConstantsAPI.COMMAND_SENDAUTH, "a sign-in request");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = req.transaction;
        resp.state = req.state;
        resp.code = UUID.randomUUID().toString();
        codes.put(resp.code, openId);
        answer(app, request, resp, null);
    }

    /** WeChat Pay is not played: the pay request that the app sent to WeChat is answered unpaid (the user cancelled). */
    public static void answerPay(Context app, Intent request) {
        command(request, ConstantsAPI.COMMAND_PAY_BY_WX, "a pay request");
        PayReq req = new PayReq();
        req.fromBundle(request.getExtras());
        PayResp resp = new PayResp();
        resp.transaction = req.transaction;
        resp.prepayId = req.prepayId;
        resp.extData = req.extData;
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(app, request, resp, request.getStringExtra(ConstantsAPI.APP_PACKAGE) + ".wxapi.WXPayEntryActivity");
    }

    /** The command type that the request carries in its extras, as the open SDK's BaseReq.toBundle wrote it. */
    private static void command(Intent request, int type, String what) {
        if (request.getIntExtra("_wxapi_command_type", ConstantsAPI.COMMAND_UNKNOWN) != type) {
            throw new IllegalArgumentException("not " + what);
        }
    }

    /** Sends the answer as WeChat to the app's entry (its WXEntryActivity when null) through the SDK's channel. */
    private static void answer(Context app, Intent request, BaseResp resp, String entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = request.getStringExtra(ConstantsAPI.APP_PACKAGE);
        args.targetClassName = entry;
        args.bundle = bundle;
        args.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
    }

    /** Installs the app and (re)starts the sign-in server with no codes; the first start makes the key pair. */
    static synchronized void start() throws IOException {
        stop();
        install(RuntimeEnvironment.getApplication());
        codes.clear();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        try {
            if (store == null) {
                store = File.createTempFile("wechat", ".p12");
                store.delete();
                new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                        "-keystore", store.getPath(), "-storepass", new String(PASS), "-dname", "CN=api.weixin.qq.com",
                        "-ext", "SAN=" + names()).redirectErrorStream(true)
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
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
        server.createContext("/sns/oauth2/access_token", ex -> {
            // Only the code is read here; appid, secret and grant_type are ignored. The answer
            // carries only openid, while WeChat's endpoint checks those parameters and also
            // returns access_token, expires_in, refresh_token and scope.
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

    /** The certificate's names: 127.0.0.1 and each host name that the hosts file (jdk.net.hosts.file) lists. */
    private static String names() throws IOException {
        StringBuilder san = new StringBuilder("ip:127.0.0.1,dns:api.weixin.qq.com");
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            for (String line : java.nio.file.Files.readAllLines(new File(hosts).toPath())) {
                String[] names = line.trim().split("\\s+");
                for (int i = 1; i < names.length && !line.trim().startsWith("#"); i++) {
                    san.append(",dns:").append(names[i]);
                }
            }
        }
        return san.toString();
    }

    static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** com.tencent.mm with the WeChat certificate, which the open SDK keeps as the hex of its bytes. */
    private static void install(Context app) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The open SDK hands a pay request only to the pay entry that WeChat names here: the stand-in itself.
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WeChatApp.class.getName());
        try {
            Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            certificate.setAccessible(true);
            info.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
    }
}
