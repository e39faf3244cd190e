/*
 * Setter-only contract for a pull-to-refresh loading indicator. It covers the labels shown while
 * pulling, while refreshing, and when a release will trigger a refresh, plus its drawable,
 * last-updated text and typeface.
 */
package com.lorravan.commonx.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setLoadingDrawable(Drawable drawable);

    public void setLastUpdatedLabel(CharSequence label);

    public void setTextTypeface(Typeface tf);
}
