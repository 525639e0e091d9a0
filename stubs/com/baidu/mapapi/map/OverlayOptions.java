package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK, which is not available here: the description of something to
 * add to a {@link BaiduMap}; {@link MarkerOptions} is the only kind.
 */
public abstract class OverlayOptions {
}
