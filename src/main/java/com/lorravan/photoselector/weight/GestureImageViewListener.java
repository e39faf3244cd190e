/*
 * Callbacks for a gesture view's scale, position and touch coordinates.
 */
package com.lorravan.photoselector.weight;

public interface GestureImageViewListener {
	/**
	 * 缩放事件
	 */
	public void onScale(float scale);

	public void onPosition(float x, float y);

	public void onTouch(float touchX, float touchY);
}
