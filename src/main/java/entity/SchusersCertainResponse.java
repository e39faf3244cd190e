/*
 * Serializable response bean whose private fields each have one getter and setter pair; no
 * accessor validates, converts or copies a value. schUserType and schAdviceStatus are ints that
 * read 0 when unset, while the other fields are strings or a list that read null. appId is a
 * String here, unlike the long appId in SchusersCertainRequest, so moving a value between the two
 * needs conversion by the caller.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SchusersCertainResponse implements Serializable {

    /**
     * Timestamps are kept as strings exactly as set; nothing in this class parses them.
     */
    private String createTime;
    private String updateTime;
    private String schId;
    private String schUserId;
    private String corpId;
    private String userId;
    /**
     * Reads 0 if never set, so an unset value cannot be told apart from a real 0.
     */
    private int schUserType;

    private int schAdviceStatus;
    private String schAdviceMsg;

    private String schUserRemark;
    private String statusFlag;
    private String createBy;
    private String updateBy;
    /**
     * A separate string from schUserId; neither setter touches the other field.
     */
    private String schUserIds;
    private String appId;
    private String groupCorpId;
    /**
     * Paging values are strings, so numeric use means the caller parses them.
     */
    private String pageSize;
    private String pageNum;
    private String orderBy;
    /**
     * Untyped list; elements come back as Object and need casting by the caller.
     */
    private ArrayList<Object> page;

    /**
     * Each log switch below is a plain string whose value this class never interprets.
     */
    private String logFunction;//		日志开关
    private String logException;//		异常日志开关
    private String logBehavior;//		行为日志开关
    private String beLogList;//		深度日志开关列表
    private String exLogList;//		禁用深度日志开关列表

    public String getLogFunction() {
        return logFunction;
    }

    public void setLogFunction(String logFunction) {
        this.logFunction = logFunction;
    }

    public String getLogException() {
        return logException;
    }

    public void setLogException(String logException) {
        this.logException = logException;
    }

    public String getLogBehavior() {
        return logBehavior;
    }

    public void setLogBehavior(String logBehavior) {
        this.logBehavior = logBehavior;
    }

    public String getBeLogList() {
        return beLogList;
    }

    public void setBeLogList(String beLogList) {
        this.beLogList = beLogList;
    }

    public String getExLogList() {
        return exLogList;
    }

    public void setExLogList(String exLogList) {
        this.exLogList = exLogList;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this bean.
     */
    public ArrayList<Object> getPage() {
        return page;
    }

    /**
     * Stores the reference passed in, so later changes to that list show through getPage.
     */
    public void setPage(ArrayList<Object> page) {
        this.page = page;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSchUserId() {
        return schUserId;
    }

    public void setSchUserId(String schUserId) {
        this.schUserId = schUserId;
    }

    public String getGroupCorpId() {
        return groupCorpId;
    }

    public void setGroupCorpId(String groupCorpId) {
        this.groupCorpId = groupCorpId;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getSchId() {
        return schId;
    }

    public void setSchId(String schId) {
        this.schId = schId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSchUserType() {
        return schUserType;
    }

    public void setSchUserType(int schUserType) {
        this.schUserType = schUserType;
    }


    public int getSchAdviceStatus() {
        return schAdviceStatus;
    }

    public void setSchAdviceStatus(int schAdviceStatus) {
        this.schAdviceStatus = schAdviceStatus;
    }


    public String getSchAdviceMsg() {
        return schAdviceMsg;
    }

    public void setSchAdviceMsg(String schAdviceMsg) {
        this.schAdviceMsg = schAdviceMsg;
    }


    public String getSchUserRemark() {
        return schUserRemark;
    }

    public void setSchUserRemark(String schUserRemark) {
        this.schUserRemark = schUserRemark;
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(String statusFlag) {
        this.statusFlag = statusFlag;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getSchUserIds() {
        return schUserIds;
    }

    public void setSchUserIds(String schUserIds) {
        this.schUserIds = schUserIds;
    }

    /**
     * Returned as the same String that was set; the request class uses a long for its appId.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
