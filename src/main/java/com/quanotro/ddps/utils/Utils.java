/*
 * Collects static helpers that share no state. They cover null-safe JSON reads, object caching
 * through SharedPrefsUtils, connectivity and permission checks, and cache cleanup. Others handle
 * downsampled image decoding and Exif reads, dialing, map navigation with coordinate conversion,
 * size formatting, stream copying and email validation. Each takes its inputs directly and acts at
 * once. Failures are mostly logged and turned into "", null or false rather than thrown; copy is
 * the exception, since it throws IOException.
 */
package com.quanotro.ddps.utils;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用静态工具：json取值、对象缓存、网络、权限、图片、地图导航、电话等
 */
public class Utils {

    /**
     * Angle scale used in bdToGaoDe's sine and cosine correction terms.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private Utils() {
        throw new AssertionError();
    }

    /**
     * 取json中的字符串。对象为null、没有这个key或值为json null时返回""，从不返回null
     */
    public static String checkNull(JSONObject jsonObject, String key) {
        // isNull also catches JSON null, for which optString would return the text "null". For
        // example, {"a":null} returns "" and {"a":5} returns "5".
        if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key, "");
    }

    /**
     * 读取用setObj缓存的对象，不存在或无法还原时返回null
     */
    public static Object getObj(Context context, String key) {
        String str = SharedPrefsUtils.getStringPreference(context, key);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // Any exception while restoring is logged and yields null.
            return SharedPrefsUtils.deSerialization(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把一个Serializable对象序列化后存入SharedPreferences
     */
    public static void setObj(Context context, String key, Object obj) {
        try {
            // If SharedPrefsUtils.serialize throws IOException, it is only logged and
            // setStringPreference is never reached, so any earlier value under the key stays.
            SharedPrefsUtils.setStringPreference(context, key, SharedPrefsUtils.serialize(obj));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有可用网络
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Requires an active network that is connected, not merely connecting. Internet
        // reachability itself is not tested.
        return info != null && info.isConnected();
    }

    /**
     * 申请应用用到的危险权限（定位、相机、存储、电话），已授权的不再申请
     */
    public static void checkPermission(Activity activity) {
        // Request code 1 lets onRequestPermissionsResult tell this batch apart from zxingPe's code
        // 2.
        requestMissing(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE}, 1);
    }

    /**
     * 扫码要用的相机权限
     */
    public static void zxingPe(Activity activity) {
        requestMissing(activity, new String[]{Manifest.permission.CAMERA}, 2);
    }

    private static void requestMissing(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only denied permissions are collected, so the system dialog lists just those. When
            // all are granted, no request is made.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.size() > 0) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    /**
     * 清除外部缓存目录(/mnt/sdcard/android/data/包名/cache)下的文件
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFiles(context.getExternalCacheDir());
        }
    }

    private static void deleteFiles(File dir) {
        // The null check covers a missing external cache directory, and listFiles returns null on
        // an I/O error.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete fails on a non-empty
                // directory. The top directory itself is kept, and delete results are ignored.
                deleteFiles(file);
            }
            file.delete();
        }
    }

    /**
     * 通知是否被用户打开
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 按480*800压缩读取图片，避免大图占用过多内存
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions without allocating pixels; the second decodes
        // using the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Both ratios are rounded and the smaller one wins. For 1080×1920, the width gives
        // round(2.25)=2 and the height round(2.4)=2, so the sample size is 2. For 500×300, the
        // width gives round(1.04)=1 and the height round(0.375)=0, so the minimum of 0 is clamped
        // to 1 on return.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize < 1 ? 1 : inSampleSize;
    }

    /**
     * 打开拨号界面
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the number; the user still confirms the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 百度坐标(BD-09)转高德坐标(GCJ-02)，返回{纬度, 经度}
     */
    public static double[] bdToGaoDe(double bdLat, double bdLng) {
        // The two offsets are removed and the point is taken to polar form. Small sine and cosine
        // terms then adjust the radius and angle, and the result converts back. Index 0 is
        // latitude (from sin) and index 1 is longitude (from cos).
        double x = bdLng - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /**
     * 打开高德地图导航到目的地（高德坐标）
     */
    public static void goGaodeMap(Context context, double lat, double lng, String address) {
        // The address and package name are URL-encoded so spaces and Chinese text survive the
        // query. A null address becomes empty.
        Uri uri = Uri.parse("androidamap://route?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&dlat=" + lat + "&dlon=" + lng + "&dname=" + Uri.encode(address == null ? "" : address)
                + "&dev=0&t=0");
        startMap(context, uri, "请先安装高德地图");
    }

    /**
     * 打开百度地图导航到目的地（百度坐标）
     */
    public static void goBaiduMap(Context context, double lat, double lng, String address) {
        // coord_type declares bd09ll, matching the Baidu coordinates this method takes, so no
        // conversion is done here.
        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + lat + "," + lng
                + "|name:" + Uri.encode(address == null ? "" : address)
                + "&coord_type=bd09ll&mode=driving&src=" + Uri.encode(context.getPackageName()));
        startMap(context, uri, "请先安装百度地图");
    }

    private static void startMap(Context context, Uri uri, String notInstalled) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app handles the scheme, ActivityNotFoundException is caught and turned into a
        // toast with the given text.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, notInstalled);
        }
    }

    /**
     * 字节数转成带单位的大小，例如 1536 -> "1.50KB"
     */
    public static String changeSize(double size) {
        // Each branch picks the largest unit the value reaches. For example, 5242880 becomes
        // 5242880/1048576, giving "5.00MB". Locale.US keeps "." as the decimal mark, and
        // 1024*1024*1024 is 1073741824, which is within int range.
        if (size < 1024) {
            return String.format(Locale.US, "%.2fB", size);
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024 * 1024 * 1024));
    }

    /**
     * 文件Uri所指文件的大小，单位M，保留两位小数，例如 "2.35"
     */
    public static String getSizeMb(Uri uri) {
        File file = new File(uri.getPath());
        return String.format(Locale.US, "%.2f", file.length() / (1024.0 * 1024.0));
    }

    /**
     * 读取图片的Exif信息，例如 DateTime、Model、ImageLength、ImageWidth；没有时返回""
     */
    public static String getPicInfo(String path, String tag) {
        try {
            // A missing attribute gives null and so "". An unreadable file throws IOException,
            // which also ends in "".
            String value = new ExifInterface(path).getAttribute(tag);
            return value == null ? "" : value;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 以当前时间弹出24小时制的时间选择框
     */
    public static void showTimeDialog(Context context, TimePickerDialog.OnTimeSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        // The final true selects 24-hour mode.
        new TimePickerDialog(context, listener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * 把流写进文件，写完关闭两端
     */
    public static void copy(InputStream in, File to) throws IOException {
        OutputStream out = new FileOutputStream(to);
        try {
            // Uses an 8192-byte buffer. read returns -1 at end of stream, and only the len bytes
            // actually read are written.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The input is closed first. Closing the FileOutputStream writes out everything passed
            // to it.
            in.close();
            out.close();
        }
    }

    /**
     * 邮箱格式校验
     */
    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", email);
    }
}
