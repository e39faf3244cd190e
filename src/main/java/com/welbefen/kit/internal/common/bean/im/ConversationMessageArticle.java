/*
 * Holds one article of a rich content message: convertFromJson copies the JSON fields in, and
 * ConversationMessage.convertArticleList then stamps the parent message and conversation IDs.
 */
package com.welbefen.kit.internal.common.bean.im;

import com.alibaba.fastjson.JSONObject;

public class ConversationMessageArticle {
    private String title;
    private String description;
    private String pic_url;
    private String url;
    private String app_url;
    private boolean isSecret;
    private String action_label;
    private int conversationID;
    private int messageID;

    /**
     * Writes into the item argument, not into this instance, and returns that same item. Missing
     * string keys leave fields null, and a missing "secret" key gives false through
     * getBooleanValue.
     */
    public ConversationMessageArticle convertFromJson(ConversationMessageArticle item, JSONObject object) {
        item.setTitle(object.getString("title"));
        item.setDescription(object.getString("description"));
        if (!"http://".equals(object.getString("pic_url")))
            item.setPic_url(object.getString("pic_url"));
        item.setUrl(object.getString("url"));
        item.setApp_url(object.getString("app_url"));
        item.setSecret(object.getBooleanValue("secret"));
        item.setAction_label(object.getString("action_label"));
        return item;
    }

    public String getAction_label() {
        return action_label;
    }

    public String getApp_url() {
        return app_url;
    }

    public int getConversationID() {
        return conversationID;
    }

    public String getDescription() {
        return description;
    }

    public int getMessageID() {
        return messageID;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSecret() {
        return isSecret;
    }

    public void setAction_label(String action_label) {
        this.action_label = action_label;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public void setConversationID(int conversationID) {
        this.conversationID = conversationID;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessageID(int messageID) {
        this.messageID = messageID;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setSecret(boolean isSecret) {
        this.isSecret = isSecret;
    }

    public void setTitle(String title) {
        this.title = title;

    }

    public void setUrl(String url) {
        this.url = url;
    }
}
