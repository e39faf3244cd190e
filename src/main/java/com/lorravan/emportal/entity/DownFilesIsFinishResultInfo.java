package com.lorravan.emportal.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Reply of the download-ready checks of an attachment or a document file.
 */
public class DownFilesIsFinishResultInfo implements Serializable {

    private Object Result;
    /** server message with the status code */
    private Message Message;
    /** 0: failed, 1: done */
    private int Status;

    /**
     * Fills this object from the reply; parse errors reach the caller.
     */
    public void parseJson(String json) throws Exception {
        DownFilesIsFinishResultInfo entity = JSON.parseObject(json, DownFilesIsFinishResultInfo.class);
        this.Result = entity.Result;
        this.Message = entity.Message;
        this.Status = entity.Status;
    }

    public Object getResult() {
        return Result;
    }

    public void setResult(Object result) {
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
