/*
 * Describes one uploaded file attached to a message, with fields named after the server's JSON
 * keys. Most getters return the stored value. The small-icon and thumbnail getters prefix the
 * server host from MXKit's kit configuration, and getFileType turns the catalog text into a
 * FileType. MessageItemPO.parseAttach builds these from "uploaded_file" attachments and then sets
 * sender_id from the message itself.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.internal.common.bean.AbstractPO;
import com.welbefen.kit.internal.common.util.FileType;

import java.io.File;

public class WBNormalMessageAttachmentPO extends AbstractPO {

	/**
	 * "small_icon": "http://files.example/small_icons/default-big.png", "url":
	 * "http://files.example/api/v1/files/4382", "large_icon":
	 * "http://files.example/large_icons/default-big.png", "overlay_icon_url": null,
	 * "download_url": "http://files.example/mxfastdav/1455069271d03cb20482ee08b516d0196dc4dd025f"
	 * , "id": 4382, "description": null, "catalog": "image", "preview_url":
	 * "http://files.example/mxfastdav/1455069271d03cb20482ee08b516d0196dc4dd025f/1280x1280/dir"
	 * , "updates_count": 1, "name": "image.JPG", "thumbnail_url":
	 * "http://files.example/mxfastdav/1455069271d03cb20482ee08b516d0196dc4dd025f/512x512/dir"
	 * , "content_type": "image/jpeg", "group_id": 114, "updated_at":
	 * "2016-02-10T03:41:52+08:00", "last_uploaded_by_id": 93, "sender_id": 93, "owa_url": "",
	 * "size": 1121140, "web_url": "",
	 * .e. doc/image/video/audio/unknown
	 */

	private static final long	serialVersionUID	= 1584262008146818842L;

	/**
	 * small_icon and thumbnail_url are stored as received and only become full addresses in their
	 * getters, which prefix the server host.
	 */
	private String				small_icon;
	private String				url;
	private String				large_icon;
	private String				overlay_icon_url;
	private String				download_url;
	private int					id;
	private String				description;
	private String				catalog;
	private String				preview_url;
	private int					updates_count;
	private String				name;
	private String				thumbnail_url;
	private String				content_type;
	private int					group_id;
	private String				updated_at;
	private int					last_uploaded_by_id;
	/**
	 * sender_id does not come from the attachment alone: parseAttach overwrites it with the owning
	 * message's sender_id after mapping.
	 */
	private int					sender_id;
	private String				owa_url;
	/**
	 * size is an int, capping it at Integer.MAX_VALUE.
	 */
	private int					size;
	private String				web_url;
	private String				created_at;

	/**
	 * original_image is not in the server sample and stays false until setOriginal_image is
	 * called.
	 */
	private boolean				original_image		= false;

	public String getCatalog() {
		return catalog;
	}

	public String getContent_type() {
		return content_type;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getDescription() {
		return description;
	}

	public String getDownload_url() {
		return download_url;
	}

	public FileType getFileType() {
		// A missing catalog counts as unknown rather than failing.
		if (catalog == null) {
			return FileType.UNKNOWN;
		}
		// Matching is exact and case-sensitive. "video" gives VIDEO, while "Video" or any unlisted
		// text such as "archive" gives UNKNOWN, the same as "unknown".
		if (catalog.equals("image")) {
			return FileType.IMAGE;
		} else if (catalog.equals("video")) {
			return FileType.VIDEO;
		} else if (catalog.equals("audio")) {
			return FileType.AUDIO;
		} else if (catalog.equals("doc")) {
			return FileType.DOC;
		} else if (catalog.equals("unknown")) {
			return FileType.UNKNOWN;
		} else {
			return FileType.UNKNOWN;
		}
	}

	public int getGroup_id() {
		return group_id;
	}

	public int getId() {
		return id;
	}

	public String getLarge_icon() {
		return large_icon;
	}

	public int getLast_uploaded_by_id() {
		return last_uploaded_by_id;
	}

	public String getName() {
		return name;
	}

	public String getOpen_preview_url() {
		// Appends "/1280x1280" to the raw thumbnail_url, not to the host-prefixed value from
		// getThumbnail_url. For thumbnail_url "t" the result is "t/1280x1280".
		return thumbnail_url + "/1280x1280";
	}

	public String getOverlay_icon_url() {
		return overlay_icon_url;
	}

	public String getOwa_url() {
		return owa_url;
	}

	public String getPreview_url() {
		return preview_url;
	}

	public int getSender_id() {
		return sender_id;
	}

	public int getSize() {
		return size;
	}

	public String getSmall_icon() {
		// Concatenates host and small_icon directly with no separator check, so small_icon must
		// carry its own leading slash. Host "H" and "/i.png" give "H/i.png".
		return MXKit.getInstance().getKitConfiguration().getServerHost() + small_icon;
	}

	public String getThumbnail_url() {
		// Adds a separator only when the stored path lacks one. With File.separator "/" and host
		// "H", "t/1" gives "H/t/1", and "/t/1" gives "H/t/1" too. thumbnail_url must be set, since
		// startsWith is called on it.
		if (!this.thumbnail_url.startsWith(File.separator)) {
			return MXKit.getInstance().getKitConfiguration().getServerHost() + File.separator + thumbnail_url;
		} else {
			return MXKit.getInstance().getKitConfiguration().getServerHost() + thumbnail_url;
		}
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public int getUpdates_count() {
		return updates_count;
	}

	public String getUrl() {
		return url;
	}

	public String getWeb_url() {
		return web_url;
	}

	public boolean isOriginal_image() {
		return original_image;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLarge_icon(String large_icon) {
		this.large_icon = large_icon;
	}

	public void setLast_uploaded_by_id(int last_uploaded_by_id) {
		this.last_uploaded_by_id = last_uploaded_by_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOriginal_image(boolean original_image) {
		this.original_image = original_image;
	}

	public void setOverlay_icon_url(String overlay_icon_url) {
		this.overlay_icon_url = overlay_icon_url;
	}

	public void setOwa_url(String owa_url) {
		this.owa_url = owa_url;
	}

	public void setPreview_url(String preview_url) {
		this.preview_url = preview_url;
	}

	public void setSender_id(int sender_id) {
		this.sender_id = sender_id;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setSmall_icon(String small_icon) {
		this.small_icon = small_icon;
	}

	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public void setUpdates_count(int updates_count) {
		this.updates_count = updates_count;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}
}
