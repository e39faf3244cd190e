/*
 * Response wrapper listing PrevenanceResult rows, filled from JSON by parseJson.
 */
package com.lorravan.htworkflowformpluginnew.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

public class PrevenanceResultBean implements Serializable {
    public int code;
    public String message;
    public String debugMsg;
    public ArrayList<PrevenanceResult> result;

    /**
     * Parses into a temporary bean and copies result, substituting an empty list so it is never
     * null, plus message and code; debugMsg keeps its old value and parse exceptions reach the
     * caller.
     */
    public void parseJson(String json) throws Exception {
        PrevenanceResultBean entity = JSON.parseObject(json, PrevenanceResultBean.class);

        if (entity.result == null) {
            this.result = new ArrayList<PrevenanceResult>();
        } else {
            this.result = entity.result;
        }
        this.message = entity.message;
        this.code = entity.code;
    }

}
