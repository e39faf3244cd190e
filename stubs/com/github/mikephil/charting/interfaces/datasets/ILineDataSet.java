// Stands in for MPAndroidChart's com.github.mikephil.charting.interfaces.datasets.ILineDataSet
// (2.x API; not served by any registry): a line's values and how it is drawn.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {

    List<Entry> getEntries();

    /** The value at xIndex, or NaN when the set has none there. */
    float getYValForXIndex(int xIndex);

    float getYMin();

    float getYMax();

    int getColor();

    float getLineWidth();

    float getCircleSize();

    int getCircleColor();

    int getValueTextColor();

    boolean isHighlightEnabled();

    int getHighLightColor();

    boolean isDrawFilledEnabled();

    int getFillColor();
}
