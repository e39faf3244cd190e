/*
 * Base request description whose hooks return empty, null, zero or false by default and are meant
 * to be overridden per task; with the default buildRequestEntity returning null, the handler sends
 * nothing. It holds the task type, the GET or POST choice, parameters as a map or as an object,
 * and the HttpUtils instance the handler sends through.
 */
package com.lorravan.emportal.base;

import com.lorravan.commonx.base.HttpUtils;
import com.lorravan.emportal.net.HttpRequestEntity;

import java.util.HashMap;

public class BaseTaskBody {
    public static final int GET_HTTP_REQUEST_TYPE = 0;
    public static final int POST_HTTP_REQUEST_TYPE = 1;
    public int taskType;//任务类型
    public int TASK_REQUEST_TYPE = GET_HTTP_REQUEST_TYPE;//默认的是get请求
    protected HashMap<String, String> urlparams = new HashMap<String, String>();//每个模块的请求参数
    protected Object paramObject = null;
    public HttpUtils httpUtils;

    public BaseTaskBody(String logfunctionCode) {
        httpUtils = new HttpUtils(logfunctionCode, 0);
    }

    public BaseTaskBody() {
        httpUtils = new HttpUtils();
    }

    protected String getPreferenceKey() {
        return "";
    }

    protected int getRequestType() {
        return TASK_REQUEST_TYPE;
    }

    protected HttpRequestEntity buildRequestEntity() {

        return null;
    }

    protected Object readCacheFromDisk() {

        return null;
    }

    protected void writeCache2Disk(Object dataEntity) {

    }

    /**
     * Declared synchronized together with hasDataEntity, so overrides share this object's lock.
     */
    protected synchronized Object parseJson(String response) {

        return null;
    }


    protected synchronized boolean hasDataEntity() {

        return false;
    }


    protected String getToken() {

        return "";
    }


    protected int getStatusCode() {

        return 0;
    }


    protected int getStatus() {

        return 0;
    }


    protected String getErrorMsg() {

        return "";
    }


    /**
     * Copies the entries into the body's own map after clearing earlier ones, so later changes to
     * temp do not affect it; null leaves the map empty.
     */
    public void buildRequestParam(HashMap<String, String> temp) {
        if (urlparams == null) {
            urlparams = new HashMap<String, String>();
        } else {
            urlparams.clear();
        }

        if (temp != null) {
            urlparams.putAll(temp);
        }
    }

    public void buildRequestParam(Object paramObjectinput) {
        this.paramObject = paramObjectinput;
    }

    //获取请求参数
    public HashMap<String, String> getURLParams() {
        return urlparams;
    }

    /**
     * 是否是同种类型
     */
    public boolean isSameType(BaseTaskBody taskbody) {
        // Equal only when request types match and URL parameter maps are equal; paramObject and
        // taskType are not compared.
        return (taskbody != null && TASK_REQUEST_TYPE == taskbody.TASK_REQUEST_TYPE) ? urlparams.equals(taskbody.getURLParams()) : false;
    }

    /**
     * 设置统计接口
     *
     * @param functionCode
     */
    public void setFunctionCode(String functionCode) {
        httpUtils.logfunctionCode = functionCode;
    }


}
