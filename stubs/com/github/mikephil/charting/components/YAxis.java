// Stands in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (2.x API; not served
// by any registry): a value axis, left or right; its range starts at zero and reaches the data's
// top plus 10 %, or a fixed top set with setAxisMaxValue.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;
    private float mCustomAxisMax = Float.NaN;
    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    /** Fixes the top of the axis. */
    public void setAxisMaxValue(float max) {
        mCustomAxisMax = max;
    }

    /** Lets the top of the axis follow the data again. */
    public void resetAxisMaxValue() {
        mCustomAxisMax = Float.NaN;
    }

    /** Works out the range for data from dataMin to dataMax. */
    public void calculate(float dataMin, float dataMax) {
        float min = Math.min(0f, dataMin);
        float range = Math.abs(dataMax - min);
        if (range == 0f) {
            range = 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = Float.isNaN(mCustomAxisMax) ? dataMax + range * 0.1f : mCustomAxisMax;
    }
}
