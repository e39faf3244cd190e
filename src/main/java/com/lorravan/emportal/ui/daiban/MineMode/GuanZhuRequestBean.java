/*
 * Serializable parameters for a paged list request: context, app id, title, model name and string
 * paging bounds that default to records 0 through 15. It reuses FaQiRequestBean's serialVersionUID
 * value.
 */
package com.lorravan.emportal.ui.daiban.MineMode;

import com.lorravan.emportal.entity.OAConText;

import java.io.Serializable;

/**
 * 发起/关注/公文请求bean
 */
public class GuanZhuRequestBean implements Serializable {
    private static final long serialVersionUID = -8592118312872488357L;
    public OAConText context;
    public String recordStartIndex = "0";
    public String recordEndIndex = "15";
    public String app_id;
    public String TodoFlag;
    public String Title;
    public String ModelName;
}
