package com.lorravan.domain;

import java.io.Serializable;

/**
 * A person as the server's user record names the fields (org_user columns). The person screen
 * and the address-line template read its fields by name (reflection), so the field names are the
 * column names of the field settings (TD_User.fieldName).
 */
public class OrgUser implements Serializable {

    private long user_id;
    public String login_name;
    private String user_name;
    private String user_nickname;
    private String user_pyname;
    private short user_type;
    private Short admin_type;
    private Integer emi_type;
    private Integer display_order;
    private String org_name;
    private String tree_name;
    private String gender;
    private String title;
    private String birthday;
    private String mobile_phone;
    private String office_phone;
    public String home_phone;
    private String fax;
    private String email;
    private String office_address;
    private String postal_code;
    private String pic_path;
    private String head_type;
    private String remark;
    private String org_user_org_fax;
    private String org_user_org_office_phone;
    private String org_user_org_org_title;
    private String org_user_org_user_titlename;
    private String efn1;
    private String efn2;
    private String efn3;
    private String efi1;
    private String efi2;
    private String efi3;
    private String efi4;
    private String efi5;
    private String efd1;
    private String efd2;
    private String efs1;
    private String efs2;
    private String efs3;
    private String efs4;
    private String efs5;
    private String efs6;
    private String efs7;
    private String efs8;
    private String efs9;
    private String efs10;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_pyname() {
        return user_pyname;
    }

    public void setUser_pyname(String user_pyname) {
        this.user_pyname = user_pyname;
    }

    public short getUser_type() {
        return user_type;
    }

    public void setUser_type(short user_type) {
        this.user_type = user_type;
    }

    public Short getAdmin_type() {
        return admin_type;
    }

    public void setAdmin_type(Short admin_type) {
        this.admin_type = admin_type;
    }

    public Integer getEmi_type() {
        return emi_type;
    }

    public void setEmi_type(Integer emi_type) {
        this.emi_type = emi_type;
    }

    public Integer getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(Integer display_order) {
        this.display_order = display_order;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getTree_name() {
        return tree_name;
    }

    public void setTree_name(String tree_name) {
        this.tree_name = tree_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getOffice_phone() {
        return office_phone;
    }

    public void setOffice_phone(String office_phone) {
        this.office_phone = office_phone;
    }

    public String getHome_phone() {
        return home_phone;
    }

    public void setHome_phone(String home_phone) {
        this.home_phone = home_phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOffice_address() {
        return office_address;
    }

    public void setOffice_address(String office_address) {
        this.office_address = office_address;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public String getHead_type() {
        return head_type;
    }

    public void setHead_type(String head_type) {
        this.head_type = head_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrg_user_org_fax() {
        return org_user_org_fax;
    }

    public void setOrg_user_org_fax(String org_user_org_fax) {
        this.org_user_org_fax = org_user_org_fax;
    }

    public String getOrg_user_org_office_phone() {
        return org_user_org_office_phone;
    }

    public void setOrg_user_org_office_phone(String org_user_org_office_phone) {
        this.org_user_org_office_phone = org_user_org_office_phone;
    }

    public String getOrg_user_org_org_title() {
        return org_user_org_org_title;
    }

    public void setOrg_user_org_org_title(String org_user_org_org_title) {
        this.org_user_org_org_title = org_user_org_org_title;
    }

    public String getOrg_user_org_user_titlename() {
        return org_user_org_user_titlename;
    }

    public void setOrg_user_org_user_titlename(String org_user_org_user_titlename) {
        this.org_user_org_user_titlename = org_user_org_user_titlename;
    }

    public String getEfn1() {
        return efn1;
    }

    public void setEfn1(String efn1) {
        this.efn1 = efn1;
    }

    public String getEfn2() {
        return efn2;
    }

    public void setEfn2(String efn2) {
        this.efn2 = efn2;
    }

    public String getEfn3() {
        return efn3;
    }

    public void setEfn3(String efn3) {
        this.efn3 = efn3;
    }

    public String getEfi1() {
        return efi1;
    }

    public void setEfi1(String efi1) {
        this.efi1 = efi1;
    }

    public String getEfi2() {
        return efi2;
    }

    public void setEfi2(String efi2) {
        this.efi2 = efi2;
    }

    public String getEfi3() {
        return efi3;
    }

    public void setEfi3(String efi3) {
        this.efi3 = efi3;
    }

    public String getEfi4() {
        return efi4;
    }

    public void setEfi4(String efi4) {
        this.efi4 = efi4;
    }

    public String getEfi5() {
        return efi5;
    }

    public void setEfi5(String efi5) {
        this.efi5 = efi5;
    }

    public String getEfd1() {
        return efd1;
    }

    public void setEfd1(String efd1) {
        this.efd1 = efd1;
    }

    public String getEfd2() {
        return efd2;
    }

    public void setEfd2(String efd2) {
        this.efd2 = efd2;
    }

    public String getEfs1() {
        return efs1;
    }

    public void setEfs1(String efs1) {
        this.efs1 = efs1;
    }

    public String getEfs2() {
        return efs2;
    }

    public void setEfs2(String efs2) {
        this.efs2 = efs2;
    }

    public String getEfs3() {
        return efs3;
    }

    public void setEfs3(String efs3) {
        this.efs3 = efs3;
    }

    public String getEfs4() {
        return efs4;
    }

    public void setEfs4(String efs4) {
        this.efs4 = efs4;
    }

    public String getEfs5() {
        return efs5;
    }

    public void setEfs5(String efs5) {
        this.efs5 = efs5;
    }

    public String getEfs6() {
        return efs6;
    }

    public void setEfs6(String efs6) {
        this.efs6 = efs6;
    }

    public String getEfs7() {
        return efs7;
    }

    public void setEfs7(String efs7) {
        this.efs7 = efs7;
    }

    public String getEfs8() {
        return efs8;
    }

    public void setEfs8(String efs8) {
        this.efs8 = efs8;
    }

    public String getEfs9() {
        return efs9;
    }

    public void setEfs9(String efs9) {
        this.efs9 = efs9;
    }

    public String getEfs10() {
        return efs10;
    }

    public void setEfs10(String efs10) {
        this.efs10 = efs10;
    }
}
