/*
 * Carries the outcome of a contact selection: the chosen departments and people as lists, plus two
 * StringBuffers named for user and department IDs. The getters and setters only store and return
 * references, with no copying or checks.
 */
package com.welbefen.kit.internal.common.bean.contact;

import com.welbefen.kit.internal.common.bean.WBPersonPO;

import java.io.Serializable;
import java.util.List;

public class ContactsResult implements Serializable {

    private List<ContactDepartment> departmentResult;

    private List<WBPersonPO> personResult;

    /**
     * Both StringBuffer fields are package-private, so code in this package can assign them
     * directly as well as through the setters.
     */
    StringBuffer useridSB;

    StringBuffer deptidSB;


    public List<ContactDepartment> getDepartmentResult() {
        return departmentResult;
    }


    public StringBuffer getDeptidSB() {
        return deptidSB;
    }


    public List<WBPersonPO> getPersonResult() {
        return personResult;
    }


    public StringBuffer getUseridSB() {
        return useridSB;
    }


    public void setDepartmentResult(List<ContactDepartment> departmentResult) {
        this.departmentResult = departmentResult;
    }


    public void setDeptidSB(StringBuffer deptidSB) {
        this.deptidSB = deptidSB;
    }


    public void setPersonResult(List<WBPersonPO> personResult) {
        this.personResult = personResult;
    }


    public void setUseridSB(StringBuffer useridSB) {
        this.useridSB = useridSB;
    }


}
