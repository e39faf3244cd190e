package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.gov.edu.emportal.R;
import com.lorravan.emportal.common.CommonSettings;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.AppVersion;
import com.lorravan.proxy.util.ClassUtil;
import com.lorravan.proxy.util.ZTActivityUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class H5UniversalActivityTest {

    @After
    public void reset() {
        ClassUtil.appInfo = null;
    }

    @Test
    public void theScriptBridgeCanCloseTheOpenH5Page() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5UniversalActivity.class)
                .putExtra("localFile", "/sdcard/lorravan/appstore/plugin/apps/HotView/100020/www/index.html");
        ActivityController<H5UniversalActivity> controller = Robolectric.buildActivity(H5UniversalActivity.class, intent).setup();
        H5UniversalActivity activity = controller.get();
        WebView webView = (WebView) activity.findViewById(R.id.wv_h5_universal);
        assertEquals("file:///sdcard/lorravan/appstore/plugin/apps/HotView/100020/www/index.html", shadowOf(webView).getLastLoadedUrl());
        assertSame(activity, ZTActivityUnit.getActivity());

        ZTActivityUnit.finsh();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertNull(ZTActivityUnit.getActivity());
    }

    @Test
    public void anH5AppOpensItsWebAddressOrItsUnpackedPackage() {
        AppInfo app = new AppInfo();
        app.setApp_id(42);
        app.setApp_code("H5_demo");
        AppVersion version = new AppVersion();
        version.setFile_location("https://h5.example/app/index.html");
        app.setmAppVersion(version);
        assertEquals("https://h5.example/app/index.html", H5UniversalActivity.pageUrl(null, app));

        version.setFile_location("upload/h5/42.zip");
        assertEquals("file://" + CommonSettings.DEFAULT_FOLDER + "/appstore/plugin/apps/H5_demo/42/www/index.html",
                H5UniversalActivity.pageUrl(null, app));
    }
}
