/*
 * Marks regions on a picture with colored square frames, then writes a copy of the picture with
 * the frames drawn into it. setImage downloads the picture, keeps a local copy and posts that
 * copy's path. Callers keep the path and later pass it to savePhotoView, which maps each frame
 * from layout coordinates back to the pixels of that copy. Frames are RectView children kept in
 * iconList. getImageRect, which gives where the picture sits inside the layout, is used both for
 * placing and for dragging.
 */
package com.quanotro.ddps.taglibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.taglibrary.util.DensityUtil;
import com.quanotro.ddps.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示一张图片，可在图片中间加可拖动的矩形框标记，最后把图片连同标记另存为一张新的JPEG。
 * setImage会把原图另存到本地，并发出EventMessage(10015, 本地路径)，savePhotoView要用这个路径。
 */
public class ImageDragRectLayout extends FrameLayout {

    private static final int RECT_SIZE_DP = 100;
    private static final int STROKE_DP = 3;

    private ImageView imageView;
    private List<RectView> iconList = new ArrayList<>();
    private OnIconClickListener onIconClickListener;
    /**
     * URL of the latest setImage call; downloads finishing for any other URL are dropped.
     */
    private String currentUrl;

    public ImageDragRectLayout(Context context) {
        this(context, null);
    }

    public ImageDragRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageDragRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 下载原图，存一份本地副本并显示，然后发出10015带上副本路径。
     * 只有最后一次setImage的图会被显示和发出。
     */
    public void setImage(final String url) {
        currentUrl = url;
        Glide.with(getContext()).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                if (!url.equals(currentUrl)) {
                    return;
                }
                // Each call writes a new cache file named with the current time, so earlier copies
                // are not overwritten.
                File local = new File(getPicDir(), "pic_" + System.currentTimeMillis() + ".jpg");
                try {
                    Utils.copy(new FileInputStream(resource), local);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The shown bitmap can differ in size from the saved file; savePhotoView scales by
                // that difference.
                imageView.setImageBitmap(Utils.getSmallBitmap(local.getAbsolutePath()));
                EventBus.getDefault().post(new EventMessage(EventStatus.savePic, local.getAbsolutePath()));
            }
        });
    }

    /**
     * 在图片显示区域中间加一个指定颜色(argb)的矩形框
     */
    public void addMiddleIcon(int color) {
        int size = DensityUtil.dp2px(getContext(), RECT_SIZE_DP);
        // The stroke is kept on the view in pixels so savePhotoView can redraw it at file scale.
        RectView rectView = new RectView(getContext(), color, DensityUtil.dp2px(getContext(), STROKE_DP));
        rectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIconClickListener != null) {
                    onIconClickListener.onIconClick(v);
                }
            }
        });
        addView(rectView, new LayoutParams(size, size));
        // Example: with the picture area at (0,100,800,700) and a 300px frame, the frame goes to
        // (250,250). Before a picture is shown, the whole layout is used.
        RectF area = getImageRect();
        rectView.setX(area.centerX() - size / 2f);
        rectView.setY(area.centerY() - size / 2f);
        iconList.add(rectView);
    }

    public void removeAllIcon() {
        for (RectView view : iconList) {
            removeView(view);
        }
        // removeView does not touch iconList, so the loop is not disturbed and the list is cleared
        // once at the end.
        iconList.clear();
    }

    public void removeIcon(View iconView) {
        iconList.remove(iconView);
        removeView(iconView);
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.onIconClickListener = listener;
    }

    /**
     * 把srcPath的原图画上当前的矩形框，存成同目录下的新JPEG，返回其路径；失败返回null
     */
    public String savePhotoView(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Canvas needs a mutable bitmap, and a plain decode returns an immutable one.
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        Drawable drawable = imageView.getDrawable();
        Canvas canvas = new Canvas(bitmap);
        // With no picture shown or no frames, the file is simply encoded again as a new JPEG.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && iconList.size() > 0) {
            // 布局坐标 -> 显示的图片坐标 -> 原图坐标
            Matrix toBitmap = new Matrix();
            imageView.getImageMatrix().invert(toBitmap);
            // The translation applies first and removes the image view's offset and padding. The
            // inverse image matrix then gives shown-bitmap pixels, and postScale reaches file
            // pixels; for example, 1000px shown and 4000px in the file gives a scale of 4.
            toBitmap.preTranslate(-imageView.getLeft() - imageView.getPaddingLeft(), -imageView.getTop() - imageView.getPaddingTop());
            float scale = (float) bitmap.getWidth() / drawable.getIntrinsicWidth();
            toBitmap.postScale(scale, scale);
            for (RectView view : iconList) {
                // Inset by half the stroke so the rectangle follows the same line RectView.onDraw
                // strokes.
                float half = view.strokeWidth / 2f;
                RectF rect = new RectF(view.getX() + half, view.getY() + half,
                        view.getX() + view.getWidth() - half, view.getY() + view.getHeight() - half);
                toBitmap.mapRect(rect);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(view.color);
                // mapRadius(1) gives the overall scale. With FIT_CENTER showing the bitmap at half
                // size and a file scale of 4, a 9px stroke becomes 9*2*4 = 72px.
                paint.setStrokeWidth(view.strokeWidth * toBitmap.mapRadius(1f));
                canvas.drawRect(rect, paint);
            }
        }
        File parent = new File(srcPath).getParentFile();
        // Written next to the source with a time-based name; the source file is left unchanged.
        File out = new File(parent, "mark_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path after a successful decode, including a failed write.
            bitmap.recycle();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 图片在本控件里的显示区域；还没有图片时为整个控件
     */
    private RectF getImageRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        // Maps the drawable's bounds through the image matrix, then shifts by the view's position
        // and padding to get layout coordinates. For example, 400x300 in an 800x800 view gives
        // (0,100,800,700).
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageView.getImageMatrix().mapRect(rect);
        rect.offset(imageView.getLeft() + imageView.getPaddingLeft(), imageView.getTop() + imageView.getPaddingTop());
        return rect;
    }

    private File getPicDir() {
        File dir = getContext().getExternalCacheDir();
        // The external cache directory is null when shared storage is unavailable, so the internal
        // cache is used instead.
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        return dir;
    }

    public interface OnIconClickListener {
        void onIconClick(View iconView);
    }

    /**
     * 矩形框标记：拖动可移动（不出图片区域），轻点触发点击
     */
    private class RectView extends View {
        /**
         * color and strokeWidth are also read by savePhotoView to redraw the frame on the file.
         */
        private final int color;
        private final int strokeWidth;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int touchSlop;
        private float downRawX, downRawY, startX, startY;
        private boolean dragging;

        RectView(Context context, int color, int strokeWidth) {
            super(context);
            this.color = color;
            this.strokeWidth = strokeWidth;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            paint.setStrokeWidth(strokeWidth);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Inset by half the stroke so the whole line lies inside the view's bounds.
            float half = strokeWidth / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the view moves during the drag, and
                    // its own coordinates would shift with it.
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    startX = getX();
                    startY = getY();
                    dragging = false;
                    // Stops ancestors, such as scrolling containers, from taking over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    // Once past the slop, the gesture stays a drag until the next DOWN.
                    if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                        dragging = true;
                    }
                    if (dragging) {
                        RectF area = getImageRect();
                        // The new position is the start position plus the finger's movement, kept
                        // inside the picture area.
                        setX(clamp(startX + dx, area.left, area.right - getWidth()));
                        setY(clamp(startY + dy, area.top, area.bottom - getHeight()));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // A tap fires the click listener set in addMiddleIcon, which forwards to
                    // OnIconClickListener.
                    if (!dragging) {
                        performClick();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel neither moves nor clicks; the frame stays where the last MOVE left
                    // it.
                    return true;
            }
            return super.onTouchEvent(event);
        }

        private float clamp(float value, float min, float max) {
            // When the frame is larger than the picture area, the range is empty and the frame is
            // pinned to the top or left edge. For example, an area 0..250 wide with a 300px frame
            // gives max -50, so x becomes 0.
            if (max < min) {
                return min;
            }
            return Math.max(min, Math.min(max, value));
        }
    }
}
