package com.lorravan.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lorravan.testsupport.NoServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class GetFinalRefreshTokenAfterRequestValueTest {

    private final ObserverCallBackType screen = new ObserverCallBackType() {
        @Override
        public void success(String value, int type, String name) {
        }

        @Override
        public void fail(String error, int type, String name) {
        }

        @Override
        public void notNetwork() {
        }

        @Override
        public void callbackMainUI(String text) {
        }
    };

    /** the requests of the screen fail at once: nothing listens */
    @Rule
    public NoServer noServer = new NoServer();

    private String filter(String reply, int type) {
        return GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(RuntimeEnvironment.getApplication(), reply,
                type, "http://127.0.0.1:1/empapi/x", "{}", screen, "x", "GGENERAL");
    }

    @Test
    public void aReplyGoesOnUnlessTheTokenExpired() {
        assertEquals("{\"code\":200,\"result\":1}", filter("{\"code\":200,\"result\":1}", 2));
        // an expired token: the request is repeated after the refresh, the screen waits
        assertNull(filter("{\"code\":401,\"message\":\"token expired\"}", 2));
    }

    @Test
    public void theRefreshedTokensAreKept() {
        assertNull(filter("{\"code\":200,\"result\":{\"accessToken\":\"a2\",\"refreshToken\":\"r2\"}}", 1));
        assertEquals("a2", PreferenceUtils.getAccessToken());
        assertEquals("r2", PreferenceUtils.getRefreshToken());
    }

    @Test
    public void aRefusedRefreshSignsOut() {
        PreferenceUtils.saveAccessToken("a1");
        Application app = RuntimeEnvironment.getApplication();
        assertNull(filter("{\"code\":401,\"message\":\"refresh token expired\"}", 1));
        assertEquals("", PreferenceUtils.getAccessToken());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("com.welbefen.client.ClientTabActivity", main.getComponent().getClassName());
        assertEquals("finish", main.getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
