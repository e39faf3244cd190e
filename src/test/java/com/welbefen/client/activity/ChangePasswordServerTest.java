package com.welbefen.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gov.edu.emportal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import lorravan.com.componentlibrary.unit.PreferenceUtils;
import standin.AppTests;
import standin.ServerApp;

/** 修改密码 against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ChangePasswordServerTest {

    private ChangeUserPasswordActivity screen;

    @Before
    public void signIn() throws Exception {
        AppTests.signIn();
        screen = AppTests.open(ChangeUserPasswordActivity.class);
    }

    private void change(String oldPassword, String newPassword) {
        ((EditText) screen.findViewById(R.id.et_change_user_password_oldpass)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.et_change_user_password_newpass)).setText(newPassword);
        AppTests.click(screen, R.id.bt_change_user_password_ensure);
    }

    /** The new password holds at the server; the app signs out (its tokens are gone). */
    @Test
    public void changedPasswordSignsOut() throws Exception {
        change("Abc12345", "Xyz67890");
        AppTests.await("the sign-out", () -> TextUtils.isEmpty(PreferenceUtils.getAccessToken()));
        assertEquals("Xyz67890", AppTests.server().account("zhangsan").getString("password"));
    }

    /** A wrong old password: the server's message, nothing changed; from the third refusal on the picture code is asked. */
    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        int before = ShadowToast.shownToastCount();
        for (int i = 1; i <= 3; i++) {
            change("Wrong999", "Xyz67890");
            final int refusals = i;
            AppTests.await("refusal " + i, () -> ShadowToast.shownToastCount() == before + refusals);
            assertEquals("原密码错误", AppTests.toast());
            assertEquals(i < 3 ? View.GONE : View.VISIBLE, screen.findViewById(R.id.ll_verification_code).getVisibility());
        }
        assertEquals("Abc12345", AppTests.server().account("zhangsan").getString("password"));
        assertFalse(TextUtils.isEmpty(PreferenceUtils.getAccessToken()));
    }
}
