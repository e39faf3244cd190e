package com.lorravan.MyView.barline.bean;

import java.util.List;

/**
 * Data of a bar/line chart: axis titles, unit and the series of both axes.
 */
public class Result {

    public String xText;
    public String yText;
    public String unit;
    public List<XData> xData;
    public List<YData> yData;
}
