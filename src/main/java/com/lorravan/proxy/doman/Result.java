/*
 * Groups a current key, a next key, an alias name and a list of Dics behind plain accessors, and
 * is Serializable.
 */
package com.lorravan.proxy.doman;

import lorravan.com.componentlibrary.entity.Dics;

import java.io.Serializable;
import java.util.List;

public class Result implements Serializable {

	private String currentKey;
	private String nextKey;
	private String aliasName;
	private List<Dics> dics;

	public void setCurrentKey(String currentKey) {
		this.currentKey = currentKey;
	}
	public String getCurrentKey() {
		return currentKey;
	}

	public void setNextKey(String nextKey) {
		this.nextKey = nextKey;
	}
	public String getNextKey() {
		return nextKey;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}
	public String getAliasName() {
		return aliasName;
	}

	/**
	 * The list is stored and returned by reference with no copy, so changes made through the
	 * caller's list show up here; null is kept as null.
	 */
	public void setDics(List<Dics> dics) {
		this.dics = dics;
	}
	public List<Dics> getDics() {
		return dics;
	}

}
