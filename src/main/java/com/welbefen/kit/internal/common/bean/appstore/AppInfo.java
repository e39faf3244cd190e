/*
 * Holds one app-store entry as plain serializable fields with snake_case names, plus three local
 * display flags. Identity rests solely on app_id, which equals and hashCode both use, so
 * hash-based collections treat entries with the same id as one. getAvatar_url resolves a relative
 * icon path against the configured server host, while getAvatarUrlForCopy hands back the stored
 * value untouched.
 */
package com.welbefen.kit.internal.common.bean.appstore;

import android.text.TextUtils;

import com.welbefen.kit.MXKit;

import java.io.Serializable;
import java.util.List;

public class AppInfo implements Serializable {

    /**
     * Pins the serialization version instead of relying on the one Java would compute from the
     * class shape, so serialized instances stay readable while the field list remains compatible.
     */
    private static final long serialVersionUID = -8157224198218252741L;
    private String android_launcher;
    private String app_id;
    private int app_order;
    private List<String> apps;
    private String avatar_url;
    private boolean bundled_install;
    private List<String> categories;
    private int current_user_id;
    private String description;
    private String flipper_avatar_url;
    private int id;
    private boolean is_default_install;
    private String name;
    private int network_id;
    private int oid;
    private String package_name;
    private int show_in_flipper;
    private int type;
    private String upgrade_info_url;
    private String url;
    private String version;
    private int version_code;
    /**
     * These three fields default to false, false and null, and are left out of equals and
     * hashCode, so entries that differ only in them still compare equal.
     */
    private boolean isPlaceHolder = false;
    private boolean appCenterAddButton = false;
    private String progressText = null;

    /**
     * Compares by app_id only: the result is true when the argument's app_id is non-empty and
     * equals this one's. A null or empty id on the argument gives false, whatever the other fields
     * hold.
     */
    @Override
    public boolean equals(Object o) {
        AppInfo compareApp = (AppInfo) o;
        if (!TextUtils.isEmpty(compareApp.getApp_id())
                && compareApp.getApp_id().equals(this.getApp_id()))
            return true;
        return false;
    }

    /**
     * Hashes app_id alone, or returns 0 when it is null, so two entries that equals accepts (same
     * non-empty id) always land in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return app_id == null ? 0 : app_id.hashCode();
    }

    public String getAndroid_launcher() {
        return android_launcher;
    }

    public String getApp_id() {
        return app_id;
    }

    public int getApp_order() {
        return app_order;
    }

    public List<String> getApps() {
        return apps;
    }

    /**
     * Returns the raw stored avatar value, skipping the host resolution that getAvatar_url
     * performs.
     */
    public String getAvatarUrlForCopy() {
        return avatar_url;
    }

    /**
     * Null or empty values come back unchanged, and any value beginning with http (https included)
     * is treated as absolute. Otherwise the kit configuration's server host is prepended directly
     * with no separator added, so "/icons/a.png" becomes host + "/icons/a.png". For a relative
     * path, the kit singleton must be configured before this is called.
     */
    public String getAvatar_url() {
        if (avatar_url != null && !"".equals(avatar_url)) {
            if (avatar_url.startsWith("http")) {
                return avatar_url;
            }
            return MXKit.getInstance().getKitConfiguration().getServerHost()
                    + avatar_url;
        }
        return avatar_url;
    }

    public List<String> getCategories() {
        return categories;
    }

    public int getCurrent_user_id() {
        return current_user_id;
    }

    public String getDescription() {
        return description;
    }

    public String getFlipper_avatar_url() {
        return flipper_avatar_url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNetwork_id() {
        return network_id;
    }

    public int getOid() {
        return oid;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getProgressText() {
        return progressText;
    }

    public int getShow_in_flipper() {
        return show_in_flipper;
    }

    public int getType() {
        return type;
    }

    public String getUpgrade_info_url() {
        return upgrade_info_url;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public int getVersion_code() {
        return version_code;
    }

    public boolean isAppCenterAddButton() {
        return appCenterAddButton;
    }

    public boolean isBundled_install() {
        return bundled_install;
    }

    public boolean isIs_default_install() {
        return is_default_install;
    }

    public boolean isPlaceHolder() {
        return isPlaceHolder;
    }

    public void setAndroid_launcher(String android_launcher) {
        this.android_launcher = android_launcher;
    }

    public void setAppCenterAddButton(boolean appCenterAddButton) {
        this.appCenterAddButton = appCenterAddButton;
    }

    /**
     * Changing app_id changes both equality and hash, so an entry must not be re-keyed while it
     * sits in a hash-based set or map.
     */
    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_order(int app_order) {
        this.app_order = app_order;
    }

    public void setApps(List<String> apps) {
        this.apps = apps;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setBundled_install(boolean bundled_install) {
        this.bundled_install = bundled_install;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setCurrent_user_id(int current_user_id) {
        this.current_user_id = current_user_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFlipper_avatar_url(String flipper_avatar_url) {
        this.flipper_avatar_url = flipper_avatar_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_default_install(boolean is_default_install) {
        this.is_default_install = is_default_install;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetwork_id(int network_id) {
        this.network_id = network_id;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPlaceHolder(boolean isPlaceHolder) {
        this.isPlaceHolder = isPlaceHolder;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public void setShow_in_flipper(int show_in_flipper) {
        this.show_in_flipper = show_in_flipper;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpgrade_info_url(String upgrade_info_url) {
        this.upgrade_info_url = upgrade_info_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

}
