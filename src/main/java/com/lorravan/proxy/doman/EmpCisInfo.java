/*
 * Serializable record linking a user and an account to one cis entry, with its code, name, status
 * flag, status message and apply type. Every field is public and also has a getter and setter, so
 * direct field access and the accessors read and write the same storage.
 */
package com.lorravan.proxy.doman;

import java.io.Serializable;

public class EmpCisInfo implements Serializable {
    public String account_id;

    /**
     * A boxed Long, so it is null until set and getCis_id can return null; unboxing that into a
     * long throws NullPointerException.
     */
    public Long cis_id;

    /**
     * A plain int, so an unset status reads as 0.
     */
    public int status_flag;

    public String user_id;

    public String cis_code;

    public String cis_name;

    public String status_msg;

    /**
     * Also an int defaulting to 0, while DeviceUserListResultItem keeps its apply type as a
     * string.
     */
    public int apply_type;

    public String account_name;

    public String account_login;

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public Long getCis_id() {
        return cis_id;
    }

    public void setCis_id(Long cis_id) {
        this.cis_id = cis_id;
    }

    public int getStatus_flag() {
        return status_flag;
    }

    public void setStatus_flag(int status_flag) {
        this.status_flag = status_flag;
    }

    public String getCis_name() {
        return cis_name;
    }

    public void setCis_name(String cis_name) {
        this.cis_name = cis_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCis_code() {
        return cis_code;
    }

    public void setCis_code(String cis_code) {
        this.cis_code = cis_code;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAccount_login() {
        return account_login;
    }

    public void setAccount_login(String account_login) {
        this.account_login = account_login;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    public int getApply_type() {
        return apply_type;
    }

    public void setApply_type(int apply_type) {
        this.apply_type = apply_type;
    }
}
