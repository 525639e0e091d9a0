package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * Stand-in for the third-party zoomable image view library, which is not available here: a tap on
 * the photo, with x and y as fractions (0..1) of the shown photo's width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
