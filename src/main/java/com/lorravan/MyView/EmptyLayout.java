package com.lorravan.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravan.emportal.R;

/**
 * Wraps a list or page (its children in the layout) and lays a state page over it: empty,
 * load error or no network, each with a picture, a message and an optional button. hide()
 * shows the content again.
 */
public class EmptyLayout extends FrameLayout {

    private static final int STATE_EMPTY = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_NOWIFI = 3;

    private View mStateView;
    private ImageView mImage;
    private TextView mMessage;
    private Button mButton;
    private int mState;

    private String mEmptyMessage;
    private int mEmptyDrawable = R.drawable.empty_layout_nodata;
    private int mErrorDrawable = R.drawable.empty_layout_error;
    private int mNoWifiDrawable = R.drawable.empty_layout_nowifi;
    private boolean mShowEmptyButton;
    private boolean mShowErrorButton = true;
    private OnClickListener mEmptyButtonClickListener;
    private OnClickListener mErrorButtonClickListener;
    private OnClickListener mNoWifiButtonClickListener;

    public EmptyLayout(Context context) {
        super(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void ensureStateView() {
        if (mStateView == null) {
            mStateView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_state, this, false);
            mImage = (ImageView) mStateView.findViewById(R.id.empty_state_image);
            mMessage = (TextView) mStateView.findViewById(R.id.empty_state_text);
            mButton = (Button) mStateView.findViewById(R.id.empty_state_button);
            mButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnClickListener listener = mState == STATE_EMPTY ? mEmptyButtonClickListener
                            : mState == STATE_ERROR ? mErrorButtonClickListener : mNoWifiButtonClickListener;
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            addView(mStateView);
        }
        mStateView.bringToFront();
        mStateView.setVisibility(VISIBLE);
    }

    private void show(int state, int drawable, String message, boolean showButton) {
        ensureStateView();
        mState = state;
        mImage.setImageResource(drawable);
        mMessage.setText(message);
        mButton.setVisibility(showButton ? VISIBLE : GONE);
    }

    public void showEmpty() {
        show(STATE_EMPTY, mEmptyDrawable, mEmptyMessage != null ? mEmptyMessage
                : getContext().getString(R.string.empty_layout_empty), mShowEmptyButton);
    }

    public void showEmpty(int drawable, String message) {
        mEmptyDrawable = drawable;
        mEmptyMessage = message;
        showEmpty();
    }

    public void showError() {
        show(STATE_ERROR, mErrorDrawable, getContext().getString(R.string.empty_layout_error), mShowErrorButton);
    }

    public void showNowifi() {
        show(STATE_NOWIFI, mNoWifiDrawable, getContext().getString(R.string.empty_layout_nowifi), true);
    }

    public void hide() {
        mState = 0;
        if (mStateView != null) {
            mStateView.setVisibility(GONE);
        }
    }

    public void setEmptyMessage(String message) {
        mEmptyMessage = message;
    }

    public void setNoWifiDrawable(int drawable) {
        mNoWifiDrawable = drawable;
    }

    public void setShowEmptyButton(boolean show) {
        mShowEmptyButton = show;
    }

    public void setShowErrorButton(boolean show) {
        mShowErrorButton = show;
    }

    public void setEmptyButtonClickListener(OnClickListener listener) {
        mEmptyButtonClickListener = listener;
    }

    public void setErrorButtonClickListener(OnClickListener listener) {
        mErrorButtonClickListener = listener;
    }

    public void setNoWifiButtonClickListener(OnClickListener listener) {
        mNoWifiButtonClickListener = listener;
    }
}
