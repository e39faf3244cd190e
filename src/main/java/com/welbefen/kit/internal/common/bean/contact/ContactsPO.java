/*
 * Groups a list of contacts under one department id, along with that department's full name and an
 * all-selected flag.
 */
package com.welbefen.kit.internal.common.bean.contact;

import java.util.List;

public class ContactsPO {
    private int departID;
    private String deptFullName;
    private boolean allSelected;
    private List<IContact> list;
    
    public ContactsPO(int id, List<IContact> list) {
        this.departID = id;
        // The list is stored by reference, so later changes to the caller's list show up here. The
        // full name and the flag are not set by this constructor and start as null and false.
        this.list = list;
    }
    
    public int getDepartID() {
        return departID;
    }
    
    public String getDeptFullName() {
        return deptFullName;
    }
    
    public List<IContact> getList() {
        return list;
    }
    
    public boolean isAllSelected() {
        return allSelected;
    }
    
    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }
    
    public void setDepartID(int departID) {
        this.departID = departID;
    }
    
    public void setDeptFullName(String deptFullName) {
        this.deptFullName = deptFullName;
    }
    
    public void setList(List<IContact> list) {
        this.list = list;
    }
}
