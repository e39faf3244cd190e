// Stands in for AMap's 2D map SDK com.amap.api.maps2d.UiSettings: the map's control switches.
// The stand-in map draws no controls; the switch is kept as set.
package com.amap.api.maps2d;

public final class UiSettings {
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
