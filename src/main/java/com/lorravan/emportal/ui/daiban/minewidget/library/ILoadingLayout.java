/*
 * Setters that a pull-to-refresh loading layout exposes: its loading drawable, typeface, a
 * last-updated label and separate labels for pulling, release and refreshing.
 */
package com.lorravan.emportal.ui.daiban.minewidget.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 下拉刷新各种状态view更新。
 */
public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);

	void setLoadingDrawable(Drawable drawable);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setTextTypeface(Typeface tf);

}
