/*
 * Response wrapper whose parseJson fills this instance from a JSON string.
 */
package com.lorravan.htworkflowformpluginnew.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

public class MineFaQiResultBean implements Serializable {
    public int code;
    public String message;
    public String debugMsg;
    public ArrayList<MyFQResult> Result;

    /**
     * Parses json into a temporary instance, then copies Result, substituting an empty list when
     * it is absent, plus message and code; debugMsg keeps its old value and parse exceptions reach
     * the caller.
     */
    public void parseJson(String json) throws Exception {
        MineFaQiResultBean entity = JSON.parseObject(json, MineFaQiResultBean.class);

        if (entity.Result == null) {
            this.Result = new ArrayList<MyFQResult>();
        } else {
            this.Result = entity.Result;
        }
        this.message = entity.message;
        this.code = entity.code;
    }

}
