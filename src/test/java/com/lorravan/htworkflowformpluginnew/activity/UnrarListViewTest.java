package com.lorravan.htworkflowformpluginnew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.gov.edu.emportal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UnrarListViewTest {

    private static File file(File folder, String name) throws Exception {
        File f = new File(folder, name);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(1);
        out.close();
        return f;
    }

    @Test
    public void unpackedFilesAreBrowsedAndOpenedWithAnApp() throws Exception {
        // FileProvider keeps the roots of an earlier test's data folder
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                android.support.v4.content.FileProvider.class, "sCache")).clear();
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "attachment/a1");
        file(root, "通知.pdf");
        file(root, "附件/名单.txt");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnrarListView.class)
                .putExtra("path", root.getAbsolutePath()).putExtra("name", "附件.zip");
        UnrarListView activity = Robolectric.buildActivity(UnrarListView.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_unrar);

        // folders first
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("附件", ((File) list.getAdapter().getItem(0)).getName());
        shadowOf(list).performItemClick(0);
        assertEquals("名单.txt", ((File) list.getAdapter().getItem(0)).getName());

        shadowOf(list).performItemClick(0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.gov.edu.emportal.fileprovider", view.getData().getAuthority());

        // back goes up to the attachment's folder, then closes
        activity.onBackPressed();
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
