package com.lorravan.domain;

import java.io.Serializable;

/**
 * A followed person (org_user_contact): userId follows cUserId. Two relationships are equal
 * when they name the same followed person.
 */
public class T_UserRelationship implements Serializable {

    private String userId;
    private String cUserId;
    private SYS_User mSYS_User;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof T_UserRelationship)) {
            return false;
        }
        String other = ((T_UserRelationship) o).cUserId;
        return cUserId == null ? other == null : cUserId.equals(other);
    }

    @Override
    public int hashCode() {
        return cUserId == null ? 0 : cUserId.hashCode();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCUserId() {
        return cUserId;
    }

    public void setCUserId(String cUserId) {
        this.cUserId = cUserId;
    }

    public SYS_User getmSYS_User() {
        return mSYS_User;
    }

    public void setmSYS_User(SYS_User mSYS_User) {
        this.mSYS_User = mSYS_User;
    }
}
