/*
 * Describes one portal: portal, corp, group corp and network ids, display order, default tab, and
 * title, home, color, font and apc styles. It also holds a name, a logo, a current flag and an
 * ApcUserdefinePortal. Fields are public, yet most have getters, and a few getters adjust what was
 * stored: the default tab becomes a zero-based index, an empty name becomes a default title, and a
 * font style of -2 becomes -1. Equality and hashing use portal_id only, so lists and hash sets
 * treat portals with the same id as one.
 */
package com.lorravan.proxy.doman;

import android.text.TextUtils;

import com.lorravan.domain.ApcUserdefinePortal;

public class EmpPortal {

    public long mx_appid;  //摩西用到的

    public int display_order;

    /**
     * 默认浏览切换项，传回1为第1个选项；取值时转为0基准下标
     */
    public int default_view_tab_no;

    /**
     *  0, "首页后跟所选门户名称",1, "首页后跟公司名称"
     */
    public int title_display_style;

    public long group_corp_id;

    public String corp_id;

    public String portal_id;

    /**
     * 显示风格，0：无当前，1:模板1(模板首页),2:模板2(数字化首页)，3:模板3（二级页面全屏显示）,4:模板4（底部页面全屏显示）,5:模板5（底部页面不显示） ,默认为1
     */
    public int home_style;

    /**
     * 皮肤风格(目前有7个，0-6)
     */
    public int color_style;

    public String portal_name;

    /**
     * 字体颜色
     */
    public int font_style;

    /**
     * 0，未定义，1：新闻
     */
    public int apc_style;

    /**
     * 图标url
     */
    public String portal_logo = "";

    public long emi_network_id;

    /**
     * 是否是当前门户
     */
    public boolean isCheck;

    public int getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    public String network_code;

    public ApcUserdefinePortal mApcUserdefinePortal;

    /**
     * Maps the stored one-based number to a zero-based index: 0 and 1 both give 0 and 3 gives 2,
     * while a negative value such as -1 passes through as -2.
     */
    public int getDefault_view_tab_no() {
        if (default_view_tab_no == 0) {
            return 0;
        }
        return default_view_tab_no - 1;
    }

    public void setDefault_view_tab_no(int default_view_tab_no) {
        this.default_view_tab_no = default_view_tab_no;
    }

    public int getTitle_display_style() {
        return title_display_style;
    }

    public void setTitle_display_style(int title_display_style) {
        this.title_display_style = title_display_style;
    }

    public long getGroup_corp_id() {
        return group_corp_id;
    }

    public void setGroup_corp_id(long group_corp_id) {
        this.group_corp_id = group_corp_id;
    }

    public String getCorp_id() {
        return corp_id;
    }

    public void setCorp_id(String corp_id) {
        this.corp_id = corp_id;
    }

    public String getPortal_id() {
        return portal_id;
    }

    public void setPortal_id(String portal_id) {
        this.portal_id = portal_id;
    }

    public int getHome_style() {
        return home_style;
    }

    public void setHome_style(int home_style) {
        this.home_style = home_style;
    }

    public int getColor_style() {
        return color_style;
    }

    public void setColor_style(int color_style) {
        this.color_style = color_style;
    }

    public String getPortal_name() {
        // Writes the default back into the field when the name is null or empty, so the getter
        // changes state and later direct reads of portal_name see the default too.
        if (TextUtils.isEmpty(portal_name)) {
            portal_name = "首页";
        }
        return portal_name;
    }

    public void setPortal_name(String portal_name) {
        this.portal_name = portal_name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getPortal_logo() {
        return portal_logo;
    }

    public void setPortal_logo(String portal_logo) {
        this.portal_logo = portal_logo;
    }

    public int getApc_style() {
        return apc_style;
    }

    public void setApc_style(int apc_style) {
        this.apc_style = apc_style;
    }

    public int getFont_style() {
        // Rewrites a stored -2 to -1 before returning it, so the field itself holds -1 after the
        // first call; other values come back unchanged.
        if (font_style == -2) {
            return font_style = -1;
        }
        return font_style;
    }

    public void setFont_style(int font_style) {
        this.font_style = font_style;
    }

    public long getEmi_network_id() {
        return emi_network_id;
    }

    public void setEmi_network_id(long emi_network_id) {
        this.emi_network_id = emi_network_id;
    }

    public String getNetwork_code() {
        return network_code;
    }

    public void setNetwork_code(String network_code) {
        this.network_code = network_code;
    }

    public long getMx_appid() {
        return mx_appid;
    }

    public void setMx_appid(long mx_appid) {
        this.mx_appid = mx_appid;
    }

    public ApcUserdefinePortal getmApcUserdefinePortal() {
        return mApcUserdefinePortal;
    }

    public void setmApcUserdefinePortal(
            ApcUserdefinePortal mApcUserdefinePortal) {
        this.mApcUserdefinePortal = mApcUserdefinePortal;
    }

    /**
     * Two portals are equal when their portal_id values match. A null portal_id only matches
     * another null portal_id.
     */
    @Override
    public boolean equals(Object object) {

        boolean equal = false;

        if (object instanceof EmpPortal) {
            // TextUtils.equals treats two nulls as equal, so two portals without a portal_id
            // compare equal.
            equal = TextUtils.equals(((EmpPortal) object).getPortal_id(), portal_id);
        } else {
            // Any argument that is not an EmpPortal, including null, goes to Object.equals, which
            // compares identity and so returns false.
            return super.equals(object);
        }

        return equal;
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, with 0 for a null id, so equal portals
        // always share a hash code.
        return portal_id == null ? 0 : portal_id.hashCode();
    }

}
