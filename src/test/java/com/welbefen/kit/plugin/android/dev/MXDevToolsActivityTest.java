package com.welbefen.kit.plugin.android.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.widget.Switch;
import android.widget.TextView;

import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.plugin.android.dignostic.DiagnosticActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MXDevToolsActivityTest {

    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        KitFixture.signIn();
    }

    @Test
    public void toolsMenuOpensEachTool() {
        MXDevToolsActivity tools = Robolectric.buildActivity(MXDevToolsActivity.class).setup().get();
        tools.findViewById(R.id.mx_about_phone).performClick();
        assertEquals(PhoneDetailsActivity.class.getName(), Shadows.shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        tools.findViewById(R.id.mx_app_diagnostic).performClick();
        assertEquals(DiagnosticActivity.class.getName(), Shadows.shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        tools.findViewById(R.id.mx_open_web_detect).performClick();
        assertEquals(WebAddressActivity.class.getName(), Shadows.shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneDetailsShowTheDevice() {
        PhoneDetailsActivity details = Robolectric.buildActivity(PhoneDetailsActivity.class).setup().get();
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), ((TextView) details.findViewById(R.id.android_version)).getText().toString());
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().density),
                ((TextView) details.findViewById(R.id.screen_density)).getText().toString());
    }

    @Test
    public void webDebugSwitchesAreStored() {
        WebAddressActivity web = Robolectric.buildActivity(WebAddressActivity.class).setup().get();
        Switch crossDomain = (Switch) web.findViewById(R.id.mx_open_cross_domain);
        crossDomain.setChecked(!crossDomain.isChecked());
        assertEquals(crossDomain.isChecked(), PreferenceEngine.getInstance(web).isCrossDomainEnabled());
        Switch gap = (Switch) web.findViewById(R.id.mx_open_debug_gap);
        gap.setChecked(true);
        assertTrue(PreferenceEngine.getInstance(web).isDebugWebDebugEnabled());
    }
}
