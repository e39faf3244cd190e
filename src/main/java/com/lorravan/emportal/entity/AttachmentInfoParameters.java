/*
 * Bundles the app id, file id, file name, kind and OA context for one attachment request.
 */
package com.lorravan.emportal.entity;

public class AttachmentInfoParameters {
	
	/**
	 * 应用唯一标识
	 */
	public String app_id;
	
	public String FileID;
	
	public String ParafileName;
	
	public String Kind;
	
	public OAConText context;
}
