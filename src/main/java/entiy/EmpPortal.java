/*
 * Describes one portal entry: its corp, network and app ids, style codes, display name, logo and a
 * linked ApcUserdefinePortal. Identity is by portal_id alone, because equals and hashCode both use
 * it. Two entries with the same portal id but different styles therefore count as equal in sets
 * and maps. Two getters normalise on read: an empty name falls back to "首页", and a font style of
 * -2 becomes -1.
 */
package entiy;

import android.text.TextUtils;

import com.lorravan.domain.ApcUserdefinePortal;

public class EmpPortal {

    /**
     * corp_id : 18
     * portal_id : 2
     * home_style : 0
     * color_style : 1
     * portal_name : 首页
     */
    public String corp_id;
    public String portal_id;
    public int home_style;//0 头像面板在上 // 1 快捷入口 在上
    public int color_style;//门户风格
    public int apc_style;// 小掌门Style
    public String portal_name;
    public boolean isCheck;
    /**
     * Starts as an empty string, so getPortal_logo returns "" rather than null until a value is
     * set.
     */
    public String portal_logo = "";

    public long getGroup_corp_id() {
        return group_corp_id;
    }

    public void setGroup_corp_id(long group_corp_id) {
        this.group_corp_id = group_corp_id;
    }

    public long group_corp_id;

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
        // The getter writes the default back into the public field, so after one call a direct
        // read of portal_name also sees "首页".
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

    public void setIsCheck(boolean check) {
        isCheck = check;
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

    public int font_style = 0;//字体样式-1,默认，1、自定义）

    public int getFont_style() {
        // -2 is rewritten to -1 and stored, so the field holds -1 after the first get; any other
        // value passes through unchanged.
        if(this.font_style==-2){
            this.font_style=-1;
        }
        return font_style;
    }

    public void setFont_style(int font_style) {
        this.font_style = font_style;
    }


    public long emi_network_id;
    public String network_code;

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

    public long mx_appid;

    public long getMx_appid() {
        return mx_appid;
    }

    public void setMx_appid(long mx_appid) {
        this.mx_appid = mx_appid;
    }


    public ApcUserdefinePortal mApcUserdefinePortal;

    public ApcUserdefinePortal getmApcUserdefinePortal() {
        return mApcUserdefinePortal;
    }

    public void setmApcUserdefinePortal(ApcUserdefinePortal mApcUserdefinePortal) {
        this.mApcUserdefinePortal = mApcUserdefinePortal;
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null ids as equal. For a non-EmpPortal argument,
        // Object.equals compares references and so returns false.
        if (obj instanceof EmpPortal) {
            EmpPortal emp = (EmpPortal) obj;
            return TextUtils.equals(emp.getPortal_id(), this.portal_id);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: a null portal_id hashes to 0, so entries whose ids are both
        // null land in the same bucket.
        return portal_id == null ? 0 : portal_id.hashCode();
    }
}
