package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK, which is not available here: the map model behind a
 * {@link MapView}. It keeps the markers added with {@link #addOverlay}, the last map status and
 * my-location data, and the marker click listener; {@link #performMarkerClick} dispatches a click on
 * a marker as a tap on the map would.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MapStatus mapStatus;
    private MyLocationData locationData;
    private OnMarkerClickListener markerClickListener;

    public void setMapType(int mapType) { this.mapType = mapType; }

    public void setTrafficEnabled(boolean enabled) { this.trafficEnabled = enabled; }

    public void setMyLocationEnabled(boolean enabled) { this.myLocationEnabled = enabled; }

    public void setMyLocationData(MyLocationData data) { this.locationData = data; }

    public MyLocationData getLocationData() { return locationData; }

    /** Moves the camera at once; the stand-in does not animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update != null && update.mapStatus != null) mapStatus = update.mapStatus;
    }

    public MapStatus getMapStatus() { return mapStatus; }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /** Adds a marker built from the given {@link MarkerOptions} and returns it. */
    public Marker addOverlay(OverlayOptions options) {
        // Any OverlayOptions other than MarkerOptions throws ClassCastException in this stub; the
        // real map also accepts other overlay kinds, such as polylines.
        Marker marker = new Marker((MarkerOptions) options);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker; status and my-location data stay. */
    public void clear() {
        markers.clear();
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Delivers a tap on the marker to the click listener; false when no listener is set. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }
}
