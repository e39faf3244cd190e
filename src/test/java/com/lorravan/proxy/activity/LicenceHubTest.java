package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gov.edu.emportal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 权证: the face check before the certificates; its outcome shows on the start page or leads on to the list. */
@RunWith(RobolectricTestRunner.class)
public class LicenceHubTest {

    private final ActivityController<EDUMyLicenseActivity> controller = Robolectric.buildActivity(EDUMyLicenseActivity.class).setup();
    private final EDUMyLicenseActivity hub = controller.get();

    /** The face check the hub starts, run to its end, its result handed back as the system does. */
    private void runTheCheck(Integer result) {
        hub.findViewById(R.id.edu_zz_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(SilentLivenessActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity check = Robolectric.buildActivity(SilentLivenessActivity.class, started.intent).setup().get();
        assertTrue(check.isFinishing());
        controller.pause().stop();
        shadowOf(hub).receiveResult(started.intent, result == null ? shadowOf(check).getResultCode() : result, new Intent());
        controller.restart().start().resume();
    }

    @Test
    public void withoutTheLivenessLicenceTheStartPageSaysSo() {
        shadowOf(hub.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TextView message = (TextView) hub.findViewById(R.id.edu_zz_below_text);
        assertEquals(View.GONE, message.getVisibility());

        runTheCheck(null);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("授权文件不存在", message.getText().toString());
    }

    @Test
    public void aPassedCheckLeadsToTheCertificateList() {
        shadowOf(hub.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        runTheCheck(Activity.RESULT_OK);
        hub.findViewById(R.id.edu_zz_sc_btn).performClick();
        assertEquals(EDUMyLiCenSeListActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedPermissionStartsNoCheck() {
        shadowOf(hub.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        hub.findViewById(R.id.edu_zz_btn).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(hub).getNextStartedActivityForResult().intent.getAction());
        android.support.v4.app.Fragment button = hub.getSupportFragmentManager().findFragmentById(R.id.layout_bottom);
        button.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertNull(shadowOf(hub).getNextStartedActivityForResult());
        assertEquals("请开启相机和存储权限", ShadowToast.getTextOfLatestToast());
    }
}
