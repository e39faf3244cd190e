package com.lorravan.proxy.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import com.gov.edu.emportal.R;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void agreeingStoresTheConsentAndBackCannotSkipIt() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.mContext = app;
        assertFalse(PreferenceUtils.getPrivacyState(app));
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.agree).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(PreferenceUtils.getPrivacyState(app));
    }

    @Test
    public void thePolicyLinkOpensThePrivacyPage() {
        PreferenceUtils.mContext = RuntimeEnvironment.getApplication();
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        android.widget.TextView message = (android.widget.TextView) activity.findViewById(R.id.dialog_message);
        android.text.Spanned text = (android.text.Spanned) message.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(message);
        assertEquals(PrivacyDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
