/*
 * Pairs a CheckForm with an isCheck flag; the no-argument constructor leaves them null and false.
 */
package com.lorravan.proxy.doman;

import lorravan.com.componentlibrary.entity.CheckForm;

/**
 * 基本打卡规则（CS）存储类
 */
public class Basic {

	public CheckForm checkForm;
	public boolean isCheck;

	public Basic(CheckForm checkForm, boolean isCheck)
	{
		this.checkForm=checkForm;
		this.isCheck=isCheck;
	}
	public Basic()
	{}
}
