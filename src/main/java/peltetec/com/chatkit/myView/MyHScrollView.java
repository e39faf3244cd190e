package peltetec.com.chatkit.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that tells its listeners every scroll change, so the rows of a table follow
 * the header (see table.HScrollListener, table.ScrollSyncListener).
 */
public class MyHScrollView extends HorizontalScrollView {

    private final ScrollChangedDispatcher dispatcher = new ScrollChangedDispatcher();

    public MyHScrollView(Context context) {
        super(context);
    }

    public MyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
        dispatcher.AddOnScrollChangedListener(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        dispatcher.NotifyOnScrollChanged(l, t, oldl, oldt);
    }
}
