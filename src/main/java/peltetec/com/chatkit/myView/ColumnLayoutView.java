/*
 * LinearLayout that logs every touch dispatch and touch event under the tag "pdwy", then hands
 * each to the standard handling, so layout and touch behaviour stay unchanged.
 */
package peltetec.com.chatkit.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ColumnLayoutView extends LinearLayout {
  public ColumnLayoutView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ColumnLayoutView(Context context) {
    super(context);
  }


  /**
   * Logs before the parent dispatch, so the entry appears even when a child consumes the event.
   */
  @Override public boolean dispatchTouchEvent(MotionEvent event) {
    Log.i("pdwy", "ColumnLayoutView dispatchTouchEvent");
    return super.dispatchTouchEvent(event);
  }

  /**
   * Runs when no child consumed the event; the result from super decides whether this view
   * consumes it.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    Log.i("pdwy", "ColumnLayoutView onTouchEvent");

    return super.onTouchEvent(event);
  }
}
