/*
 * Holds a document list reply: a list of PrevenanceResult entries, a Message and a Status.
 * parseJson builds a temporary instance with fastjson and copies its three fields onto this
 * object, so existing references to this bean see the new values.
 */
package com.lorravan.emportal.ui.daiban.MineMode;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公文返回的bean
 */
public class PrevenanceResultBean implements Serializable {
    public ArrayList<PrevenanceResult> Result;
    // 返回的消息信息
    public Message Message;
    // 当前的状态 0:异常 1:成功
    public int Status;

    public void parseJson(String result) throws Exception {
        PrevenanceResultBean object = JSON.parseObject(result, PrevenanceResultBean.class);
        this.Result = object.Result;
        this.Message = object.Message;
        this.Status = object.Status;
    }
}
