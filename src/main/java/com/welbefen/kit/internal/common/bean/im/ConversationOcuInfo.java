/*
 * Holds a conversation's service-account description. It is filled either through setters or in
 * one pass by construct, which reads a fastjson object and builds the nested menu list. getOcuType
 * derives the enum level from the account_level string, not from the numeric ocu_type field. The
 * class is Serializable, so any menu items it holds must be serializable too when an instance is
 * written out.
 */
package com.welbefen.kit.internal.common.bean.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConversationOcuInfo implements Serializable {

    /**
     * Fixed stream identifier for Java serialization; changing it makes previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 1317774797003100911L;
    /**
     * Account-level strings matched by getOcuType; the comparison is exact and case-sensitive.
     */
    private static final String OCU_TYPE_BASIC = "basic";
    private static final String OCU_TYPE_ADVANCED = "advanced";
    private String account_level;
    private String android_launcher;
    private String app_name;
    private int app_type;
    private int id;
    private String install_url;
    private String launch_app_id;
    private int ocuUserID;
    private String open_id;
    private int ocu_type;
    private String package_name;
    private String upgrade_info_url;
    private String url;
    private int version_code;
    private List<ConversationOcuMenu> ocuMenus;
    private boolean auto_subscribed;
    /**
     * Starts as true, and construct overwrites it only when the JSON carries conv_can_rm, so a
     * missing key leaves the account removable.
     */
    private boolean removable = true;

    /**
     * Uses fastjson's lenient getters: a missing numeric key yields 0, a missing boolean key false
     * and a missing string key null. A null json leaves every field as it was. On a reused
     * instance, absent keys overwrite earlier values with those defaults, except removable and
     * ocuMenus, which keep what they had. ocuUserID is not read here and comes only from its
     * setter.
     */
    public void construct(JSONObject json) {
        if (json != null) {
            id = json.getIntValue("id");
            account_level = json.getString("account_level");
            android_launcher = json.getString("android_launcher");
            auto_subscribed = json.getBooleanValue("auto_subscribed");
            install_url = json.getString("install_url");
            url = json.getString("url");
            // The ocu_id key is stored in open_id, which getOcu_id and setOcu_id read and write.
            open_id = json.getString("ocu_id");
            ocu_type = json.getIntValue("ocu_type");
            app_type = json.getIntValue("app_type");
            app_name = json.getString("app_name");
            version_code = json.getIntValue("version_code");
            upgrade_info_url = json.getString("upgrade_info_url");
            package_name = json.getString("package_name");
            launch_app_id = json.getString("launch_app_id");
            if (json.containsKey("conv_can_rm")) {
                removable = json.getBooleanValue("conv_can_rm");
            }
            JSONArray menuJSONArray = json.getJSONArray("menus");
            if (menuJSONArray != null) {
                // A fresh list replaces any earlier menus; an empty array yields an empty list
                // rather than null.
                ocuMenus = new ArrayList<ConversationOcuMenu>();
                for (int i = 0; i < menuJSONArray.size(); i++) {
                    // Each element must be a JSON object; any other element type makes this cast
                    // throw ClassCastException, after the scalar fields above have already been
                    // set.
                    JSONObject menuJson = (JSONObject) menuJSONArray.get(i);
                    ConversationOcuMenu menu = new ConversationOcuMenu();
                    menu.construct(menuJson);
                    ocuMenus.add(menu);
                }
            }
        }
    }

    public String getAccount_level() {
        return account_level;
    }

    public String getAndroid_launcher() {
        return android_launcher;
    }

    public String getApp_name() {
        return app_name;
    }

    public int getApp_type() {
        return app_type;
    }

    public int getId() {
        return id;
    }

    public String getInstall_url() {
        return install_url;
    }

    public String getLaunch_app_id() {
        return launch_app_id;
    }

    public List<ConversationOcuMenu> getOcuMenus() {
        return ocuMenus;
    }

    /**
     * Maps "basic" to BASIC and "advanced" to ADVANCED; null or any other value, such as
     * "Advanced", falls back to BASIC. Calling equals on the constant keeps a null level from
     * throwing.
     */
    public OCU_TYPE getOcuType() {
        if (OCU_TYPE_BASIC.equals(account_level)) {
            return OCU_TYPE.BASIC;
        } else if (OCU_TYPE_ADVANCED.equals(account_level)) {
            return OCU_TYPE.ADVANCED;
        } else {
            return OCU_TYPE.BASIC;
        }
    }

    public int getOcuUserID() {
        return ocuUserID;
    }

    public String getOcu_id() {
        return open_id;
    }

    public int getOcu_type() {
        return ocu_type;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getUpgrade_info_url() {
        return upgrade_info_url;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion_code() {
        return version_code;
    }

    public boolean isAuto_subscribed() {
        return auto_subscribed;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setAccount_level(String account_level) {
        this.account_level = account_level;
    }

    public void setAndroid_launcher(String android_launcher) {
        this.android_launcher = android_launcher;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public void setAuto_subscribed(boolean auto_subscribed) {
        this.auto_subscribed = auto_subscribed;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstall_url(String install_url) {
        this.install_url = install_url;
    }

    public void setLaunch_app_id(String launch_app_id) {
        this.launch_app_id = launch_app_id;
    }

    public void setOcuMenus(List<ConversationOcuMenu> ocuMenus) {
        this.ocuMenus = ocuMenus;
    }

    public void setOcuUserID(int ocuUserID) {
        this.ocuUserID = ocuUserID;
    }

    public void setOcu_id(String open_id) {
        this.open_id = open_id;
    }

    public void setOcu_type(int ocu_type) {
        this.ocu_type = ocu_type;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public void setUpgrade_info_url(String upgrade_info_url) {
        this.upgrade_info_url = upgrade_info_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public enum OCU_TYPE {
        BASIC, ADVANCED
    }
}
