/*
 * Serializable key and value pair for one field, both public Strings.
 */
package com.lorravan.htcommonformplugin.entity;

import java.io.Serializable;

public class OtherValues implements Serializable {
	public String fieldKey;  //字段key
	public String fieldValue;   //字段值

}
