package com.example.archivermodule.archiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArchiverManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unpacksAnAttachmentArchiveAndTellsStartAndEnd() throws Exception {
        File zip = folder.newFile("attachment.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("docs/正文.txt"));
            out.write("内容".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        assertFalse(ArchiverManager.isRar(zip));
        File outDir = new File(folder.getRoot(), "out");
        final List<String> events = new ArrayList<>();
        ArchiverManager.getInstance().doUnArchiver(zip.getPath(), outDir.getPath(), "pw", new IArchiverListener() {
            @Override
            public void onStartArchiver() {
                events.add("start");
            }

            @Override
            public void onEndArchiver() {
                events.add("end");
            }

            @Override
            public void onProgressArchiver(int position, int max) {
                events.add(position + "/" + max);
            }
        });
        long until = System.currentTimeMillis() + 10000;
        while (!events.contains("end") && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[start, end]", events.toString());
        File text = new File(outDir, "docs/正文.txt");
        assertTrue(text.exists());
        assertEquals("内容", new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8));
    }
}
