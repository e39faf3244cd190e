package com.lorravan.emportal.ui.commonoptions.data;

import com.alibaba.fastjson.JSON;
import com.lorravan.emportal.entity.Message;

import java.io.Serializable;

/**
 * Reply of saving, adding or deleting a common opinion of the user.
 */
public class EditUserOptionsEntity implements Serializable {

    private String Result;
    /** server message with the status code */
    private Message Message;
    /** 0: failed, 1: done */
    private int Status;

    /**
     * Fills this object from the reply; parse errors reach the caller.
     */
    public void parseJson(String json) throws Exception {
        EditUserOptionsEntity entity = JSON.parseObject(json, EditUserOptionsEntity.class);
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
