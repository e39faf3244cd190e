package com.welbefen.client;

import static com.lorravan.proxy.activity.IdentityFixture.await;
import static com.lorravan.proxy.activity.IdentityFixture.iam;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.activity.IdentityFixture;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A sign-in started from a third-party app binds that app's user id to the person (identity stand-in). */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginBindingTest {

    @Test
    public void theThirdPartyUserIsBoundAfterTheSignIn() throws Exception {
        IdentityFixture.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherLoginActivity.class);
        intent.putExtra("usernameString", "lisi");
        intent.putExtra("passwordString", "Abc12345");
        intent.putExtra("AuthUserID", "wx-open-7f3a");
        intent.putExtra("isNeedCheck", false);
        OtherLoginActivity login = Robolectric.buildActivity(OtherLoginActivity.class, intent).setup().get();
        login.findViewById(R.id.login_btn).performClick();
        await("the binding", () -> "wx-open-7f3a".equals(iam().account("lisi").getString("weiXinUserId"))
                && "wx-open-7f3a".equals(iam().account("lisi").getString("aliPayUserId")));
        await("the bind state", () -> PreferenceUtils.getsaveBindState(login) == OtherLoginActivity.BIND_SUCCESS);
        // the kit's sign-in goes on in the background: its end (the address-book sync started) ends the test too
        await("the sign-in's end", () -> org.robolectric.util.ReflectionHelpers.getField(login, "mBookService1") != null);
    }
}
