/*
 * Requests server data by task type, taking a string map or any object.
 */
package com.lorravan.emportal.base;

import java.util.HashMap;

public interface BaseModelImp{
	public void getDataFromServerByType(int taskType, HashMap<String, String> params);
	public void getDataFromServerByType(int taskType, Object params);
}
