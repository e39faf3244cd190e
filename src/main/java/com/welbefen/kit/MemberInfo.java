/*
 * Plain mutable holder for a member entry's display and identity values plus a UI selection flag.
 * Every method is a getter or setter with no checks.
 */
package com.welbefen.kit;

public class MemberInfo {
    private String title;
    private String displayName;
    /**
     * These three ints are stored exactly as given. This class enforces no range and does not
     * interpret their codes.
     */
    private int type;
    private int state;
    private int level;

    /**
     * Defaults to false until setSelected is called.
     */
    private boolean selected;

    public String getDisplayName() {
        return displayName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The string fields stay null until set. Nothing here validates the URLs.
     */
    private String avatar_url;
    private String image_url;
    /**
     * The ids default to 0, so a value of 0 cannot be told apart from an id that was never set.
     */
    private int account_id;
    private int user_id;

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

    public int getLevel() {
        return level;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
