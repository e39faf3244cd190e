package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.ui.appcenter.AppsAddActivity;
import com.welbefen.kit.ui.appcenter.MXAppCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ServerApp;
import standin.StandInServer;

/** The app store of the IM server: the user's installed apps, and the ones he may add. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class AppCenterTest {

    @Before
    public void signIn() {
        KitFixture.resetKitSingletons();
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
    }

    @Test
    public void appCentreShowsTheInstalledAppsAndTheAddListTheOthers() {
        Activity centre = Robolectric.buildActivity(MXAppCenterActivity.class).setup().get();
        assertTrue(StandInServer.current().calls() + ImTestSupport.texts(centre),
                ImTestSupport.idleUntil(() -> ImTestSupport.shows(centre, "通知公告")));
        assertFalse(ImTestSupport.shows(centre, "报修"));

        Activity add = Robolectric.buildActivity(AppsAddActivity.class).setup().get();
        assertTrue(StandInServer.current().calls() + ImTestSupport.texts(add),
                ImTestSupport.idleUntil(() -> ImTestSupport.shows(add, "报修") && ImTestSupport.shows(add, "课表查询")));
    }
}
