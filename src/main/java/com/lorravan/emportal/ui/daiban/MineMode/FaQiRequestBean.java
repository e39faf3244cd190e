/*
 * Serializable request parameters for a paged list query: a context object, filters such as title,
 * model name, start and end time and importance, and string paging bounds.
 */
package com.lorravan.emportal.ui.daiban.MineMode;

import com.lorravan.emportal.entity.OAConText;

import java.io.Serializable;

/**
 * 发起/关注/公文请求bean
 */
public class FaQiRequestBean implements Serializable {
    private static final long serialVersionUID = -8592118312872488357L;
    public OAConText context;
    public String DbIdentifie;
    /**
     * Paging bounds are strings; unless the caller overrides them, the window runs from record 0
     * to record 15.
     */
    public String recordStartIndex = "0";
    public String recordEndIndex = "15";
    public String app_id;
    public String TodoFlag;
    public String Title;
    public String ModelName;

    /**
     * 开始时间
     */
    public String StartTime;
    /**
     * 结束时间
     */
    public String EndTime;
    /**
     * 重要程序
     */
    public String Importance;
}
