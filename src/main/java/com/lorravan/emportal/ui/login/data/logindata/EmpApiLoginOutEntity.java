package com.lorravan.emportal.ui.login.data.logindata;

/**
 * <p>Description： 管家版 退出实体类</p>
 */

public class EmpApiLoginOutEntity {

    /**
     * code : >=200 表示请求成功
     * message : 描述信息 code小于200表示请求失败
     * debugMsg : 请求成功请忽略此字段 只有Debug模式下才返回 便于调试
     */

    public int code;
    /**
     * Decide success by code, not by whether message is present.
     */
    public String message;
    public String debugMsg;



}
