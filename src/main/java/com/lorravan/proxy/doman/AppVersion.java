/*
 * Describes one app release: version number and name, description, package names, file location,
 * size, hash, ids, status, suffix, type, local name and a list of AppVersionConfig entries. Most
 * members are plain getter and setter pairs over private fields, and the class is Serializable, so
 * a whole instance can be passed or stored as one object. A few accessors are not plain copies.
 * The file size reads back as text with a unit, two setters trim their input, and the config list
 * is created on first read.
 */
package com.lorravan.proxy.doman;

import java.io.Serializable;
import java.util.ArrayList;

public class AppVersion implements Serializable {

    private long version_number;

    private String version_desc;

    private String package_name;

    private String version_name;

    private int mustupdated; /* 是否强制更新 */

    private String package_main;

    private long app_version_id;

    private int status_flag;

    private long app_filesize;

    /**
     * Returns text, not the stored long: a size of 2048 reads back as "2048kb", so this getter's
     * result cannot be fed back into setApp_filesize.
     */
    public String getApp_filesize() {
        return app_filesize + "kb";
    }

    public void setApp_filesize(long app_filesize) {
        this.app_filesize = app_filesize;
    }

    public long getApp_version_id() {
        return app_version_id;
    }

    public void setApp_version_id(long app_version_id) {
        this.app_version_id = app_version_id;
    }

    private String hash_code;

    private String file_location;

    private long app_id;

    public long getApp_id() {
        return app_id;
    }

    public void setApp_id(long app_id) {
        this.app_id = app_id;
    }

    public String getPackage_main() {
        return package_main;
    }

    public String getHash_code() {
        return hash_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public long getVersion_number() {
        return version_number;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    public String getFile_location() {
        return file_location;
    }

    public String getPackage_name() {
        return package_name;
    }

    public int getStatus_flag() {
        return status_flag;
    }

    public void setHash_code(String hash_code) {
        this.hash_code = hash_code;
    }

    public void setVersion_number(long version_number) {
        this.version_number = version_number;
    }

    public void setStatus_flag(int status_flag) {
        this.status_flag = status_flag;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public void setVersion_desc(String version_desc) {
        this.version_desc = version_desc;
    }

    private String suffix;

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    private int version_type;

    public int getVersion_type() {
        return version_type;
    }

    public void setVersion_type(int version_type) {
        this.version_type = version_type;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        // Trims on the way in, so "  demo " is stored as "demo"; a null argument throws
        // NullPointerException from trim.
        this.localName = localName.trim();
    }

    private String localName;

    /**
     * Never returns null: a missing list is replaced by a new empty ArrayList stored in the field,
     * so items added to the returned list stay on this object.
     */
    public ArrayList<AppVersionConfig> getAppVersionConfigArrayList() {
        if (appVersionConfigArrayList == null) {
            appVersionConfigArrayList = new ArrayList<AppVersionConfig>();
        }
        return appVersionConfigArrayList;
    }

    public void setAppVersionConfigArrayList(ArrayList<AppVersionConfig> appVersionConfigArrayList) {
        // Accepts null; the next call to the getter then creates a fresh empty list.
        this.appVersionConfigArrayList = appVersionConfigArrayList;
    }

    private ArrayList<AppVersionConfig> appVersionConfigArrayList;

    public int getMustupdated() {
        return mustupdated;
    }

    public void setMustupdated(int mustupdated) {
        this.mustupdated = mustupdated;
    }

    public void setFile_location(String file_location) {
        // Trims like setLocalName, so surrounding whitespace is dropped and a null argument throws
        // NullPointerException.
        this.file_location = file_location.trim();
    }

    public void setPackage_main(String package_main) {
        this.package_main = package_main;
    }
}
