/*
 * Declares two setters that each take a View: setEmptyView and setEmptyViewInternal.
 */
package activity;

import android.view.View;

public abstract interface EmptyViewMethodAccessor
{
  public abstract void setEmptyView(View view);

  public abstract void setEmptyViewInternal(View view);
}
