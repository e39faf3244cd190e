/*
 * One value series: its Belong tag and the values as strings, one per category in the same order,
 * as in the sample.
 */
package com.lorravan.MyView.barline.bean;

import java.io.Serializable;
import java.util.List;

public class YData implements Serializable {
    /**
     * belong : {"type":"bar","id":1,"name":"目标任务"}
     * data : ["3434","3442","3442","4565","3376","4556","4567","445","4453","5566"]
     */

    public Belong belong;
    public List<String> data;
}
