package com.lorravan.htcommonformplugin.entity;

import java.io.Serializable;

/**
 * An opinion written on a common-form field: who wrote it, when, and the text.
 */
public class Opintions implements Serializable {
	public String LoginName;
	public String opinionText;
	public String saveTime;
	public String userName;
	public String UserID;
}
