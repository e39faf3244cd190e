/*
 * Holds the metadata of one app version: its ids, version number and name, package names, download
 * location, hash, size, description and a status code. It also keeps a list of per-version config
 * entries that is created on first use. Most members are plain getters and setters. The size
 * getter returns text with a "kb" suffix instead of the stored long, and the config list getter
 * never returns null.
 */
package entiy;

import java.io.Serializable;
import java.util.ArrayList;

public class AppVersion implements Serializable {

    /**
     * 记录该版本的状态<br>
     * 0:暂不处理<br>
     * 1:需要更新<br>
     * 2:正在更新<br>
     * 3:安装<br>
     * 4:打开<br>
     * 5:已是最新<br>
     */
    private int mustupdated;
    private int version_type;
    private int status_flag;
    private String version_desc;
    /**
     * Stored as a number; only the getter adds the unit text, and no conversion is done.
     */
    private long app_filesize; //app size
    private String version_name;
    private String hash_code;
    private String file_location; //file download address
    private String package_main;
    private String package_name;
    private long version_number;
    private long app_version_id;
    private long app_id;

    /**
     * 扩展表里面拿出的配置项是否显示后缀，
     * */
    private String suffix;
    /**
     * 该版本的本地化名称，比如安装包.apk的名称可能为app，如果该项有值，
     * 则展现的时候就用该值，否则用version_desc
     * */
    private String localName;

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Left null until first read; read it through the getter, which creates it when needed.
     */
    private ArrayList<AppVersionConfig> appVersionConfigArrayList;

    public ArrayList<AppVersionConfig> getAppVersionConfigArrayList() {
        // Because the list is created on demand, callers can add to the returned list directly. If
        // the setter stores null, the next get creates a new empty list.
        if (appVersionConfigArrayList == null) {
            appVersionConfigArrayList = new ArrayList<AppVersionConfig>();
        }
        return appVersionConfigArrayList;
    }

    public void setAppVersionConfigArrayList(
            ArrayList<AppVersionConfig> appVersionConfigArrayList) {
        this.appVersionConfigArrayList = appVersionConfigArrayList;
    }

    /**
     * Returns the raw code; the documented values run from 0 to 5, but nothing here checks the
     * range.
     */
    public int getMustupdated() {
        return mustupdated;
    }

    public int getStatus_flag() {
        return status_flag;
    }


    public int getVersion_type() {
        return version_type;
    }

    /**
     * Returns a String built from the long, so getter and setter types differ:
     * setApp_filesize(512) makes this return "512kb".
     */
    public String getApp_filesize() {
        return app_filesize + "kb";
    }

    public long getApp_id() {
        return app_id;
    }

    public long getApp_version_id() {
        return app_version_id;
    }

    public long getVersion_number() {
        return version_number;
    }

    public String getFile_location() {
        return file_location;
    }

    public String getHash_code() {
        return hash_code;
    }

    public String getPackage_main() {
        return package_main;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    public String getVersion_name() {
        return version_name;
    }


    public void setApp_filesize(long filesize) {
        this.app_filesize = filesize;
    }


    public void setApp_id(long app_id) {
        this.app_id = app_id;
    }

    public void setApp_version_id(long app_verson_id) {
        this.app_version_id = app_verson_id;
    }

    public void setFile_location(String location) {
        this.file_location = location;
    }

    public void setHash_code(String code) {
        this.hash_code = code;
    }

    public void setMustupdated(int mustupdated) {
        this.mustupdated = mustupdated;
    }

    public void setPackage_main(String package_main) {
        this.package_main = package_main;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setStatus_flag(int status_flag) {
        this.status_flag = status_flag;
    }

    public void setVersion_desc(String version_desc) {
        this.version_desc = version_desc;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public void setVersion_number(long version_number) {
        this.version_number = version_number;
    }

    public void setVersion_type(int version_type) {
        this.version_type = version_type;
    }

}
