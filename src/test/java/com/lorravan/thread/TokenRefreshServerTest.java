package com.lorravan.thread;

import static org.junit.Assert.assertNotEquals;

import com.lorravan.emportal.ui.document.DocumentAndNodeListActivity;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** The token refresh of the token requests (GetFinalRefreshTokenAfterRequestValue) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class TokenRefreshServerTest {

    /** An expired access token: the app gets new tokens with its refresh token and repeats the request. */
    @Test
    public void expiredTokenIsRefreshedAndTheRequestRepeated() throws Exception {
        AppTests.signIn();
        String before = PreferenceUtils.getAccessToken();
        AppTests.server().service(standin.portal.PortalService.class).expireAccessTokens();
        DocumentAndNodeListActivity activity = AppTests.open(DocumentAndNodeListActivity.class, "app_id", "7",
                "ParentDocNodeID", "N2", "ParentDocNodeName", "工作制度");
        AppTests.awaitText(activity, "gongwen.txt");
        assertNotEquals(before, PreferenceUtils.getAccessToken());
        org.junit.Assert.assertTrue(AppTests.server().calls().contains("POST /empapi/accesstokencontroller/accesstoken 200"));
    }
}
