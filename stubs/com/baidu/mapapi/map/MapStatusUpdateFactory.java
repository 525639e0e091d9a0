package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK, which is not available here: makes {@link MapStatusUpdate}s.
 */
public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
