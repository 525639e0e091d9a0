/*
 * Shows a Baidu map around the device's position and puts markers on it for nearby orders, team
 * members (PHOTOR) and works, opening a detail screen when one is tapped. initData sets up the map
 * and starts a LocationClient. The first fix, or the next fix after isFirstLocation is set again,
 * centres the map and calls reload. reload bumps reloadCount, clears the map and requests each
 * list that searchType selects. Each reply stores its array and drawView turns its entries into
 * markers through setMark, which adds a drawable marker at once or waits for Glide to load a
 * picture, storing the entry JSON and type in a Bundle that onMarkerClick reads back.
 */
package com.quanotro.ddps.page.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseFragment;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.customview.DayPooWindow;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.entity.TeamListEntity;
import com.quanotro.ddps.page.order.OrderDetailActivity;
import com.quanotro.ddps.page.order.OrderModel;
import com.quanotro.ddps.page.work.OrderListEntity;
import com.quanotro.ddps.page.work.WorkDetailActivity;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.SharedPrefsUtils;
import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, SensorEventListener, BDLocationListener,
        BaiduMap.OnMarkerClickListener {
    private LocationClient mLocationCilent = null;
    private BaiduMap map;
    private MapView mapView;
    private DayPooWindow listPopupWindow;
    private SensorManager mSensorManager;
    private BDLocation bdLocation;
    private LocationClientOption mOption;
    private LatLng pointLat;
    private OrderModel orderModel;
    private JSONArray orderArray, photorArray, worksArray;
    /**
     * When true, the next location fix recentres the map and reloads all three categories;
     * onReceiveLocation clears it, while the relocate button and RefreshData set it again.
     */
    private boolean isFirstLocation = true;
    private RelativeLayout ll;
    /**
     * 0 asks for all three categories in reload; ORDER, PHOTOR or WORKS limits it to that one.
     */
    private int searchType = 0;
    private int dataType = 1;
    /**
     * Id chosen in the DayPooWindow popup, passed as the second argument of both GetOrderList
     * calls; empty until the user picks an entry.
     */
    private String day = "";
    /**
     * Holds one delayed reload posted by setDelay; onDestroy removes it so it cannot run after the
     * map is destroyed.
     */
    private Handler capHandler;
    private Runnable capRunable;
    // Counts reloads; a reply or picture of an earlier reload draws no marker.
    private int reloadCount;

    /**
     * These three values serve both as searchType filters and as the marker type stored under Type
     * in each marker's Bundle.
     */
    public static final int ORDER = 1;
    public static final int PHOTOR = 2;
    public static final int WORKS = 3;

    /**
     * Bundle key for the entry's JSON text on a marker; Type is the key for its category.
     */
    public static final String TAG = "TAG";
    public static final String Type = "Type";

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
    }

    @Override
    public int inflaterRootView() {
        return R.layout.near_fragment;
    }

    @Override
    public void initUI() {
        setTitle("附近");
        hide(null, R.id.back);
        mapView = rootView.findViewById(R.id.map_view);
        show(null, R.id.title_tx);
        show(null, R.id.title_img);
        setImage(R.id.title_img, R.drawable.down_icon2);
        setText(R.id.title_tx, "全部");
        ll = rootView.findViewById(R.id.title_ll);

    }

    @Override
    public void addListeners() {
        setOnclick(R.id.order_typel);
        setOnclick(R.id.photor_typel);
        setOnclick(R.id.works_typel);
        setOnclick(R.id.chongdingwei);
        setOnclick(R.id.title_img);
        setOnclick(R.id.title_tx);
    }

    @Override
    public void initData() {
        // The model is built before the location client starts, since the first fix calls reload,
        // which uses it.
        orderModel = new OrderModel(getContext(), this, this);
        mLocationCilent = new LocationClient(getContext().getApplicationContext());
        map = mapView.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        map.setTrafficEnabled(true);
        map.setMyLocationEnabled(true);
        map.setOnMarkerClickListener(this);
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // Must follow the LocationClient creation above, because it configures, registers and
        // starts that client.
        getLocationClientOption();
        setDelay();
    }

    /**
     * Captures reloadCount so a reply that arrives after a newer reload is dropped; e.g. with
     * reloadCount 3 a user tap makes it 4, and the reply to request 3 no longer draws.
     */
    private void getOrder() {
        final int count = reloadCount;
        orderModel.GetOrderList("1", day, "", "0", pointLat, "", "", new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Runs for every reply, even a stale one, so loading state and token checks are
                // not skipped.
                exitLoading();
                checkToken(jsonObject);
                if (jsonObject.has("code") && jsonObject.optInt("code") == 0 && count == reloadCount) {
                    // Replaces the whole stored list; drawView reads it straight away.
                    orderArray = jsonObject.optJSONObject("data").optJSONArray("list");
                    drawView(ORDER);
                }
            }

            @Override
            public void callBack(String result) {
            }
        });
    }


    /**
     * Asks GetTeamList for members around pointLat, with the same stale-reply guard as getOrder.
     */
    private void getPhotor() {
        final int count = reloadCount;
        orderModel.GetTeamList("2", pointLat, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                exitLoading();
                checkToken(jsonObject);
                if (jsonObject.has("code") && jsonObject.optInt("code") == 0 && count == reloadCount) {
                    photorArray = jsonObject.optJSONObject("data").optJSONArray("list");
                    drawView(PHOTOR);
                }
            }

            @Override
            public void callBack(String result) {
            }
        });
    }

    /**
     * Same request as getOrder except the fourth argument is "4" instead of "0"; the reply fills
     * worksArray and is drawn as WORKS markers.
     */
    private void getWorks() {
        final int count = reloadCount;
        orderModel.GetOrderList("1", day, "", "4", pointLat, "", "", new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                exitLoading();
                checkToken(jsonObject);
                if (jsonObject.has("code") && jsonObject.optInt("code") == 0 && count == reloadCount) {
                    worksArray = jsonObject.optJSONObject("data").optJSONArray("list");
                    drawView(WORKS);
                }
            }

            @Override
            public void callBack(String result) {
            }
        });
    }

    /**
     * Picks the stored array and the JSON key names for the flag: team entries carry lat/lng,
     * order and work entries carry orderLat/orderLng.
     */
    private void drawView(int flag) {
        JSONArray array = null;
        String lat = "";
        String lng = "";
        switch (flag) {
            case ORDER:
                array = orderArray;
                lat = "orderLat";
                lng = "orderLng";
                break;
            case PHOTOR:
                array = photorArray;
                lat = "lat";
                lng = "lng";
                break;
            case WORKS:
                array = worksArray;
                lat = "orderLat";
                lng = "orderLng";
                break;
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            // optDouble gives NaN for a missing key, so such an entry still reaches setMark with
            // that position.
            LatLng latLng = new LatLng(jsonObject.optDouble(lat), jsonObject.optDouble(lng));

            latLngs.add(latLng);

            setMark(flag, latLng, jsonObject);
        }
    }

    /**
     * The Bundle copies the entry as JSON text plus its category, which is all onMarkerClick has
     * to work with later.
     */
    private void setMark(final int flag, final LatLng latLng, JSONObject jsonObject) {
        final Bundle b = new Bundle();
        b.putString(TAG, jsonObject.toString());
        b.putInt(Type, flag);
        BitmapDescriptor bd = null;
        String urlPath;
        switch (flag) {
            case ORDER:
                String path = Utils.checkNull(jsonObject, "fxCover");
                L.e(path + "..............");
                // An empty fxCover means no picture, so the default order drawable is used and the
                // marker is added synchronously at the end of this method.
                if (path.equals("")) {
                    urlPath = path;
                } else {
                    // A non-empty path is appended to the picture host, e.g. "/a.jpg" becomes the
                    // host prefix followed by "/a.jpg", and the marker is added later by
                    // setURlMark.
                    urlPath = "https://www.pictures.example:8082/qzps" + path;
                }
                if (urlPath.equals("")) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.map_order);
                } else {
                    // Skipped when the fragment is detached, in which case this entry gets no
                    // marker.
                    if (getContext() != null)
                        setURlMark(flag, b, latLng, urlPath, R.drawable.map_order);
                }
                break;
            case PHOTOR:
                String path2 = Utils.checkNull(jsonObject, "userPhoto");
                // Team members use userPhoto and fall back to the default avatar drawable when it
                // is empty.
                if (path2.equals("")) {
                    urlPath = path2;
                } else {
                    urlPath = "https://www.pictures.example:8082/qzps" + path2;
                }
                if (urlPath.equals("")) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.morentoux);
                } else {
                    // Glide and LayoutInflater need an attached fragment.
                    if (getContext() != null)
                        setURlMark(flag, b, latLng, urlPath, R.drawable.morentoux);
                }
                break;
            case WORKS:
                String path3 = Utils.checkNull(jsonObject, "fxCover");
                L.e(path3 + "..............");
                // Works follow the same rule as orders, with the works drawable as fallback.
                if (path3.equals("")) {
                    urlPath = path3;
                } else {
                    urlPath = "https://www.pictures.example:8082/qzps" + path3;
                }
                if (urlPath.equals("")) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.map_works);
                } else {
                    if (getContext() != null)
                        setURlMark(flag, b, latLng, urlPath, R.drawable.map_works);
                }
                break;
        }
        // bd is set only in the empty-picture branches; the picture branches leave it null and add
        // their marker from the Glide callback.
        if (bd != null) {
            OverlayOptions options = new MarkerOptions().position(latLng).
                    extraInfo(b).icon(bd);
            map.addOverlay(options);
        }
    }

    /**
     * Inflates the per-category marker layout, loads the picture into its view_img and only then
     * snapshots the whole view as the marker icon; holder is used as placeholder and error image.
     */
    private void setURlMark(int flag, final Bundle b, final LatLng latLng, String urlPath, int holder) {
        final View markView;
        switch (flag) {
            case ORDER:
                markView = LayoutInflater.from(getContext()).inflate(R.layout.mark_view4, null);
                break;
            case PHOTOR:
                markView = LayoutInflater.from(getContext()).inflate(R.layout.mark_view_2, null);
                break;
            case WORKS:
                markView = LayoutInflater.from(getContext()).inflate(R.layout.marik_view3, null);
                break;
            default:
                markView = LayoutInflater.from(getContext()).inflate(R.layout.mark_view4, null);
                break;
        }
        final ImageView imageView = markView.findViewById(R.id.view_img);
        // Same stale guard as the requests: a picture finishing after a later reload must not add
        // a marker to the cleared map.
        final int count = reloadCount;
        Glide.with(getContext()).load(urlPath).placeholder(holder).
                error(holder).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (count != reloadCount) return;
                // The image is set before fromView so the snapshot includes the loaded picture.
                imageView.setImageDrawable(resource);

                OverlayOptions options = new MarkerOptions().position(latLng).
                        extraInfo(b).icon(BitmapDescriptorFactory.fromView(markView));
                map.addOverlay(options);

            }
        });
    }

    /**
     * 转换view为一个bitmap
     */
    public Bitmap getViewBitmap(View addViewContent) {

        addViewContent.setDrawingCacheEnabled(true);

        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        return Bitmap.createBitmap(cacheBitmap);
    }


    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the fragment's lifecycle calls forwarded to it: resume here, pause and
        // destroy below.
        mapView.onResume();
        // Refreshes the message_update banner each time the screen returns.
        uodateMessage();
        // Registers for orientation readings while visible; onStop unregisters, and
        // onSensorChanged ignores them.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onDestroy() {
        // Stops location callbacks first so onReceiveLocation cannot call reload after the map is
        // destroyed.
        if (mLocationCilent != null && mLocationCilent.isStarted()) {
            mLocationCilent.stop();
        }
        if (capHandler != null) capHandler.removeCallbacks(capRunable);
        mapView.onDestroy();
        mapView = null;

        super.onDestroy();
    }

    @Override
    public void reload() {
        // Incrementing first makes every reply and picture from earlier reloads stale before new
        // requests go out.
        reloadCount++;
        // Removes all overlays, so markers from the previous query and filter disappear before the
        // new ones are drawn.
        map.clear();

        if (pointLat != null)
            addMyLocation(pointLat);
        // With searchType 0 all three requests run, each drawing its own markers as its reply
        // arrives, in any order.
        if (searchType == 0 || searchType == ORDER)
            getOrder();
        if (searchType == 0 || searchType == PHOTOR)
            getPhotor();
        if (searchType == 0 || searchType == WORKS)
            getWorks();
    }

    @Override
    public void onEventMessage(EventMessage event) {
        switch (event.what) {
            case EventStatus.RefreshData:
                // The next location fix will recentre the map and reload all categories.
                isFirstLocation = true;
                break;
            case EventStatus.changeLoation:
                uodateMessage();
                break;
        }
    }

    /**
     * Shows the message_update view only when the "startService" preference is true, and hides it
     * otherwise, including when it is unset.
     */
    private void uodateMessage() {
        if (!SharedPrefsUtils.getBooleanPreference(context, "startService", false))
            hide(null, R.id.message_update);
        else
            show(null, R.id.message_update);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chongdingwei:
                // Takes effect on the next location fix, which can be up to one scan interval (30
                // s) away.
                isFirstLocation = true;
                break;
            case R.id.order_typel:
                // Shows only this category until the next first fix resets searchType to 0.
                searchType = ORDER;
                reload();
                break;
            case R.id.photor_typel:
                searchType = PHOTOR;
                reload();
                break;
            case R.id.works_typel:
                searchType = WORKS;
                reload();
                break;
            case R.id.title_tx:
                // The popup is created once and reused; its callback shows the chosen label,
                // stores its id as the day filter and reloads.
                if (listPopupWindow == null)
                    listPopupWindow = new DayPooWindow(getContext(), new DayPooWindow.Callback() {
                        @Override
                        public void callback(String data, String id) {
                            setText(R.id.title_tx, data);
                            day = id;
                            reload();
                        }
                    });
                listPopupWindow.showAsDropDown(ll);
                break;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // pointLat is refreshed on every fix, so each later reload queries around the newest
        // position even when the map is not recentred.
        pointLat = new LatLng(location.getLatitude(), location.getLongitude());
        if (isFirstLocation && pointLat != null) {
            isFirstLocation = false;
            setPosition2Center(map, location, true);
            // A recentre always shows all three categories again, whatever filter was chosen.
            searchType = 0;
            reload();
        }
    }

    /**
     * Sets the my-location data from the fix; when isZoomIn is true it also animates the map to
     * that point at zoom 14.5.
     */
    public void setPosition2Center(BaiduMap map, BDLocation bdLocation, Boolean isZoomIn) {
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(bdLocation.getRadius())
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        map.setMyLocationData(locationData);
        if (isZoomIn) {
            LatLng latLng = new LatLng(bdLocation.getLatitude(),
                    bdLocation.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng).zoom(14.5f);
            map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        }
    }

    public void getLocationClientOption() {
        mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll coordinates match the Baidu map, so fix positions can be used on it without
        // conversion.
        mOption.setCoorType("bd09ll");
        // A fix is requested every 30000 ms, which bounds how long a relocate tap waits.
        mOption.setScanSpan(30000);
        mOption.setIsNeedAddress(true);
        mOption.setIsNeedLocationDescribe(true);
        mOption.setNeedDeviceDirect(true);
        mOption.setLocationNotify(true);
        mOption.setIgnoreKillProcess(true);
        mOption.setIsNeedLocationDescribe(false);
        mOption.setIsNeedLocationPoiList(false);
        mOption.SetIgnoreCacheException(false);
        mOption.setOpenGps(true);
        mOption.setIsNeedAltitude(false);
        mLocationCilent.setLocOption(mOption);
        // Registering this fragment routes every fix to onReceiveLocation; start begins the
        // periodic scans.
        mLocationCilent.registerLocationListener(this);
        mLocationCilent.start();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Reads back the Bundle set in setMark to choose the detail screen and the id to pass.
        Bundle b = marker.getExtraInfo();
        switch (b.getInt(Type)) {
            case ORDER:
                OrderListEntity.OrderListBean orderBean = new OrderListEntity.OrderListBean();
                try {
                    orderBean.fromJson(new JSONObject(b.getString(TAG)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (b.getInt(Type) == WORKS)
                    toIntent = new Intent(getContext(), WorkDetailActivity.class);
                else
                    toIntent = new Intent(getContext(), OrderDetailActivity.class);
                toIntent.putExtra("Id", orderBean.orderId);
                break;
            case PHOTOR:
                TeamListEntity.TeamListBean teamBean = new TeamListEntity.TeamListBean();
                try {
                    teamBean.fromJson(new JSONObject(b.getString(TAG)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Team markers open the member's page with the member id parsed from the stored
                // JSON.
                toIntent = new Intent(getContext(), UserMessageActivity.class);
                toIntent.putExtra("Id", teamBean.id);
                break;
            case WORKS:
                OrderListEntity.OrderListBean orderBean2 = new OrderListEntity.OrderListBean();
                try {
                    orderBean2.fromJson(new JSONObject(b.getString(TAG)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Works open WorkDetailActivity with the order id parsed from the stored JSON.
                toIntent = new Intent(getContext(), WorkDetailActivity.class);
                toIntent.putExtra("Id", orderBean2.orderId);
                break;

        }
        startActivity(toIntent);
        // Returning false leaves the map to its default marker click handling after starting the
        // activity.
        return false;
    }

    /**
     * Posts a single reload 30000 ms after initData; it is not posted again, so it runs once.
     */
    private void setDelay() {
        capHandler = new Handler();
        capRunable = new Runnable() {
            @Override
            public void run() {
                reload();
            }
        };
        capHandler.postDelayed(capRunable, 30000);
    }

    private void loadChild(String result) {
    }

    private void addMyLocation(LatLng pointLat) {
    }
}
