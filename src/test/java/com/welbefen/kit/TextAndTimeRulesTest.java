package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextAndTimeRulesTest {

    @Test
    public void contactSectionsAndPhoneRules() {
        assertEquals("Z", StringHelper.getFirstLetter(PinyinHelper.getPinyin("张三")));
        assertEquals("#", StringHelper.getFirstLetter("3号"));
        assertEquals("#", StringHelper.getFirstLetter(""));
        assertTrue(StringHelper.isChinaMobile("+8613812345678"));
        assertFalse(StringHelper.isChinaMobile("12345678901"));
        assertEquals("http://h/a", StringHelper.htmlToPlainText("<a class=\"x\" href=\"http://h/a\" target=\"_blank\">看</a>"));
        assertEquals("a&nbsp;b<br/>c", StringHelper.toHtmlLineBreaks("a b\r\nc"));
        assertNull(StringHelper.toHtmlLineBreaks(""));
    }

    @Test
    public void listTimesShowTheHourTodayAndTheDayBefore() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 10);
        today.set(Calendar.MINUTE, 30);
        assertEquals("10:30", DateTimeHelper.formatRelativeTime(context, today.getTimeInMillis()));
        Calendar earlier = Calendar.getInstance();
        earlier.set(2020, Calendar.MARCH, 5, 9, 0);
        assertEquals("03-05", DateTimeHelper.formatRelativeTime(context, earlier.getTimeInMillis()));
    }

    @Test
    public void pushAnswersFindTheirCallbackOnce() {
        CallBackWrapper callback = new CallBackWrapper() {
            @Override
            public void success(Object results) {
            }

            @Override
            public void failure(com.welbefen.kit.api.bean.MXError mxError) {
            }
        };
        String rid = CallbackManager.getInstance().addCallback(callback);
        assertEquals(callback, CallbackManager.getInstance().removeCallback(rid));
        assertNull(CallbackManager.getInstance().removeCallback(rid));
        assertNull(CallbackManager.getInstance().addCallback(null));
    }
}
