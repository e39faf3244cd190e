// Stands in for AMap's 2D map SDK com.amap.api.maps2d.CameraUpdateFactory: builds camera changes.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public final class CameraUpdateFactory {

    /** Zoom levels of the 2D map run from 3 to 19. */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(new CameraPosition(Math.max(3f, Math.min(19f, zoom))));
    }
}
