/*
 * Serializable record of one favorited item, holding message and content types, app and preview
 * URLs and, for files, title, links, duration, file id, name, size, sender, message id and
 * creation time. Identity rests on id alone: equals and hashCode both use it, so lists and hash
 * sets treat two objects with the same id as the same item even when their other fields differ.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

/**
 * <p>
 * 收藏对象.
 * <p>
 */
public class CollectionObject implements Serializable {

    private static final long serialVersionUID = 8658404041665919374L;

    /**
     * The only field equals and hashCode look at; it is 0 until set, so all unset objects compare
     * equal to each other.
     */
    private int id;

    private String message_type;

    private String content_type;

    private String app_url;

    private String app_type;

    private String owa_url;

    // 文件收藏相关属性
    private String title;
    private String url;
    private String thumbnail_url;
    private String download_url;
    private int duration;
    private int file_id;
    private String file_name;
    /**
     * Size and duration are int, so values above 2147483647 cannot be held.
     */
    private int file_size;
    private int sender_id;
    private int message_id;
    /**
     * Kept as text; nothing here parses it as a date.
     */
    private String created_at;

    /**
     * Any other type, including null, is unequal; between two instances only getId is compared, so
     * id 5 with title A equals id 5 with title B.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CollectionObject) {
            CollectionObject obj = (CollectionObject) o;
            if (this.getId() == obj.getId()) {
                return true;
            } else
                return false;
        } else {
            return false;
        }
    }

    /**
     * Returns id itself, which keeps the hash consistent with equals: equal ids always give equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public String getApp_type() {
        return app_type;
    }

    public String getApp_url() {
        return app_url;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getDuration() {
        return duration;
    }

    public int getFile_id() {
        return file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public int getFile_size() {
        return file_size;
    }

    public int getId() {
        return id;
    }

    public int getMessage_id() {
        return message_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getOwa_url() {
        return owa_url;
    }

    public int getSender_id() {
        return sender_id;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFile_id(int file_id) {
        this.file_id = file_id;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public void setOwa_url(String owa_url) {
        this.owa_url = owa_url;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
