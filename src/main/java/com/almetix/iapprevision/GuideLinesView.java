/*
 * Draws the same dashed guide lines as GridLinesView, but spaces them by the static lineHeight in
 * pixels instead of a density-scaled 75 dp, so text rows of that height line up with the guides.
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

class GuideLinesView extends View {
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * Static, so one value serves every instance; GridRevisionGuideEditView writes it just before
	 * creating its guide view, and each instance reads it at every draw.
	 */
	public static int lineHeight = 150;
	

	public GuideLinesView(Context context) {
		super(context);
		loadDisplayMetrics(context);
	}

	public GuideLinesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDisplayMetrics(context);
	}

	@SuppressLint("NewApi")
	private void loadDisplayMetrics(Context mContext) {
		displayMetrics = mContext.getResources().getDisplayMetrics();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawGuideLines(canvas);
	}

	@SuppressLint("NewApi")
	private void drawGuideLines(Canvas canvas) {
		canvas.drawColor(Color.parseColor("#FFEFD5"));

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		paint.setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 0));
		int padding = (int) (15 * displayMetrics.density);// 线条两端的留白
		int length = lineHeight;
		// With lineHeight 150 and a height of 500, lines are drawn at 150 and 300; 450 is skipped
		// because only 50 px remain below it.
		for (int i = length; i <= getHeight() && getHeight() - i >= length; i += length) {
			Path path = new Path();
			path.moveTo(padding, i);
			path.lineTo(getWidth() - padding, i);
			canvas.drawPath(path, paint);
		}
	}
}
