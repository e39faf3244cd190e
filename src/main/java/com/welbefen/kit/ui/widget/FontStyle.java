/*
 * Lists the user-selectable font styles, each pairing a size constant from AppConstants2.IconSizes
 * with a string resource for its label, which getTitle resolves through the given Context.
 */
package com.welbefen.kit.ui.widget;

import android.content.Context;

import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.R;

public enum FontStyle {
	Small(AppConstants2.IconSizes.iconSizeSmall, R.string.mx_label_font_style_small), 
	Base(AppConstants2.IconSizes.iconSizeMedium, R.string.mx_label_font_style_base), 
	Big(AppConstants2.IconSizes.iconSizeLarge, R.string.mx_label_font_style_big), 
	BigX(AppConstants2.IconSizes.iconSizeXLarge, R.string.mx_label_font_style_very_big);
	
	private int size;
	private int resId;
	private FontStyle(int size, int resId) {
		this.size = size;
		this.resId = resId;
	}
	
	public int getSize() {
		return size;
	}
	
	public String getTitle(Context context) {
		return context.getString(resId);
	}
}
