/*
 * Draws a full-view overlay that dims everything outside a centred square crop window and outlines
 * that square in white. The square's side is the view width minus BORDERDISTANCE on each side, so
 * its size depends only on width, and it is centred vertically. All geometry is recomputed from
 * the current size on every onDraw call.
 */
package com.lorravan.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * @Description 截取页面
 */

public class ClipView extends View {
    /**
     * One Paint is shared by the dimming and border passes, so its colour is reset before each
     * pass.
     */
    private Paint mPaint = new Paint();
    public static final int BORDERDISTANCE = 50;          //相框边缘到屏幕边的距离

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        // Example: width 720 and height 1280 give a side of 620, with the square spanning y from
        // 330 to 950 and x from 50 to 670.
        int borderlength = width - 2 * BORDERDISTANCE;

        // Draw the semitransparent layer
        mPaint.setColor(0xAA000000);
        // The top and bottom strips span the full width, and the two side strips only fill the
        // band between them, so no area is darkened twice.
        canvas.drawRect(0, 0, width, (height - borderlength) / 2, mPaint);
        canvas.drawRect(0, (height + borderlength) / 2, width, height, mPaint);
        canvas.drawRect(0, (height - borderlength) / 2, BORDERDISTANCE, (height + borderlength) / 2, mPaint);
        // borderlength + BORDERDISTANCE equals width - BORDERDISTANCE, which is the right edge of
        // the square.
        canvas.drawRect(
                borderlength + BORDERDISTANCE,
                (height - borderlength) / 2,
                width,
                (height + borderlength) / 2,
                mPaint
        );

        // Draw the border
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStrokeWidth(2);
        // The four lines trace the same square edges that the dimmed rectangles leave uncovered.
        canvas.drawLine(
                BORDERDISTANCE,
                (height - borderlength) / 2,
                width - BORDERDISTANCE,
                (height - borderlength) / 2,
                mPaint
        );
        canvas.drawLine(
                BORDERDISTANCE,
                (height + borderlength) / 2,
                width - BORDERDISTANCE,
                (height + borderlength) / 2,
                mPaint
        );
        canvas.drawLine(
                BORDERDISTANCE,
                (height - borderlength) / 2,
                BORDERDISTANCE,
                (height + borderlength) / 2,
                mPaint
        );
        canvas.drawLine(
                width - BORDERDISTANCE,
                (height - borderlength) / 2,
                width - BORDERDISTANCE,
                (height + borderlength) / 2,
                mPaint
        );

    }

}
