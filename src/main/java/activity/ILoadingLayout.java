/*
 * Setters for a loading layout's last-updated, pull, refreshing and release labels, its loading
 * drawable, and the typeface of its text.
 */
package activity;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public abstract interface ILoadingLayout
{
  public abstract void setLastUpdatedLabel(CharSequence label);

  public abstract void setLoadingDrawable(Drawable drawable);

  public abstract void setPullLabel(CharSequence pullLabel);

  public abstract void setRefreshingLabel(CharSequence refreshingLabel);

  public abstract void setReleaseLabel(CharSequence releaseLabel);

  public abstract void setTextTypeface(Typeface typeface);
}
