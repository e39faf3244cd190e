/*
 * Callback with separate success and failure notifications for a people request.
 */
package com.lorravan.listener;

public interface CallBackRequestListener {
	public void classBackRequstPeopleOnSuccess();
	public void classBackRequstPeopleOnFail();
}
