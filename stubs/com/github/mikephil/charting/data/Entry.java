// Stands in for MPAndroidChart's com.github.mikephil.charting.data.Entry (2.x API; not served by
// any registry): one value of a chart and the x index it stands at.
package com.github.mikephil.charting.data;

public class Entry {

    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
