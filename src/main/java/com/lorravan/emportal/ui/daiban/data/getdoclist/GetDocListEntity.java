package com.lorravan.emportal.ui.daiban.data.getdoclist;

import com.alibaba.fastjson.JSON;
import com.lorravan.emportal.entity.Doc;
import com.lorravan.emportal.entity.Message;

import java.io.Serializable;

/**
 * Reply of GetMobileData/GetDbYbList: the page of to-do or done documents.
 */
public class GetDocListEntity implements Serializable {

    private Doc[] Result;
    /** server message with the status code */
    private Message Message;
    /** 0: failed, 1: done */
    private int Status;

    /**
     * Fills this object from the reply; parse errors reach the caller.
     */
    public void parseJson(String json) throws Exception {
        GetDocListEntity entity = JSON.parseObject(json, GetDocListEntity.class);
        this.Result = entity.Result;
        this.Message = entity.Message;
        this.Status = entity.Status;
    }

    public Doc[] getResult() {
        return Result;
    }

    public void setResult(Doc[] result) {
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
