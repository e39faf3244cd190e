package com.lorravan.domain;

import android.widget.CheckBox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One department of the organisation tree (org_org_tree) with its people and sub-departments
 * as far as they are loaded.
 */
public class SYS_Department implements Serializable {

    @TreeNodeId
    private String departmentCode;
    private String shortName;
    @TreeNodeLabel
    private String fullName;
    private String organiseType;
    @TreeNodePid
    private String parentDepartment;
    private Short orgStatus;
    private String telephone;
    private String orgCode;
    private String treeCode;
    private String tree_level;
    private String fax;
    private String address;
    private String createdBy;
    private String createdDate;
    private String modifiedBy;
    private String modifiedDate;
    private String pinyin;
    private String suoxie;
    private String thirdDepartmentId;
    private boolean isCheck;
    private List<SYS_User> SYS_User = new ArrayList<SYS_User>();
    private List<SYS_Department> SYS_DepartmentList = new ArrayList<SYS_Department>();

    public int DisOrder;
    /** number of checked people below this department in the tree picker */
    public int checkNumber;
    /** check box of the row that shows this department now */
    public transient CheckBox mCheckBox;
    /** tree node of this department in the tree picker */
    public transient Node node;

    /**
     * @return the number of people of this department and all its loaded sub-departments
     */
    public int getNumber() {
        int number = SYS_User.size();
        for (SYS_Department child : SYS_DepartmentList) {
            number += child.getNumber();
        }
        return number;
    }

    public void setDisOrder(int disOrder) {
        DisOrder = disOrder;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getOrganiseType() {
        return organiseType;
    }

    public void setOrganiseType(String organiseType) {
        this.organiseType = organiseType;
    }

    public String getParentDepartment() {
        return parentDepartment;
    }

    public void setParentDepartment(String parentDepartment) {
        this.parentDepartment = parentDepartment;
    }

    public Short getOrgStatus() {
        return orgStatus;
    }

    public void setOrgStatus(Short orgStatus) {
        this.orgStatus = orgStatus;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getTreeCode() {
        return treeCode;
    }

    public void setTreeCode(String treeCode) {
        this.treeCode = treeCode;
    }

    public String getTree_level() {
        return tree_level;
    }

    public void setTree_level(String tree_level) {
        this.tree_level = tree_level;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSuoxie() {
        return suoxie;
    }

    public void setSuoxie(String suoxie) {
        this.suoxie = suoxie;
    }

    public String getThirdDepartmentId() {
        return thirdDepartmentId;
    }

    public void setThirdDepartmentId(String thirdDepartmentId) {
        this.thirdDepartmentId = thirdDepartmentId;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public List<SYS_User> getSYS_User() {
        return SYS_User;
    }

    public void setSYS_User(List<SYS_User> SYS_User) {
        this.SYS_User = SYS_User;
    }

    public List<SYS_Department> getSYS_DepartmentList() {
        return SYS_DepartmentList;
    }

    public void setSYS_DepartmentList(List<SYS_Department> SYS_DepartmentList) {
        this.SYS_DepartmentList = SYS_DepartmentList;
    }
}
