package com.lorravan.proxy.activity;

import static com.lorravan.proxy.activity.IdentityFixture.await;
import static com.lorravan.proxy.activity.IdentityFixture.iam;
import static com.lorravan.proxy.activity.IdentityFixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.welbefen.client.LoginActivity;

import lorravan.com.componentlibrary.datepicker.PopChooseTimeHelper;
import lorravan.com.componentlibrary.datepicker.wheelview.WheelView;
import lorravan.com.componentlibrary.unit.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.AppTests;
import standin.ServerApp;

/** Registration and password recovery of persons and companies against the identity stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    @Before
    public void start() throws Exception {
        IdentityFixture.server();
    }

    /** The screen as the login screen opens it: registration, or "forgot password" (action "forgot"), of a person or (userState 1) of a company. */
    private static RegistActivity open(int userState, String action) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (userState == 1) {
            login.findViewById(R.id.tv_corp_login).performClick();
            login = Robolectric.buildActivity(LoginActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        }
        login.findViewById("forgot".equals(action) ? R.id.tv_forgot : R.id.tv_regist).performClick();
        RegistActivity activity = Robolectric.buildActivity(RegistActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        await("the type lists", () -> ReflectionHelpers.getField(activity, "corpType") != null && ReflectionHelpers.getField(activity, "certType") != null);
        return activity;
    }

    /** The code the stand-in sent to this mobile (as the phone shows it), after the screen asked for one. */
    private static String smsCode(RegistActivity activity, String mobile) {
        activity.findViewById(R.id.tv_vertify_code).performClick();
        await("an SMS code for " + mobile, () -> iam().lastCode(mobile) != null);
        return iam().lastCode(mobile);
    }

    /** Taps a date field and picks the date on the wheels of the picker it opens. */
    private static void pick(RegistActivity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        PopChooseTimeHelper picker = ReflectionHelpers.getField(activity, "mPopBirthHelper");
        View wheels = picker.getPop().getContentView();
        ((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(year - 1990);
        ((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(month - 1);
        ((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(day - 1);
        picker.setAttribute();
        wheels.findViewById(R.id.btnOK).performClick();
    }

    /**
     * A person registers with the SMS code (a wrong one is refused), then signs in with his own portal user id and address book.
     * The screen shows him no company field, and each field it shows him is named.
     */
    @Test
    @Config(application = ServerApp.class)
    public void aPersonRegistersWithTheSmsCodeAndAWrongCodeIsRefused() throws Exception {
        RegistActivity a = open(0, null);
        for (int company : new int[] {R.id.tv_corp, R.id.ll_business_name, R.id.code, R.id.et_account}) {
            assertFalse(a.getResources().getResourceEntryName(company), a.findViewById(company).isShown());
        }
        for (EditText field : AppTests.shownEditTexts(a)) {
            assertFalse(a.getResources().getResourceEntryName(field.getId()), TextUtils.isEmpty(field.getHint()));
        }
        type(a, R.id.fading_id, "110101199505050055");
        type(a, R.id.fading_name, "赵七");
        type(a, R.id.id_start_time, "2020-01-01");
        type(a, R.id.id_end_time, "2040-01-01");
        type(a, R.id.et_phone, "13900000007");
        type(a, R.id.et_password, "Qwe12345");
        type(a, R.id.et_password2, "Qwe12345");
        String code = smsCode(a, "13900000007");

        type(a, R.id.et_vertify_code, code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.regist_btn).performClick();
        await("the refusal", () -> "短信验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(iam().account("13900000007"));

        type(a, R.id.et_vertify_code, code);
        a.findViewById(R.id.regist_btn).performClick();
        await("the screen to close", a::isFinishing);
        assertEquals("赵七", iam().account("13900000007").getString("userName"));
        assertEquals("110101199505050055", iam().account("13900000007").getString("idNumber"));
        assertEquals("111", iam().account("13900000007").getString("certType"));

        AppTests.signIn("13900000007", "Qwe12345");
        String userId = PreferenceUtils.getEMPUserID(a);
        assertEquals(iam().account("13900000007").getString("userId"), userId);
        assertNotEquals("0", userId);
        assertTrue(AppTests.server().calls().toString(), AppTests.server().calls().toString().contains("/sync_" + userId + "_"));
    }

    @Test
    public void aMistypedConfirmationIsRefused() throws Exception {
        RegistActivity a = open(0, null);
        type(a, R.id.fading_id, "110101199505050055");
        type(a, R.id.fading_name, "赵七");
        type(a, R.id.id_start_time, "2020-01-01");
        type(a, R.id.id_end_time, "2040-01-01");
        type(a, R.id.et_phone, "13900000007");
        type(a, R.id.et_password, "Qwe12345");
        type(a, R.id.et_password2, "Qwe12354");
        type(a, R.id.et_vertify_code, smsCode(a, "13900000007"));
        a.findViewById(R.id.regist_btn).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(iam().account("13900000007"));
    }

    @Test
    public void aPersonRecoversThePasswordAfterTheRealNameCheck() throws Exception {
        RegistActivity a = open(0, "forgot");
        type(a, R.id.fading_id, "110101199001010002");
        type(a, R.id.fading_name, "李四");
        a.findViewById(R.id.regist_btn).performClick();
        await("the second step", () -> a.findViewById(R.id.ll_phone).getVisibility() == View.VISIBLE);

        type(a, R.id.et_phone, "13800000002");
        String code = smsCode(a, "13800000002");
        type(a, R.id.et_vertify_code, code);
        type(a, R.id.et_password, "New12345");
        type(a, R.id.et_password2, "New12345");
        a.findViewById(R.id.regist_btn).performClick();
        await("the screen to close", a::isFinishing);
        assertEquals("New12345", iam().account("lisi").getString("password"));
    }

    @Test
    public void aWrongNameStopsThePersonsRecoveryAtTheFirstStep() throws Exception {
        RegistActivity a = open(0, "forgot");
        type(a, R.id.fading_id, "110101199001010002");
        type(a, R.id.fading_name, "王五");
        a.findViewById(R.id.regist_btn).performClick();
        await("the refusal", () -> "证件号码与姓名不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.ll_phone).getVisibility());
    }

    @Test
    public void aCompanyRecoversThePasswordByItsCreditCode() throws Exception {
        RegistActivity a = open(1, "forgot");
        type(a, R.id.code, "12110000400000001X");
        a.findViewById(R.id.regist_btn).performClick();
        await("the code step", () -> a.findViewById(R.id.ll_vertify_code).getVisibility() == View.VISIBLE);

        type(a, R.id.et_phone, "13800000001");
        String code = smsCode(a, "13800000001");
        type(a, R.id.et_vertify_code, code);
        a.findViewById(R.id.regist_btn).performClick();
        await("the password step", () -> a.findViewById(R.id.ll_password).getVisibility() == View.VISIBLE);

        type(a, R.id.et_password, "Corp12345");
        type(a, R.id.et_password2, "Corp12345");
        a.findViewById(R.id.regist_btn).performClick();
        await("the screen to close", a::isFinishing);
        assertEquals("Corp12345", com.alibaba.fastjson.JSON.parseArray(iam().listJson("corps")).getJSONObject(0).getString("password"));
    }

    @Test
    public void aCompanyRegisters() throws Exception {
        RegistActivity a = open(1, null);
        type(a, R.id.code, "91110000MA00000002");
        type(a, R.id.fading_id, "110101198808080088");
        type(a, R.id.id_start_time, "2019-05-01");
        type(a, R.id.id_end_time, "2039-05-01");
        type(a, R.id.et_account, "xinqiao");
        type(a, R.id.et_phone, "13900000009");
        type(a, R.id.et_password, "Corp12345");
        type(a, R.id.et_password2, "Corp12345");
        type(a, R.id.et_vertify_code, smsCode(a, "13900000009"));
        a.findViewById(R.id.regist_btn).performClick();
        await("the screen to close", a::isFinishing);
        assertEquals("xinqiao", com.alibaba.fastjson.JSON.parseArray(iam().listJson("corps")).getJSONObject(1).getString("loginNo"));
    }

    /** The end date picked in its own field stays as picked, and a period chosen later counts from the start date. */
    @Test
    public void aPickedEndDateStaysAsPicked() throws Exception {
        RegistActivity a = open(0, null);
        TextView end = a.findViewById(R.id.id_end_time);
        pick(a, R.id.id_start_time, 2020, 3, 15);
        assertEquals("2030-03-15", end.getText().toString());
        pick(a, R.id.id_end_time, 2028, 6, 30);
        assertEquals("2028-06-30", end.getText().toString());
        a.findViewById(R.id.id20).performClick();
        assertEquals("2040-03-15", end.getText().toString());
    }
}
