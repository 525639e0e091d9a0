/*
 * Shows a Baidu map centred on the device and plots three kinds of nearby items as markers:
 * orders, team members from the team list, and works, which are order-list entries requested with
 * status "4". initData starts the location client and schedules one reload after 30 seconds. The
 * first location fix centres the map and calls reload. reload bumps reloadCount, clears the map
 * and requests the selected kinds. Each reply stores its list, and drawView and setMark add one
 * marker per entry, either at once from a drawable or after Glide loads its picture. Tapping a
 * marker reads the marker's Bundle and opens the matching detail screen.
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
import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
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

/**
 * 附近模块
 */

public class MapActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener, SensorEventListener, BDLocationListener, BaiduMap.OnMarkerClickListener{


  /**
   * Bundle keys for each marker's extra info: TAG holds the entry's JSON text and Type holds
   * ORDER, PHOTOR or WORKS; onMarkerClick reads both back.
   */
  public static final String TAG = "TAG";
  public static final String Type = "Type";
  private MapView mapView;
  private BaiduMap map;
  private LocationClient mLocationCilent;
  private LocationClientOption mOption;
  private SensorManager mSensorManager;
  private BDLocation bdLocation;
  // 是否首次定位
  private boolean isFirstLocation = true;
  /**
   * Latest device position, replaced on every location callback and passed to all three list
   * requests; it is null until the first fix.
   */
  private LatLng pointLat;
  private Handler capHandler;
  private Runnable capRunable;
  // Counts reloads; a reply or picture of an earlier reload draws no marker.
  private int reloadCount;
  /**
   * 0 means reload fetches all three kinds, while ORDER, PHOTOR or WORKS limits it to that one;
   * the first location fix resets it to 0.
   */
  private int searchType = 0;
  public static final  int ORDER = 1;
  public static final  int PHOTOR= 2;
  public static final  int WORKS = 3;
  private DayPooWindow listPopupWindow;
  private RelativeLayout ll;
  /**
   * Id picked in the day popup, passed as the second argument of both GetOrderList calls; it
   * starts empty.
   */
  private String day = "";


  /**
   * Latest list from each request; drawView reads the one matching its type, and each is only
   * replaced by a reply with code 0 from the current reload.
   */
  private JSONArray orderArray;
  private JSONArray photorArray;
  private JSONArray worksArray;
  private int dataType = 1;
  /**
   * One model serves all three requests; initData builds it with this activity for all three
   * constructor arguments.
   */
  private OrderModel orderModel;

  /**
   * Sets the layout, status bar colour and title bar; the title text starts as 全部 and is later
   * replaced by the label chosen in the day popup.
   */
  public void initUI() {

    setContentView(R.layout.near_fragment);
    StatusBarUtil.setColor(this,getResources().getColor(R.color.gray_dark),0);
    setBack();
    mapView = (MapView) findViewById(R.id.map_view);
    show(null,R.id.title_tx);
    show(null,R.id.title_img);
    setImage(R.id.title_img,R.drawable.down_icon2);
    setText(R.id.title_tx,"全部");
    ll = (RelativeLayout) findViewById(R.id.title_ll);
    setTitle("附近");
  }

  public void addListeners() {
    setOnclick(R.id.order_typel);
    setOnclick(R.id.photor_typel);
    setOnclick(R.id.works_typel);
    setOnclick(R.id.chongdingwei);
    setOnclick(R.id.title_img);
    setOnclick(R.id.title_tx);
  }

  /**
   * The location client must exist before getLocationClientOption, which configures and starts it,
   * and the map must be fetched before the marker listener is set; setDelay then schedules a
   * single reload 30 seconds later.
   */
  public void initData() {
    orderModel = new OrderModel(this,this,this);
    mLocationCilent = new LocationClient(getApplicationContext());
    map = mapView.getMap();
    map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    map.setTrafficEnabled(true);
    map.setMyLocationEnabled(true);
    map.setOnMarkerClickListener(this);
    mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    getLocationClientOption();
    setDelay();
  }


  /**
   * Requests orders with status "0" near pointLat, capturing reloadCount so a late reply is
   * dropped; for example, a request sent at count 3 whose tab is switched (count 4) returns
   * without drawing.
   */
  private void getOrder(){
    final int count = reloadCount;
    orderModel.GetOrderList("1",day,"","0",pointLat,"","", new BaseModel.ResponseCallBack() {
      @Override
      public void callBack(String data) {

      }

      @Override
      public void callBack(JSONObject object) {
          // exitLoading and checkToken run for every reply, even failed or stale ones, before the
          // guards below.
          exitLoading();
        checkToken(object);
        if (!object.has("code")) return;
        if (object.optInt("code") != 0 || count != reloadCount) return;
        orderArray = object.optJSONObject("data").optJSONArray("list");
        drawView(ORDER);
      }
    });
  }
  private void getPhotor(){
    final int count = reloadCount;
    // Same guard pattern as getOrder, but asks the team list with "2" and stores its entries for
    // PHOTOR markers.
    orderModel.GetTeamList("2", pointLat, new BaseModel.ResponseCallBack() {
      @Override
      public void callBack(String data) {

      }

      @Override
      public void callBack(JSONObject object) {
        exitLoading();

        checkToken(object);
        if (!object.has("code")) return;
        if (object.optInt("code") != 0 || count != reloadCount) return;
        photorArray = object.optJSONObject("data").optJSONArray("list");
        drawView(PHOTOR);
      }
    });
  }
  private void getWorks(){
    final int count = reloadCount;
    // Same as getOrder except the fourth argument "4", whose entries are drawn as WORKS markers.
    orderModel.GetOrderList("1",day,"","4",pointLat,"","", new BaseModel.ResponseCallBack() {
      @Override
      public void callBack(String data) {

      }

      @Override
      public void callBack(JSONObject object) {
        exitLoading();
        checkToken(object);
        if (!object.has("code")) return;
        if (object.optInt("code") != 0 || count != reloadCount) return;
        worksArray = object.optJSONObject("data").optJSONArray("list");
        drawView(WORKS);

      }
    });
  }

  /**
   * Picks the stored array and the coordinate key names for the type (orders and works use
   * orderLat/orderLng, team entries lat/lng), then hands each entry to setMark with its point.
   */
  private void drawView(int type){
    JSONArray array = null;
    String lat = "",lng= "";
    switch (type){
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
        JSONObject object = array.optJSONObject(i);
      LatLng point = new LatLng(object.optDouble(lat), object.optDouble(lng));
      latLngs.add(point);
      setMark(type,point,object);
    }

  }

  /**
   * Packs the entry's JSON and type into the marker bundle and finds its picture: fxCover from the
   * parsed order bean for ORDER and WORKS, userPhoto for PHOTOR. With no picture a drawable marker
   * is added at once; otherwise setURlMark adds the marker later.
   */
  private  void setMark(int type,LatLng point,JSONObject object){

    Bundle bundle = new Bundle();

    bundle.putString(TAG, object.toString());
    bundle.putInt(Type, type);


    BitmapDescriptor bitmap = null;
    String imge = "";
    switch (type){
      case ORDER:
        OrderListEntity.OrderListBean bean = new OrderListEntity.OrderListBean();
        bean.fromJson(object);
        imge = bean.fxCover;
        L.e(imge+"..............");
        if (imge.equals("")){
          bitmap = BitmapDescriptorFactory
                  .fromResource(R.drawable.map_order);
        }else {
          setURlMark( type ,bundle ,point, imge,R.drawable.map_order);
        }

        break;
      case PHOTOR:

        imge = Utils.checkNull(object,"userPhoto");
        // A non-empty photo path gets a fixed base prefix, so an empty one stays empty and falls
        // to the default avatar below.
        if (!imge.equals("")) imge ="https://images.example:8082/app"+imge;

        if (imge.equals("")){
          bitmap = BitmapDescriptorFactory
                  .fromResource(R.drawable.morentoux);
        }else {
          setURlMark(type,bundle,point,imge,R.drawable.morentoux);
        }
        break;
      case WORKS:
        OrderListEntity.OrderListBean bean2 = new OrderListEntity.OrderListBean();
        bean2.fromJson(object);
        imge = bean2.fxCover;
        L.e(imge+"..............");
        if (imge.equals("")){
          bitmap = BitmapDescriptorFactory
                  .fromResource(R.drawable.map_works);
        }else {
          setURlMark( type ,bundle ,point, imge,R.drawable.map_works);
        }

        break;
    }
    // bitmap stays null when setURlMark owns the marker, so skipping here keeps each entry to one
    // marker.
    if (bitmap != null){
      OverlayOptions options = new MarkerOptions()
              .position(point).extraInfo(bundle)
              .icon(bitmap);
      map.addOverlay(options);
    }

  }


  /**
   * Inflates a marker layout for the type, with mark_view4 as the fallback, and loads url into its
   * view_img with erroImg as placeholder and error image. When the image is ready, the whole view
   * is turned into the marker icon through fromView.
   */
  private void setURlMark(int type,Bundle bundle,LatLng point,String url,int erroImg){
    View view = null;
    switch (type){
      case ORDER:
        view = LayoutInflater.from(this).inflate(R.layout.mark_view4, null);
        break;
      case PHOTOR:
        view = LayoutInflater.from(this).inflate(R.layout.mark_view_2, null);
        break;
      case WORKS:
        view = LayoutInflater.from(this).inflate(R.layout.marik_view3, null);
        break;
      default:
        view = LayoutInflater.from(this).inflate(R.layout.mark_view4, null);
        break;


    }

    final ImageView imageView = (ImageView) view.findViewById(R.id.view_img);

    final View finalView = view;
    final int count = reloadCount;
    // Glide.with rejects a destroyed activity, so no load starts after the screen is gone.
    if ( !isDestroyed() ) {
      Glide.with(this)
              .load(url)
              .placeholder(erroImg)
              .error(erroImg)
              .into(new SimpleTarget<GlideDrawable>() {

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                  // The map may have been cleared by a newer reload while the image loaded;
                  // drawing now would put an old marker onto the new set.
                  if (count != reloadCount) return;
                  imageView.setImageDrawable(resource);
                  OverlayOptions options = new MarkerOptions()
                          .position(point).extraInfo(bundle)
                          .icon(BitmapDescriptorFactory.fromView(finalView));
                  map.addOverlay(options);
                }
              });
    }

  }


  /**
   * Measures with UNSPECIFIED so the view takes its natural size, lays it out at 0,0, renders the
   * drawing cache and returns a copy made by createBitmap.
   */
  public  Bitmap getViewBitmap(View addViewContent) {

    addViewContent.setDrawingCacheEnabled(true);

    addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    addViewContent.layout(0, 0,
            addViewContent.getMeasuredWidth(),
            addViewContent.getMeasuredHeight());
    addViewContent.buildDrawingCache();

    Bitmap cacheBitmap = addViewContent.getDrawingCache();

    return Bitmap.createBitmap(cacheBitmap);

  }


  /**
   * Posts reload once after 30 seconds; the runnable does not repost itself, and onDestroy removes
   * it if it is still pending.
   */
  private void setDelay(){
    capHandler = new Handler();
    capRunable = new Runnable() {
      @Override
      public void run() {
        reload();
      }
    };
    capHandler.postDelayed(capRunable,30000);
  }

  /**
   * Forwards resume to the MapView, refreshes the message banner and registers for orientation
   * updates at UI rate; onStop unregisters them.
   */
  @Override
  public void onResume() {
    super.onResume();
    mapView.onResume();
    uodateMessage();
    mSensorManager.registerListener(this,
            mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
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

  /**
   * Stops location updates and drops the pending reload before the MapView is destroyed, so
   * neither can touch the map afterwards.
   */
  @Override
  public void onDestroy() {
    if (mLocationCilent != null && mLocationCilent.isStarted()) mLocationCilent.stop();
    if (capHandler != null) capHandler.removeCallbacks(capRunable);
    mapView.onDestroy();
    mapView = null;
    super.onDestroy();
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

  }

  @Override
  public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    return false;
  }

  @Override
  public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

  }


  @Override
  public void onSensorChanged(SensorEvent sensorEvent) {

  }

  /**
   * The counter is bumped before the map is cleared, so replies and pictures still in flight are
   * ignored; for example, with searchType PHOTOR only getPhotor runs.
   */
  @Override
  public void reload() {
    reloadCount++;
    map.clear();
    if (pointLat != null)addMyLocation(pointLat);
    if (searchType == 0 || searchType == ORDER ) getOrder();
    if (searchType == 0 || searchType == PHOTOR ) getPhotor();
    if (searchType == 0 || searchType == WORKS ) getWorks();
  }

  @Override
  public void onEventMessage(EventMessage eventMessage) {
    switch (eventMessage.what){
      // The next location fix will recentre the map and reload all kinds.
      case EventStatus.RefreshData:
        isFirstLocation = true;
        break;
      case EventStatus.changeLoation:
        uodateMessage();
        break;
    }

  }

  private  void uodateMessage(){
    if (!SharedPrefsUtils.getBooleanPreference(context,"startService",false)) {
      hide(null,R.id.message_update);
    }else{
      hide(null,R.id.message_update);
    }
  }

  /**
   * The relocate button only sets the flag, so recentring waits for the next location callback.
   * Each type tab narrows searchType and reloads. The title text opens the day popup, which is
   * created on first use and reused; a choice sets the title, stores day and reloads.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.chongdingwei:
        isFirstLocation = true;
        break;
      case R.id.order_typel:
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
        if (listPopupWindow == null) listPopupWindow = new DayPooWindow(this, new DayPooWindow.Callback() {
          @Override
          public void callback(String value, String id) {
            setText(R.id.title_tx,value);
            day = id;
            reload();
          }
        });
        listPopupWindow.showAsDropDown(ll);
        break;
    }
  }

  /**
   * Every callback refreshes pointLat for later reloads, but only the first fix after
   * isFirstLocation is set recentres the map, resets the filter to all kinds and reloads.
   */
  @Override
  public void onReceiveLocation(BDLocation bdLocation) {
    pointLat = new LatLng(bdLocation.getLatitude(),
            bdLocation.getLongitude());
    if (isFirstLocation && pointLat != null) {
      isFirstLocation = false;
      setPosition2Center(map, bdLocation, true);
      searchType = 0;
      reload();
    }
  }

  private void addMyLocation(LatLng point){

  }
  //设置定位到地图中心
  public void setPosition2Center(BaiduMap map, BDLocation bdLocation, Boolean isShowLoc) {
    // Updates the my-location dot; when isShowLoc is true it also animates the camera to that
    // point at zoom 14.5.
    MyLocationData locationData = new MyLocationData.Builder()
            .accuracy(bdLocation.getRadius())//
            .direction(bdLocation.getRadius()).latitude(bdLocation.getLatitude())//
            .longitude(bdLocation.getLongitude()).build();
    // 设置的的我的位置
    map.setMyLocationData(locationData);
    if (isShowLoc == true) {
      LatLng latLng = new LatLng(bdLocation.getLatitude(),
              bdLocation.getLongitude());
      MapStatus.Builder builder = new MapStatus.Builder();
      builder.target(latLng).zoom(14.5f);
      map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
              .build()));
    }
  }
  /**
   * Builds options for 30-second high-accuracy fixes in bd09ll coordinates.
   * setIsNeedLocationDescribe is called twice, and the later false is the one applied to the
   * options.
   */
  public void getLocationClientOption() {
    mOption = new LocationClientOption();
    mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    // 设置定位模式，高精度，低功耗，仅设备
    mOption.setCoorType("bd09ll");
    // 设置返回的定位结果坐标系
    mOption.setScanSpan(30000);
    // 30秒，设置发起定位请求的间隔需要大于等于1000ms才是有效的
    mOption.setIsNeedAddress(true);
    // 设置是否需要地址信息
    mOption.setIsNeedLocationDescribe(true);
    // 设置是否需要地址描述
    mOption.setNeedDeviceDirect(true);
    // 设置是否需要设备方向结果
    mOption.setLocationNotify(true);
    // 设置是否当gps有效时按照1S1次频率输出GPS结果
    mOption.setIgnoreKillProcess(true);
    // 定位SDK内部是一个SERVICE，并放到了独立进程，
    // 设置是否在stop的时候杀死这个进程
    mOption.setIsNeedLocationDescribe(false);
    // 设置是否需要位置语义化结果，
    // 可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
    mOption.setIsNeedLocationPoiList(false);
    // 设置是否需要POI结果，可以在BDLocation.getPoiList里得到
    mOption.SetIgnoreCacheException(false);
    // 设置是否收集CRASH信息
    mOption.setOpenGps(true);
    // 设置是否开启Gps定位
    mOption.setIsNeedAltitude(false);
    // 设置定位时是否需要海拔信息

    mLocationCilent.setLocOption(mOption);
    // The listener is registered before start so the first fix reaches onReceiveLocation.
    mLocationCilent //
            .registerLocationListener(this);
    // 注册监听函数
    mLocationCilent.start();
    // 开启百度定位服务
  }

  /**
   * Rebuilds the bean from the marker's JSON. WORKS opens WorkDetailActivity and ORDER opens
   * OrderDetailActivity, both with orderId as "Id", while PHOTOR opens UserMessageActivity with
   * the member id. If the JSON fails to parse, the error is printed and the bean keeps its
   * defaults.
   */
  @Override
  public boolean onMarkerClick(Marker marker) {
    //获取marker中的信息
    Bundle bundle = marker.getExtraInfo();
    switch (bundle.getInt(Type)){
      case ORDER:
      case WORKS:
        OrderListEntity.OrderListBean bean = new OrderListEntity.OrderListBean();
        try {
          bean.fromJson(new JSONObject(bundle.getString(TAG)));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        if (bundle.getInt(Type) == WORKS){
          toIntent = new Intent(this, WorkDetailActivity.class);
        }else {
          toIntent = new Intent(this, OrderDetailActivity.class);
        }
        toIntent.putExtra("Id", bean.orderId);
        break;
      case PHOTOR:
        TeamListEntity.TeamListBean bean2 = new TeamListEntity.TeamListBean();
        try {
          bean2.fromJson(new JSONObject(bundle.getString(TAG)));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        toIntent = new Intent(this, UserMessageActivity.class);
        toIntent.putExtra("Id", bean2.id);
        break;
    }
    startActivity(toIntent);
    return false;
  }

  private void loadChild(String id){

  }
}
