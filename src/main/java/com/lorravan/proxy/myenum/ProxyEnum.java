/*
 * A two-value tag, LEFT or BUTTOM, with no fields or behaviour.
 */
package com.lorravan.proxy.myenum;

public enum  ProxyEnum {
	LEFT,
	BUTTOM,
}
