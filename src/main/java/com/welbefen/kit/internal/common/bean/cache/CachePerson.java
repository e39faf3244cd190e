/*
 * Caches one person's identity and name fields, filled either through setters or from a fastjson
 * object by parseJson. getAvatarUrlForDB keeps the raw avatar value for storage, while
 * getAvatar_url turns relative paths into full addresses against the configured server host.
 */
package com.welbefen.kit.internal.common.bean.cache;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.MXKit;

import java.io.File;
import java.io.Serializable;

public class CachePerson implements Serializable {

    private static final long serialVersionUID = 738096916760518180L;
    private String avatar_url;
    private String login_name;
    private String name;
    private int personID;
    private String pinyin;
    private String short_pinyin;

    public String getAvatarUrlForDB() {
        return avatar_url;
    }

    /**
     * Null or empty gives null, and a value starting with http passes through. Otherwise the
     * server host is prefixed, with the file separator inserted only when the path lacks one: on
     * Android, "a/1.png" becomes host + "/a/1.png", and "/a/1.png" becomes host + "/a/1.png".
     */
    public String getAvatar_url() {
        if (avatar_url == null || "".equals(avatar_url)) {
            return null;
        } else {
            if (avatar_url.startsWith("http")) {
                return avatar_url;
            } else if (!avatar_url.startsWith(File.separator)) {
                return MXKit.getInstance().getKitConfiguration().getServerHost()
                        + File.separator + avatar_url;
            } else {
                return MXKit.getInstance().getKitConfiguration().getServerHost()
                        + avatar_url;
            }
        }
    }

    public String getLogin_name() {
        return login_name;
    }

    public String getName() {
        return name;
    }

    public int getPersonID() {
        return personID;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getShort_pinyin() {
        return short_pinyin;
    }

    /**
     * Overwrites every field from the object and returns this for chaining. A missing id becomes 0
     * through getIntValue, and missing strings become null. A null json argument throws.
     */
    public CachePerson parseJson(JSONObject json) {
        this.personID = json.getIntValue("id");
        this.name = json.getString("name");
        this.pinyin = json.getString("pinyin");
        this.short_pinyin = json.getString("short_pinyin");
        this.avatar_url = json.getString("avatar_url");
        this.login_name = json.getString("login_name");
        return this;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonID(int personID) {
        this.personID = personID;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setShort_pinyin(String short_pinyin) {
        this.short_pinyin = short_pinyin;
    }
}
