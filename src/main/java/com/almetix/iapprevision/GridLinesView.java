/*
 * Custom view that fills itself with a light background and draws dashed gray horizontal lines
 * spaced 75 dp apart, each inset 15 dp from both sides. The spacing and the inset are converted to
 * pixels with the screen density loaded at construction.
 */
package com.almetix.iapprevision;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

class GridLinesView extends View {
	private DisplayMetrics displayMetrics = new DisplayMetrics();

	public GridLinesView(Context context) {
		super(context);
		loadDisplayMetrics(context);
	}

	public GridLinesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDisplayMetrics(context);
	}

	@SuppressLint("NewApi")
	private void loadDisplayMetrics(Context mContext) {
		displayMetrics = mContext.getResources().getDisplayMetrics();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawGridLines(canvas);
	}

	@SuppressLint("NewApi")
	private void drawGridLines(Canvas canvas) {
		canvas.drawColor(Color.parseColor("#FFEFD5"));

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		paint.setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 0));
		int padding = (int) (15 * displayMetrics.density);// 线条两端的留白
		int length = (int) (75 * displayMetrics.density);
		// Lines sit at whole multiples of the spacing and stop once less than one spacing remains
		// below; at density 2 the spacing is 150 px, so a height of 500 gets lines at 150 and 300.
		for (int i = length; i <= getHeight() && getHeight() - i >= length; i += length) {
			Path path = new Path();
			path.moveTo(padding, i);
			path.lineTo(getWidth() - padding, i);
			canvas.drawPath(path, paint);
		}
	}
}
