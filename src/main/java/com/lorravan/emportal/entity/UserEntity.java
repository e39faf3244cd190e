/*
 * Public-field record of a user: local id and name, network name, an EMI-user marker, and the
 * Email, id, name, unit and department from a third-party system. The EMI marker is a boxed Short,
 * so it can be null as well as a number.
 */
package com.lorravan.emportal.entity;

/**
 * 封装用户表数据
 */
public class UserEntity {
    /**
     *  用户注册IMEI
     */
    public String UserID;
    /**
     * 用户名
     */
    public String UserName;
    /**
     * 用户所属网络名称
     */
    public String NetworkName;
    /**
     * 是否为EMI用户
     */
    public Short IsEMIUser;
    /**OA用户Email
     *
     */
    public String MRS_UserId;
    /**第三方系统用户ID
     *
     */
    public String OA_UserId;
    /**
     * 	第三方系统用户姓名
     */
    public String OA_UserName;
    /**
     * 第三方系统用户所属单位
     */
    public String OA_UnitId;
    /**
     * 第三方系统部门ID
     */
    public String ThirdDepartmentId;
    /**
     * 第三方部门名称
     */
    public String ThirdDepartmentName;
    public String attribute1;

}
