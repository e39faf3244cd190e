package com.lorravan.emportal.ui.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorravan.emportal.R;
import com.lorravan.emportal.ui.plugin.oamodel.OAModelFragmentActivity;
import com.welbefen.kit.api.bean.MXAppInfo;
import com.lorravan.testsupport.NoServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class oapluginTest {

    /** the requests of the screen fail at once: nothing listens */
    @Rule
    public NoServer noServer = new NoServer();

    @Test
    public void theOaPlugInOpensTheModuleListsOfItsApp() {
        // the app centre's screen runs the plug-in named in the app's native config with its action
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        MXAppInfo app = new MXAppInfo();
        app.setAppID("42");
        new oaplugin().start(context, app, "行政办公", null);
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(OAModelFragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("app_id"));

        OAModelFragmentActivity screen = Robolectric.buildActivity(OAModelFragmentActivity.class, started).setup().get();
        assertEquals("行政办公", ((TextView) screen.findViewById(R.id.tv_daiban_title)).getText().toString());
        assertEquals("42", screen.app_id);
    }
}
