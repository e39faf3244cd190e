package lorravan.com.componentlibrary.entity;

import java.io.Serializable;

/**
 * A person who handles a document (a route's handler or a chosen user).
 */
public class AuthorInfo implements Serializable {

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
