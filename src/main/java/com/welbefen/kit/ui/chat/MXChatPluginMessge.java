/*
 * Carries one plugin message, made of a body string and the plugin key, and turns it into a JSON
 * string for sending.
 */
package com.welbefen.kit.ui.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class MXChatPluginMessge implements Serializable {

    private static final long serialVersionUID = -560349503539734554L;
    private String            messageBody;
    private String            pluginKey;

    public MXChatPluginMessge(String messageBody, String key) {
        this.messageBody = messageBody;
        this.pluginKey = key;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public String getPluginKey() {
        return pluginKey;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public void setPluginKey(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    /**
     * The result holds the body under "data" and the plugin key under "key".
     */
    public String toJsonString() {
        JSONObject root = new JSONObject();
        JSONObject msg = null;

        try {
            // The body is first parsed as a JSON object. For example, body {"a":1} with key k puts
            // the nested object {"a":1} under data, not the quoted text.
            msg = JSON.parseObject(getMessageBody());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If parsing throws or yields null, the raw body string is stored under "data" instead, so
        // a non-JSON body is still sent.
        if (msg != null) {
            root.put("data", msg);
        } else {
            root.put("data", getMessageBody());
        }

        root.put("key", getPluginKey());

        return root.toJSONString();
    }

}
