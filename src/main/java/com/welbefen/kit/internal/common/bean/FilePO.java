/*
 * Holds one file's metadata as a mutable bean: ids, a FileStatus, names and types, several URL
 * strings, a size, timestamps, a local path and a FileDownloadListener. Every instance field has a
 * plain getter and setter that stores or returns the value as given, with no checks, defaults or
 * derived values, so null and out-of-range inputs pass straight through. Accessor names keep the
 * underscored field names, for example getFile_pointer and isIs_followed_by, so under JavaBean
 * naming each property name equals its field name.
 */
package com.welbefen.kit.internal.common.bean;

import com.welbefen.kit.FileDownloadListener;
import com.welbefen.kit.internal.common.util.FileStatus;

public class FilePO extends AbstractPO {

    /**
     * Stream version that Java serialization checks when instances are serialized; changing it
     * makes data written under the old value fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = -7090482257907281036L;

    private String            file_pointer;

    /**
     * Primary int id, kept apart from original_id, which is a string; the two are never compared
     * or converted here.
     */
    private int               id;

    private FileStatus        status;

    private String            name;

    private String            description;

    private String            preview_url;

    private String            thumbnail_url;

    private String            type;

    private String            original_type;

    /**
     * Held as a long so sizes above Integer.MAX_VALUE fit; setSize stores it unchecked, so zero or
     * negative values are kept too.
     */
    private long              size;

    /**
     * Stored as the raw string it is given, with no parsing, unlike download_at, which is a long.
     */
    private String            update_at;

    /**
     * Plain counter value; nothing here increments it, and it changes only through
     * setUpdate_count.
     */
    private int               update_count;

    private String            created_at;

    private int               creator_id;

    /**
     * Not transient, so when the bean is serialized the listener object set here is written with
     * it and must itself be serializable then; only one listener is held at a time.
     */
    private FileDownloadListener listener;

    private String            group_id;

    private String            conversation_id;

    /**
     * Its getter carries an extra is prefix, isIs_followed_by, which makes the bean property name
     * is_followed_by.
     */
    private boolean           is_followed_by;

    /**
     * Independent of download_url; setting one does not update the other.
     */
    private String            local_file_path;

    private String            api_url;

    private String            download_url;

    /**
     * Numeric counterpart to the string timestamps above; it holds whatever value is passed to
     * setDownload_at.
     */
    private long              download_at;

    private String            icon;

    private String            owa_url;

    private String            open_preview_url;

    private String            content_type;

    private String            catalog;

    private String            access_control;

    private String            fingerprint;

    private String            original_id;

    /**
     * Initialised to false explicitly, which is also the Java default for boolean; it stays false
     * until setOriginal_image is called.
     */
    private boolean original_image=false;

    public String getAccess_control() {
        return access_control;
    }

    public String getApi_url() {
        return api_url;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getConversation_id() {
        return conversation_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getCreator_id() {
        return creator_id;
    }

    public String getDescription() {
        return description;
    }

    public long getDownload_at() {
        return download_at;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getFile_pointer() {
        return file_pointer;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public FileDownloadListener getListener() {
        return listener;
    }

    public String getLocal_file_path() {
        return local_file_path;
    }

    public String getName() {
        return name;
    }

    public String getOpen_preview_url() {
        return open_preview_url;
    }

    public String getOriginal_id() {
        return original_id;
    }

    public String getOriginal_type() {
        return original_type;
    }

    public String getOwa_url() {
        return owa_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public long getSize() {
        return size;
    }

    public FileStatus getStatus() {
        return status;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getType() {
        return type;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public int getUpdate_count() {
        return update_count;
    }

    public boolean isIs_followed_by() {
        return is_followed_by;
    }

    public boolean isOriginal_image() {
        return original_image;
    }

    public void setAccess_control(String access_control) {
        this.access_control = access_control;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreator_id(int creator_id) {
        this.creator_id = creator_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownload_at(long download_at) {
        this.download_at = download_at;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setFile_pointer(String file_pointer) {
        this.file_pointer = file_pointer;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_followed_by(boolean is_followed_by) {
        this.is_followed_by = is_followed_by;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setListener(FileDownloadListener listener) {
        this.listener = listener;
    }

    public void setLocal_file_path(String local_file_path) {
        this.local_file_path = local_file_path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen_preview_url(String open_preview_url) {
        this.open_preview_url = open_preview_url;
    }

    public void setOriginal_id(String original_id) {
        this.original_id = original_id;
    }

    public void setOriginal_image(boolean original_image) {
        this.original_image = original_image;
    }

    public void setOriginal_type(String original_type) {
        this.original_type = original_type;
    }

    public void setOwa_url(String owa_url) {
        this.owa_url = owa_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Stores the status reference as given; null is accepted and later returned by getStatus.
     */
    public void setStatus(FileStatus status) {
        this.status = status;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public void setUpdate_count(int update_count) {
        this.update_count = update_count;
    }
}
