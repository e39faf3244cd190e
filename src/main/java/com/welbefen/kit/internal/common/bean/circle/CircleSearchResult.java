/*
 * Carries one search hit for a circle message: the group, thread and sender it belongs to, its
 * body text and its creation time, each field named after the JSON key it is read from. The class
 * only stores and returns values. An id whose setter never ran reads as 0.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;

public class CircleSearchResult extends AbstractPO{

    /**
     * created_at": "2015-08-07T09:36:19Z",
     * "group_id": 3,
     * "sender_id": 2057,
     * "message_thread_id": 26,
     * "app_type": "circle",
     * "body": "是啊",
     * "id": 116
     */

    private static final long serialVersionUID = 4049910255098009439L;

    /**
     * Creation time stays as the server's text. No parsing happens here, so comparing two results
     * by time needs conversion elsewhere.
     */
    private String created_at;
    private int group_id;
    private int sender_id;
    private int message_thread_id;
    /**
     * app_type is free text, as in the sample's "circle". No value is checked or restricted.
     */
    private String app_type;
    private String body;
    private int id;

    public String getApp_type() {
        return app_type;
    }

    public String getBody() {
        return body;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getGroup_id() {
        return group_id;
    }

    public int getId() {
        return id;
    }

    public int getMessage_thread_id() {
        return message_thread_id;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage_thread_id(int message_thread_id) {
        this.message_thread_id = message_thread_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }
}
