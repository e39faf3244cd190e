/*
 * Plain mutable holder for one item: a string id, two sdcard path strings, a thumbnail id and a
 * long length, each with an unchecked getter and setter; it neither extends AbstractPO nor is
 * Serializable.
 */
package com.welbefen.kit.internal.common.bean;

public class GalleryItem {

	private String id;

	private String sdcardPath;

	private String sdcardThumbnailPath;

	/**
	 * Set independently of sdcardPath; nothing here reads the file to fill it.
	 */
	private long length;
	
	private String thum_id;

	public String getId() {
		return id;
	}

	public long getLength() {
		return length;
	}

	public String getSdcardPath() {
		return sdcardPath;
	}

	public String getSdcardThumbnailPath() {
		return sdcardThumbnailPath;
	}

	public String getThum_id() {
		return thum_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public void setSdcardPath(String sdcardPath) {
		this.sdcardPath = sdcardPath;
	}

	public void setSdcardThumbnailPath(String sdcardThumbnailPath) {
		this.sdcardThumbnailPath = sdcardThumbnailPath;
	}

	public void setThum_id(String thum_id) {
		this.thum_id = thum_id;
	}
}
