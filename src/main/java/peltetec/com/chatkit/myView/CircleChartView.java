package peltetec.com.chatkit.myView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import peltetec.com.chatkit.domain.DetectionValue;
import peltetec.com.chatkit.listener.CallBackDetectionOnClick;

/**
 * Pie chart of DetectionValues: one sector per value (its colour, clockwise from 12 o'clock), an
 * optional centre circle (radius = pie radius / centre scale; scale 0 draws none), percentage
 * labels, a faint watermark. start() animates the sweep; a tap on a sector selects it (it is drawn
 * pulled out) or clears it, and tells the callback.
 */
public class CircleChartView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private List<DetectionValue> numbers = new ArrayList<>();
    private double total;
    private int circleCenterColor = Color.WHITE;
    private float circleCenterScale;
    private int circleCenterTextSize = 20;
    private int circleCenterTextColor = Color.DKGRAY;
    private boolean waterMark;
    private boolean showText = true;
    private CallBackDetectionOnClick callBack;
    private float progress = 1f;
    private int selected = -1;

    public CircleChartView(Context context) {
        super(context);
    }

    public CircleChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCircleCenterColor(int color) {
        this.circleCenterColor = color;
    }

    public void setCircleCenterScale(float scale) {
        this.circleCenterScale = scale;
    }

    public void setcircleCenterTextSize(int size) {
        this.circleCenterTextSize = size;
    }

    public void setCircleCenterTextColor(int color) {
        this.circleCenterTextColor = color;
    }

    public void setWaterMark(boolean waterMark) {
        this.waterMark = waterMark;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public void setCallBackDetectionOnClick(CallBackDetectionOnClick callBack) {
        this.callBack = callBack;
    }

    /** Draws the pie anew, sweeping from 0 to the full circle. */
    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** The values to draw; their sum goes to the callback's onTotal. */
    public void setNumbers(List<DetectionValue> values) {
        numbers = values == null ? new ArrayList<DetectionValue>() : values;
        total = 0;
        for (DetectionValue v : numbers) {
            total += v.value;
        }
        selected = -1;
        if (callBack != null) {
            callBack.onTotal(total);
        }
        invalidate();
    }

    /** Selects the sector whose value has this code; any other code clears the selection. */
    public void setOntouch(String code) {
        selected = -1;
        for (int i = 0; i < numbers.size(); i++) {
            if (code != null && code.equals(numbers.get(i).code)) {
                selected = i;
                break;
            }
        }
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (numbers.isEmpty() || total <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.85f;
        float start = -90f;
        for (int i = 0; i < numbers.size(); i++) {
            DetectionValue v = numbers.get(i);
            float sweep = (float) (v.value / total * 360f) * progress;
            float offset = i == selected ? radius * 0.08f : 0f;
            double mid = Math.toRadians(start + sweep / 2);
            float dx = (float) Math.cos(mid) * offset;
            float dy = (float) Math.sin(mid) * offset;
            oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            paint.setColor(Color.parseColor(v.color));
            canvas.drawArc(oval, start, sweep, true, paint);
            if (showText && progress >= 1f && v.value > 0) {
                textPaint.setColor(Color.WHITE);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(radius / 8f);
                float tx = cx + dx + (float) Math.cos(mid) * radius * 0.65f;
                float ty = cy + dy + (float) Math.sin(mid) * radius * 0.65f;
                canvas.drawText(String.format("%.1f%%", v.value / total * 100), tx, ty, textPaint);
            }
            start += sweep;
        }
        if (circleCenterScale > 0) {
            paint.setColor(circleCenterColor);
            canvas.drawCircle(cx, cy, radius / circleCenterScale, paint);
        }
        if (waterMark) {
            textPaint.setColor(circleCenterTextColor);
            textPaint.setAlpha(60);
            textPaint.setTextSize(circleCenterTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf((long) total), cx, cy + radius + circleCenterTextSize, textPaint);
            textPaint.setAlpha(255);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || numbers.isEmpty() || total <= 0) {
            return super.onTouchEvent(event);
        }
        int index = sectorAt(event.getX(), event.getY());
        if (index < 0) {
            return false;
        }
        boolean select = index != selected;
        selected = select ? index : -1;
        invalidate();
        if (callBack != null) {
            callBack.onClick(select, numbers.get(index));
        }
        performClick();
        return true;
    }

    /** The sector under (x, y), or -1 outside the pie or inside the centre circle. */
    int sectorAt(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.85f;
        double dist = Math.hypot(x - cx, y - cy);
        if (dist > radius || (circleCenterScale > 0 && dist < radius / circleCenterScale)) {
            return -1;
        }
        double angle = Math.toDegrees(Math.atan2(y - cy, x - cx)) + 90;
        if (angle < 0) {
            angle += 360;
        }
        double acc = 0;
        for (int i = 0; i < numbers.size(); i++) {
            acc += numbers.get(i).value / total * 360;
            if (angle < acc) {
                return i;
            }
        }
        return numbers.size() - 1;
    }
}
