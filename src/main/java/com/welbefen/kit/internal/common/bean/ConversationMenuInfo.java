/*
 * Describes one app entry on the conversation screen: an id, a local resource id, a name, avatar
 * URL, type, follow flag and the AppInfo it may come from. An entry can be built from a resource
 * id alone, filled field by field, or filled from an AppInfo through setAppInfo, which copies its
 * name and picks an avatar. getAvatar_url turns a relative avatar path into a full URL against the
 * configured server host.
 */
package com.welbefen.kit.internal.common.bean;

import android.text.TextUtils;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;

import java.io.Serializable;

/**
 * <p>
 * 作为对话界面上app的实体类.
 * <p>
 */
public class ConversationMenuInfo implements Serializable {
    private static final long serialVersionUID = 4649879986335686418L;

    private int id;

    private String ocuId;

    private int resId;

    private String name;

    private String avatar_url;

    private String type;

    private boolean followed_by_current;

    private AppInfo appInfo;

    public ConversationMenuInfo() {

    }

    public ConversationMenuInfo(int resId) {
        this.resId = resId;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public String getAvatar_url() {
        // Null or empty is returned unchanged, and a value starting with "http", which also covers
        // https, is already absolute. Anything else is appended to the server host with no
        // separator added, so "/a/1.png" becomes host + "/a/1.png".
        if (avatar_url == null || "".equals(avatar_url)) {
            return avatar_url;
        } else if (avatar_url.startsWith("http")) {
            return avatar_url;
        } else {
            return MXKit.getInstance().getKitConfiguration().getServerHost() + avatar_url;
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOcuId() {
        return ocuId;
    }

    public int getResId() {
        return resId;
    }

    public String getType() {
        return type;
    }

    public boolean isFollowed_by_current() {
        return followed_by_current;
    }

    /**
     * appInfo must not be null. A non-empty flipper avatar wins, otherwise the plain avatar URL is
     * used, and either way the earlier name and avatar are overwritten.
     */
    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
        this.name = this.appInfo.getName();
        String flipperAvatarUrl = this.appInfo.getFlipper_avatar_url();
        if (!TextUtils.isEmpty(flipperAvatarUrl)) {
            avatar_url = flipperAvatarUrl;
            return;
        }
        avatar_url = this.appInfo.getAvatar_url();
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setFollowed_by_current(boolean followed_by_current) {
        this.followed_by_current = followed_by_current;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOcuId(String ocuId) {
        this.ocuId = ocuId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
