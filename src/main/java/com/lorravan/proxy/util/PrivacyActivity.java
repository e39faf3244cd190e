/*
 * Shows a privacy consent screen that can only be left by answering it. onCreate injects the
 * views, colours the two policy titles in the message, and makes each title a link to
 * PrivacyDetailActivity. Agreeing stores a true privacy state and finishes the screen; declining
 * stores false and ends the process. The back key is swallowed.
 */
package com.lorravan.proxy.util;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import com.gov.edu.emportal.R;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

public class PrivacyActivity extends BaseFragmentActivity {

    @InjectView(R.id.dialog_message)
    TextView dialogMessage;
    @InjectView(R.id.agree)
    Button agree;
    @InjectView(R.id.not_agree)
    TextView notAgree;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ButterKnife.inject(this);
        // Offsets 40–49 and 50–58 cover the two 《…》 policy titles in this text, so any change to
        // the wording means recounting them.
        SpannableStringBuilder spannable = new SpannableStringBuilder("欢迎使用教育部政务服务平台，" +
                "为了保护您的隐私和使用安全，请在使用前仔细阅读我们的《自然人隐私政策》与《法人隐私政策》。" +
                "教育部政务服务平台将严格按照条款内容为您提供服务。");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#809DD5"));
        // Two span instances are needed, because attaching the same span object again moves it to
        // the new range instead of adding a copy.
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#809DD5"));
        spannable.setSpan(foregroundColorSpan, 40, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(foregroundColorSpan2, 50, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
       // LinkMovementMethod is what routes taps to the ClickableSpans; without it the titles would
       // be coloured but not respond to taps.
       dialogMessage.setMovementMethod(LinkMovementMethod.getInstance());
        spannable.setSpan(new TextClick(),40, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextClick(), 50, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialogMessage.setText(spannable);
    }

    /**
     * Both titles use this span, so each one opens the same detail screen.
     */
    private class TextClick extends ClickableSpan {

        @Override
        public void onClick(View v) {
            Intent intent= new Intent(PrivacyActivity.this, PrivacyDetailActivity.class);
            startActivity(intent);
        }
    }


    @OnClick({R.id.agree, R.id.not_agree})
    public void onViewClicked(View view) {
        // Each choice persists the privacy state before leaving, so the stored value matches the
        // button that was pressed.
        switch (view.getId()) {
            case R.id.agree:
                PreferenceUtils.savePrivacyState(true);
                finish();
                break;
            case R.id.not_agree:
                PreferenceUtils.savePrivacyState(false);
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming every back-key event, both down and up, keeps the user from dismissing the
        // screen without choosing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
