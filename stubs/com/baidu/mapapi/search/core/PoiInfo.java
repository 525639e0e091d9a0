package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK, which is not available here: a place picked on the map, with its
 * name, address and position.
 */
public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
