/*
 * Wraps Glide loading into ImageViews with fixed placeholder and error images, and skips loads for
 * an Activity that is already destroyed. The plain, avatar and GIF variants differ only in their
 * default images, animation and disk caching. The GIF variant caches the original downloaded data.
 * checkCacheImage can later find that data by rebuilding Glide's default disk cache and an
 * equivalent source key, without any network access.
 */
package com.quanotro.ddps.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.quanotro.ddps.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Glide图片加载
 */
public class ImageUtil {

    private ImageUtil() {
        throw new AssertionError();
    }

    /**
     * 回复晚于离开页面时，页面已销毁，不再加载
     */
    private static boolean isGone(Context context) {
        // Glide.with throws for a destroyed Activity, so this check keeps late callbacks from
        // crashing. Any non-Activity context passes the check.
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    public static void imageLoad(Context context, ImageView imageView, String url) {
        if (isGone(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.moren_pic)
                .error(R.drawable.moren_error)
                .into(imageView);
    }

    public static void imageLoad(Activity activity, int viewId, String url) {
        // The view found by id must be an ImageView, or the cast throws ClassCastException.
        imageLoad(activity, (ImageView) activity.findViewById(viewId), url);
    }

    /**
     * 头像，默认图为morentoux；不做渐显动画，圆形头像控件才能正常显示
     */
    public static void headimageLoad(Context context, ImageView imageView, String url) {
        if (isGone(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.morentoux)
                .error(R.drawable.morentoux)
                .dontAnimate()
                .into(imageView);
    }

    public static void headimageLoad(Activity activity, int viewId, String url) {
        headimageLoad(activity, (ImageView) activity.findViewById(viewId), url);
    }

    public static void imageLoadGif(Context context, ImageView imageView, String url) {
        if (isGone(context)) {
            return;
        }
        // asGif decodes the data as an animated GIF. With SOURCE, the undecoded download is what
        // gets stored, and that is the entry checkCacheImage looks up.
        Glide.with(context)
                .load(url)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.moren_pic)
                .error(R.drawable.moren_error)
                .into(imageView);
    }

    /**
     * 原图是否已在Glide的磁盘缓存里（以DiskCacheStrategy.SOURCE加载过）。
     * 只查缓存文件，不联网，主线程和子线程都可调用。
     */
    public static boolean checkCacheImage(Context context, String url) {
        // A null url is rejected here because SourceKey would fail when converting it to bytes.
        if (url == null) {
            return false;
        }
        // The directory and size are Glide's defaults. The lookup therefore only finds entries
        // when Glide itself writes to the default internal disk cache.
        File cacheDir = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        DiskCache diskCache = DiskLruCacheWrapper.get(cacheDir, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
        File file = diskCache.get(new SourceKey(url));
        return file != null && file.exists();
    }

    /**
     * 与Glide原图缓存同样的key：url的UTF-8字节，签名为空
     */
    private static class SourceKey implements Key {
        private final String url;

        SourceKey(String url) {
            this.url = url;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
            // The digest of these bytes becomes the cache file name. Any change here stops the key
            // from matching the entries Glide has stored.
            messageDigest.update(url.getBytes(STRING_CHARSET_NAME));
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hash depend on the url alone, so two keys for the same url are
            // interchangeable.
            return o instanceof SourceKey && url.equals(((SourceKey) o).url);
        }

        @Override
        public int hashCode() {
            return url.hashCode();
        }
    }
}
