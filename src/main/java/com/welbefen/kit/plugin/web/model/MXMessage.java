/*
 * Models a single chat message as Gson maps it: text body, type, timestamp, sender and message
 * ids, and for attachments a download URL, a thumbnail URL and a file size. Every field carries
 * @Expose, so filtering on exposure keeps them all. Three fields use Java names that differ from
 * their JSON keys.
 */
package com.welbefen.kit.plugin.web.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MXMessage {

    /**
     * The JSON key "body" fills body_text, and "message_type" below fills content_type. Renaming
     * the Java fields does not change the wire format, but renaming the annotation values does.
     */
    @SerializedName("body")
    @Expose(deserialize = true, serialize = true)
    private String body_text;
    @SerializedName("message_type")
    @Expose(deserialize = true, serialize = true)
    private String content_type;
    @Expose(deserialize = true, serialize = true)
    private String created_at;
    @Expose(deserialize = true, serialize = true)
    private String download_url;
    @Expose(deserialize = true, serialize = true)
    private int message_id;
    @Expose(deserialize = true, serialize = true)
    private int sender_id;
    /**
     * Read from "file_size" as an int with no unit conversion, so whatever unit the server sends
     * is what getSize returns.
     */
    @SerializedName("file_size")
    @Expose(deserialize = true, serialize = true)
    private int size;

    @Expose(deserialize = true, serialize = true)
    private String thumbnail_url;

    public String getBody_text() {
        return body_text;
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

    public int getMessage_id() {
        return message_id;
    }

    public int getSender_id() {
        return sender_id;
    }

    public int getSize() {
        return size;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setBody_text(String body_text) {
        this.body_text = body_text;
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

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

}
