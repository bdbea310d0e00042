/*
 * Stand-in for the Baidu location SDK (not served here): once started, it scans every scan span
 * (at least a second): each scan reads the device's location from the platform LocationManager
 * and hands it, on the main thread, to the registered listeners, until stopped.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable scan = this::scan;

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    private long span() {
        // Here a span under 1000 repeats every second, while Baidu's client locates only once for
        // such a span.
        return Math.max(option.scanSpan, 1000);
    }

    private void scan() {
        Location location = null;
        for (String provider : option.openGps ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER}) {
            try {
                location = location != null ? location : manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException noAccess) {
                // this provider gives nothing
            }
        }
        handler.postDelayed(scan, span());
        if (location != null) {
            BDLocation fix = new BDLocation(location, option.needAddress);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        }
    }

    public void start() {
        if (!started) {
            started = true;
            handler.postDelayed(scan, span());
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }
}
