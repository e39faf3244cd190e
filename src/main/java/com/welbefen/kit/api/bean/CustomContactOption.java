/*
 * Describes one custom contact entry by a unique key, display name, avatar and sort order, as a
 * serializable, mutable bean.
 */
package com.welbefen.kit.api.bean;

import java.io.Serializable;

public class CustomContactOption implements Serializable {
    private static final long serialVersionUID = 4450186335202848184L;

    private String avatar;
    private String name;
    private int order;
    private String uniqueKey;

    /**
     * The key is the only value set at construction; name and avatar stay null and order stays 0
     * until set.
     */
    public CustomContactOption(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

}
