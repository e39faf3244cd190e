/*
 * Pairs a field name with a value, both starting as empty strings.
 */
package com.lorravan.htcommonformplugin.entity;

public class Conidtionfiled {
	public String filed_name="";
	public String filed_value="";
	
}
