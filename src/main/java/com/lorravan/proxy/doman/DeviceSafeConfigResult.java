package com.lorravan.proxy.doman;

import java.io.Serializable;

/**
 * The device safety configuration of a company (dcsafeconfig/getDcSafeConfig); the int
 * switches are 1 on, 0 off.
 */
public class DeviceSafeConfigResult implements Serializable {

    public String corpId;
    public int configType;
    public int defineLevel;
    public int vipFlag;
    public String skipAuditList;
    public int loginVerifyDevice;
    public int autoBindingDevice;
    public int userBindingDeviceLimit;
    public int appVerifyAddBinding;
    public int appVerifyRemoveBinding;
    public int appVerifyLossReport;
    public int appVerifyPullBlack;
    public int auditAddBinging;
    public int auditRemoveBinding;
    public int auditLossReport;
    public int auditPullBlack;
}
