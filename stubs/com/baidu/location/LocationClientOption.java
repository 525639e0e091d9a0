package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK, which is not available here: the request settings of a
 * {@link LocationClient}. The stand-in acts on the scan span (0 or under 1000 ms: a single fix on
 * start; otherwise a fix every span) and on the address flag (the address is filled only when it was
 * asked for); the other settings are only kept.
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    int scanSpan;
    boolean isNeedAddress;
    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    boolean openGps;
    boolean locationNotify;
    boolean ignoreKillProcess = true;
    boolean ignoreCacheException;
    boolean isNeedAltitude;
    boolean isNeedLocationDescribe;
    boolean needDeviceDirect;
    boolean isNeedLocationPoiList;

    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    public void setIsNeedAddress(boolean isNeedAddress) { this.isNeedAddress = isNeedAddress; }

    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }

    public void setCoorType(String coorType) { this.coorType = coorType; }

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }

    public void setLocationNotify(boolean locationNotify) { this.locationNotify = locationNotify; }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) { this.ignoreKillProcess = ignoreKillProcess; }

    public void SetIgnoreCacheException(boolean ignoreCacheException) { this.ignoreCacheException = ignoreCacheException; }

    public void setIsNeedAltitude(boolean isNeedAltitude) { this.isNeedAltitude = isNeedAltitude; }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) { this.isNeedLocationDescribe = isNeedLocationDescribe; }

    public void setNeedDeviceDirect(boolean needDeviceDirect) { this.needDeviceDirect = needDeviceDirect; }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) { this.isNeedLocationPoiList = isNeedLocationPoiList; }
}
