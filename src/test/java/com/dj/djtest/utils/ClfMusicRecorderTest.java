package com.dj.djtest.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClfMusicRecorderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recordPauseRecordStopJoinsTheSegmentsIntoOneFile() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File dir = folder.newFolder("clfMusic");
        ClfMusicRecorder recorder = new ClfMusicRecorder(RuntimeEnvironment.getApplication(), dir.getPath());
        recorder.record();
        assertEquals(ClfMusicRecorder.RECORD, recorder.getState());
        Thread.sleep(5);
        recorder.pause();
        assertEquals(ClfMusicRecorder.PAUSED, recorder.getState());
        assertEquals("录音已暂停！", ShadowToast.getTextOfLatestToast());
        recorder.record();
        // the recorder writes one AMR file per segment (a 6-byte "#!AMR\n" header, then frames);
        // the test's recorder writes none, so the two segments are made here
        java.lang.reflect.Field names = ClfMusicRecorder.class.getDeclaredField("fileNames");
        names.setAccessible(true);
        java.util.List<?> segmentNames = (java.util.List<?>) names.get(recorder);
        assertEquals(2, segmentNames.size());
        File[] segments = {new File(dir, (String) segmentNames.get(0)), new File(dir, (String) segmentNames.get(1))};
        for (File f : segments) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write("#!AMR\nframe".getBytes("US-ASCII"));
            }
        }
        // the joined file is named by the time too: let it differ from the last segment's
        Thread.sleep(5);
        recorder.stop();
        assertEquals(ClfMusicRecorder.STOP, recorder.getState());
        File merged = new File(dir, recorder.getFileName());
        assertTrue(merged.exists());
        assertEquals("#!AMR\nframeframe".length(), merged.length());
        for (File f : segments) {
            assertFalse(f.getPath(), f.exists() && !f.equals(merged));
        }
    }
}
