/*
 * Holds a named contact entry with an avatar link, a custom key and a display order, and sorts
 * such entries by that order.
 */
package com.welbefen.kit.internal.common.bean.contact;

import java.io.Serializable;

public class ContactOption implements IContact, Serializable, Comparable<ContactOption> {
    
    /**
     * Fixed at construction, since this class has no setter for it.
     */
    private IContact.ContactType mContactType;
    private static final long serialVersionUID = 8458959431570463184L;
    private String name;
    private String avatarUrl;
    private String customKey;
    private int order;
    
    @Override
    public ContactType getContactType() {
        return mContactType;
    }
    
    public ContactOption(ContactType type) {
        mContactType = type;
    }
    
    @Override
    public int compareTo(ContactOption another) {
        // Sorts by order, lowest first: order 2 against 5 gives -3, so this entry comes first, and
        // equal orders give 0.
        return getOrder() - another.getOrder();
    }
    
    public String getAvatarUrl() {
        return avatarUrl;
    }
    
    public String getCustomKey() {
        return customKey;
    }
    
    public String getName() {
        return name;
    }
    
    public int getOrder() {
        return order;
    }
    
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
    
    public void setCustomKey(String customKey) {
        this.customKey = customKey;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setOrder(int orders) {
        this.order = orders;
    }
    
    @Override
    public int getParentDeptID() {
        // Returns the fixed value -999 whatever the fields hold; this class stores no department
        // id of its own.
        return -999;
    }
}
