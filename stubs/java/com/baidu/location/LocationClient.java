// Stand-in for the Baidu location SDK's LocationClient, which reads the device's position. This
// one takes the position from settings, read at each report: system properties location.city
// (required: with no city nothing is reported), location.latitude, location.longitude,
// location.province and location.address. After start() and until stop() it reports to its
// listeners on the main thread: once right after start() (posted), then every scan span of
// milliseconds when the option's span is 1000 or more.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

    public static final String CITY_PROPERTY = "location.city";
    public static final String LATITUDE_PROPERTY = "location.latitude";
    public static final String LONGITUDE_PROPERTY = "location.longitude";
    public static final String PROVINCE_PROPERTY = "location.province";
    public static final String ADDRESS_PROPERTY = "location.address";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            report();
            if (started && option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(tick);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    private void report() {
        String city = System.getProperty(CITY_PROPERTY);
        if (city == null || city.isEmpty()) {
            return;
        }
        BDLocation location = new BDLocation();
        location.city = city;
        location.latitude = number(System.getProperty(LATITUDE_PROPERTY));
        location.longitude = number(System.getProperty(LONGITUDE_PROPERTY));
        location.province = System.getProperty(PROVINCE_PROPERTY);
        location.addrStr = System.getProperty(ADDRESS_PROPERTY);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private static double number(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
