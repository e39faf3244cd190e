/*
 * Turns horizontal scroll gestures into changes of the histogram's scrollOffset, keeps it between
 * 0 and scrollRange, and then asks the histogram to redraw through scroll().
 */
package peltetec.com.chatkit.myView;

import android.view.GestureDetector;
import android.view.MotionEvent;

class HistogramGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HistogramView histogramView;

    HistogramGestureListener(HistogramView histogramView) {
        super();
        this.histogramView = histogramView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        // A range of zero means there is nothing to scroll, so the offset is left untouched.
        if (histogramView.scrollRange == 0) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        // A negative distanceX moves toward 0. For example, offset 10 with distanceX -15 gives -5,
        // which is clamped to 0.
        if (distanceX < 0) {
            if (histogramView.scrollOffset > 0) {
                histogramView.scrollOffset += distanceX;
                if (histogramView.scrollOffset < 0) {
                    histogramView.scrollOffset = 0;
                }

                histogramView.scroll();
            }
        } else {
            if (histogramView.scrollOffset < histogramView.scrollRange) {
                // For example, offset 90, range 100 and distanceX 20 give 110, which is not below
                // 100, so the offset becomes 100.
                histogramView.scrollOffset = histogramView.scrollOffset + distanceX < histogramView.scrollRange ? (int) (histogramView.scrollOffset + distanceX)
                        : histogramView.scrollRange;
                histogramView.scroll();
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
