package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Stand-in for the Baidu map SDK, which is not available here: a marker icon, either a drawable
 * resource id or a bitmap rendered from a view (see {@link BitmapDescriptorFactory}).
 */
public class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** The drawable resource id, or 0 for an icon made from a view. */
    public int getResourceId() { return resourceId; }

    /** The rendered view, or null for an icon made from a resource. */
    public Bitmap getBitmap() { return bitmap; }
}
