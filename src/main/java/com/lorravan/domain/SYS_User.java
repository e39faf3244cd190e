package com.lorravan.domain;

import android.graphics.Bitmap;
import android.widget.CheckBox;

/**
 * One person of the address book (org_user, joined with the department row of org_user_org),
 * as the lists, the person screen and the pickers show it. The columns it shares with the edited
 * profile (contact, department and extension fields) are those of {@link OrgUser}.
 */
public class SYS_User extends OrgUser {

    public String UserId;
    private String fullName;
    private String userNickname;
    /** pinyin of the name, used by the search */
    private String suoxie;
    /** first letter of the pinyin, the sort and index key */
    private String header;
    private String mobile;
    /** office phone */
    private String telephone;
    private String photosurl;
    private String headType;
    private int userType;
    private Short adminType;
    private Integer emiType;
    private String group_corp_id;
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
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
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

    public String getGroup_corp_id() {
        return group_corp_id;
    }

    public void setGroup_corp_id(String group_corp_id) {
        this.group_corp_id = group_corp_id;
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
