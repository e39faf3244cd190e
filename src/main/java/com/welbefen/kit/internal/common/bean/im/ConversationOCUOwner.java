/*
 * Holds one conversation owner record as a serializable, cloneable bean of plain fields. The only
 * logic is in getAvatar_url, which turns the stored avatar path into a full address by prefixing
 * the server host from the MXKit configuration. getAvatar_urlForDB returns the stored value
 * unchanged, so storage code and display code see two forms of the same field.
 */
package com.welbefen.kit.internal.common.bean.im;

import com.welbefen.kit.MXKit;

import java.io.File;
import java.io.Serializable;

public class ConversationOCUOwner implements Serializable, Cloneable {

    private static final long serialVersionUID = -8578771957672718652L;

    private String ocuType;

    private String person_name;

    private String ocuID;

    private String avatar_url;

    private String signature;

    private int public_person_id;

    private int id;

    private int role_code;

    private boolean following;

    private boolean followed_by_current;

    private int catalog_id;

    private boolean catalog_notify;

    private int current_user_id;

    private int top_display_order;

    private String displayOrder;

    private boolean placeHolder;

    public ConversationOCUOwner() {
    }

    /**
     * Object.clone makes a field-by-field copy; every field is a primitive or a String, so the
     * copy shares no mutable state with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Null or empty gives null rather than a bare host. A path without a leading File.separator
     * gets one inserted: with "/" as separator, host "h" and path "img/a.png" give "h/img/a.png",
     * and "/img/a.png" gives the same. The host is read from the configuration on every call, not
     * stored.
     */
    public String getAvatar_url() {
        if (avatar_url == null || "".equals(avatar_url)) {
            return null;
        } else if (!avatar_url.startsWith(File.separator)) {
            return MXKit.getInstance().getKitConfiguration().getServerHost() + File.separator + avatar_url;
        } else {
            return MXKit.getInstance().getKitConfiguration().getServerHost() + avatar_url;
        }
    }

    /**
     * Raw stored value without the host prefix, the same form setAvatar_url takes, so a value read
     * here can be written back without the host being added twice.
     */
    public String getAvatar_urlForDB() {
        return avatar_url;
    }

    public int getCatalog_id() {
        return catalog_id;
    }

    public int getCurrent_user_id() {
        return current_user_id;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public int getId() {
        return id;
    }

    public String getOcuID() {
        return ocuID;
    }

    public String getOcuType() {
        return ocuType;
    }

    public String getPerson_name() {
        return person_name;
    }

    public int getPublic_person_id() {
        return public_person_id;
    }

    public int getRole_code() {
        return role_code;
    }

    public String getSignature() {
        return signature;
    }

    public int getTop_display_order() {
        return top_display_order;
    }

    public boolean isCatalog_notify() {
        return catalog_notify;
    }

    public boolean isFollowed_by_current() {
        return followed_by_current;
    }

    public boolean isFollowing() {
        return following;
    }

    public boolean isPlaceHolder() {
        return placeHolder;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCatalog_id(int catalog_id) {
        this.catalog_id = catalog_id;
    }

    public void setCatalog_notify(boolean catalog_notify) {
        this.catalog_notify = catalog_notify;
    }

    public void setCurrent_user_id(int current_user_id) {
        this.current_user_id = current_user_id;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setFollowed_by_current(boolean followed_by_current) {
        this.followed_by_current = followed_by_current;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOcuID(String ocuID) {
        this.ocuID = ocuID;
    }

    public void setOcuType(String ocuType) {
        this.ocuType = ocuType;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public void setPlaceHolder(boolean placeHolder) {
        this.placeHolder = placeHolder;
    }

    public void setPublic_person_id(int public_person_id) {
        this.public_person_id = public_person_id;
    }

    public void setRole_code(int role_code) {
        this.role_code = role_code;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTop_display_order(int top_display_order) {
        this.top_display_order = top_display_order;
    }
}
