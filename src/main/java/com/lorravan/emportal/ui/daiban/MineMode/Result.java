package com.lorravan.emportal.ui.daiban.MineMode;

import java.io.Serializable;

/**
 * Description 查询我的发起流程列表
 */
public class Result implements Serializable {
    // 文档Id
    public String DocID;
    // 文档标题
    public String DocTitle;
    // 文档类型
    public String DocType;
    // 种类
    public String Kind;
    // 待办标示
    public String TodoFlag;
    // 文件来源
    public String SendFrom;
    // 文怪得发送时间
    public String SendDate;
    /**
     * The JSON parser fills public fields by name, so renaming one changes which response key
     * fills it.
     */
    public String iconId;
}
