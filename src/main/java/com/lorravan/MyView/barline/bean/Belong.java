package com.lorravan.MyView.barline.bean;

/**
 * Names the series a data list belongs to: type bar or line, plus id and name.
 */
public class Belong {
    /**
     * type : bar
     * id : 1
     * name : 目标任务
     */

    public String type;
    public int id;
    public String name;
}
