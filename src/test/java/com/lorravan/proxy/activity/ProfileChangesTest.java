package com.lorravan.proxy.activity;

import static com.lorravan.proxy.activity.IdentityFixture.await;
import static com.lorravan.proxy.activity.IdentityFixture.iam;
import static com.lorravan.proxy.activity.IdentityFixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gov.edu.emportal.R;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in person's (and a company's) password, mobile and login name changed through the identity stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileChangesTest {

    @Before
    public void start() throws Exception {
        IdentityFixture.server();
        IdentityFixture.person("zhangsan", "Abc12345");
    }

    private static <T extends Activity> T open(Class<T> type, String mobile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("mobile", mobile);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void thePasswordChangesOnlyWithTheRightOldPassword() throws Exception {
        PreferenceUtils.savePassword(RuntimeEnvironment.getApplication(), "Abc12345");
        EditPassWordActivity a = open(EditPassWordActivity.class, null);
        type(a, R.id.old_password, "Wrong123");
        type(a, R.id.new_password, "Xyz12345");
        type(a, R.id.new_password2, "Xyz12345");
        assertFalse(a.findViewById(R.id.tv_save).isClickable());
        assertEquals("Abc12345", iam().account("zhangsan").getString("password"));

        type(a, R.id.old_password, "Abc12345");
        a.findViewById(R.id.tv_save).performClick();
        await("the new password", () -> "Xyz12345".equals(iam().account("zhangsan").getString("password")));
    }

    @Test
    public void aCompanyChangesItsOwnPassword() throws Exception {
        IdentityFixture.company("shiyanxiaoxue", "Abc12345");
        EditPassWordActivity a = open(EditPassWordActivity.class, null);
        type(a, R.id.old_password, "Abc12345");
        type(a, R.id.new_password, "Corp6789");
        type(a, R.id.new_password2, "Corp6789");
        a.findViewById(R.id.tv_save).performClick();
        await("the company's new password", () -> "Corp6789".equals(
                JSON.parseArray(iam().listJson("corps")).getJSONObject(0).getString("password")));
        assertEquals("Abc12345", iam().account("zhangsan").getString("password"));
    }

    @Test
    public void theMobileChangesWithTheCodeSentToTheNewNumber() throws Exception {
        PreferenceUtils.savePassword(RuntimeEnvironment.getApplication(), "Abc12345");
        EditPhoneActivity a = open(EditPhoneActivity.class, "13800000001");
        type(a, R.id.et_password, "Abc12345");
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("获取短信验证码", ((TextView) a.findViewById(R.id.tv_save)).getText().toString());
        type(a, R.id.et_phone, "13900000011");
        a.findViewById(R.id.tv_save).performClick();
        await("the code step", () -> "确认绑定".contentEquals(((TextView) a.findViewById(R.id.tv_save)).getText()));

        type(a, R.id.et_vertify_code, iam().lastCode("13900000011"));
        a.findViewById(R.id.tv_save).performClick();
        await("the new mobile", () -> "13900000011".equals(iam().account("zhangsan").getString("mobile")));
    }

    /** Back from the new number's step to the password check and on again: the new number's field shows. */
    @Test
    public void theNewNumberCanBeTypedAfterGoingBack() throws Exception {
        PreferenceUtils.savePassword(RuntimeEnvironment.getApplication(), "Abc12345");
        EditPhoneActivity a = open(EditPhoneActivity.class, "13800000001");
        type(a, R.id.et_password, "Abc12345");
        a.findViewById(R.id.tv_save).performClick();
        a.findViewById(R.id.iv_title_left).performClick();
        assertTrue(a.findViewById(R.id.et_password).isShown());
        a.findViewById(R.id.tv_save).performClick();
        assertTrue(a.findViewById(R.id.et_phone).isShown());
    }

    @Test
    public void theLoginNameChangesWithTheCodeSentToTheMobile() throws Exception {
        EditUserNameActivity a = open(EditUserNameActivity.class, "13800000001");
        a.findViewById(R.id.tv_vertify_code).performClick();
        await("the SMS code", () -> iam().lastCode("13800000001") != null);
        type(a, R.id.et_username, "zhangsan01");
        type(a, R.id.et_verifycode, iam().lastCode("13800000001"));
        a.findViewById(R.id.tv_save).performClick();
        await("the screen to close", a::isFinishing);
        assertNotNull(iam().account("zhangsan01"));
    }
}
