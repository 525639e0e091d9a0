package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK, which is not available here: a simulated positioning device.
 * After {@link #start()} it reports one fix at once and then one every scan span
 * ({@link LocationClientOption#setScanSpan}, when it is at least 1000 ms) to every registered
 * listener, until {@link #stop()}. Delivery goes through a Handler on the main Looper, so under a
 * paused Robolectric looper the fixes arrive when the looper is idled.
 * <p>
 * Each fix is read at delivery time from the system properties {@code ddps.lat}, {@code ddps.lng}
 * and {@code ddps.addr} (defaults 31.2304 / 121.4737 / "上海市黄浦区人民广场"); the address is set
 * only when the option asked for it.
 */
public class LocationClient {
    public static final String PROP_LAT = "ddps.lat";
    public static final String PROP_LNG = "ddps.lng";
    public static final String PROP_ADDR = "ddps.addr";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation fix = currentFix();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(fix);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation currentFix() {
        double lat = Double.parseDouble(System.getProperty(PROP_LAT, "31.2304"));
        double lng = Double.parseDouble(System.getProperty(PROP_LNG, "121.4737"));
        String addr = option.isNeedAddress ? System.getProperty(PROP_ADDR, "上海市黄浦区人民广场") : null;
        return new BDLocation(lat, lng, addr);
    }
}
