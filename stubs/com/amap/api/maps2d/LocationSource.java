// Stands in for AMap's 2D map SDK com.amap.api.maps2d.LocationSource: what feeds the map's
// my-location layer. The map activates it when the layer is enabled and deactivates it when not.
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
