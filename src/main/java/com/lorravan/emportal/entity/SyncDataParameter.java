package com.lorravan.emportal.entity;

/**
 * 数据同步参数
 *  
 */
public class SyncDataParameter {
    /**用户ID，可为Email或者OA系统用户名
     *  */
    public OAConText context;
    /**  用户id*/
    public String UserID;
    /**  当前时间*/
    public String LastSyncTime;

}
