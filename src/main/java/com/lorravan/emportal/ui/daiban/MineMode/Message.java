package com.lorravan.emportal.ui.daiban.MineMode;

import java.io.Serializable;

/**
 * Description 发起/关注/公文返回Message信息
 */
public class Message implements Serializable {
    /**
     * 状态码
     */
    public int StatusCode;
    // 返回的消息
    public String StatusMessage;
    // 返回的额外信息
    public Object ElementName;
}
