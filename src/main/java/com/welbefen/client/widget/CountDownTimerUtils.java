package com.welbefen.client.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Count-down on a "get verification code" button: while it runs the view is disabled and shows
 * the seconds left; at the end it is enabled again.
 */
public class CountDownTimerUtils extends CountDownTimer {

	private final TextView mTextView;

	public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.mTextView = textView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mTextView.setClickable(false);
		mTextView.setEnabled(false);
		mTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		mTextView.setText("重新获取验证码");
		mTextView.setClickable(true);
		mTextView.setEnabled(true);
	}
}
