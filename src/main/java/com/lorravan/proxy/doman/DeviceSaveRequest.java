/*
 * Serializable device configuration request with user, group corp and skip-audit list as strings,
 * and int type, limit, level, app and corp values. It also holds int flags for auditing and
 * app-verifying add binding, remove binding, loss report and pull black.
 */
package com.lorravan.proxy.doman;

import java.io.Serializable;

public class DeviceSaveRequest implements Serializable {

    public String userId;

    public int configType;

    public int loginVerifyDevice;

    public int autoBindingDevice;

    public int userBindingDeviceLimit;

    public int defineLevel;

    public String groupCorpId;

    public String skipAuditList;

    public int auditAddBinging;

    public int auditRemoveBinding;

    public int auditLossReport;

    public int auditPullBlack;

    public int appVerifyAddBinding;

    public int appVerifyRemoveBinding;

    public int appVerifyLossReport;

    public int appVerifyPullBlack;

    public int appId;

    public int corpId;

}
