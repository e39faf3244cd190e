package com.welbefen.client.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmartUpgradeHelperTest {

    @Test
    public void newVersionIsDownloadedFromItsAddressAndOneWithoutAddressIsNot() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = Shadows.shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

        AppUpgradeInfo none = new AppUpgradeInfo();
        new SmartUpgradeHelper(app, none).startUpdate(app);
        assertEquals(0, downloads.getRequestCount());
        assertNotNull(ShadowToast.getLatestToast());

        AppUpgradeInfo info = new AppUpgradeInfo();
        info.version_no = 42;
        info.version_name = "2.0";
        info.download_url = "http://127.0.0.1:8765/empapi/client/emportal-42.apk";
        SmartUpgradeHelper helper = new SmartUpgradeHelper(app, info);
        helper.startUpdate(app);
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request enqueued = null;
        for (long id = 0; id < 5 && enqueued == null; id++) {
            enqueued = downloads.getRequest(id);
        }
        ShadowDownloadManager.ShadowRequest request = Shadows.shadowOf(enqueued);
        assertEquals(info.download_url, request.getUri().toString());
        assertEquals("emportal_42.apk", request.getDestination().getLastPathSegment());
    }
}
