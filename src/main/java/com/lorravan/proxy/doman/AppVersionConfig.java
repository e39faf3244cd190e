package com.lorravan.proxy.doman;

import java.io.Serializable;

/**
 * A configuration value of an app version (table app_version_config); ClentAppUnit hands each
 * config_code with its config_value to the app's screen as an extra.
 */
public class AppVersionConfig implements Serializable {

    private long app_id;
    private long app_version_id;
    private String config_code;
    private String config_name;
    private String config_value;
    private String config_remark;
    private int status_flag;

    public void setApp_id(long app_id) {
        this.app_id = app_id;
    }

    public void setApp_version_id(long app_version_id) {
        this.app_version_id = app_version_id;
    }

    public String getConfig_code() {
        return config_code;
    }

    public void setConfig_code(String config_code) {
        this.config_code = config_code;
    }

    public void setConfig_name(String config_name) {
        this.config_name = config_name;
    }

    public String getConfig_value() {
        return config_value;
    }

    public void setConfig_value(String config_value) {
        this.config_value = config_value;
    }

    public void setConfig_remark(String config_remark) {
        this.config_remark = config_remark;
    }

    public void setStatus_flag(int status_flag) {
        this.status_flag = status_flag;
    }
}
