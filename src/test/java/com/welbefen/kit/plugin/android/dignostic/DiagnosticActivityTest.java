package com.welbefen.kit.plugin.android.dignostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.LogConfigurator;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.KitFixture;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticActivityTest {

    private static void tap(View title, int times) {
        for (int i = 0; i < times; i++) {
            title.performClick();
        }
    }

    @Test
    public void sixQuickTapsOnTheTitleOfferTheExportOfTheKitsDatabases() {
        KitFixture.signIn();
        ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication());
        PreferenceEngine.getInstance(RuntimeEnvironment.getApplication());
        DiagnosticActivity screen = Robolectric.buildActivity(DiagnosticActivity.class).setup().get();
        View title = screen.findViewById(R.id.title_container);
        View export = screen.findViewById(R.id.export_database);

        // the taps count within three seconds of the first one only
        tap(title, 5);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tap(title, 1);
        assertEquals(View.GONE, export.getVisibility());
        tap(title, 5);
        assertEquals(View.VISIBLE, export.getVisibility());

        export.performClick();
        File exported = new File(LogConfigurator.getLogDirectory(), "db");
        assertTrue(new File(exported, "CONVERSATION_CIPHERED.db").length() > 0);
        assertTrue(new File(exported, "PREFERENCE_CIPHERED.db").length() > 0);
    }
}
