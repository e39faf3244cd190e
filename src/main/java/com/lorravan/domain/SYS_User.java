package com.lorravan.domain;

import android.graphics.Bitmap;
import android.widget.CheckBox;

import java.io.Serializable;

/**
 * One person of the address book (org_user, joined with the department row of org_user_org),
 * as the lists, the person screen and the pickers show it.
 */
public class SYS_User implements Serializable {

    private String userId;
    private String login_name;
    private String fullName;
    private String userNickname;
    /** pinyin of the name, used by the search */
    private String suoxie;
    /** first letter of the pinyin, the sort and index key */
    private String header;
    private String mobile;
    /** office phone */
    private String telephone;
    public String home_phone;
    private String email;
    private String fax;
    private String title;
    private String gender;
    private String birthday;
    private String remark;
    private String office_address;
    private String postal_code;
    private String photosurl;
    private String headType;
    private int userType;
    private Short adminType;
    private Integer emiType;
    private Integer display_order;
    private String org_name;
    private String tree_name;
    private String group_corp_id;
    private String org_user_org_fax;
    private String org_user_org_office_phone;
    private String org_user_org_org_title;
    private String org_user_org_user_titlename;
    private String efn1, efn2, efn3;
    private String efi1, efi2, efi3, efi4, efi5;
    private String efd1, efd2;
    private String efs1, efs2, efs3, efs4, efs5, efs6, efs7, efs8, efs9, efs10;
    /** background colour of the name badge, 0 while none is chosen */
    private int color;
    private boolean isCheck;
    /** true while the row is shown as a search result */
    private boolean soso;
    private transient Bitmap bitmap;
    private SYS_Department mSYS_Department;
    private TD_User mTD_User;

    /** check box of the row that shows this person now */
    public transient CheckBox mCheckBox;
    /** text of the name badge */
    public String nameJan;
    /** tree node of this person in the tree picker */
    public transient Node node;

    /** same as getTelephone: the office phone */
    public String getOffice() {
        return telephone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getSuoxie() {
        return suoxie;
    }

    public void setSuoxie(String suoxie) {
        this.suoxie = suoxie;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getHome_phone() {
        return home_phone;
    }

    public void setHome_phone(String home_phone) {
        this.home_phone = home_phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getPhotosurl() {
        return photosurl;
    }

    public void setPhotosurl(String photosurl) {
        this.photosurl = photosurl;
    }

    public String getHeadType() {
        return headType;
    }

    public void setHeadType(String headType) {
        this.headType = headType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public Short getAdminType() {
        return adminType;
    }

    public void setAdminType(Short adminType) {
        this.adminType = adminType;
    }

    public Integer getEmiType() {
        return emiType;
    }

    public void setEmiType(Integer emiType) {
        this.emiType = emiType;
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

    public String getGroup_corp_id() {
        return group_corp_id;
    }

    public void setGroup_corp_id(String group_corp_id) {
        this.group_corp_id = group_corp_id;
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

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isSoso() {
        return soso;
    }

    public void setSoso(boolean soso) {
        this.soso = soso;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public SYS_Department getmSYS_Department() {
        return mSYS_Department;
    }

    public void setmSYS_Department(SYS_Department mSYS_Department) {
        this.mSYS_Department = mSYS_Department;
    }

    public TD_User getmTD_User() {
        return mTD_User;
    }

    public void setmTD_User(TD_User mTD_User) {
        this.mTD_User = mTD_User;
    }

    public void setmCheckBox(CheckBox mCheckBox) {
        this.mCheckBox = mCheckBox;
    }
}
