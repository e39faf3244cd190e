/*
 * Serializable row describing one user device binding or apply record, almost all as strings, with
 * int bindStatus and statusFlag and a boolean isExtra.
 */
package com.lorravan.proxy.doman;

import java.io.Serializable;

public class DeviceUserListResultItem implements Serializable{

    public int bindStatus;
    public String actionDesc;
    public String applyId;
    public String applyType;
    /**
     * The two display strings start empty rather than null, so reading them gives "" until a value
     * is assigned.
     */
    public String applyTypeStr = "";
    public String auditStatus;
    public String auditStatusStr = "";
    /**
     * Both default to the string "1", while DeviceAuditRequest holds fields of the same names as
     * int, so copying between them needs a parse.
     */
    public String applySource = "1";
    public String verifyMethod = "1";
    public String beLogList;
    public String createBy;
    public String createTime;
    public String deviceId;
    public String deviceModel;
    public String deviceName;
    public String deviceProductor;
    public String deviceSn;
    public String deviceType;
    public String exLogList;
    public String groupCorpId;
    public String logBehavior;
    public String logException;
    public String logFunction;
    public String loginName;
    public String needAudit;
    public String orderBy;
    public String pageNum;
    public String pageSize;
    public String pictureId;
    public String remark;
    public int statusFlag;
    public String updateBy;
    public String updateTime;
    public String userId;
    public boolean isExtra = false;

}
