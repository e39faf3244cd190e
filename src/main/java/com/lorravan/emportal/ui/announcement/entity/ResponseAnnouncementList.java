package com.lorravan.emportal.ui.announcement.entity;

import com.alibaba.fastjson.JSON;
import com.lorravan.emportal.entity.Message;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 信息发布栏目信息
 */
public class ResponseAnnouncementList implements Serializable {

    public int Status;
    public Message Message;
    public ArrayList<AnnouncementListResult> Result;

    /**
     * Parses into a temporary instance, then copies Result, Message and Status onto this object. Malformed
     * JSON surfaces as an exception to the caller.
     */
    public void parseJson(String strJson) throws Exception {
        ResponseAnnouncementList info = JSON.parseObject(strJson,
                ResponseAnnouncementList.class);
        this.Result = info.Result;
        this.Message = info.Message;
        this.Status = info.Status;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
