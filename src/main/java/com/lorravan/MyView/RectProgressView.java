package com.lorravan.MyView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flat bar that fills from the left with the progress (setProgress of setMaxProgress).
 */
public class RectProgressView extends View {

    private final Paint paint = new Paint();
    private long maxProgress = 100;
    private int progress;

    public RectProgressView(Context context) {
        this(context, null);
    }

    public RectProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x551E88E5);
    }

    public void setMaxProgress(long maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maxProgress > 0) {
            float right = getWidth() * Math.min(1f, (float) progress / maxProgress);
            canvas.drawRect(0, 0, right, getHeight(), paint);
        }
    }
}
