package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK, which is not available here: a camera change to apply with
 * {@link BaiduMap#animateMapStatus}.
 */
public class MapStatusUpdate {
    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
