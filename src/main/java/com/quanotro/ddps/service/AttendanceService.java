/*
 * Keeps a Baidu LocationClient running while the service lives and caches the latest latitude,
 * longitude and address from its listener, then on a Handler timer sends those cached values to
 * the server through MainModel. onCreate builds the handler and runnable that onStartCommand
 * schedules, so it has to run first, which the Android service lifecycle ensures. Each start reads
 * the interval in minutes from the intent, cancels the pending report and schedules the next one a
 * full interval later, so nothing is sent at start. Bound clients get a MyBinder that hands back
 * this service instance.
 */
package com.quanotro.ddps.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.quanotro.ddps.baidu.LineBDLocationListener;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.model.BusinessResponse;
import com.quanotro.ddps.page.main.MainModel;
import com.quanotro.ddps.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Periodically reports the current location to the server.
 */

public class AttendanceService  extends Service implements BusinessResponse,BaseModel.ErorrLoadBack{
    private LocationClient mLocationCilent = null;
    /**
     * Latitude and longitude start at 0.0 and Address at null, and a report sent before the first
     * fix carries those values.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private MainModel mainModel;
    private int minutes;
    private MyBinder mBinder = new MyBinder();
    private String Address;

    public static final String TAG = "MyBindService";

    /**
     * Only overwrites the cached fields; sending happens on the timer, so the server sees
     * whichever fix was latest at each tick.
     */
    private BDAbstractLocationListener BDAblistener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            mCurrentLat=location.getLatitude();
            mCurrentLon=location.getLongitude();
            Address=location.getAddrStr();
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        System.out.println("onCreate invoke");
        super.onCreate();
        mainModel=new MainModel(this,this,this);
        mLocationCilent = new LocationClient(getApplicationContext());
        mLocationCilent.registerLocationListener(BDAblistener);
        LineBDLocationListener.startGPS(mLocationCilent);
        capHandler = new Handler();
        capRunable = new Runnable() {
            @Override
            public void run() {
                attendance();
                // The runnable re-posts itself, so reports repeat every interval until onDestroy
                // removes it. Each onStartCommand replaces the running chain with a new one.
                capHandler.postDelayed(this, minutes * 60*1000);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("onStartCommand invoke");
        // A missing extra falls back to 30, giving a delay of 30*60*1000 = 1,800,000 ms;
        // START_REDELIVER_INTENT has the system restart the service with this same intent, which
        // restores the interval.
        minutes=intent.getIntExtra("minutes",30);
        // Cancelling first keeps a single report chain alive when the service is started again.
        capHandler.removeCallbacks(capRunable);
        capHandler.postDelayed(capRunable, minutes * 60*1000);
        return START_REDELIVER_INTENT;
    }

    private void attendance(){
        L.e(Address+"................"+mCurrentLat+"..............."+mCurrentLon);
        // The server reply is only logged; failures arrive at callback(), which does nothing, so
        // the timer keeps going either way.
        mainModel.updateLoaction(Address, mCurrentLat, mCurrentLon, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(String result) {

            }

            @Override
            public void callBack(JSONObject data) {
            L.e("更新坐标");
            }
        });
    }

    @Override
    public void onDestroy() {
        System.out.println("onDestroy invoke");
        super.onDestroy();
        capHandler.removeCallbacks(capRunable);
        mLocationCilent.unRegisterLocationListener(BDAblistener);
        mLocationCilent.stop();
    }

    private Handler capHandler;
    private Runnable capRunable;

    public class MyBinder  extends Binder {
        AttendanceService getService(){
            return AttendanceService.this;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void callback() {

    }
}
