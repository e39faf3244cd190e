/*
 * Callback receiving a movement offset along x and y.
 */
package com.lorravan.photoselector.weight;

public interface MoveAnimationListener {

	public void onMove(float moveX, float moveY);

}
