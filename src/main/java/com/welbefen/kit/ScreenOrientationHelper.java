/*
 * Follows the device's physical rotation through an OrientationEventListener and makes the bound
 * activity request the matching screen orientation. One shared instance keeps the last requested
 * orientation: start binds an activity and enables listening, and stop disables it. Sensor degrees
 * are mapped to orientations by one of two band tables, chosen by the screen size class.
 * setRequestedOrientation is called only when the mapped value differs from the stored one.
 */
package com.welbefen.kit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

public class ScreenOrientationHelper {
    /**
     * Created eagerly, so all callers share one listener, one activity reference and one last
     * orientation.
     */
    private static ScreenOrientationHelper instance = new ScreenOrientationHelper();
    /**
     * Starts at 0, the value of SCREEN_ORIENTATION_LANDSCAPE, so isPortrait is false before any
     * reading, and a first reading that maps to landscape does not call setRequestedOrientation.
     */
    private int orientation = 0;
    private Activity activity;
    private OrientationEventListener orientationListener;

    /**
     * Uses 90-degree bands centred on 0, 90, 180 and 270: 30 gives landscape, 90 portrait, 180
     * reverse landscape and 270 reverse portrait; a negative value falls back to portrait.
     */
    private int mapPhoneOrientation(int sensorOrientation) {
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (sensorOrientation >= 0 && sensorOrientation <= 45 || sensorOrientation > 315) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (sensorOrientation > 45 && sensorOrientation <= 135) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (sensorOrientation > 135 && sensorOrientation <= 225) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (sensorOrientation > 225 && sensorOrientation <= 315) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }
        return screenOrientation;
    }

    /**
     * Uses the same bands shifted by one step: 0 gives portrait, 90 reverse landscape, 180 reverse
     * portrait and 270 landscape.
     */
    private int mapTabletOrientation(int sensorOrientation) {
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        if (sensorOrientation >= 0 && sensorOrientation <= 45 || sensorOrientation > 315) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (sensorOrientation > 45 && sensorOrientation <= 135) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (sensorOrientation > 135 && sensorOrientation <= 225) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (sensorOrientation > 225 && sensorOrientation <= 315) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        return screenOrientation;
    }

    public static boolean isTablet(Context context) {
        // True for large and extra-large layouts, because the masked size bits are compared
        // against SCREENLAYOUT_SIZE_LARGE.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void createOrientationListener() {
        orientationListener = new OrientationEventListener(this.activity) {

            @Override
            public void onOrientationChanged(int orientation) {
                int actualOrientation = orientation;
                int newOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                // ORIENTATION_UNKNOWN, reported when the device lies nearly flat, leaves the
                // current request untouched.
                if (actualOrientation != ORIENTATION_UNKNOWN) {
                    // Large screens use mapPhoneOrientation and smaller ones mapTabletOrientation,
                    // so a reading of 0 requests landscape on the former and portrait on the
                    // latter.
                    if (isTablet(activity)) {
                        newOrientation = mapPhoneOrientation(actualOrientation);
                    } else {
                        newOrientation = mapTabletOrientation(actualOrientation);
                    }
                    // Comparing with the stored value skips the call for every further sensor
                    // event that falls inside the same band.
                    if (newOrientation != ScreenOrientationHelper.this.orientation) {
                        ScreenOrientationHelper.this.orientation = newOrientation;
                        activity.setRequestedOrientation(ScreenOrientationHelper.this.orientation);
                    }
                }
            }
        };
    }

    public static ScreenOrientationHelper getInstance() {
        return ScreenOrientationHelper.instance;
    }


    /**
     * The listener is built once, with the first activity as its context; later calls only swap
     * the activity field that the callback reads, then re-enable listening.
     */
    public void start(Activity activity) {
        this.activity = activity;
        if (this.orientationListener == null) {
            createOrientationListener();
        }
        this.orientationListener.enable();
    }

    public int getOrientation() {
        return this.orientation;
    }

    public boolean isPortrait() {
        return this.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || this.orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    }


    /**
     * Only disables the listener; the activity reference and the last orientation remain for the
     * next start.
     */
    public void stop() {
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
    }
}
