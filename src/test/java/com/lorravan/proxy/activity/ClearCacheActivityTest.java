package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.gov.edu.emportal.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheActivityTest {

    @Test
    public void clearingEmptiesTheCacheFolder() throws Exception {
        ClearCacheActivity activity = Robolectric.buildActivity(ClearCacheActivity.class).create().get();
        File cached = new File(new File(activity.getCacheDir(), "pictures"), "p1.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        activity = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
        TextView size = (TextView) activity.findViewById(R.id.tv_cache_size);
        String before = size.getText().toString();
        assertNotEquals("0 B", before);

        activity.findViewById(R.id.btn_clear_cache).performClick();

        assertFalse(cached.exists());
        assertTrue(activity.getCacheDir().exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertNotEquals(before, size.getText().toString());
    }
}
