package com.lorravan.htcommonformplugin.entity;

/**
 * A row of a common-form to-do / done list; newtag "1" marks an unread row.
 */
public class Listiteminfo extends CommonFormResult {
	public String newtag;
}
