/*
 * Mutable holder for one request's settings, filled through setters and read back by getters.
 * Nothing is checked or copied: the upload list, params list and header map passed in stay shared
 * with the caller.
 */
package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;

import java.util.List;
import java.util.TreeMap;

import org.apache.http.NameValuePair;

public class ApiRequest {

    private MXMethod method;

    private MXInterface mxInterface;

    private List<UploadFile> uploadFiles;

    /**
     * Stays -999 when setRequestCode is never called.
     */
    private int requestCode = -999;

    /**
     * A request is not cancelable unless setCancelable(true) is called.
     */
    private boolean cancelable = false;

    // 请求全路径地址
    private String url;

    // 特殊传入的params或headers
    private List<NameValuePair> params;

    /**
     * A TreeMap, so headers are kept ordered by key name and a key appears at most once. Like
     * params, it is null until its setter runs.
     */
    private TreeMap<String, String> headers;

    public ApiRequest() {

    }

    public void setUploadFiles(List<UploadFile> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }

    public void setInterface(MXInterface mxInterface) {
        this.mxInterface = mxInterface;
    }

    public void setMethod(MXMethod method) {
        this.method = method;
    }

    public void setRequestCode(int code) {
        this.requestCode = code;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MXMethod getMethod() {
        return method;
    }

    public MXInterface getInterface() {
        return mxInterface;
    }

    public List<UploadFile> getUploadFiles() {
        return uploadFiles;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public String getUrl() {
        return url;
    }

    public TreeMap<String, String> getHeaders() {
        return headers;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public void setHeaders(TreeMap<String, String> headers) {
        this.headers = headers;
    }

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
