/*
 * Bottom choice popup for a new avatar that starts the camera or the gallery through the host
 * activity, then offers a square crop step. The chosen source is kept in type. For the camera, a
 * target file is also created and handed to the listener before launch. onPhoto later reads both
 * to decide whether the crop is written into that file or returned in the result data. The host
 * activity receives request codes 1, 2 and 3 and must call onPhoto itself.
 */
package com.quanotro.ddps.customview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * 功能：修改头像的底部弹窗 拍照 / 相册 / 取消。
 * 拍照：startActivityForResult 请求码1，结果在 extras 的 "data" 里；
 * 相册：请求码2，页面拿到图片后调用 onPhoto 裁剪，裁剪结果请求码3
 * (PHONE 在 extras 的 "data" 里，CAMERA 写进 getImgUri 回调的文件)。
 */
public class PicUploadDialog extends ChoicePop {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    private static final int REQUEST_CROP = 3;

    public enum Type {
        PHONE, CAMERA
    }

    public interface onGetTypeClckListener {
        void getType(Type type);

        void getImgUri(Uri imgUri, File file);
    }

    private Activity activity;
    private onGetTypeClckListener listener;
    /**
     * Source of the last pick; it is null until a button is tapped, and then onPhoto asks for the
     * crop in the result data.
     */
    private Type type;
    /**
     * Camera target file, created again on each camera tap and kept for onPhoto.
     */
    private File file;

    /**
     * @param itemsOnClick 调用方传入的页面监听，弹窗的按钮自己处理，不需要它
     */
    public PicUploadDialog(Activity activity, View.OnClickListener itemsOnClick) {
        super(activity, "拍照", "相册");
        this.activity = activity;
    }

    public void setOnGetTypeClckListener(onGetTypeClckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == first) {
            type = Type.CAMERA;
            // Listener is optional; every callback to it is null-checked.
            if (listener != null) listener.getType(type);
            //拍照后裁剪的图片写到这个文件
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // Internal storage is used when the external files directory is unavailable.
            if (dir == null) dir = activity.getFilesDir();
            // Current time in the name gives each capture its own file.
            file = new File(dir, "head_" + System.currentTimeMillis() + ".jpg");
            if (listener != null) listener.getImgUri(Uri.fromFile(file), file);
            // No EXTRA_OUTPUT is set on the capture intent, so the camera returns only the result
            // data to the activity.
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else if (v == second) {
            type = Type.PHONE;
            if (listener != null) listener.getType(type);
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    /**
     * 裁剪图片，结果请求码3
     *
     * @param uri    要裁剪的图片
     * @param width  输出宽
     * @param height 输出高
     */
    public void onPhoto(Uri uri, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Grants the crop activity read access to the image uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // A 1:1 aspect fixes a square crop box; outputX and outputY set the pixel size, e.g. 200
        // by 200.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // Camera pick with a file: the crop is written to that file and not returned; otherwise,
        // including before any pick, the cropped bitmap comes back in the result data.
        if (type == Type.CAMERA && file != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            intent.putExtra("return-data", false);
        } else {
            intent.putExtra("return-data", true);
        }
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
