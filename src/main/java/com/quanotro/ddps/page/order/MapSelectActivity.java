/*
 * Locates the device once with the Baidu location client, centres the map on the fix, and lists
 * the fix plus nearby POIs so the user can pick a shooting place. reload starts the client and
 * shows loading. onReceiveLocation stops the client, rebuilds poiList and refreshes PoiAdapter,
 * which reads that same list. Tapping a row posts the chosen PoiInfo as an address_select event
 * and closes the page. onResume, onPause and onDestroy drive the MapView, and onDestroy also
 * detaches and stops the client.
 */
package com.quanotro.ddps.page.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择拍摄地点：定位到当前位置，列出当前位置和附近的地点，点选一个以10031发给新增订单页后关闭
 */
public class MapSelectActivity extends BaseActivity implements BDLocationListener {
    private MapView mapView;
    private BaiduMap map;
    /**
     * Created lazily in the first reload and reused on retries, so the listener is registered only
     * once.
     */
    private LocationClient mLocationCilent;
    /**
     * Shared by PoiAdapter and onItemClick, so a row position indexes straight into it. It is
     * rebuilt on every successful location result.
     */
    private List<PoiInfo> poiList = new ArrayList<>();
    private PoiAdapter poiAdapter;

    @Override
    public void initUI() {
        setContentView(R.layout.map_select_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
        mapView = (MapView) findViewById(R.id.map_view);
    }

    @Override
    public void addListeners() {
        setItemClick(R.id.poi_list);
    }

    @Override
    public void initData() {
        setTitle("选择地址");
        // map must be assigned before reload runs, because onReceiveLocation writes location data
        // and camera moves to it.
        map = mapView.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Turns on the my-location layer, so the MyLocationData set after each fix is drawn.
        map.setMyLocationEnabled(true);
        poiAdapter = new PoiAdapter();
        setAdapter(R.id.poi_list, poiAdapter);
        reload();
    }

    /**
     * 单次定位，需要地址和周边地点
     */
    @Override
    public void reload() {
        if (mLocationCilent == null) {
            mLocationCilent = new LocationClient(getApplicationContext());
            mLocationCilent.registerLocationListener(this);
            // bd09ll requests Baidu's own latitude and longitude, which matches the map's
            // coordinate system. The address, description and POI-list flags supply the rows built
            // in onReceiveLocation.
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            option.setIsNeedLocationDescribe(true);
            option.setIsNeedLocationPoiList(true);
            mLocationCilent.setLocOption(option);
        }
        // start runs on every reload, including retries after a failed fix. The client is stopped
        // again in the callback, which keeps each lookup single-shot.
        mLocationCilent.start();
        showLoading();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        exitLoading();
        // Stopping in every callback, success or failure, means a new lookup has to go through
        // reload.
        mLocationCilent.stop();
        // Only a null result or TypeServerError counts as failure here. In that case the previous
        // list is left untouched.
        if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
            showToast("定位失败，请重试");
            return;
        }
        LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        map.setMyLocationData(new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build());
        // Moves the camera to the fix with an animation, at zoom level 16.
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(16.0f).build()));

        // A missing address becomes an empty string, so the address line is blank rather than
        // null.
        String address = bdLocation.getAddrStr() == null ? "" : bdLocation.getAddrStr();
        poiList.clear();
        // Row 0 is always the fix itself. It is named by the location description, or 当前位置 when
        // there is none.
        PoiInfo here = new PoiInfo();
        here.name = bdLocation.getLocationDescribe() == null ? "当前位置" : bdLocation.getLocationDescribe();
        here.address = address;
        here.location = latLng;
        poiList.add(here);
        if (bdLocation.getPoiList() != null) {
            // Each nearby POI contributes only its name. It reuses the fix's address and
            // coordinates, so whichever row is chosen, the location sent is the device fix.
            for (Poi poi : bdLocation.getPoiList()) {
                PoiInfo info = new PoiInfo();
                info.name = poi.getName();
                info.address = address;
                info.location = latLng;
                poiList.add(info);
            }
        }
        poiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes poiList directly. The receiving page gets the name, address and
        // location from this PoiInfo.
        sendEvent(new EventMessage(EventStatus.address_select, poiList.get(position)));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The check is needed because the client exists only after reload has run. Unregistering
        // the listener detaches this activity from further location callbacks.
        if (mLocationCilent != null) {
            mLocationCilent.unRegisterLocationListener(this);
            mLocationCilent.stop();
        }
        // The MapView is destroyed before super.onDestroy, matching the order used in onPause and
        // onResume.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onEventMessage(EventMessage eventMessage) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Renders poiList rows, reusing convertView when given one and showing each entry's name and
     * address.
     */
    private class PoiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return poiList.size();
        }

        @Override
        public Object getItem(int position) {
            return poiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MapSelectActivity.this).inflate(R.layout.map_select_item, parent, false);
            }
            PoiInfo info = poiList.get(position);
            ((TextView) convertView.findViewById(R.id.poi_name)).setText(info.name);
            ((TextView) convertView.findViewById(R.id.poi_address)).setText(info.address);
            return convertView;
        }
    }
}
