// Stands in for AMap's 2D map SDK com.amap.api.maps2d.model.CameraPosition: where the map camera is.
package com.amap.api.maps2d.model;

public final class CameraPosition {
    public final float zoom;

    public CameraPosition(float zoom) {
        this.zoom = zoom;
    }
}
