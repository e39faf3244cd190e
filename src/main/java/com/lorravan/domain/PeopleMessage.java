package com.lorravan.domain;

/**
 * One row of the person screen: field name, shown value and the field's setting.
 */
public class PeopleMessage {

    private String name;
    private String value = "";
    private TD_User mTD_User;
    public int DisOrder;

    public void setDisOrder(int disOrder) {
        DisOrder = disOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public TD_User getmTD_User() {
        return mTD_User;
    }

    public void setmTD_User(TD_User mTD_User) {
        this.mTD_User = mTD_User;
    }
}
