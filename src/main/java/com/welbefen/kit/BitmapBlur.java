package com.welbefen.kit;

import android.graphics.Bitmap;

/** A blurred, smaller copy of a picture (backgrounds of the health screens). */
public class BitmapBlur {

	private static final int SCALE = 4;

	/** Scales the picture down by 4 and blurs it with a box of the given radius (in pixels). */
	public static Bitmap scaleAndBlur(Bitmap source, int radius) {
		if (source == null) {
			return null;
		}
		int width = Math.max(1, source.getWidth() / SCALE);
		int height = Math.max(1, source.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return small;
		}
		int[] pixels = new int[width * height];
		small.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] temp = new int[pixels.length];
		blur(pixels, temp, width, height, radius, true);
		blur(temp, pixels, width, height, radius, false);
		small.setPixels(pixels, 0, width, 0, 0, width, height);
		return small;
	}

	/** One pass of a box blur along rows (horizontal) or columns. */
	private static void blur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
		int lines = horizontal ? height : width;
		int length = horizontal ? width : height;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int p = in[horizontal ? line * width + k : k * width + line];
					a += (p >>> 24) & 0xff;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[horizontal ? line * width + i : i * width + line] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
