/*
 * Callback that passes a user count as one integer.
 */
package com.lorravan.listener;

public interface CallBackUserCount {
	public void callUserCount(int count);
}
