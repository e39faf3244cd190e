package com.welbefen.kit.internal.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.KitFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/**
 * Single sign-on for another app, started as MXAPI.startSSOLogin starts it from that app.
 */
@RunWith(RobolectricTestRunner.class)
public class SSOLoginActivityTest {

    private static final String PARTNER = "com.example.partner";
    private Application app;

    @Before
    public void setUp() {
        KitFixture.signIn();
        app = RuntimeEnvironment.getApplication();
        PackageInfo partner = new PackageInfo();
        partner.packageName = PARTNER;
        partner.applicationInfo = new ApplicationInfo();
        partner.applicationInfo.packageName = PARTNER;
        partner.applicationInfo.nonLocalizedLabel = "伙伴应用";
        Shadows.shadowOf(app.getPackageManager()).installPackage(partner);
    }

    private SSOLoginActivity open() {
        Intent intent = new Intent(app, SSOLoginActivity.class);
        intent.putExtra("appId", "app-9");
        intent.putExtra("package_name", PARTNER);
        return Robolectric.buildActivity(SSOLoginActivity.class, intent).setup().get();
    }

    private List<Intent> answers() {
        List<Intent> answers = new java.util.ArrayList<Intent>();
        for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
            if ("com.welbefen.kit.appcenter.sso".equals(sent.getAction())) {
                answers.add(sent);
            }
        }
        return answers;
    }

    @Test
    public void confirmationNamesTheAskingAppAndTheUser() {
        SSOLoginActivity activity = open();
        String label = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
        assertEquals(label + "登录", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        assertEquals("伙伴应用", ((TextView) activity.findViewById(R.id.mx_sso_login_app_name)).getText().toString());
        assertEquals("张三", ((TextView) activity.findViewById(R.id.mx_app_user_name)).getText().toString());
    }

    @Test
    public void theTokenGoesToTheAskingAppOnly() {
        AppDataCache.getInstance().setAppSsoToken(KitFixture.IDENTITY_ID, "app-9", "sso-token");
        SSOLoginActivity activity = open();
        activity.findViewById(R.id.mx_sso_login_btn).performClick();
        List<Intent> sent = answers();
        assertEquals(1, sent.size());
        assertEquals(PARTNER, sent.get(0).getPackage());
        JSONObject data = JSONObject.parseObject(sent.get(0).getStringExtra("data"));
        assertEquals("success", data.getString("state"));
        assertEquals("sso-token", data.getString("msg"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensWithoutASignedInUser() {
        AppDataCache.getInstance().clearCache(app);
        SSOLoginActivity activity = open();
        assertEquals("伙伴应用", ((TextView) activity.findViewById(R.id.mx_sso_login_app_name)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.mx_app_user_name)).getText().toString());
    }

    @Test
    public void cancelClosesWithoutAnswer() {
        SSOLoginActivity activity = open();
        activity.findViewById(R.id.btn_mx_system_title_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(answers().isEmpty());
    }
}
