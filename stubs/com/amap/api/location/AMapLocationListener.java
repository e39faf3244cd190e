// Stands in for AMap's location SDK com.amap.api.location.AMapLocationListener: told each fix (or
// failure, with an error code) of an AMapLocationClient, on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
