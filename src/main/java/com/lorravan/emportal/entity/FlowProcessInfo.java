package com.lorravan.emportal.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GetMobileData/GetDocFlow: the flow history (steps) of a document.
 */
public class FlowProcessInfo implements Serializable {

    /**
     * One step of the flow: the node, who handled it, when, and the opinion given.
     */
    public static class Step implements Serializable {
        public String NodeName;
        public String UserName;
        public String Time;
        public String Opinion;
    }

    private List<Step> Result;
    /** server message with the status code */
    private Message Message;
    /** 0: failed, 1: done */
    private int Status;

    /**
     * Fills this object from the reply; parse errors reach the caller.
     */
    public void parseJson(String json) throws Exception {
        FlowProcessInfo entity = JSON.parseObject(json, FlowProcessInfo.class);
        this.Result = entity.Result;
        this.Message = entity.Message;
        this.Status = entity.Status;
    }

    public List<Step> getResult() {
        return Result;
    }

    public void setResult(List<Step> result) {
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
