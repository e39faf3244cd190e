/*
 * Serializable list row for a document, with send details, urging and attention flags, and a
 * SlideView reference for two-way sliding.
 */
package com.lorravan.htworkflowformpluginnew.entity;

import com.lorravan.emportal.ui.daiban.minewidget.ui.SlideView;

import java.io.Serializable;

public class PrevenanceResult implements Serializable {
    public String docId;
    public String docTitle;
    public String flowName;
    public String iconUrl;
    public String sendFrom;
    public String sendDate;
    public String todoFlag;
    public String systemCode;
    /**
     * Both flags are strings, so compare them against "0" and "1", not against integers.
     */
    public String AllowPush;// 是否允许催办"0" - 可以发送  "1" －不能发送 ，仅"待办已阅"列表生效
    public String AttentionFlag;// 是否可以关注"1" - 可以关注  "0" －不能关注

    public SlideView slideView;// 双向滑动
}
