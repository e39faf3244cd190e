// Stands in for MPAndroidChart's com.github.mikephil.charting.listener.OnChartValueSelectedListener
// (2.x API; not served by any registry): told when a tap selects a value of the chart, or nothing.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    void onNothingSelected();
}
