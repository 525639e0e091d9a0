/*
 * Centers a Baidu map on the device's location once, and sets up a location client that keeps
 * sending fixes. startGPS builds the client options and starts the client: high-accuracy mode with
 * GPS on, bd09ll coordinates, a 5000 ms request interval, and address, location description,
 * device direction and nearby POIs requested. The client hands each fix to onReceiveLocation of
 * the listener registered on it. The listener keeps the map and a Context, and uses the
 * shared-preference flag "isFirstLoc" so that only the first usable fix moves the camera. Later
 * fixes only log latitude and longitude. This class only ever sets the flag to false, so a new
 * listener instance does not recenter the map unless something else sets it back to true.
 */
package com.quanotro.ddps.baidu;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.SharedPrefsUtils;

/**
 * Holds the map to move and the Context used for preference access. Neither is null-checked, so
 * both must be valid when a fix arrives.
 */
public class LineBDLocationListener implements BDLocationListener {
    private BaiduMap map;
    private Context context;
    public LineBDLocationListener(Context context,BaiduMap map) {
        this.map = map;
        this.context=context;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        // A null result, a server error or a network or criteria exception is dropped before
        // anything else, so the first-fix flag is not cleared by a location that carries no usable
        // coordinates.
        if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError
                || bdLocation.getLocType() == BDLocation.TypeNetWorkException
                || bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
            return;
        }

        // The preference defaults to true when the key is absent. So the first usable fix after
        // install, or after the key is removed, recenters the map.
        boolean isFirstLoc = SharedPrefsUtils.getBooleanPreference(context, "isFirstLoc",true);
        if (isFirstLoc) {
            // The flag is written before the camera moves, so every later fix skips this block,
            // including fixes delivered to a new listener instance.
            SharedPrefsUtils.setBooleanPreference(context, "isFirstLoc",false);
            LatLng ll = new LatLng(bdLocation.getLatitude(),
                    bdLocation.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            // The fix is used as the target with no coordinate conversion. This relies on the
            // client delivering coordinates in the map's own system, which startGPS requests as
            // bd09ll.
            builder.target(ll).zoom(15.0f);
            //改变地图状态
            map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
        // 读取定位结果各字段，结果未使用，仅经纬度写入日志
        bdLocation.getTime();
        bdLocation.getLocType();
        bdLocation.getLocTypeDescription();

        L.e(bdLocation.getLatitude()+"..........."+bdLocation.getLongitude());
        bdLocation.getLatitude();
        bdLocation.getLongitude();
        bdLocation.getRadius();
        bdLocation.getCountryCode();
        bdLocation.getCountry();
        bdLocation.getCityCode();
        bdLocation.getCity();
        bdLocation.getDistrict();
        bdLocation.getStreet();
        bdLocation.getAddrStr();
        bdLocation.getLocationDescribe();
        bdLocation.getUserIndoorState();
        bdLocation.getDirection();
        // The POI list is only present when POIs were returned, so it is checked for null and for
        // emptiness before the loop reads it.
        if (bdLocation.getPoiList() != null && !bdLocation.getPoiList().isEmpty()) {
            for (int i = 0; i < bdLocation.getPoiList().size(); i++) {
                Poi poi = bdLocation.getPoiList().get(i);
                poi.getName();
            }
        }
        // The branch taken depends on the location type; the server-error and exception branches
        // below can never run, because those types already returned at the top.
        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {//GPS定位结果
            bdLocation.getSpeed();// 单位：公里每小时
            bdLocation.getSatelliteNumber();
            bdLocation.getAltitude();// 单位：米
            bdLocation.getGpsAccuracyStatus();
        } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {//网络定位结果
            if (bdLocation.hasAltitude()) {// *****如果有海拔高度*****
                bdLocation.getAltitude();// 单位：米
            }
            bdLocation.getOperators();// 运营商信息
        } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
        } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
        } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
        } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
        }
}

    /**
     * gps模式
     * @param client 定位客户端
     */
    public static void startGPS(LocationClient client) {
        // A new option object is filled in completely and handed to the client in one setLocOption
        // call. Each setting therefore has to be made before that call.
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);

        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");

        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(5000);

        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(false);

        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(true);

        //可选，设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);

        //可选，是否需要海拔高度信息
        option.setIsNeedAltitude(false);

        //可选，是否需要地址信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的地址信息，此处必须为true
        option.setIsNeedAddress(true);
        // These two requests supply the values read by getLocationDescribe and getDirection in
        // onReceiveLocation.
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(true);

        //可选，是否需要周边POI信息
        option.setIsNeedLocationPoiList(true);
        // The options are applied before start, so the first request already uses them.
        client.setLocOption(option);

        // start begins the repeating requests every 5000 ms. Results go to whatever listener was
        // registered on this client, and this method registers none.
        client.start();
    }
}
