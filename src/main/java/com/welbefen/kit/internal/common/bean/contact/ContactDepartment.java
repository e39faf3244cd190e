/*
 * Holds one department record as an IContact. The contact type is fixed by the constructor and has
 * no setter, so an instance cannot change kind later. The parent link is read through the
 * interface method getParentDeptID but written through setParent_dept_id. Every other field is a
 * plain stored value with no conversion in either direction.
 */
package com.welbefen.kit.internal.common.bean.contact;

import java.io.Serializable;

public class ContactDepartment implements IContact, Serializable {
    
    /**
     * Both id and dept_id below are stored independently, and nothing here keeps them equal.
     * Neither is the value returned by getParentDeptID.
     */
    private int id;
    private int level;
    /**
     * Read through getParentDeptID rather than a getParent_dept_id getter, so mapping by property
     * name finds a setter for this field with no getter of the same name.
     */
    private int parent_dept_id;
    private int network_id;
    private int status;
    private int display_order;
    private String parent_dept_code;
    private String full_pinyin;
    private String full_name;
    /**
     * This timestamp and updated_at are stored exactly as given, without the formatting WBThreadPO
     * applies to its own updated_at.
     */
    private String created_at;
    private String dept_code;
    private String short_name;
    private String updated_at;
    private String short_pinyin;
    private int dept_id;
    private static final long serialVersionUID = 5867502472557290545L;
    /**
     * Set only in the constructor; the type passed there is what getContactType reports for the
     * life of the object.
     */
    private IContact.ContactType mContactType;
    
    @Override
    public ContactType getContactType() {
        return mContactType;
    }
    
    /**
     * This is the only constructor, so every instance needs a ContactType up front. A null type is
     * stored as it is and later returned by getContactType.
     */
    public ContactDepartment(ContactType type) {
        mContactType = type;
    }
    
    public String getCreated_at() {
        return created_at;
    }
    
    public String getDept_code() {
        return dept_code;
    }
    
    public int getDept_id() {
        return dept_id;
    }
    
    public int getDisplay_order() {
        return display_order;
    }
    
    public String getFull_name() {
        return full_name;
    }
    
    public String getFull_pinyin() {
        return full_pinyin;
    }
    
    public int getId() {
        return id;
    }
    
    public int getLevel() {
        return level;
    }
    
    public int getNetwork_id() {
        return network_id;
    }
    
    @Override
    public int getParentDeptID() {
        return parent_dept_id;
    }
    
    public String getParent_dept_code() {
        return parent_dept_code;
    }
    
    public String getShort_name() {
        return short_name;
    }
    
    public String getShort_pinyin() {
        return short_pinyin;
    }
    
    public int getStatus() {
        return status;
    }
    
    public String getUpdated_at() {
        return updated_at;
    }
    
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
    
    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }
    
    public void setDept_id(int dept_id) {
        this.dept_id = dept_id;
    }
    
    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }
    
    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }
    
    public void setFull_pinyin(String full_pinyin) {
        this.full_pinyin = full_pinyin;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public void setLevel(int level) {
        this.level = level;
    }
    
    public void setNetwork_id(int network_id) {
        this.network_id = network_id;
    }
    
    public void setParent_dept_code(String parent_dept_code) {
        this.parent_dept_code = parent_dept_code;
    }
    
    public void setParent_dept_id(int parent_dept_id) {
        this.parent_dept_id = parent_dept_id;
    }
    
    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }
    
    public void setShort_pinyin(String short_pinyin) {
        this.short_pinyin = short_pinyin;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
