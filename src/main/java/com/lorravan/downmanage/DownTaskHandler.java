/*
 * Download listener; DownAsyncTaskManager calls these on its Handler's thread.
 */
package com.lorravan.downmanage;

public interface DownTaskHandler {
	public void startDown();
	public void onSuccess(int obj);
	
	public void onFail(String result);
	
	public void notNetwork();
	
	public void downProgress(int currentProgress,float progress);
}
