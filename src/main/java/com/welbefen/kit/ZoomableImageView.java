package com.welbefen.kit;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

/**
 * Contract for an image view with three scale levels (min, mid, max), optional zoom and rotation,
 * and listeners whose types are declared in ImageViewAttacher.
 */
public interface ZoomableImageView {

	/**
	 * Sets the scale level, with specified pivot point
	 * 
	 * @param scale
	 * @param focalX
	 * @param focalY
	 */
	public void setScale(float scale, float focalX, float focalY);

	/**
	 * Current scale, to compare against the min, mid and max levels.
	 */
	public float getScale();

	public ImageView.ScaleType getScaleType();

	public RectF getDisplayRect();

	public float getMinScale();

	public float getMaxScale();

	public float getMidScale();

	/**
	 * When false, zooming is turned off; isZoomable reports this flag.
	 */
	public void setZoomable(boolean zoomable);

	public void setRotatable(boolean rotatable);

	public void setOnLongClickListener(View.OnLongClickListener l);

	public void setScaleType(ImageView.ScaleType scaleType);

	/**
	 * Sets the minimum scale level.
	 * 
	 * @param minScale
	 *            Minimum scale to reach.
	 * @see {@link #setMaxScale(float)}
	 * @see {@link #setMidScale(float)}
	 */
	public void setMinScale(float minScale);

	/**
	 * Returns whether zooming is enabled.
	 */
	public boolean isZoomable();

	/**
	 * Sets the middle scale level.
	 * 
	 * @see {@link #getMidScale()}
	 * @see {@link #getMaxScale()}
	 */
	public void setMidScale(float midScale);

	/**
	 * Sets the maximum scale level.
	 * 
	 * @see {@link #getMidScale()}
	 * @see {@link #getMinScale()}
	 */
	public void setMaxScale(float maxScale);

	/**
	 * Register a callback to be invoked when the Matrix has changed for this
	 * View. An example would be the user panning or scaling the Bitmap
	 * 
	 * @param listener
	 *            - Listener to be registered.
	 */
	public void setOnMatrixChangeListener(ImageViewAttacher.OnMatrixChangeListener listener);

	/**
	 * Register a callback to be invoked when the photo is tapped with a single
	 * tap.
	 * 
	 * @param listener
	 *            - Listener to be registered.
	 */
	public void setOnPhotoTapListener(ImageViewAttacher.OnPhotoTapListener listener);

	/**
	 * Register a callback to be invoked when the View is tapped with a single
	 * tap.
	 * 
	 * @param listener
	 *            - Listener to be registered.
	 */
	public void setOnViewTapListener(ImageViewAttacher.OnViewTapListener listener);

}
