/*
 * Describes one conversation catalog entry with an id, name, avatar URL and display type. isNotify
 * is true only when display_type equals DISPLAY_TYPE_NOTIFY (1), so 0 and any other value mean no
 * notification.
 */
package com.welbefen.kit.internal.common.bean.im;

import java.io.Serializable;

public class ConversationCatalog implements Serializable {


    public static final int DISPALY_TYPE_NOT_NOTIFY = 0;

    public static final int DISPLAY_TYPE_NOTIFY = 1;

    /**
     * A fixed UID keeps earlier serialized catalogs readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 8472824893281977721L;

    private int id;

    private String name;

    private int display_type;

    private String avatar_url;

    public String getAvatar_url() {
        return this.avatar_url;
    }

    public int getDisplay_type() {
        return this.display_type;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public boolean isNotify() {
        return this.display_type == DISPLAY_TYPE_NOTIFY;
    }

    public void setAvatar_url(String avatarUrl) {
        this.avatar_url = avatarUrl;
    }

    public void setDisplay_type(int displayType) {
        this.display_type = displayType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
