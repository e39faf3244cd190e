// Stands in for xrecyclerview's com.jcodecraeer.xrecyclerview.ArrowRefreshHeader (not served by any
// registry): the pull-to-refresh header of XRecyclerView. Its visible height follows the finger;
// released past its full height it turns to "refreshing" until the list calls refreshComplete().
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ArrowRefreshHeader extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;
    static final int STATE_DONE = 3;

    private final LinearLayout mContainer;
    private final ProgressBar mProgressBar;
    private final TextView mStatusTextView;
    private final TextView mLastRefreshTimeView;
    private final int mMeasuredHeight;
    private int mState = STATE_NORMAL;
    private int mProgressStyle = ProgressStyle.SysProgress;
    private long mLastRefreshTime;

    public ArrowRefreshHeader(Context context) {
        super(context);
        mMeasuredHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        mContainer = new LinearLayout(context);
        mContainer.setOrientation(HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(GONE);
        mContainer.addView(mProgressBar, new LayoutParams(mMeasuredHeight / 2, mMeasuredHeight / 2));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mStatusTextView = new TextView(context);
        mStatusTextView.setText("下拉刷新");
        texts.addView(mStatusTextView);
        mLastRefreshTimeView = new TextView(context);
        mLastRefreshTimeView.setVisibility(GONE);
        texts.addView(mLastRefreshTimeView);
        mContainer.addView(texts);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMeasuredHeight));
    }

    /** Shows or hides the time of the last finished refresh under the status text. */
    public void setRefreshTimeVisible(boolean show) {
        mLastRefreshTimeView.setVisibility(show ? VISIBLE : GONE);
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
        if (state == mState) {
            return;
        }
        mProgressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                mStatusTextView.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                mStatusTextView.setText("正在刷新...");
                break;
            case STATE_DONE:
                mStatusTextView.setText("刷新完成");
                break;
            default:
                mStatusTextView.setText("下拉刷新");
                break;
        }
        mState = state;
    }

    int getVisibleHeight() {
        return getLayoutParams().height;
    }

    void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    /** Follows a drag of delta pixels; returns nothing, the state shows how far it went. */
    void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /** The finger is lifted: returns true when this release starts a refresh. */
    boolean releaseAction() {
        boolean isOnRefresh = false;
        if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        setVisibleHeight(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        return isOnRefresh;
    }

    void refreshComplete() {
        mLastRefreshTime = System.currentTimeMillis();
        mLastRefreshTimeView.setText("上次更新时间: "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(mLastRefreshTime)));
        setState(STATE_DONE);
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }

    /** Shows the header in the refreshing state (a refresh started by code, not by a drag). */
    void startRefreshing() {
        setState(STATE_REFRESHING);
        setVisibleHeight(mMeasuredHeight);
    }
}
