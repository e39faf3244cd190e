/*
 * Renders watermark text along a diagonal line onto a bitmap sized from the display width.
 * drawTextToBitmap draws the text, wraps the bitmap in a BitmapDrawable tiled or clamped by
 * display_type, and returns null if drawing throws. setWaterMarkTextBg draws it on white and
 * installs it as a view's background.
 */
package com.lorravan.unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import peltetec.com.chatkit.domain.TextStyle;
import android.view.WindowManager;

public class WaterMarkTextUtil {
	/**
	 * 设置水印背景
	 */
	public static void setWaterMarkTextBg(View windowDilog, Context gContext,
			String gText, int display_type, TextStyle mTextStyle) {
		BitmapDrawable bd = drawTextToBitmap(gContext, gText, display_type,
				mTextStyle, Color.WHITE);
		windowDilog.setBackgroundDrawable(bd);

	}

	/**
	 * 实现文字转bitmap
	 */
	public static BitmapDrawable drawTextToBitmap(Context gContext,
			String gText, int display_type, TextStyle mTextStyle, int backColor) {

		WindowManager wm = (WindowManager) (gContext
				.getSystemService(Context.WINDOW_SERVICE));

		// Bitmap width is four fifths of this display width and height is fixed at 700; for a
		// 1080px display the bitmap is 864x700.
		int width = wm.getDefaultDisplay().getWidth();
		if (mTextStyle == null) {
			mTextStyle = new TextStyle();
			mTextStyle.setColor("#CCCCCC");
			mTextStyle.setFontSize(30);
			mTextStyle.setAlign("center");
		}
		android.graphics.Bitmap.Config bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
		BitmapDrawable bd = null;
		int scaledWidth = width * 4;
		try {
			Bitmap bitmap = Bitmap.createBitmap(scaledWidth / 5, 700, bitmapConfig);
			Canvas canvas = new Canvas(bitmap);
			// 背景设置
			canvas.drawColor(backColor);
			// 水印文字设置
			Paint paint = new Paint();
			// The style color is drawn at alpha 80; an unparseable color throws, so null is returned.
			paint.setColor(Color.parseColor(mTextStyle.getColor()));

			paint.setAlpha(80);
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			if (mTextStyle.getFontWeight().equalsIgnoreCase("bold")) {
				Typeface font = Typeface.create(Typeface.SANS_SERIF,
						Typeface.BOLD);
				paint.setTypeface(font);
			}
			float scaledDensity = gContext.getResources().getDisplayMetrics().scaledDensity;
			float baseSize = scaledDensity * mTextStyle.getFontSize();

			// Size is the font size in sp times scaledDensity, nudged half a pixel away from zero;
			// size 30 at scaledDensity 3 gives 90.5.
			paint.setTextSize(baseSize + (mTextStyle.getFontSize() >= 0 ? 0.5f : -0.5f));
			
			Path path = new Path();
			path.moveTo(0, 550);
			// The path rises from (0,550) to (width/2,0), e.g. (540,0) for width 1080, and the
			// vertical offset 20 draws the glyphs just below that line.
			path.lineTo(width / 2, 0);
			canvas.drawTextOnPath(gText, path, 0, 20, paint);

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();

			bd = new BitmapDrawable(bitmap);
			// Types other than 1 and 0 leave the drawable's tile mode unset.
			switch (display_type) {
			case 1:// 平铺
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				break;
			case 0:// 单张
				bd.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				break;
			}

			bd.setDither(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bd;
	}

}
