package com.lorravan.emportal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorravan.emportal.R;
import com.lorravan.pop.AlertDialog;
import com.welbefen.client.upgrade.AppUpgradeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceHanleTest {

    private static Dialog offer(Activity screen, int mustUpdate) {
        AppUpgradeInfo info = new AppUpgradeInfo();
        info.version_name = "2.1.0";
        info.update_desc = "修复已知问题";
        info.mustupdated = mustUpdate;
        info.download_url = "http://127.0.0.1:1/client/emportal-2.1.0.apk";
        new UpdateServiceHanle(screen).showDialog(info);
        return AlertDialog.dialogList.get(AlertDialog.dialogList.size() - 1);
    }

    /** A newer client is offered with its notes; "升级" downloads it; a version that must be installed can't be put off. */
    @Test
    public void aNewVersionIsOfferedAndDownloaded() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog optional = offer(screen, 0);
        assertTrue(optional.isShowing());
        assertEquals("发现新版本 2.1.0", ((TextView) optional.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.VISIBLE, optional.findViewById(R.id.btn_neg).getVisibility());
        optional.findViewById(R.id.btn_pos).performClick();
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        Dialog must = offer(screen, 1);
        assertEquals(View.GONE, must.findViewById(R.id.btn_neg).getVisibility());
        must.onBackPressed();
        assertTrue(must.isShowing());
        assertFalse(optional.isShowing());
    }
}
