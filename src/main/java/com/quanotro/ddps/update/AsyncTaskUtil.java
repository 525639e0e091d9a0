/*
 * Downloads an installer package on a background thread, then on the main thread either shows a
 * failure toast or starts installation through UpdateUtils. Callers pass the URL and the target
 * file name to execute. A null result is the only failure signal, and it covers both a bad HTTP
 * status and any exception.
 */
package com.quanotro.ddps.update;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.quanotro.ddps.config.Configs;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载安装包：execute(url, fileName) 把文件存到 Configs.SDName + Configs.packageName 下，下载完成后安装。
 */
public class AsyncTaskUtil extends AsyncTask<String, Integer, File> {
    private Context context;

    /**
     * handler 由更新框传入，这里不向它发送消息
     */
    public AsyncTaskUtil(Context context, Handler handler) {
        this.context = context;
    }

    @Override
    protected File doInBackground(String... strings) {
        HttpURLConnection connection = null;
        try {
            // The directory is created on demand, and the result of mkdirs isn't checked here. If
            // creation fails, the error shows up later as an exception from the copy.
            File dir = new File(Configs.SDName + Configs.packageName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, strings[1]);
            connection = (HttpURLConnection) new URL(strings[0]).openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(2 * 60 * 1000);
            // Any status other than 200 yields null, which leads to the failure toast.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            Utils.copy(connection.getInputStream(), file);
            return file;
        } catch (Exception e) {
            L.e("下载安装包失败:" + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            ToastUtils.showToast(context, "下载失败");
            return;
        }
        // Installation finds the package through UpdateUtils.getApkFile, not through the file
        // returned above.
        new UpdateUtils(context).installApk();
    }
}
