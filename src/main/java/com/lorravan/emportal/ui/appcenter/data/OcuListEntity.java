/*
 * Holds a server reply with result text, message, status and a list of app info entries, and
 * fastjson fills it from JSON. parseJson builds a temporary instance and copies only Result,
 * Message and Status into this one, so currentOcus keeps whatever value it had before.
 */
package com.lorravan.emportal.ui.appcenter.data;

import com.alibaba.fastjson.JSON;
import com.lorravan.emportal.entity.netcommon.Message;
import com.welbefen.kit.api.bean.MXAppInfo;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 返回的实体类
 */
public class OcuListEntity {

    private String Result;

    private Message Message;

    private int Status;
    
    private List<MXAppInfo> currentOcus;

    /**
     * 解析json
     * 
     * @param json
     *            json串
     */
    public void parseJson(String json) throws Exception {
        OcuListEntity entity = JSON.parseObject(json, OcuListEntity.class);
        this.Result = entity.Result;
        this.Message = entity.Message;
        this.Status = entity.Status;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
        // Both branches set currentOcus to null, so any call to setResult clears the list.
        if (result != null) {
            setCurrentOcus(null);
        }
        else {
            setCurrentOcus(null);
        }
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

    public void setStatus(Integer status) {
        Status = status;
    }

    @Override
    public String toString() {
        // Uses reflection to list every field, currentOcus included.
        return ToStringBuilder.reflectionToString(this);
    }

    public List<MXAppInfo> getCurrentOcus() {
        return currentOcus;
    }

    public void setCurrentOcus(List<MXAppInfo> currentOcus) {
        this.currentOcus = currentOcus;
    }

}
