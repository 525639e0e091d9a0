package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK, which is not available here: one location fix as delivered by
 * {@link LocationClient}. The stand-in only knows a latitude, a longitude and an address (taken from
 * the {@code ddps.lat} / {@code ddps.lng} / {@code ddps.addr} system properties by the client); every
 * other field has its "unknown" value (null, 0, no altitude, an empty POI list).
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final int locType;
    private final String time;

    /** A GPS fix taken now; {@code addrStr} may be null when no address was asked for. */
    public BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.locType = TypeGpsLocation;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public String getAddrStr() { return addrStr; }

    public int getLocType() { return locType; }

    public String getLocTypeDescription() { return locType == TypeGpsLocation ? "GPS location successful" : ""; }

    public String getTime() { return time; }

    /** Accuracy radius in metres; unknown for the stand-in. */
    public float getRadius() { return 0f; }

    public String getCountryCode() { return null; }

    public String getCountry() { return null; }

    public String getCityCode() { return null; }

    public String getCity() { return null; }

    public String getDistrict() { return null; }

    public String getStreet() { return null; }

    public String getLocationDescribe() { return null; }

    public int getUserIndoorState() { return 0; }

    public float getDirection() { return 0f; }

    public List<Poi> getPoiList() { return new ArrayList<>(); }

    public float getSpeed() { return 0f; }

    public int getSatelliteNumber() { return 0; }

    public boolean hasAltitude() { return false; }

    public double getAltitude() { return 0d; }

    public int getGpsAccuracyStatus() { return 0; }

    public int getOperators() { return 0; }
}
