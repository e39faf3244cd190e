package com.lorravan.proxy.doman;

import java.util.ArrayList;

/**
 * 静态区域删除中获取type默认需要去除的app
 */
public class GetRemoveApps {
	
	/**
	 * 消息 
	 */
	public String message;
	/**
	 * 调试信息 
	 */
	public String debugMsg;
	/**
	 * 详细信息 
	 */
	public ArrayList<RemoveAppss> result;
	/**
	 * 信息 
	 */
	public int code;

}
