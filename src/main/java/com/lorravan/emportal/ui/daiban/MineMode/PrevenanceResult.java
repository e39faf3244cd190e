/*
 * Serializable entry in a document list reply. It holds string fields for id, title, type, kind,
 * sender, send date, icon id, user id and push and attention flags, a numeric Id and a SlideView
 * reference.
 */
package com.lorravan.emportal.ui.daiban.MineMode;

import com.lorravan.emportal.ui.daiban.minewidget.ui.SlideView;

import java.io.Serializable;

/**
 * 公文返回实体
 */
public class PrevenanceResult implements Serializable {
    /**
     * 是否允許推送
     */
    public String AllowPush;
    public String AttentionFlag;
    public String DocId;
    public String DocTitle;
    public String DocType;
    public String Kind;
    public String SendDate;
    public String SendFrom;
    public String iconId;
    public String UserId;
    public long Id;
    public SlideView slideView;
}
