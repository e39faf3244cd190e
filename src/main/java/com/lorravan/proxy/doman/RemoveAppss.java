/*
 * Carries one application entry as public fields plus accessor pairs for the picture path and a
 * check flag. The accessors and the public fields reach the same storage, so direct writes and
 * setter calls are interchangeable.
 */
package com.lorravan.proxy.doman;

import java.io.Serializable;

public class RemoveAppss implements Serializable {
    /**
     * Ids here are primitive longs and default to 0 when not assigned.
     */
    public   long appId;
    public   long corpId;
    public   long groupCorpId;
    public   String appCode;
    public   String appName;
    public   String appShortname;
    public   int appType;
    public   String logoPictureId;
    public   String appDesc;
    public   String lastestVersion;
    public   String lastestVersion2;
    public   String compId;
    public   String compCode;
    public   String pluginId;
    public   String pluginCode;
    public   String parentAppId;
    public   String originalSystemId;
    public   String statusFlag;
    public   long createBy;
    public   String createTime;
    public   String updateBy;
    public   String updateTime;


    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String picPath;




    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * isCheck defaults to false, so a new entry starts with the flag off until setCheck(true) or a
     * direct write changes it.
     */
    public boolean isCheck;


}
