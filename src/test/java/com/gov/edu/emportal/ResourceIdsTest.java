package com.gov.edu.emportal;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void generatedIdsResolveAtRunTime() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("app_name", app.getResources().getResourceEntryName(R.string.app_name));
        assertEquals(R.string.app_name, com.welbefen.kit.R.string.app_name);
        assertEquals(app.getString(R.string.app_name), app.getString(com.welbefen.kit.R.string.app_name));
    }
}
