/*
 * Holds per-client feature switches as booleans, each with one getter and one setter, so UI code
 * can ask whether copying, topics, contact editing, sharing, reporting, group @all and the
 * contacts view are allowed or shown. The setter names keep the snake_case keys, so a reflective
 * mapper such as AbstractPO.mapToBean can fill them by key. Every flag starts false until a setter
 * changes it, whether or not it has an explicit initializer.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

/**
 * <p>
 * 客户端配置.
 * <p>
 */
public class ClientSettings implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = -2268431324387552363L;

    /**
     * Read through isAllow_copy_message; like every other flag it stays false until set.
     */
    private boolean allow_copy_message;

    /**
     * 是否允许创建话题
     */
    private boolean allow_create_topic;

    /**
     * 是否允许他人添加话题
     */
    private boolean allow_others_add_topic;

    /**
     * 是否允许创建快速群组
     */
    private boolean create_group_action;

    /**
     * 是否禁止添加联系人
     */
    private boolean disable_user_contact_add_action;

    /**
     * 是否禁止删除联系人
     */
    private boolean disable_user_contact_delete_action;
    /**
     * 是否显示分享
     */
    private boolean show_button_share = false;
    /**
     * 是否显示创建话题
     */
    private boolean show_button_topic = false;
    /**
     * 是否显示举报消息
     */
    private boolean show_button_report = false;

    /**
     * 是否允许用户在举报别人发的消息后, 重新显示该条消息.
     */
    private boolean display_after_reported = false;

    /**
     * 允许私密群@所有人
     */
    private boolean private_group_allow_at_all = false;

    /**
     * 是否显示通讯录
     */
    private boolean show_contacts;

    /**
     * Getters for these boolean fields use the is prefix, while the setters keep set plus the
     * exact field name, which is the form AbstractPO.mapToBean turns into a key.
     */
    public boolean isAllow_copy_message() {
        return allow_copy_message;
    }

    /**
     * When filled through AbstractPO.setValue, the text of the source value is parsed, so "true"
     * in any letter case gives true and anything else gives false.
     */
    public void setAllow_copy_message(boolean allow_copy_message) {
        this.allow_copy_message = allow_copy_message;
    }


    public boolean isAllow_create_topic() {
        return allow_create_topic;
    }

    public void setAllow_create_topic(boolean allow_create_topic) {
        this.allow_create_topic = allow_create_topic;
    }

    public boolean isAllow_others_add_topic() {
        return allow_others_add_topic;
    }

    public void setAllow_others_add_topic(boolean allow_others_add_topic) {
        this.allow_others_add_topic = allow_others_add_topic;
    }

    public boolean isCreate_group_action() {
        return create_group_action;
    }

    public void setCreate_group_action(boolean create_group_action) {
        this.create_group_action = create_group_action;
    }

    public boolean isDisable_user_contact_add_action() {
        return disable_user_contact_add_action;
    }

    public void setDisable_user_contact_add_action(boolean disable_user_contact_add_action) {
        this.disable_user_contact_add_action = disable_user_contact_add_action;
    }

    public boolean isDisable_user_contact_delete_action() {
        return disable_user_contact_delete_action;
    }

    public void setDisable_user_contact_delete_action(boolean disable_user_contact_delete_action) {
        this.disable_user_contact_delete_action = disable_user_contact_delete_action;
    }

    public boolean isShow_button_share() {
        return show_button_share;
    }

    public void setShow_button_share(boolean show_button_share) {
        this.show_button_share = show_button_share;
    }

    public boolean isShow_button_topic() {
        return show_button_topic;
    }

    public void setShow_button_topic(boolean show_button_topic) {
        this.show_button_topic = show_button_topic;
    }

    public boolean isShow_button_report() {
        return show_button_report;
    }

    public void setShow_button_report(boolean show_button_report) {
        this.show_button_report = show_button_report;
    }

    public boolean isDisplay_after_reported() {
        return display_after_reported;
    }

    public void setDisplay_after_reported(boolean display_after_reported) {
        this.display_after_reported = display_after_reported;
    }

    public boolean isPrivate_group_allow_at_all() {
        return private_group_allow_at_all;
    }

    public void setPrivate_group_allow_at_all(boolean private_group_allow_at_all) {
        this.private_group_allow_at_all = private_group_allow_at_all;
    }

    public boolean isShow_contacts() {
        return show_contacts;
    }

    public void setShow_contacts(boolean show_contacts) {
        this.show_contacts = show_contacts;
    }
}
