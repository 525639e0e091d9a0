/*
 * Application subclass that, at startup, stores itself as a static singleton and initializes the
 * Mob, Baidu map, ZXing and JPush SDKs before any activity runs. It also holds process-wide state
 * that screens share: a typeface, a login handle and a NET_DEVICEINFO_Ex. These are set and read
 * through plain accessors with no synchronization. The nested ActivityManager keeps only a weak
 * reference to the activity last passed to setCurrentActivity, so getTopActivity returns null once
 * that activity has been garbage-collected.
 */
package com.quanotro.ddps;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.mob.MobSDK;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.quanotro.ddps.model.BusinessResponse;
import com.quanotro.ddps.utils.L;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义 Application
 */
public class MyApplication extends MultiDexApplication implements BusinessResponse{
    /**
     * Set once in onCreate and null before that, so the static getters return null if called
     * earlier.
     */
    private static MyApplication _instance;

    public static MyApplication getInstace() {
        return _instance;
    }

    public static MyApplication get_instance() {
        return _instance;
    }

    public static void set_instance(MyApplication _instance) {
        MyApplication._instance = _instance;
    }

    public static final String versionName = "1.3";
    private Typeface typeface;
    private long mloginHandle;
    private NET_DEVICEINFO_Ex mDeviceInfo;
    public static int count;
    private boolean ret;

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplicationContext returns this Application object, so the cast succeeds.
        MyApplication.set_instance((MyApplication) getApplicationContext());
        MobSDK.init(this);
        SDKInitializer.initialize(this.getApplicationContext());
        ZXingLibrary.initDisplayOpinion(this);
        // On API 24 and above, installs a VM policy with no detections enabled, replacing the
        // policy that was in place.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        L.e("babageinikan" + JPushInterface.getRegistrationID(this));
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }


    public long getLoginHandle() {
        return mloginHandle;
    }

    public void setLoginHandle(long loginHandle) {
        this.mloginHandle = loginHandle;
    }



    public static class ActivityManager {
        private ActivityManager() {
        }

        /**
         * Created eagerly when the class loads, so getManager never returns null.
         */
        private static ActivityManager manager = new ActivityManager();

        public static ActivityManager getManager() {
            return manager;
        }

        private WeakReference<Activity> current;

        public Activity getTopActivity() {
            if (current != null)
                return current.get();
            return null;
        }

        public void setCurrentActivity(Activity activity) {
            // Each call replaces the previous reference, and passing null makes getTopActivity
            // return null.
            current = new WeakReference<>(activity);
        }
    }


    public NET_DEVICEINFO_Ex getDeviceInfo() {
        return mDeviceInfo;
    }

    public void setDeviceInfo(NET_DEVICEINFO_Ex mDeviceInfo) {
        this.mDeviceInfo = mDeviceInfo;
    }
}
