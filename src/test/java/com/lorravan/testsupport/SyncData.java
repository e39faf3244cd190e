package com.lorravan.testsupport;

import com.lorravan.thread.ReadFile;

import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Loads data into the app's database the way a sync does: a sync text file read by ReadFile. */
public final class SyncData {

    private SyncData() {
    }

    public static void load(TemporaryFolder folder, String text) throws Exception {
        File file = folder.newFile();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        new ReadFile(RuntimeEnvironment.getApplication()).readTxtFile(file, true);
    }
}
