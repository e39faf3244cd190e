package com.lorravan.emportal.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Reply of the address-book and profile requests: Result carries the address of the data file or the saved value.
 */
public class SyncDataResultInfo implements Serializable {

    private String Result;
    /** server message with the status code */
    private Message Message;
    /** 0: failed, 1: done */
    private int Status;

    /**
     * Fills this object from the reply; parse errors reach the caller.
     */
    public void parseJson(String json) throws Exception {
        SyncDataResultInfo entity = JSON.parseObject(json, SyncDataResultInfo.class);
        this.Result = entity.Result;
        this.Message = entity.Message;
        this.Status = entity.Status;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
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
