/*
 * Holds one user's portal settings: identifiers, the styles in use, and usage and status flags.
 * Fields are public and most have plain getters and setters, but three getters reshape values: the
 * default tab number is shifted down by one, a missing portal id reads as an empty string, and a
 * font style of -2 reads as -1. The constructor marks a new record as in use and valid, and
 * toString summarises home style, portal id and name.
 */
package com.lorravan.domain;

import android.text.TextUtils;

public class ApcUserdefinePortal {
    public String corp_id;//公司代码
    public long group_corp_id;//集团id
    public int mx_app_id;//APP代码
    public String user_id;//用户ID
    public String portal_id;//自定义门户｜空门户
    public int default_view_tab_no;
    public int is_using;//当前使用(1:用户当前使用2:用户曾经使用)

    public int using_home_style;//正在使用首页样式
    public int using_font_style;//正在使用字体样式
    public int using_color_style;//正在使用色彩样式
    public int using_layout_style;//正在使用分层样式
    public int using_apc_style;//正在使用移动门户样式

    public int status_flag = 1;//状态（1、有效2、无效）

    public String portal_name;//门户名称

    /**
     * Starts a new record as currently used (1) and valid (1); status_flag already gets 1 from its
     * initializer.
     */
    public ApcUserdefinePortal(){
        is_using = 1;
        status_flag = 1;
    }

    /**
     * Converts the stored number to a zero-based index: 0 stays 0 and 3 becomes 2, so a value
     * passed to the setter does not come back unchanged.
     */
    public int getDefault_view_tab_no() {
        return default_view_tab_no == 0 ? 0 : default_view_tab_no - 1;
    }

    public void setDefault_view_tab_no(int default_view_tab_no) {
        this.default_view_tab_no = default_view_tab_no;
    }

    public String getCorp_id() {
        return corp_id;
    }
    public void setCorp_id(String corp_id) {
        this.corp_id = corp_id;
    }
    public int getMx_app_id() {
        return mx_app_id;
    }
    public void setMx_app_id(int mx_app_id) {
        this.mx_app_id = mx_app_id;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns an empty string when portal_id is null or empty, so callers can concatenate or
     * compare without a null check.
     */
    public String getPortal_id() {
        return TextUtils.isEmpty(portal_id)?"":portal_id;
    }

    public void setPortal_id(String portal_id) {
        this.portal_id = portal_id;
    }
    public int getIs_using() {
        return is_using;
    }
    public void setIs_using(int is_using) {
        this.is_using = is_using;
    }
    public int getUsing_home_style() {
        return using_home_style;
    }
    public void setUsing_home_style(int using_home_style) {
        this.using_home_style = using_home_style;
    }
    public int getUsing_color_style() {
        return using_color_style;
    }
    public void setUsing_color_style(int using_color_style) {
        this.using_color_style = using_color_style;
    }
    public int getUsing_layout_style() {
        return using_layout_style;
    }
    public void setUsing_layout_style(int using_layout_style) {
        this.using_layout_style = using_layout_style;
    }
    public int getUsing_apc_style() {
        return using_apc_style;
    }
    public void setUsing_apc_style(int using_apc_style) {
        this.using_apc_style = using_apc_style;
    }
    /**
     * Maps -2 to -1 and also writes -1 back into the field, so merely reading changes the stored
     * value.
     */
    public int getUsing_font_style() {
        if(using_font_style==-2){
            using_font_style = -1;
        }
        return using_font_style;
    }
    public void setUsing_font_style(int using_font_style) {
        this.using_font_style = using_font_style;
    }
    public long getGroup_corp_id() {
        return group_corp_id;
    }
    public void setGroup_corp_id(long group_corp_id) {
        this.group_corp_id = group_corp_id;
    }

    public int getStatus_flag() {
        return status_flag;
    }

    public void setStatus_flag(int status_flag) {
        this.status_flag = status_flag;
    }

    @Override
    public String toString() {
        return "首页："+using_home_style+" 门户："+portal_id+"  门户名称："+portal_name;
    }

}
