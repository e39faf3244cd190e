package com.example.archivermodule.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.archivermodule.R;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnrarAdapterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsFilesAndFoldersAndOpensAFolder() throws Exception {
        File dir = folder.newFolder("unpacked");
        File sub = new File(dir, "附件");
        sub.mkdir();
        new File(sub, "a.txt").createNewFile();
        new File(dir, "正文.PDF").createNewFile();
        File[] files = dir.listFiles();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareTo(b.getName());
            }
        });
        UnrarAdapter adapter = new UnrarAdapter(RuntimeEnvironment.getApplication(), files);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, parent);
        assertEquals(files[0].getName(), ((TextView) row.findViewById(R.id.textview_attachment_title)).getText().toString());
        assertEquals("刚刚", ((TextView) row.findViewById(R.id.textview_attachment_size)).getText().toString());

        adapter.new Onclick(sub.getPath()).onClick(row);
        assertEquals(1, adapter.getCount());
        assertEquals("a.txt", adapter.getFile(0).getName());
    }

    @Test
    public void ageIsToldInTheLargestWholeUnit() {
        UnrarAdapter adapter = new UnrarAdapter(RuntimeEnvironment.getApplication(), new File[0]);
        Date now = new Date(10L * 7 * 24 * 3600 * 1000);
        assertEquals("1分钟前", adapter.twoDateDistance(new Date(now.getTime() - 90 * 1000), now));
        assertEquals("1小时前", adapter.twoDateDistance(new Date(now.getTime() - 90 * 60 * 1000), now));
        assertEquals("6天前", adapter.twoDateDistance(new Date(now.getTime() - 6L * 24 * 3600 * 1000), now));
        assertEquals("1周前", adapter.twoDateDistance(new Date(now.getTime() - 13L * 24 * 3600 * 1000), now));
    }
}
