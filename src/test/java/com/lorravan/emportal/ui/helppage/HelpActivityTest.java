package com.lorravan.emportal.ui.helppage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorravan.emportal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private HelpActivity open(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
                .putExtra("current_helppage", page);
        return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
    }

    @Test
    public void theToDoGuideClosesOnATap() {
        // as the portal home and the form hosts open it on the first visit after login
        HelpActivity activity = open("daiyiban");
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.rl_help_root).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageWithoutGuideClosesAtOnce() {
        assertTrue(open("unknown").isFinishing());
    }
}
