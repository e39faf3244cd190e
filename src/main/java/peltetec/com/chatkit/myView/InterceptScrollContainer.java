/*
 * A LinearLayout that logs every intercept check and otherwise uses the default touch
 * interception.
 */
package peltetec.com.chatkit.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptScrollContainer extends LinearLayout {

    public InterceptScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptScrollContainer(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Logs each call under the tag "pdwy" and changes nothing about which events are
        // intercepted.
        Log.i("pdwy","InterceptScrollContainer onInterceptTouchEvent"); // 日志输出
        return super.onInterceptTouchEvent(ev);
    }
}
