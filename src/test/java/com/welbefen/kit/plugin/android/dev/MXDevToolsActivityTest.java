package com.welbefen.kit.plugin.android.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.widget.Switch;
import android.widget.TextView;

import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MXDevToolsActivityTest {

    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        KitFixture.signIn();
    }

    @Test
    public void phoneDetailsShowTheDevice() {
        PhoneDetailsActivity details = Robolectric.buildActivity(PhoneDetailsActivity.class).setup().get();
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), ((TextView) details.findViewById(R.id.android_version)).getText().toString());
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().density),
                ((TextView) details.findViewById(R.id.screen_density)).getText().toString());
    }

    /** 网页检测: the switches are stored; the output address and 保存 show only while detection is on. */
    @Test
    public void webDebugSwitchesAreStored() {
        WebAddressActivity web = Robolectric.buildActivity(WebAddressActivity.class).setup().get();
        Switch crossDomain = (Switch) web.findViewById(R.id.mx_open_cross_domain);
        crossDomain.setChecked(!crossDomain.isChecked());
        assertEquals(crossDomain.isChecked(), PreferenceEngine.getInstance(web).isCrossDomainEnabled());
        Switch gap = (Switch) web.findViewById(R.id.mx_open_debug_gap);
        assertFalse(web.findViewById(R.id.mx_web_address).isShown() || web.findViewById(R.id.debug_btn_save).isShown());
        gap.setChecked(true);
        assertTrue(PreferenceEngine.getInstance(web).isDebugWebDebugEnabled());
        assertTrue(web.findViewById(R.id.mx_web_address).isShown() && web.findViewById(R.id.debug_btn_save).isShown());
    }
}
