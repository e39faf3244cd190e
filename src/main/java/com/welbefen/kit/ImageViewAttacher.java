package com.welbefen.kit;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch, double-tap and drag zoom of a picture in an ImageView: the view gets a MATRIX scale type
 * and the attacher keeps the matrix between the min and max scale (1, 1.75, 3 by default), the
 * picture fitted to the view at scale 1.
 */
public class ImageViewAttacher implements ZoomableImageView, View.OnTouchListener {

	public interface OnMatrixChangeListener {
		void onMatrixChanged(RectF rect);
	}

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;

	private float minScale = 1.0f;
	private float midScale = 1.75f;
	private float maxScale = 3.0f;
	private boolean zoomable = true;
	private boolean rotatable = false;
	private boolean baseFitted = false;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
	private View.OnLongClickListener longClickListener;
	private OnMatrixChangeListener matrixChangeListener;
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;

	public ImageViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				suppMatrix.postTranslate(-dx, -dy);
				checkAndDisplayMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				float target = scale < midScale ? midScale : (scale < maxScale ? maxScale : minScale);
				setScale(target, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					photoTapListener.onPhotoTap(ImageViewAttacher.this.imageView,
							(e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
					return true;
				}
				if (viewTapListener != null) {
					viewTapListener.onViewTap(ImageViewAttacher.this.imageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (longClickListener != null) {
					longClickListener.onLongClick(ImageViewAttacher.this.imageView);
				}
			}
		});
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				if ((scale < maxScale || factor < 1f) && (scale > minScale || factor > 1f)) {
					float target = Math.max(minScale, Math.min(maxScale, scale * factor));
					suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
					checkAndDisplayMatrix();
				}
				return true;
			}
		});
		update();
	}

	/** Fits the picture anew (after the drawable changed) and resets the zoom. */
	public void update() {
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		Drawable d = imageView.getDrawable();
		baseMatrix.reset();
		baseFitted = false;
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
				&& imageView.getWidth() > 0 && imageView.getHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
			Matrix.ScaleToFit fit = scaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
					: scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END
					: scaleType == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER;
			baseMatrix.setRectToRect(src, dst, fit);
			baseFitted = true;
		}
		suppMatrix.reset();
		checkAndDisplayMatrix();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!zoomable || imageView.getDrawable() == null) {
			return false;
		}
		if (!baseFitted && imageView.getWidth() > 0) {
			update();
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private Matrix getDisplayMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/** Keeps the picture on screen: centred when smaller than the view, edges held otherwise. */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float w = imageView.getWidth(), h = imageView.getHeight();
			float dx = 0, dy = 0;
			if (rect.height() <= h) {
				dy = (h - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < h) {
				dy = h - rect.bottom;
			}
			if (rect.width() <= w) {
				dx = (w - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < w) {
				dx = w - rect.right;
			}
			suppMatrix.postTranslate(dx, dy);
		}
		imageView.setImageMatrix(getDisplayMatrix());
		if (matrixChangeListener != null) {
			RectF display = getDisplayRect();
			if (display != null) {
				matrixChangeListener.onMatrixChanged(display);
			}
		}
	}

	@Override
	public void setScale(float scale, float focalX, float focalY) {
		if (scale < minScale || scale > maxScale) {
			return;
		}
		float current = getScale();
		suppMatrix.postScale(scale / current, scale / current, focalX, focalY);
		checkAndDisplayMatrix();
	}

	@Override
	public float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
				+ values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
	}

	@Override
	public ImageView.ScaleType getScaleType() {
		return scaleType;
	}

	@Override
	public RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDisplayMatrix().mapRect(rect);
		return rect;
	}

	@Override
	public float getMinScale() {
		return minScale;
	}

	@Override
	public float getMaxScale() {
		return maxScale;
	}

	@Override
	public float getMidScale() {
		return midScale;
	}

	@Override
	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
		if (!zoomable) {
			suppMatrix.reset();
			checkAndDisplayMatrix();
		}
	}

	@Override
	public void setRotatable(boolean rotatable) {
		this.rotatable = rotatable;
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener l) {
		this.longClickListener = l;
	}

	@Override
	public void setScaleType(ImageView.ScaleType scaleType) {
		if (scaleType != ImageView.ScaleType.MATRIX && scaleType != this.scaleType) {
			this.scaleType = scaleType;
			update();
		}
	}

	@Override
	public void setMinScale(float minScale) {
		if (minScale < midScale) {
			this.minScale = minScale;
		}
	}

	@Override
	public boolean isZoomable() {
		return zoomable;
	}

	@Override
	public void setMidScale(float midScale) {
		if (midScale > minScale && midScale < maxScale) {
			this.midScale = midScale;
		}
	}

	@Override
	public void setMaxScale(float maxScale) {
		if (maxScale > midScale) {
			this.maxScale = maxScale;
		}
	}

	@Override
	public void setOnMatrixChangeListener(OnMatrixChangeListener listener) {
		this.matrixChangeListener = listener;
	}

	@Override
	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.photoTapListener = listener;
	}

	@Override
	public void setOnViewTapListener(OnViewTapListener listener) {
		this.viewTapListener = listener;
	}
}
