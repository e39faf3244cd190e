// Stands in for AMap's location SDK com.amap.api.location.AMapLocationClient (the served jar
// authenticates and locates through AMap's servers). It locates with the platform's own providers
// (android.location.LocationManager, GPS and network): the last known fix first, then the
// providers' updates every interval, or one fix only with setOnceLocation(true). Each fix goes to
// the listener on the main thread as an AMapLocation with error code 0; with needAddress its
// address is the fix's coordinates (no geocoding here) and the city stays empty. Error 12 when the
// app may not locate, 13 when both providers are off.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(fix(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        List<String> providers = new ArrayList<>();
        for (String provider : option.gpsFirst
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (locationManager != null && locationManager.getAllProviders().contains(provider)
                    && locationManager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty()) {
            post(failure(13, "定位失败，GPS和网络定位都已关闭"));
            return;
        }
        try {
            Location last = null;
            for (int i = 0; i < providers.size() && last == null; i++) {
                last = locationManager.getLastKnownLocation(providers.get(i));
            }
            if (last != null) {
                post(fix(last));
            }
            if (last == null || !option.onceLocation) {
                for (String provider : providers) {
                    locationManager.requestLocationUpdates(provider, option.interval, 0f, updates, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            locationManager.removeUpdates(updates);
            post(failure(12, "缺少定位权限"));
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        if (locationManager != null) {
            locationManager.removeUpdates(updates);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation fix(Location location) {
        AMapLocation fix = new AMapLocation(location);
        if (option.needAddress) {
            fix.setAddress(String.format(Locale.US, "%.6f,%.6f", location.getLatitude(), location.getLongitude()));
        }
        return fix;
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation failure = new AMapLocation("");
        failure.setErrorCode(code);
        failure.setErrorInfo(info);
        return failure;
    }

    private void post(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
    }

    /** On the main thread; a failure, or the fix of a single-fix client, ends the run. */
    private void deliver(AMapLocation location) {
        if (!started) {
            return;
        }
        if (location.getErrorCode() != 0 || option.onceLocation) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
