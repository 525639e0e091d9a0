/*
 * Prepares image files in the app's pictures directory and fills them either from the camera or
 * from a Bitmap. createImageFile supplies a unique empty file to both paths. choosePhone launches
 * the camera to write into that file, and saveBitmap compresses a Bitmap into it.
 * loadBitmapFromViewBySystem renders a view into a Bitmap that can be passed to saveBitmap.
 */
package com.quanotro.ddps.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照、图片文件相关工具
 */
public class ImageUtils {

    private ImageUtils() {
        throw new AssertionError();
    }

    /**
     * 调用相机拍照，照片写入createImageFile建的文件。
     * 返回该文件的Uri(file://)，同时存入偏好"Uri"，页面重建后可从那里取回。
     * 7.0以上交给相机的是FileProvider(包名.fileprovider)的content Uri。
     */
    public static Uri choosePhone(Activity activity, int requestCode) {
        File file;
        try {
            // If no file can be created, the camera is not started and null is returned.
            file = createImageFile(activity);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Uri fileUri = Uri.fromFile(file);
        SharedPrefsUtils.setStringPreference(activity, "Uri", fileUri.toString());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            // The camera app needs write access to fill the file, and read access is granted along
            // with it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        }
        activity.startActivityForResult(intent, requestCode);
        return fileUri;
    }

    /**
     * 在应用的图片目录(外部files/Pictures，不可用时内部files)新建一个空的.jpeg文件
     */
    public static File createImageFile(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // An existing directory passes. If mkdirs fails, IOException is thrown, and choosePhone
        // and saveBitmap turn it into null.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Locale.US keeps the digits ASCII. createTempFile inserts a random part between prefix
        // and suffix, so two calls in the same second still get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile("IMG_" + timeStamp + "_", ".jpeg", dir);
    }

    /**
     * 把控件当前显示的内容画成一张Bitmap（控件须已完成布局）
     */
    public static Bitmap loadBitmapFromViewBySystem(View view) {
        // A view that has not been laid out has width or height 0, and createBitmap then throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 把Bitmap存成.jpeg文件，返回文件Uri；失败返回null
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            File file = createImageFile(context);
            out = new FileOutputStream(file);
            // Quality 100 keeps maximum JPEG quality at the cost of file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing happens in finally so the stream is released on failure too. A close error
            // is only logged and doesn't change the returned value.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
