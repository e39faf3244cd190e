// Stands in for AMap's 2D map SDK com.amap.api.maps2d.model.MyLocationStyle: the colours of the
// my-location dot's accuracy circle, read by the stand-in MapView when it draws.
package com.amap.api.maps2d.model;

import android.graphics.Color;

public class MyLocationStyle {
    private int strokeColor = Color.argb(180, 3, 145, 255);
    private int radiusFillColor = Color.argb(100, 0, 0, 180);
    private float strokeWidth = 1f;

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
