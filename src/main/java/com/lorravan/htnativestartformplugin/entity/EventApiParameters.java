/*
 * Serializable request parameters with public snake_case fields. They identify an app and form
 * version, a user, a form record and a field with its value, plus further form values in
 * other_values. event_type is a string code, not a number.
 */
package com.lorravan.htnativestartformplugin.entity;

import com.lorravan.htcommonformplugin.entity.OtherValues;

import java.io.Serializable;
import java.util.List;

public class EventApiParameters implements Serializable{


    /**
     * 业务系统appid
     */
    public String app_id;

    /**
     * 业务系统表单版本appid
     */
    public String app_version_id;

    /**
     * 用户id
     */
    public String user_id;

    /**
     * 表单唯一id
     */
    public String data_id;

    /**
     * 表单类型 0：单字段，1：多字段
     */
    public String event_type;

    /**
     * 字段id
     */
    public String field_key;

    /**
     * 字段值
     */
    public String field_value;
    /**
     * form_id, form_key and flow_id are plain strings set directly by callers, like the rest.
     */
    public String form_id;
    public String form_key;
    public String flow_id;

    /**
     * 业务系统表单其他值
     */
    public List<OtherValues> other_values;
}
