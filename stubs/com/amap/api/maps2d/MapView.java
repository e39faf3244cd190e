// Stands in for AMap's 2D map SDK view com.amap.api.maps2d.MapView (the served jar starts an
// authentication task against AMap's servers and draws tiles fetched from them). A plain View with
// no tiles: it holds the AMap the screen drives and draws the my-location dot in the middle once
// the location source reports a fix, in the colours of the MyLocationStyle set on the map.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.MyLocationStyle;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xE6));
    }

    public AMap getMap() {
        return map;
    }

    // The SDK's lifecycle calls, which the screen forwards; with no tiles to load or keep there is
    // nothing to start, save or release here.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDetachedFromWindow() {
        // the location layer stops with the view, as the SDK stops it with the map
        map.setMyLocationEnabled(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map.myLocation == null) {
            return;
        }
        MyLocationStyle style = map.myLocationStyle;
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // the accuracy circle (at most half the view), then the dot
        float radius = Math.min(Math.min(cx, cy), Math.max(12 * density, map.myLocation.getAccuracy() * density / 4));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.getRadiusFillColor());
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(style.getStrokeWidth() * density);
        paint.setColor(style.getStrokeColor());
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0x1E, 0x6F, 0xFF));
        canvas.drawCircle(cx, cy, 5 * density, paint);
    }
}
