// Stands in for xrecyclerview's com.jcodecraeer.xrecyclerview.LoadingMoreFooter (not served by any
// registry): the row at the end of an XRecyclerView that shows while the next page loads.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingMoreFooter extends LinearLayout {

    static final int STATE_LOADING = 0;
    static final int STATE_COMPLETE = 1;

    private final ProgressBar mProgressBar;
    private final int mHeight;
    private int mProgressStyle = ProgressStyle.SysProgress;
    private int mState = STATE_COMPLETE;

    public LoadingMoreFooter(Context context) {
        super(context);
        final int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mHeight = height;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(height / 2, height / 2));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        addView(text);
        setVisibility(GONE);
    }

    void setProgressStyle(int style) {
        mProgressStyle = style;
    }

    int getProgressStyle() {
        return mProgressStyle;
    }

    int getState() {
        return mState;
    }

    void setState(int state) {
        mState = state;
        setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        // a hidden footer takes no room at the end of the list
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = state == STATE_LOADING ? mHeight : 0;
        setLayoutParams(lp);
    }
}
