/*
 * Pull-to-refresh container with exactly two children: a header laid out above the top edge, and a
 * content view holding a DynamicGridView. A downward drag is intercepted only when pulling is
 * enabled, the grid is at its top and not in edit mode. onTouchEvent then scrolls the whole layout
 * by 80% of the finger movement, revealing the header. On release a Scroller either snaps back or
 * parks the header fully visible and calls the refresh listener; stopRefresh closes it again.
 * mState and isReadyRefresh together decide which hint and arrow animation the header shows.
 */
package com.welbefen.kit.ui.appcenter.internal;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.third.grid.DynamicGridView;
import com.welbefen.kit.ui.RootActivity;

public class CustomPullLayout extends RelativeLayout {

	RootActivity rootActivity;





	public interface onRefreshListener {
		void refresh();
	}

	private onRefreshListener onreListener;
	private Scroller mScroller;

	/**
	 * False by default, so no pull is intercepted until setPullRefreshAble(true) is called.
	 */
	private boolean pullRefreshAble;

	/**
	 * A finger move of 50 px scrolls the layout by 40 px.
	 */
	private static final float SCROLL_RATIO = 0.8f;

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;//正在刷新

	private int mState = STATE_NORMAL;

	private int mTouchSlop; // 支持滑动的最小距离

	private Point mTouchPoint = new Point();

	private ViewGroup refreshView;

	private Rect refreshRect = new Rect();

	private ViewGroup contentView;

	private DynamicGridView gridView;

	private Rect contentRect = new Rect();

	private ImageView mArrowImageView;
	private TextView mHintTextView;
	private ProgressBar mProgressBar;
	private TextView mRefreshTimeTextView;

	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;

	private final int ROTATE_ANIM_DURATION = 180;

	/**
	 * Measured heights cached in onLayout. refreshHeight is also the pull distance past which a
	 * release starts a refresh.
	 */
	private int refreshHeight = 0;
	private int contentHeight = 0;

	public CustomPullLayout(Context context) {
		super(context);
		init(context);

	}

	public CustomPullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomPullLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private Context mContext;

	private void init(Context context) {

		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Child 0 must be the header and child 1 the content, both ViewGroups. The content must
		// contain R.id.mx_gridview, and the header must contain the arrow, hint, progress and time
		// views looked up below.
		if (getChildCount() > 2) {
			throw new RuntimeException("子孩子只能有两个");
		}
		refreshView = (ViewGroup) getChildAt(0);
		contentView = (ViewGroup) getChildAt(1);
		gridView = (DynamicGridView) contentView.findViewById(R.id.mx_gridview);
		mArrowImageView = (ImageView) refreshView.findViewById(R.id.default_ptr_flip);
		mHintTextView = (TextView) refreshView.findViewById(R.id.refresh_tip);
		mProgressBar = (ProgressBar) refreshView.findViewById(R.id.default_ptr_rotate);
		mRefreshTimeTextView = (TextView) refreshView.findViewById(R.id.refresh_time);

		// The up animation turns the arrow from 0 to 180 degrees and the down one from 180 to 360.
		// setFillAfter keeps the arrow at its end angle after each run.
		mRotateUpAnim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(180.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// While refreshing, every event is intercepted, so the content cannot be touched.
		boolean intercept = true;
		if (mState == STATE_REFRESHING) {
			return intercept;
		}
		int event = ev.getAction();

		switch (event) {
			case MotionEvent.ACTION_DOWN:
				mTouchPoint.set((int) ev.getX(), (int) ev.getY());

				refreshRect.set(refreshView.getLeft(), refreshView.getTop(), refreshView.getRight(), refreshView.getBottom());

				contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());

				intercept = super.onInterceptTouchEvent(ev);
				break;

			case MotionEvent.ACTION_MOVE: {
				int delt_y = (int) ev.getY() - mTouchPoint.y;
				// Only a downward drag counts. An upward drag, or any pull while the grid is in
				// edit mode, stays with the children.
				if (!gridView.isEditMode() && pullRefreshAble && delt_y > 0) {

					if (Math.abs(delt_y) > mTouchSlop) {
						if (getTopPosition()) {
							intercept = true;
							ev.setAction(MotionEvent.ACTION_DOWN);
							break;
						}
					}
				}
			}
			// A move that does not start a pull falls through to here and gets the default
			// interception.
			default: {
				intercept = super.onInterceptTouchEvent(ev);
			}
		}
		return intercept;
	}

	private boolean isReadyRefresh;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		refreshHeight = getRefreshViewHeight();
		contentHeight = getContentViewHeight();
		// The header sits just above the top edge, from -refreshHeight to 0, so it shows only
		// while this layout's scrollY is negative. The content fills from 0 down to its measured
		// height.
		refreshView.layout(0, -refreshHeight, r - l, 0);
		contentView.layout(0, 0, r - l, contentHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// mContext must be a RootActivity or this cast throws. The orientation is fixed on
				// DOWN and restored on UP or CANCEL.
				rootActivity = (RootActivity) mContext;
				rootActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
				mTouchPoint.set((int) event.getX(), (int) event.getY());
				break;

			case MotionEvent.ACTION_MOVE:
				int delt_y = (int) (event.getY() - mTouchPoint.y);
				// Pulls only while the grid is at its top and the layout is not scrolled past its
				// origin.
				if (getTopPosition() && getScrollY() <= 0) {
					// Negated because a downward finger move must give a negative scroll: 50 px
					// down becomes scrollBy(0, -40).
					delt_y = (int) (-delt_y * SCROLL_RATIO);
					moveView(delt_y);
				}
				// Reset on every move so each delta is measured from the previous event, not from
				// the down point.
				mTouchPoint.set((int) event.getX(), (int) event.getY());
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				rootActivity = (RootActivity) mContext;
				rootActivity.setScreenOrientation();
				int scroll_y = getScrollY();
				// Already refreshing and pulled beyond the header: snap back to exactly the header
				// height. With refreshHeight 120 and scrollY -150, the scroller moves by 30, to
				// -120.
				if (mState == STATE_REFRESHING && scroll_y < 0 && Math.abs(scroll_y) > refreshHeight) {
					restView(-getScrollY() - refreshHeight);
				} else if (mState == STATE_REFRESHING && scroll_y < 0 && Math.abs(scroll_y) < refreshHeight) {
					// Refreshing with the header only partly shown: it is left where it is.
					break;
				} else if (scroll_y < 0 && Math.abs(scroll_y) < refreshHeight) {
					// Not pulled far enough: scroll back to 0 without refreshing.
					returnView();
				} else if (scroll_y < 0 && Math.abs(scroll_y) > refreshHeight && mState == STATE_READY) {

					// Released past the header while ready: park at the header height, show the
					// spinner, then notify the listener, which is expected to call stopRefresh
					// when done.
					restView(-getScrollY() - refreshHeight);
					refreshing();//正在刷新
					if (onreListener != null) {
						onreListener.refresh();
					}
				}

				break;
		}

		// Always consumes the event, so this layout keeps receiving the rest of the gesture.
		return true;
	}

	private void restView(int distance) {
		// The Scroller only computes positions. postInvalidate leads to computeScroll, which
		// applies each step.
		mScroller.startScroll(0, getScrollY(), 0, distance);
		postInvalidate();
	}

	/**
	 * 内容是否已滚动到顶部
	 */
	private boolean getTopPosition() {

		// True only when neither the content view nor the grid can scroll any further up.
		return contentView.getScrollY() <= 0 && !gridView.canScrollVertically(-1);

	}


	/**
	 * 刷新的高度
	 */
	private int getRefreshViewHeight() {
		return refreshView.getMeasuredHeight();
	}

	private int getContentViewHeight() {
		return contentView.getMeasuredHeight();
	}


	private void moveView(int delt_y) {

		// Keeps scrollY at or below 0: a move that would scroll the content up past its origin
		// resets it to 0 instead.
		if (getScrollY() <= 0 && getScrollY() + delt_y <= 0) {
			// isReadyRefresh flips at each threshold crossing, so each arrow animation runs once
			// per crossing. Past refreshHeight the arrow turns up and the state becomes ready;
			// back inside, it turns down and the state returns to normal.
			if (getScrollY() < 0 && Math.abs(getScrollY()) > refreshHeight) {
				if (isReadyRefresh && mState != STATE_REFRESHING) {
					arrowUp();
				}
			} else {
				if (!isReadyRefresh && mState != STATE_REFRESHING) {
					arowDown();
				}
			}
			scrollBy(0, delt_y);
		} else {
			scrollTo(0, 0);
		}
	}

	@Override
	public void computeScroll() {

		super.computeScroll();
		// Runs on each redraw and keeps requesting redraws until the scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}


	private void returnView() {
		restView(-getScrollY());
	}

	private void arowDown() {
		mArrowImageView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mArrowImageView.startAnimation(mRotateDownAnim);
		mHintTextView.setText(R.string.mx_xlistview_header_hint_normal);

		isReadyRefresh = true;

		mState = STATE_NORMAL;
	}

	private void arrowUp() {
		mArrowImageView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mArrowImageView.startAnimation(mRotateUpAnim);
		mHintTextView.setText(R.string.mx_xlistview_header_hint_ready);

		isReadyRefresh = false;

		mState = STATE_READY;
	}

	private void refreshing() {// refreshing

		mArrowImageView.clearAnimation();
		mArrowImageView.invalidate();
		mArrowImageView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);

		mState = STATE_REFRESHING;
	}

	/**
	 * Ends a refresh: the state goes back to normal, the header scrolls away, and the time text
	 * shows the current time in the mx_refresh_format_m_d format.
	 */
	public void stopRefresh() {
		mState = STATE_NORMAL;
		returnView();
		mRefreshTimeTextView.setText(" " + CommonUtils.formatCurrentTime(mContext.getString(R.string.mx_refresh_format_m_d)));
	}

	public void setRefreshTime(String temString) {
		mRefreshTimeTextView.setText(temString);
	}

	public void setPullRefreshAble(boolean pullRefreshAble) {
		this.pullRefreshAble = pullRefreshAble;
	}

	public boolean isPullRefreshAble() {
		return pullRefreshAble;
	}

	public void setOnRefreshListener(onRefreshListener listener) {
		onreListener = listener;
	}
}
