/*
 * Receives zoom steps with offsets and scale, then a completion call.
 */
package com.lorravan.photoselector.weight;

public interface ZoomAnimationListener {
	/**
	 * 这个缩放的监听
	 */
	public void onZoom(float moveX, float moveY, float scale);

	/**
	 * 缩放完成
	 */
	public void onComplete();
}
