package com.lorravan.emportal.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * The reply shape of the portal's mobile-data services: Result (its type set by each reply class),
 * a server Message with the status code, and Status (0: failed, 1: done).
 */
public class MobileDataResultInfo<R> implements Serializable {

    private R Result;
    /** server message with the status code */
    private Message Message;
    /** 0: failed, 1: done */
    private int Status;

    /**
     * Fills this object from the reply; parse errors reach the caller.
     */
    public void parseJson(String json) throws Exception {
        MobileDataResultInfo<R> entity = JSON.parseObject(json, getClass());
        this.Result = entity.Result;
        this.Message = entity.Message;
        this.Status = entity.Status;
    }

    public R getResult() {
        return Result;
    }

    public void setResult(R result) {
        Result = result;
    }

    public Message getMessage() {
        return Message;
    }

    public void setMessage(Message message) {
        Message = message;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
