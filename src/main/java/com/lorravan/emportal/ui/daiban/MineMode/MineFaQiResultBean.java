/*
 * Holds a sent-flow list reply: a Result list, a Message and a Status. parseJson has fastjson
 * build a temporary instance and copies its three fields onto this object; malformed JSON throws
 * to the caller.
 */
package com.lorravan.emportal.ui.daiban.MineMode;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description 发起列表返回值
 */
public class MineFaQiResultBean implements Serializable {
    public ArrayList<Result> Result;
    // 返回的消息信息
    public Message Message;
    // 当前的状态 0:异常 1:成功
    public int Status;

    public void parseJson(String result) throws Exception {
        MineFaQiResultBean object = JSON.parseObject(result, MineFaQiResultBean.class);
        this.Result = object.Result;
        this.Message = object.Message;
        this.Status = object.Status;
    }
}
