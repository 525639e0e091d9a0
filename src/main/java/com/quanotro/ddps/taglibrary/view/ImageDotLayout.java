/*
 * Lets the user mark points on a picture. A tap on the picture area adds a red dot there and
 * reports its position as fractions of the picture's size. A tap on a dot reports the dot's view
 * instead. The picture view is the first child and fills the layout. Each dot is its own ImageView
 * added on top, with its IconBean as tag. iconBeanList keeps the same beans, so removeIcon can
 * drop both.
 */
package com.quanotro.ddps.taglibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanotro.ddps.taglibrary.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示一张图片，点一下图片就在点击处加一个圆点标记，并回调OnImageClickListener；
 * 点圆点回调OnIconClickListener（通常由调用方removeIcon）。
 */
public class ImageDotLayout extends FrameLayout {

    private static final int DOT_SIZE_DP = 16;

    private ImageView imageView;
    private List<IconBean> iconBeanList = new ArrayList<>();
    /**
     * Only ever increases, so ids are not reused after a dot is removed.
     */
    private int nextId = 0;
    private OnImageClickListener onImageClickListener;
    private OnIconClickListener onIconClickListener;
    private float downX, downY;
    private int touchSlop;

    public ImageDotLayout(Context context) {
        this(context, null);
    }

    public ImageDotLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageDotLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(String url) {
        Glide.with(getContext()).load(url).dontAnimate().into(imageView);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.onIconClickListener = listener;
    }

    /**
     * 移除一个圆点及其IconBean
     */
    public void removeIcon(ImageView iconView) {
        // Relies on the tag set in addDot; a view without that tag removes no bean.
        iconBeanList.remove(iconView.getTag());
        removeView(iconView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on DOWN is what makes this layout receive the matching UP. Taps on a
            // dot go to the dot's own click listener.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Moving further than the touch slop on either axis counts as a drag, not a tap,
                // and adds nothing.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    addDot(event.getX(), event.getY());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 点在图片显示区域内才加点；IconBean里记的是点在图片上的相对位置(0~1)
     */
    private void addDot(float x, float y) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // The inverted image matrix undoes the FIT_CENTER scale and offset, so the tap is
        // expressed in the drawable's own pixels.
        Matrix inverse = new Matrix();
        imageView.getImageMatrix().invert(inverse);
        float[] point = {x - imageView.getLeft() - imageView.getPaddingLeft(), y - imageView.getTop() - imageView.getPaddingTop()};
        inverse.mapPoints(point);
        // Example: a 400x300 drawable in an 800x800 view is scaled by 2 and shifted down 100. A
        // tap at (400,400) maps to (200,150), giving 0.5 and 0.5. A tap at (400,50) maps to y -25,
        // which falls in the empty band, so no dot is added.
        float sx = point[0] / drawable.getIntrinsicWidth();
        float sy = point[1] / drawable.getIntrinsicHeight();
        if (sx < 0 || sx > 1 || sy < 0 || sy > 1) {
            return;
        }
        final IconBean bean = new IconBean(nextId++, sx, sy);
        iconBeanList.add(bean);

        // The dot size is fixed in dp, and the dot is centered on the tap point in layout pixels.
        int size = DensityUtil.dp2px(getContext(), DOT_SIZE_DP);
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(Color.RED);
        dot.setIntrinsicWidth(size);
        dot.setIntrinsicHeight(size);
        final ImageView iconView = new ImageView(getContext());
        iconView.setImageDrawable(dot);
        iconView.setTag(bean);
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIconClickListener != null) {
                    onIconClickListener.onIconClick(v);
                }
            }
        });
        addView(iconView, new LayoutParams(size, size));
        iconView.setX(x - size / 2f);
        iconView.setY(y - size / 2f);

        // The listener gets the bean after the dot is already shown and listed.
        if (onImageClickListener != null) {
            onImageClickListener.onImageClick(bean);
        }
    }

    /**
     * 一个圆点：id在本控件内唯一，sx/sy为在图片上的相对位置
     */
    public static class IconBean {
        public int id;
        public float sx;
        public float sy;

        public IconBean(int id, float sx, float sy) {
            this.id = id;
            this.sx = sx;
            this.sy = sy;
        }
    }

    public interface OnImageClickListener {
        void onImageClick(IconBean iconBean);
    }

    public interface OnIconClickListener {
        void onIconClick(View iconView);
    }
}
