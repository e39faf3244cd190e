package com.lorravan.proxy.activity;

import static com.lorravan.proxy.activity.IdentityFixture.await;
import static com.lorravan.proxy.activity.IdentityFixture.iam;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Signing in on a web page by the QR code it shows, confirmed on the phone (EDULoginWebActivity). */
@RunWith(RobolectricTestRunner.class)
public class EduLoginWebTest {

    private static EDULoginWebActivity confirm(String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EDULoginWebActivity.class);
        intent.putExtra("qrid", "QR-WEB-0001");
        intent.putExtra("tokenSNO", token);
        intent.putExtra("businessType", "NA");
        EDULoginWebActivity a = Robolectric.buildActivity(EDULoginWebActivity.class, intent).setup().get();
        a.findViewById(R.id.edu_web_login_btn).performClick();
        return a;
    }

    @Test
    public void theWebPageIsSignedInOnceAndAUsedCodeIsRefused() throws Exception {
        IdentityFixture.server();
        String token = IdentityFixture.person("zhangsan", "Abc12345").getToken().getTokenSNO();
        EDULoginWebActivity first = confirm(token);
        await("the confirmation", first::isFinishing);
        JSONObject qr = JSON.parseArray(iam().listJson("qrCodes")).getJSONObject(0);
        assertEquals("confirmed zhangsan", qr.getString("status") + " " + qr.getString("user"));

        EDULoginWebActivity again = confirm(token);
        await("the refusal", () -> "二维码已失效，请刷新后重新扫描".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
