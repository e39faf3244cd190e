/*
 * Serializable record of an id, a value and a name, all public.
 */
package com.lorravan.htcommonformplugin.entity;

import java.io.Serializable;

public class Dics implements Serializable {
	public String id;
	public String value;
	public String name;
	
}
