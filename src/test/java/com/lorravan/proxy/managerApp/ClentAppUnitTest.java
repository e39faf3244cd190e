package com.lorravan.proxy.managerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lorravan.proxy.activity.ClearCacheActivity;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.AppVersion;
import com.lorravan.proxy.doman.AppVersionConfig;
import com.lorravan.proxy.myenum.ApplicationAllEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClentAppUnitTest {

    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(host, host.getClass());
        ActivityManager manager = (ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(top));
    }

    private static AppInfo builtInApp(long id, String code, String name) {
        AppInfo app = new AppInfo();
        app.setApp_id(id);
        app.setApp_type(0);
        app.setApp_code(code);
        app.setApp_name(name);
        app.setApp_shortname(name);
        AppVersion version = new AppVersion();
        version.setApp_version_id(70);
        AppVersionConfig config = new AppVersionConfig();
        config.setConfig_code("com_clearcache_mobileconfig_confirm");
        config.setConfig_value("1");
        ArrayList<AppVersionConfig> configs = new ArrayList<>();
        configs.add(config);
        version.setAppVersionConfigArrayList(configs);
        app.setmAppVersion(version);
        return app;
    }

    @Test
    public void anAppEntryOpensItsScreenWithTheAppAndItsConfiguration() {
        AppInfo app = builtInApp(7, "app_clearcache", "清除缓存");
        Map<String, Object> map = new HashMap<>();
        map.put("com_clearcache_mobileconfig_confirm", "0");

        ClentAppUnit.getInstance(host).setContext(host).setActivity(app, map);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ClearCacheActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("app_id"));
        assertEquals("清除缓存", next.getStringExtra("appName"));
        assertEquals("70", next.getStringExtra("app_version_id"));
        assertTrue(next.getBooleanExtra("Type", false));
        assertEquals("ClientTabActivity", next.getStringExtra("extra_datas"));
        // a value the caller gave wins over the app's configuration
        assertEquals("0", next.getStringExtra("com_clearcache_mobileconfig_confirm"));
        assertEquals(app, ApplicationAllEnum.QCHC.mAppInfo);
    }

    @Test
    public void theIntentForAnEntryCarriesTheConfigurationTheCallerLeftOpen() throws Exception {
        AppInfo app = builtInApp(7, "app_clearcache", "清除缓存");
        ApplicationAllEnum.QCHC.mAppInfo = app;

        Intent intent = ClentAppUnit.getInstance(host).setContext(host).getActivity(ApplicationAllEnum.QCHC, new HashMap<String, Object>());

        assertEquals(ClearCacheActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("com_clearcache_mobileconfig_confirm"));
        assertEquals("app_clearcache", intent.getStringExtra("appCode"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
