/*
 * Plain mutable holder for an account's numeric ids, its image and avatar url strings and a list
 * of user ids; nothing is checked, so unset ints read 0 and unset references read null.
 */
package com.welbefen.kit;

import java.util.List;

public class AccountProfile {
    private int account_id;
    private String image_url;
    private String avatar_url;
    private int user_id;
    private List<Integer> userIds;

    /**
     * Stores the caller's own list, so later changes to that list show through getUserIds.
     */
    public void setUserIds(List<Integer> userIds) {
        this.userIds = userIds;
    }

    public int getAccount_id() {
        return account_id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public List<Integer> getUserIds() {
        return userIds;
    }
}
