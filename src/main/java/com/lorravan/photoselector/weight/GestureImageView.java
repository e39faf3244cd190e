package com.lorravan.photoselector.weight;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture that can be zoomed with two fingers, moved with one and flung (the fling runs as a
 * FlingAnimation); position and scale changes go to the GestureImageViewListener.
 */
public class GestureImageView extends ImageView {

    private static final long FRAME_MS = 16;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private GestureImageViewListener listener;
    private float scale = 1f;
    private FlingAnimation currentFling;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float newScale = Math.max(0.5f, Math.min(5f, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                if (listener != null) {
                    listener.onScale(scale);
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                moveBy(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                final FlingAnimation fling = new FlingAnimation();
                currentFling = fling;
                fling.setVelocityX(velocityX);
                fling.setVelocityY(velocityY);
                fling.setListener(new FlingAnimationListener() {
                    @Override
                    public void onMove(float moveX, float moveY) {
                        if (fling == currentFling) {
                            moveBy(moveX, moveY);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                animationStart(fling);
                return true;
            }
        });
    }

    public void setGestureImageViewListener(GestureImageViewListener listener) {
        this.listener = listener;
    }

    private void moveBy(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        apply();
        if (listener != null) {
            float[] values = new float[9];
            matrix.getValues(values);
            listener.onPosition(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
        }
    }

    private void apply() {
        setImageMatrix(matrix);
    }

    /**
     * Runs the animation frame by frame until its update returns false.
     */
    public void animationStart(final Animation animation) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animation.update(GestureImageView.this, FRAME_MS)) {
                    postDelayed(this, FRAME_MS);
                }
            }
        }, FRAME_MS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            currentFling = null;
        }
        if (listener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            listener.onTouch(event.getX(), event.getY());
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
