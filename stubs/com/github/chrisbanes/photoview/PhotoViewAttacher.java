package com.github.chrisbanes.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the third-party zoomable image view library, which is not available here. It takes
 * over the ImageView's click and long-click: a click reports where it landed on the shown photo
 * (as fractions of the photo's displayed rectangle; the view's centre when the click came without a
 * touch, e.g. performClick).
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnClickListener {

    private final ImageView imageView;
    private OnPhotoTapListener onPhotoTapListener;
    private float touchX = Float.NaN, touchY = Float.NaN;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.setOnClickListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        imageView.setOnLongClickListener(listener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        float x = Float.isNaN(touchX) ? imageView.getWidth() / 2f : touchX;
        float y = Float.isNaN(touchY) ? imageView.getHeight() / 2f : touchY;
        touchX = touchY = Float.NaN;
        if (onPhotoTapListener == null) {
            return;
        }
        RectF rect = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        Drawable d = imageView.getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            imageView.getImageMatrix().mapRect(rect);
            rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        }
        float fx = rect.width() > 0 ? (x - rect.left) / rect.width() : 0;
        float fy = rect.height() > 0 ? (y - rect.top) / rect.height() : 0;
        // Here the fractions fall outside 0..1 for a click beside the photo; the library reports
        // only taps inside it.
        onPhotoTapListener.onPhotoTap(imageView, fx, fy);
    }
}
