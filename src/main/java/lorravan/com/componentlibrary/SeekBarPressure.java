package lorravan.com.componentlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider over 0..100 with one thumb (a single value) or two thumbs (a low and a high value).
 * Dragging a thumb reports both values to the listener.
 */
public class SeekBarPressure extends View {

    public static final double MAX = 100;

    private double progressLow = 0;
    private double progressHigh = MAX;
    private boolean twoProgress = true;
    /** 0 = none, 1 = low thumb, 2 = high thumb. */
    private int dragging;
    private OnSeekBarChangeListener mListener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public SeekBarPressure(Context context) {
        this(context, null);
    }

    public SeekBarPressure(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        trackPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.parseColor("#1E88E5"));
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.parseColor("#1E88E5"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    /** true: low and high thumb; false: one thumb (the low value). */
    public void setTwoProgress(boolean twoProgress) {
        this.twoProgress = twoProgress;
        invalidate();
    }

    public void setProgressLow(double progressLow) {
        this.progressLow = clamp(progressLow, 0, twoProgress ? progressHigh : MAX);
        invalidate();
    }

    public void setProgressHigh(double progressHigh) {
        this.progressHigh = clamp(progressHigh, progressLow, MAX);
        invalidate();
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float width() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xOf(double progress) {
        return left() + (float) (progress / MAX) * width();
    }

    private double progressAt(float x) {
        return clamp(Math.round((x - left()) / width() * MAX), 0, MAX);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2 + textPaint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() - getPaddingBottom() - thumbRadius;
        canvas.drawLine(left(), y, left() + width(), y, trackPaint);
        float lowX = xOf(progressLow);
        float startX = twoProgress ? lowX : left();
        float endX = twoProgress ? xOf(progressHigh) : lowX;
        canvas.drawLine(startX, y, endX, y, rangePaint);
        canvas.drawCircle(lowX, y, thumbRadius, thumbPaint);
        canvas.drawText(String.valueOf((int) progressLow), lowX, y - thumbRadius * 1.5f, textPaint);
        if (twoProgress) {
            float highX = xOf(progressHigh);
            canvas.drawCircle(highX, y, thumbRadius, thumbPaint);
            canvas.drawText(String.valueOf((int) progressHigh), highX, y - thumbRadius * 1.5f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (twoProgress && Math.abs(x - xOf(progressHigh)) < Math.abs(x - xOf(progressLow))) {
                    dragging = 2;
                } else {
                    dragging = 1;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onProgressBefore();
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(x);
                dragging = 0;
                if (mListener != null) {
                    mListener.onProgressAfter();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        double progress = progressAt(x);
        if (twoProgress && dragging != 0 && progressLow == progressHigh && progress != progressLow) {
            dragging = progress > progressHigh ? 2 : 1;
        }
        if (dragging == 1) {
            progressLow = twoProgress ? Math.min(progress, progressHigh) : progress;
        } else if (dragging == 2) {
            progressHigh = Math.max(progress, progressLow);
        } else {
            return;
        }
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, progressLow, progressHigh);
        }
    }

    public interface OnSeekBarChangeListener {
        void onProgressBefore();

        void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh);

        void onProgressAfter();
    }
}
