/*
 * Per-frame step; FlingAnimation returns true while more steps are needed.
 */
package com.lorravan.photoselector.weight;

public interface Animation {

	public boolean update(GestureImageView imageView, long elapsedTime);

}
