/*
 * Chart data for one bar/line chart: a title, axis captions and unit, category labels in xData and
 * one or more value series in yData. Each series is tagged by a Belong that gives its chart type,
 * id and name.
 */
package com.lorravan.MyView.barline.bean;

import java.util.List;

public class DataSource {

    /**
     * xText : X轴
     * yText : Y轴
     * unit : 单位
     * xData : [{"belong":{"type":"bar","id":1,"name":"目标任务"},"data":["北京","南京","上海","广州","成都","天府广场","天台","深圳","杭州","沈阳"]}]
     * yData : [{"belong":{"type":"bar","id":1,"name":"目标任务"},"data":["3434","3442","3442","4565","3376","4556","4567","445","4453","5566"]},{"belong":{"type":"line","id":2,"name":"执行人数"},"data":["662","786","968","867","786","787","875","876","897","988"]},{"belong":{"type":"line","id":2,"name":"目标销售"},"data":["345","543","435","634","687","897","898","687","689","790"]}]
     */

    public String title;
    public String xText;
    public String yText;
    public String unit;
    public List<XData> xData;
    public List<YData> yData;
}
