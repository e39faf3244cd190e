/*
 * Models a chat participant (id, login name, display name, avatar URL) as Gson maps it.
 * MXConversation holds these in its persons list. All four fields carry @Expose.
 */
package com.welbefen.kit.plugin.web.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MXPerson {
    @Expose(deserialize = true, serialize = true)
    private String avatar_url;
    /**
     * The annotation value equals the field name, so the JSON key stays "id" either way.
     */
    @SerializedName("id")
    @Expose(deserialize = true, serialize = true)
    private int id;
    @Expose(deserialize = true, serialize = true)
    private String login_name;
    @Expose(deserialize = true, serialize = true)
    private String name;

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getId() {
        return id;
    }

    public String getLogin_name() {
        return login_name;
    }

    public String getName() {
        return name;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
