/*
 * Callback that reports a single integer count.
 */
package com.lorravan.listener;

public interface ObtainCurrentCount {
	public void obtainCount(int currentCount);
}
