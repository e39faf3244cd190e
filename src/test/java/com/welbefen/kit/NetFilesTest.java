package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.NetFileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ServerApp;
import standin.StandInServer;

/** The files of the IM server: the ones the user follows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class NetFilesTest {

    @Before
    public void signIn() {
        KitFixture.resetKitSingletons();
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
    }

    @Test
    public void filesScreenListsTheFollowedFiles() {
        Activity files = Robolectric.buildActivity(NetFileActivity.class).setup().get();
        assertTrue(StandInServer.current().calls() + ImTestSupport.texts(files),
                ImTestSupport.idleUntil(() -> ImTestSupport.shows(files, "信息化自查表.txt")));
    }
}
