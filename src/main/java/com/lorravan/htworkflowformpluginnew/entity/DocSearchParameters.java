package com.lorravan.htworkflowformpluginnew.entity;

import android.text.TextUtils;

import com.lorravan.utils.FastJsonUtils;

import java.io.Serializable;
import java.util.List;

public class DocSearchParameters implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after the class changes.
     */
    private static final long serialVersionUID = -8592118312872488357L;

    public String userId;
    private String codeNum;
    private String state;
    private int pageNum;
    private int pageSize;
    /**
     * The range is 0 to 15 until a caller overwrites either index.
     */
    public int recordStartIndex = 0;
    public int recordEndIndex = 15;
    public String todoFlag;
    public String startTime;
    public String endTime;
    public String timeoutValue;
    public String title;
    public String importance;
    public String modelName;
    public String appId;

    public void setCodeNum(String codeNum) {
        this.codeNum = codeNum;
    }

    public String getCodeNum() {
        return codeNum;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }
    public List<Others> others;

    /**
     * Null or empty input leaves others untouched; otherwise the string goes to
     * FastJsonUtils.getPersonList with Others.class, and if that throws, the exception is dropped
     * and others keeps its earlier value.
     */
    public void setOthers(String others) {
        if (!TextUtils.isEmpty(others)) {
            try {
                this.others = FastJsonUtils.getPersonList(others,Others.class);
            } catch (Exception e) {
            }
        }
    }
}
