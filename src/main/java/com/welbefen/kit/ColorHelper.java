/*
 * Turns eight hex digits in AARRGGBB order, with or without a "0x" prefix, into a packed ARGB int,
 * optionally scaling the colour channels toward black or white. parseArgbScaled does the work for
 * buildPressedSelector, which darkens a colour to 80% for the pressed state.
 */
package com.welbefen.kit;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

/**
 * 颜色辅助类
 * 
 * 
 */
public class ColorHelper {
	/**
	 * Full channel value, used as the target when blending toward white.
	 */
	private static final float MAX_CHANNEL = 255.0f;

	/**
	 * 按比例缩放颜色的RGB分量，white为true时向白色混合
	 * 
	 * @param argb
	 * @param scale
	 * @param white
	 * @return
	 * @throws Exception
	 */
	public static int parseArgbScaled(String argb, double scale, boolean white)
			throws Exception {
		if (TextUtils.isEmpty(argb) || (argb.length() < 8)) {
			throw new Exception("ARGB string invalid");
		}

		// After prefixing, the digits sit at fixed offsets 2..10, two per channel.
		if (!argb.startsWith("0x")) {
			argb = "0x" + argb;
		}

		String hexAlpha = argb.substring(2, 4);
		String hexR = argb.substring(4, 6);
		String hexG = argb.substring(6, 8);
		String hexB = argb.substring(8, 10);

		int alpha = Integer.valueOf(hexAlpha, 16);
		int r = Integer.valueOf(hexR, 16);
		int g = Integer.valueOf(hexG, 16);
		int b = Integer.valueOf(hexB, 16);

		// Blends toward white: 0x40 (64) at scale 0.8 gives 64*0.8 + 0.2*255 = 102.2, truncated to
		// 102; without white it gives 51. Alpha is never scaled.
		if (white) {
			r = (int) (r * scale + (1 * (1 - scale)) * MAX_CHANNEL);
			g = (int) (g * scale + (1 * (1 - scale)) * MAX_CHANNEL);
			b = (int) (b * scale + (1 * (1 - scale)) * MAX_CHANNEL);
		} else {
			r = (int) (r * scale);
			g = (int) (g * scale);
			b = (int) (b * scale);
		}

		// An alpha of 0x80 or more shifts into the sign bit, giving the negative int Android uses
		// for opaque colours.
		return (alpha << 24) + (r << 16) + (g << 8) + b;
	}

	/**
	 * 解析颜色ARGB值
	 * 
	 * @param argb
	 * @return
	 * @throws Exception
	 */
	public static int parseArgb(String argb) throws Exception {
		if (TextUtils.isEmpty(argb) || (argb.length() < 8)) {
			throw new Exception("ARGB string invalid");
		}

		if (!argb.startsWith("0x")) {
			argb = "0x" + argb;
		}

		String hexAlpha = argb.substring(2, 4);
		String hexR = argb.substring(4, 6);
		String hexG = argb.substring(6, 8);
		String hexB = argb.substring(8, 10);

		int alpha = Integer.valueOf(hexAlpha, 16);
		int r = Integer.valueOf(hexR, 16);
		int g = Integer.valueOf(hexG, 16);
		int b = Integer.valueOf(hexB, 16);

		return (alpha << 24) + (r << 16) + (g << 8) + b;
	}

	public static StateListDrawable buildPressedSelector(String argb)
			throws Exception {
		StateListDrawable ret = new StateListDrawable();

		int pressedColor = parseArgbScaled(argb, 0.8, false);

		// StateListDrawable uses the first entry that matches, so selected+pressed must come
		// before plain pressed to show transparent instead of the darker colour.
		ret.addState(new int[] { android.R.attr.state_selected,
				android.R.attr.state_pressed }, new ColorDrawable(0));
		ret.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(pressedColor));
		return ret;
	}
}
