/*
 * Starts downloading url to pathName, reporting through the given handler.
 */
package com.lorravan.downmanage;

public interface FileDownRequest {
	public void downTaskHandler(String url,String pathName,
		DownTaskHandler handler);
}
