package com.lorravan.emportal.ui.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorravan.emportal.ui.document.DocumentMainActivity;
import com.lorravan.testsupport.NoServer;
import com.welbefen.kit.api.bean.MXAppInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class otherpluginTest {

    @Rule
    public NoServer noServer = new NoServer();

    @Test
    public void theDocumentActionOpensTheDocumentLibrary() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        new otherplugin().start(context, new MXAppInfo(), "其他", null);
        assertNull(shadowOf(context).getNextStartedActivity());

        new otherplugin().start(context, new MXAppInfo(), "Other_Document", null);
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(DocumentMainActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(DocumentMainActivity.class, started).setup();
    }
}
