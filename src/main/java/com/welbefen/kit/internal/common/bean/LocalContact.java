package com.welbefen.kit.internal.common.bean;

import com.welbefen.kit.PinyinHelper;

import java.io.Serializable;

/**
 * A person of the phone's own address book.
 */
public class LocalContact implements Serializable, Comparable<LocalContact> {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String phone;
    private int phoneType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    /**
     * Contacts sort by the pinyin of their names, the order of the letter index.
     */
    @Override
    public int compareTo(LocalContact other) {
        String mine = name == null ? "" : PinyinHelper.getPinyin(name);
        String theirs = other.name == null ? "" : PinyinHelper.getPinyin(other.name);
        return mine.compareToIgnoreCase(theirs);
    }
}
