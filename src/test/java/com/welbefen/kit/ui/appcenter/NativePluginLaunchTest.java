package com.welbefen.kit.ui.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.ui.appcenter.internal.AppcenterUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Launching an installed native plug-in app runs the plug-in class its config names. */
@RunWith(RobolectricTestRunner.class)
public class NativePluginLaunchTest {

    private Activity screen;
    private AppInfo app;

    @Before
    public void installTheOaPlugIn() throws Exception {
        KitFixture.signIn();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        File home = new File(AppcenterUtils.getWebAppInstallRoot() + "oa");
        write(new File(home, "plugin.properties"), "type=native;\nversion_code=3;\n");
        // the portal's OA plug-in, with its module title as launcher parameter (行政办公)
        write(new File(home, "android/config.properties"),
                "launcher=com.lorravan.emportal.ui.plugin.oaplugin;\nlauncher_params=\\u884c\\u653f\\u529e\\u516c;\n");
        app = new AppInfo();
        app.setApp_id("oa");
        app.setName("行政办公");
        app.setType(3);
        app.setVersion_code(3);
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("ISO-8859-1"));
        out.close();
    }

    private void licence(boolean oaEnabled) {
        HashMap<String, Boolean> apps = new HashMap<String, Boolean>();
        apps.put("oa", oaEnabled);
        AppDataCache.getInstance().setLicenseApps(apps, KitFixture.ACCOUNT_ID);
    }

    @Test
    public void anAppTheLicenceSwitchesOffDoesNotStart() {
        licence(false);
        MXUIEngine.getInstance().getAppCenterManager().launchAppByAppInfo(screen, app, null, false, false, null);
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("您没有使用该应用的授权", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNativeAppWithoutItsStartScreenStartsNothing() {
        licence(true);
        AppInfo mail = new AppInfo();
        mail.setApp_id("mail");
        mail.setType(1);
        mail.setPackage_name("com.edu.mail");
        MXUIEngine.getInstance().getAppCenterManager().launchAppByAppInfo(screen, mail, null, false, false, null);
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aWebPlugInOpensWithTheParametersOfItsLaunch() throws Exception {
        licence(true);
        File home = new File(AppcenterUtils.getWebAppInstallRoot() + "notes");
        write(new File(home, "plugin.properties"), "type=html5;\nversion_code=1;\n");
        write(new File(home, "www/config.properties"), "launchUrl=index.html;\n");
        AppInfo notes = new AppInfo();
        notes.setApp_id("notes");
        notes.setType(3);
        notes.setVersion_code(1);
        notes.setCurrent_user_id(KitFixture.IDENTITY_ID);
        com.welbefen.kit.ui.appcenter.internal.AppCenterController.getInstance()
                .updateAppList(screen, java.util.Collections.singletonList(notes));

        MXUIEngine.getInstance().getAppCenterManager().launchAppByAppInfo(screen, notes, "grade=3", false, false, null);
        ShadowLooper.idleMainLooper();

        assertEquals("grade=3", shadowOf(screen).getNextStartedActivity().getStringExtra("MXKIT_WEB_LAUNCH_EXT_PARAMS"));
    }
}
