package com.quanotro.ddps.customview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

/**
 * 功能：修改头像的底部弹窗 拍照 / 相册 / 取消。
 * 拍照：startActivityForResult 请求码1，结果在 extras 的 "data" 里；
 * 相册：请求码2，页面拿到图片后调用 onPhoto 裁剪，裁剪结果请求码3
 * (PHONE 在 extras 的 "data" 里，CAMERA 写进 getImgUri 回调的文件)。
 */
public class PicUploadDialog extends PopupWindow implements View.OnClickListener {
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
    private Type type;
    private File file;
    private TextView camera, album;

    /**
     * @param itemsOnClick 调用方传入的页面监听，弹窗的按钮自己处理，不需要它
     */
    public PicUploadDialog(Activity activity, View.OnClickListener itemsOnClick) {
        super(activity);
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        camera = addItem(root, "拍照", 0);
        album = addItem(root, "相册", 1);//1px分割线
        addItem(root, "取消", (int) (8 * density));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F2F2F2")));
    }

    private TextView addItem(LinearLayout root, String text, int marginTop) {
        float density = root.getResources().getDisplayMetrics().density;
        TextView item = new TextView(root.getContext());
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        lp.topMargin = marginTop;
        item.setOnClickListener(this);
        root.addView(item, lp);
        return item;
    }

    public void setOnGetTypeClckListener(onGetTypeClckListener listener) {
        this.listener = listener;
    }

    /** 在父布局底部弹出 */
    public void showPopupWindow(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == camera) {
            type = Type.CAMERA;
            if (listener != null) listener.getType(type);
            //拍照后裁剪的图片写到这个文件
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) dir = activity.getFilesDir();
            file = new File(dir, "head_" + System.currentTimeMillis() + ".jpg");
            if (listener != null) listener.getImgUri(Uri.fromFile(file), file);
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else if (v == album) {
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
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        if (type == Type.CAMERA && file != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            intent.putExtra("return-data", false);
        } else {
            intent.putExtra("return-data", true);
        }
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
