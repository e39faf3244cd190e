/*
 * Builds bordered shape drawables: getGraDra makes a filled rectangle with a 1dp gray stroke and a
 * corner radius in dp, and getLayerDrawable wraps a square-cornered one in a single layer.
 */
package com.lorravan.emportal.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import com.lorravan.unit.DensityUtil;
import lorravan.com.componentlibrary.unit.SysConvertUtil;

/**
 * 获取 LayerDrawable
 */
public class DrawableUtils {
	public static LayerDrawable getLayerDrawable(Context mContext, int color) {
		GradientDrawable graDra = getGraDra(mContext, color, 0);
		LayerDrawable drr = new LayerDrawable(new Drawable[] { graDra });
		// Negative insets push the shape 1dp past the left, top and bottom edges, so only the
		// right stroke stays inside the layer's bounds.
		drr.setLayerInset(0, DensityUtil.dip2px(mContext, -1),
				DensityUtil.dip2px(mContext, -1), 0, DensityUtil.dip2px(mContext, -1));
		return drr;
	}

	/**
	 * 获取渐变Drawable对象
	 */
	public static GradientDrawable getGraDra(Context context, int color,
											 float value) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(SysConvertUtil.formattingH(color));
		drawable.setStroke(DensityUtil.dip2px(context, 1), Color.parseColor("#B4B4B4"));
		drawable.setCornerRadius(DensityUtil.dip2px(context, value));
		return drawable;
	}

}
