/*
 * Holds five string arrays: three for document states, one for current nodes and one named str.
 * Each array is set and read whole through plain accessors, with no checks.
 */
package com.lorravan.emportal.entity;

public class GetDocFormatArrayNew_Entity {
	
	/**
	 * 以辩结实体
	 */
	String[] strFormatFWS;
	
	/**
	 * 待签收集合
	 */
	String[] strFormatQSs;
	
	/**
	 * 待办理
	 */
	String[] strFormatGZs;
	
	/**
	 * 操作实体
	 */
	String[] strFormatCurrentNodes;
	
	
	String[] str;


	/**
	 * Getters return the stored array itself, so edits made to it change this entity.
	 */
	public String[] getStrFormatFWS() {
		return strFormatFWS;
	}


	public String[] getStrFormatQSs() {
		return strFormatQSs;
	}


	public String[] getStrFormatGZs() {
		return strFormatGZs;
	}


	public String[] getStrFormatCurrentNodes() {
		return strFormatCurrentNodes;
	}


	public String[] getStr() {
		return str;
	}


	public void setStrFormatFWS(String[] strFormatFWS) {
		this.strFormatFWS = strFormatFWS;
	}


	public void setStrFormatQSs(String[] strFormatQSs) {
		this.strFormatQSs = strFormatQSs;
	}


	public void setStrFormatGZs(String[] strFormatGZs) {
		this.strFormatGZs = strFormatGZs;
	}


	public void setStrFormatCurrentNodes(String[] strFormatCurrentNodes) {
		this.strFormatCurrentNodes = strFormatCurrentNodes;
	}


	public void setStr(String[] str) {
		this.str = str;
	}
	
}
