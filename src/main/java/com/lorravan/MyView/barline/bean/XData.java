/*
 * One list of category labels, as strings, tagged with the series it belongs to.
 */
package com.lorravan.MyView.barline.bean;

import java.util.List;

public class XData {
    /**
     * belong : {"type":"bar","id":1,"name":"目标任务"}
     * data : ["北京","南京","上海","广州","成都","天府广场","天台","深圳","杭州","沈阳"]
     */

    public Belong belong;
    public List<String> data;
}
