/*
 * Receives FlingAnimation's per-step offsets, then one completion call when it stops.
 */
package com.lorravan.photoselector.weight;

public interface FlingAnimationListener {

	public void onMove(float moveX, float moveY);

	public void onComplete();

}
