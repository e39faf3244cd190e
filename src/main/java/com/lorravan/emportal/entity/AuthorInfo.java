package com.lorravan.emportal.entity;

import java.io.Serializable;

/**
 * A person who may handle a workflow step (cloud API names: UserID, UserName).
 */
public class AuthorInfo implements Serializable {

    private String UserID;
    private String UserName;
    private String thridThirdUserId;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getThridThirdUserId() {
        return thridThirdUserId;
    }

    public void setThridThirdUserId(String thridThirdUserId) {
        this.thridThirdUserId = thridThirdUserId;
    }
}
