package com.lorravan.emportal.ui;

import android.widget.TextView;

import com.welbefen.client.widget.CountDownTimerUtils;

/**
 * Counts down on a "get code" button: it shows the seconds left and stays disabled until the
 * time is up, then offers to send again (the client's CountDownTimerUtils, under the name the
 * proxy screens use).
 */
public class MyCountDownTimer extends CountDownTimerUtils {

    public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(textView, millisInFuture, countDownInterval);
    }
}
