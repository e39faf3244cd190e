package com.lorravan.proxy.ApplicationCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.lorravan.addressbook.InitWebView;
import com.lorravan.proxy.activity.AboutActivity;
import com.lorravan.proxy.activity.ClearCacheActivity;
import com.lorravan.proxy.activity.H5UniversalActivity;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.AppVersion;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.util.ClassUtil;

import java.util.Collections;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyDealApplicationPluginTest {

    private Activity host;
    private ProxyDealApplicationPlugin plugin;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new ProxyDealApplicationPlugin(host);
    }

    @After
    public void tearDown() {
        ClassUtil.appInfo = null;
    }

    private static AppInfo app(int type, String code, String packageName, String location) {
        AppInfo app = new AppInfo();
        app.setApp_id(42);
        app.setApp_type(type);
        app.setApp_code(code);
        app.setComp_code("");
        app.setApp_name("应用" + code);
        AppVersion version = new AppVersion();
        version.setPackage_name(packageName);
        version.setFile_location(location == null ? "" : location);
        app.setmAppVersion(version);
        return app;
    }

    @Test
    public void aThirdPartyAppIsDownloadedFirstAndAnUpgradeIsOfferedUntilDeclined() {
        AppInfo app = app(4, "third", "com.example.thirdparty", null);
        assertEquals(ProxyDealApplicationPlugin.NEED_DOWNLOAD, plugin.applicationCenterProxy(app));
        assertEquals(2, app.getApk_flag());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.thirdparty";
        shadowOf(host.getPackageManager()).installPackage(info);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.thirdparty");
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = "com.example.thirdparty";
        resolve.activityInfo.name = "com.example.thirdparty.Main";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(launcher, resolve);

        app.setApk_flag(1);
        assertEquals(ProxyDealApplicationPlugin.NEED_UPGRADE, plugin.applicationCenterProxy(app));
        app.setIsUpdate(true);
        assertEquals(ProxyDealApplicationPlugin.OPENED, plugin.applicationCenterProxy(app));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("com.example.thirdparty", started.getComponent().getPackageName());
    }

    /** A third-party app whose version names a screen that its installed package lacks is refused. */
    @Test
    public void aThirdPartyAppWithoutTheNamedScreenIsRefused() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.thirdparty";
        shadowOf(host.getPackageManager()).installPackage(info);
        AppInfo app = app(4, "third", "com.example.thirdparty", null);
        app.getmAppVersion().setPackage_main("MainActivity");
        shadowOf(host.getApplication()).checkActivities(true);
        try {
            plugin.applicationCenterProxy(app);
            fail();
        } catch (NotApplicationException expected) {
        } finally {
            shadowOf(host.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void anH5AppOpensInTheWebContainerWithTheSignedInUser() {
        PreferenceUtils.mContext = host.getApplicationContext();
        AppInfo app = app(3, "H5_demo", null, "https://h5.example/index.html");

        assertEquals(ProxyDealApplicationPlugin.OPENED, plugin.applicationCenterProxy(app));

        assertEquals(H5UniversalActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertSame(app, ClassUtil.appInfo);
        assertEquals(PreferenceUtils.getEMPUserID(host), app.user_id);
    }

    private String opened(AppInfo app) {
        assertEquals(ProxyDealApplicationPlugin.OPENED, plugin.applicationCenterProxy(app));
        Intent next = shadowOf(host).getNextStartedActivity();
        return next.getComponent().getClassName() + (next.hasExtra("url") ? " " + next.getStringExtra("url") : "");
    }

    @Test
    public void componentWebAndCustomAppsOpenTheirScreens() {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(host, host.getClass());
        shadowOf((ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        AppInfo component = app(1, "gj", null, null);
        component.setComp_code("app_clearcache");
        assertEquals(ClearCacheActivity.class.getName(), opened(component));

        assertEquals(InitWebView.class.getName() + " http://127.0.0.1/page", opened(app(5, "web", null, "http://127.0.0.1/page")));

        AppInfo custom = app(8, "custom", "com.lorravan.proxy.activity", null);
        custom.getmAppVersion().setPackage_main("AboutActivity");
        assertEquals(AboutActivity.class.getName(), opened(custom));
        custom.getmAppVersion().setPackage_main("NoSuchScreen");
        try {
            plugin.applicationCenterProxy(custom);
            fail();
        } catch (NotApplicationException expected) {
        }
    }

    /** An app of a type no plug-in serves, or whose code names no screen, opens nothing and is not reported opened. */
    @Test
    public void anAppThatOpensNothingIsRefused() {
        try {
            plugin.applicationCenterProxy(app(9, "x", null, null));
            fail();
        } catch (NotApplicationException expected) {
        }
        try {
            plugin.applicationCenterProxy(app(0, "no_such_app", null, null));
            fail();
        } catch (NotApplicationException expected) {
        }
        assertNull(shadowOf(host).getNextStartedActivity());
        try {
            plugin.applicationCenterProxy(null);
            fail();
        } catch (NotApplicationException expected) {
        }
    }
}
