/*
 * Holds one person record as an IContact, identified by person_id. equals and hashCode both use
 * person_id alone, so two objects with the same person_id but different other fields count as one
 * in sets and maps. The avatar path is stored as given and read two ways: getAvatar_url puts the
 * server host configured in the MXKit singleton in front of it, while getAvatar_urlForDB returns
 * the raw value. Unlike the other contact classes shown, this one lets the contact type change
 * after construction through setmContactType.
 */
package com.welbefen.kit.internal.common.bean.contact;

import com.welbefen.kit.MXKit;

import java.io.File;
import java.io.Serializable;

public class ContactPeople implements IContact, Serializable {
    
    private IContact.ContactType mContactType;
    private String emp_code;
    private String pinyin;
    private String position;
    private String email;
    private String avatar_url;
    /**
     * Stored separately from person_id. Identity rests on person_id alone, so id plays no part in
     * equals or hashCode.
     */
    private int id;
    private int person_id;
    private String person_name;
    private String dept_name;
    private String work_number;
    private String login_name;
    /**
     * Starts as an empty string rather than null, as call_phones also does. A reader of an unset
     * value gets empty text, although either setter can still store null.
     */
    private String email_exts = "";
    private boolean auto_subscribed;
    private int hidden;
    private int permission;
    private String dept_code;
    private int display_order;
    private int account_id;
    private int role_code;
    private String preferred_mobile;
    private boolean admin;
    private String mobile_number;
    private String short_pinyin;
    private int network_id;
    /**
     * Free text. The ONLINE_STATUS constants at the end of the class define three strings, but
     * nothing here checks this field against them.
     */
    private String online;
    private String call_phones = "";
    private String created_at;
    private String updated_at;
    private int dept_id;
    
    private static final long serialVersionUID = -3518408159448919351L;
    
    public ContactPeople(ContactType type) {
        mContactType = type;
    }
    
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so null and any other type compare unequal. Two objects
        // whose person_id was never set both hold 0 and compare equal.
        if (!(o instanceof ContactPeople)) {
            return false;
        }
        else {
            ContactPeople contact = (ContactPeople) o;
            
            return this.getPerson_id() == contact.getPerson_id();
        }
    }
    
    @Override
    public int hashCode() {
        // Agrees with equals, since an equal person_id gives an equal hash, and HashSet and
        // HashMap depend on that. Changing person_id while the object is inside such a collection
        // leaves it filed under its old hash.
        return person_id;
    }
    
    public int getAccount_id() {
        return account_id;
    }
    
    public String getAvatar_url() {
        // Null or empty means there is no avatar, and the method returns null rather than the host
        // on its own.
        if (avatar_url == null || "".equals(avatar_url)) {
            return null;
        }
        else if (!avatar_url.startsWith(File.separator)) {
            // The host is looked up on every call rather than cached here, so a change to the
            // configuration shows on the next call.
            return MXKit.getInstance().getKitConfiguration().getServerHost() + File.separator + avatar_url;
        }
        else {
            return MXKit.getInstance().getKitConfiguration().getServerHost() + avatar_url;
        }
    }
    
    /**
     * Returns the stored path unchanged: no host in front, and an empty string stays empty instead
     * of turning into null.
     */
    public String getAvatar_urlForDB() {
        return avatar_url;
    }
    
    public String getCall_phones() {
        return call_phones;
    }
    
    @Override
    public ContactType getContactType() {
        return mContactType;
    }
    
    public String getCreated_at() {
        return created_at;
    }
    
    public String getDept_code() {
        return dept_code;
    }
    
    public int getDept_id() {
        return dept_id;
    }
    
    public String getDept_name() {
        return dept_name;
    }
    
    public int getDisplay_order() {
        return display_order;
    }
    
    public String getEmail() {
        return email;
    }
    
    public String getEmail_exts() {
        return email_exts;
    }
    
    public String getEmp_code() {
        return emp_code;
    }
    
    public int getHidden() {
        return hidden;
    }
    
    public int getId() {
        return id;
    }
    
    public String getLogin_name() {
        return login_name;
    }
    
    public String getMobile_number() {
        return mobile_number;
    }
    
    public int getNetwork_id() {
        return network_id;
    }
    
    public String getOnline() {
        return online;
    }
    
    @Override
    public int getParentDeptID() {
        // Returns dept_id, the same value getDept_id gives.
        return dept_id;
    }
    
    public int getPermission() {
        return permission;
    }
    
    public int getPerson_id() {
        return person_id;
    }
    
    public String getPerson_name() {
        return person_name;
    }
    
    public String getPinyin() {
        return pinyin;
    }
    
    public String getPosition() {
        return position;
    }
    
    public String getPreferred_mobile() {
        return preferred_mobile;
    }
    
    public int getRole_code() {
        return role_code;
    }
    
    public String getShort_pinyin() {
        return short_pinyin;
    }
    
    public String getUpdated_at() {
        return updated_at;
    }
    
    public String getWork_number() {
        return work_number;
    }
    
    /**
     * Returns the same value as getContactType. Together with setmContactType, it exposes the type
     * as a plain property that can be replaced after construction.
     */
    public IContact.ContactType getmContactType() {
        return mContactType;
    }
    
    public boolean isAdmin() {
        return admin;
    }
    
    public boolean isAuto_subscribed() {
        return auto_subscribed;
    }
    
    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }
    
    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
    
    public void setAuto_subscribed(boolean auto_subscribed) {
        this.auto_subscribed = auto_subscribed;
    }
    
    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }
    
    public void setCall_phones(String call_phones) {
        this.call_phones = call_phones;
    }
    
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
    
    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }
    
    public void setDept_id(int dept_id) {
        this.dept_id = dept_id;
    }
    
    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }
    
    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }
    
    public void setEmail(String email) {
        this.email = email;
    }
    
    public void setEmail_exts(String email_exts) {
        this.email_exts = email_exts;
    }
    
    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
    }
    
    public void setHidden(int hidden) {
        this.hidden = hidden;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }
    
    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }
    
    public void setNetwork_id(int network_id) {
        this.network_id = network_id;
    }
    
    public void setOnline(String online) {
        this.online = online;
    }
    
    public void setPermission(int permission) {
        this.permission = permission;
    }
    
    public void setPerson_id(int person_id) {
        this.person_id = person_id;
    }
    
    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }
    
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
    
    public void setPosition(String position) {
        this.position = position;
    }
    
    public void setPreferred_mobile(String preferred_mobile) {
        this.preferred_mobile = preferred_mobile;
    }
    
    public void setRole_code(int role_code) {
        this.role_code = role_code;
    }
    
    public void setShort_pinyin(String short_pinyin) {
        this.short_pinyin = short_pinyin;
    }
    
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
    
    public void setWork_number(String work_number) {
        this.work_number = work_number;
    }
    
    public void setmContactType(IContact.ContactType mContactType) {
        this.mContactType = mContactType;
    }
    
    /**
     * These three values are not read anywhere in this class.
     */
    public static final String ONLINE_STATUS_MOBILE = "mobile";
    public static final String ONLINE_STATUS_WEB = "web";
    public static final String ONLINE_STATUS_OFFLINE = "offline";
    
}
