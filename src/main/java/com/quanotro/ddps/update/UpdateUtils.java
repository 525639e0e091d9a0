/*
 * Asks the server for the latest version and compares it with the installed version name. When the
 * server's version is newer, it shows the update dialog, which handles downloading. The response
 * JSON goes through getVersionJson to find the version object, then through isNewer to compare the
 * dotted version strings segment by segment. installApk later hands the downloaded package to the
 * system installer.
 */
package com.quanotro.ddps.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.quanotro.ddps.MyApplication;
import com.quanotro.ddps.config.ApiInterface;
import com.quanotro.ddps.config.Configs;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.okhttp.OkHttpClientManager;
import com.quanotro.ddps.utils.L;
import com.squareup.okhttp.Request;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新：查询服务器上的最新版本，比本地新时弹出更新框（CustomDialog "VERSIONDIALOG" 负责下载）。
 */
public class UpdateUtils {
    private Context context;

    public UpdateUtils(Context context) {
        this.context = context;
    }

    /**
     * 下载的安装包位置
     */
    public static File getApkFile() {
        return new File(Configs.SDName + Configs.packageName, Configs.apkName);
    }

    /**
     * 检查版本，有新版本且 show 为 true 时弹出更新框
     */
    public void checkVersionNoToken(final boolean show) {
        OkHttpClientManager.getAsyn(context, ApiInterface.verison, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                L.e("检查版本失败:" + e);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // optInt yields 0 when "code" is missing, so a response without it is treated
                    // as success.
                    if (json.optInt("code") != 0) {
                        return;
                    }
                    JSONObject versionJson = getVersionJson(json);
                    if (versionJson == null) {
                        return;
                    }
                    // With show false the request still runs, but nothing is displayed.
                    if (show && isNewer(versionJson.optString("version"), MyApplication.versionName)) {
                        new CustomDialog(context, versionJson, "VERSIONDIALOG").show();
                    }
                } catch (JSONException e) {
                    L.e("检查版本失败:" + e);
                }
            }
        });
    }

    /**
     * data 可以是版本对象，也可以是列表（数组或 data.list），列表取第一条
     */
    private JSONObject getVersionJson(JSONObject json) {
        // Both reads look at the same "data" key, so at most one of them is non-null. If data is
        // an array, its first element is used. If data is an object holding "list", the first
        // element of list is used. Otherwise the object itself is returned, and with no data the
        // result is null. An empty array gives null through optJSONObject(0), and the caller then
        // stops.
        JSONArray array = json.optJSONArray("data");
        JSONObject data = json.optJSONObject("data");
        if (array == null && data != null) {
            array = data.optJSONArray("list");
        }
        if (array != null) {
            return array.optJSONObject(0);
        }
        return data;
    }

    /**
     * 按“.”分段比较版本号，例如 1.10 比 1.3 新
     */
    private static boolean isNewer(String server, String local) {
        String[] s = server.split("\\.");
        String[] l = local.split("\\.");
        // Missing segments count as 0, so "1.2" against "1.2.0" compares equal and returns false.
        // Otherwise the first differing segment decides: "1.10" vs "1.3" gives 10 > 3, so the
        // result is true.
        for (int i = 0; i < Math.max(s.length, l.length); i++) {
            int a = i < s.length ? toInt(s[i]) : 0;
            int b = i < l.length ? toInt(l[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    /**
     * Non-numeric segments such as "3-beta" parse as 0 instead of throwing.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 安装下载好的安装包；Android 7.0 起通过 FileProvider 授权给安装器
     */
    public void installApk() {
        File apkFile = getApkFile();
        // Without a downloaded file the call does nothing.
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
