/*
 * Sends every touch on the view it is attached to into the horizontal scroll view inside the
 * shared header layout.
 */
package peltetec.com.chatkit.myView;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import peltetec.com.chatkit.R;

class HeaderTouchListener implements View.OnTouchListener {
    final FromLayout fromLayout;

    HeaderTouchListener(FromLayout fromLayout) {
        this.fromLayout = fromLayout;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The scroll view is looked up again on each touch event rather than cached.
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) fromLayout.headLayout
                .findViewById(R.id.horizontalScrollView1);
        horizontalScrollView.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so the touched view's own handling still
        // runs.
        return false;
    }
}
