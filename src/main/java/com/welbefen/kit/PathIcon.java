/*
 * Builds fixed vector icons. A static block draws circle, arc, star and check paths in a 320-unit
 * square, and each PathIcon wraps one of them in a ShapeDrawable, tinted and styled from its
 * constructor arguments.
 */
package com.welbefen.kit;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

public class PathIcon {
	public final static Path circlePath = new Path();
	public final static Path arcLeftPath = new Path();
	public final static Path arcRightPath = new Path();
	public final static Path arcRightOutlinePath = new Path();
	public final static Path starPath = new Path();
	public final static Path checkPath = new Path();
	static {
		circlePath.addCircle(160f, 160f, 70f, Path.Direction.CW);
		circlePath.close();
		// The right arc joins the left half of the radius-80 circle around (160,160) to two
		// quarter arcs, running from (160,80) to (240,160) and on to (160,240), then closes back
		// to the start.
		arcRightPath.addArc(new RectF(80f, 80f, 240f, 240f), 90, 180);
		arcRightPath.arcTo(new RectF(160f, 0f, 320f, 160f), 180, -90);
		arcRightPath.arcTo(new RectF(160f, 160f, 320f, 320f), 270, -90);
		arcRightPath.close();
		arcRightOutlinePath.addArc(new RectF(80f, 80f, 240f, 240f), 90, 180);
		arcRightOutlinePath.arcTo(new RectF(160f, 0f, 320f, 160f), 180, -90);
		arcRightOutlinePath.arcTo(new RectF(160f, 160f, 320f, 320f), 270, -90);
		arcRightOutlinePath.close();
		arcLeftPath.addArc(new RectF(80f, 80f, 240f, 240f), 90, -180);
		arcLeftPath.arcTo(new RectF(0f, 0f, 160f, 160f), 0, 90);
		arcLeftPath.arcTo(new RectF(0f, 160f, 160f, 320f), 270, 90);
		arcLeftPath.close();
		starPath.moveTo(140f, 60f);
		starPath.lineTo(170f, 110f);
		starPath.lineTo(220f, 120f);
		starPath.lineTo(180f, 160f);
		starPath.lineTo(200f, 220f);
		starPath.lineTo(140f, 190f);
		starPath.lineTo(80f, 220f);
		starPath.lineTo(100f, 160f);
		starPath.lineTo(60f, 120f);
		starPath.lineTo(110f, 110f);
		starPath.lineTo(140f, 60f);
		starPath.close();
		// Left open, since it is only two strokes.
		checkPath.moveTo(10f, 160f);
		checkPath.lineTo(120f, 280f);
		checkPath.lineTo(300f, 40f);
	}

	private ShapeDrawable drawable;

	public PathIcon(int color, boolean outlineOnly, Path path) {
		// Path does not override equals, so only the exact static instances get the star's
		// 280-unit scale or the check's wider stroke.
		if (path.equals(starPath)) {
			drawable = new ShapeDrawable(new PathShape(path, 280f, 280f));
		} else {
			drawable = new ShapeDrawable(new PathShape(path, 320f, 320f));
		}
		if (path.equals(checkPath)) {
			// PathShape scales the canvas before drawing, so stroke widths are in path units and
			// grow with the drawable's bounds.
			drawable.getPaint().setStrokeWidth(50f);
		} else {
			drawable.getPaint().setStrokeWidth(20f);
		}
		if (outlineOnly) {
			drawable.getPaint().setStyle(Paint.Style.STROKE);
		} else {
			drawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		}
		drawable.getPaint().setColor(color);
	}

	public ShapeDrawable getDrawable() {
		return drawable;
	}
}
