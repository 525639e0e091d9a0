package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu map SDK, which is not available here: a plain View that holds one
 * {@link BaiduMap} (the markers, status and my-location data it keeps). No tiles are drawn.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Clears only the markers here; the real MapView destroys the map.
     */
    public void onDestroy() {
        map.clear();
    }
}
