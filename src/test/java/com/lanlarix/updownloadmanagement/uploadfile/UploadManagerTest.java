package com.lanlarix.updownloadmanagement.uploadfile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanlarix.updownloadmanagement.UploadFileContast;
import com.lanlarix.updownloadmanagement.uploadbean.ChunkInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void chunksAreWholeMebibytesAndTheLastOneTheRest() throws Exception {
        File file = folder.newFile("big.bin");
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(2 * UploadFileContast.chunkSize + 1000);
        }
        assertEquals(UploadFileContast.chunkSize, UploadManager.readChunk(file, 0).length);
        assertEquals(UploadFileContast.chunkSize, UploadManager.readChunk(file, 1).length);
        assertEquals(1000, UploadManager.readChunk(file, 2).length);
        assertEquals("md5 of the empty file", "d41d8cd98f00b204e9800998ecf8427e", Md5Utils.getFileMd5(folder.newFile("empty")));
    }

    @Test
    public void aTaskWhoseFileIsGoneFailsAndLeavesTheQueue() {
        final List<String> failures = new ArrayList<>();
        UploadManager.UploadListener listener = new UploadManager.UploadListener() {
            @Override
            public void onProgress(ChunkInfo info, int percent) {
            }

            @Override
            public void onFinished(ChunkInfo info) {
                failures.add("finished");
            }

            @Override
            public void onFailed(ChunkInfo info, String message) {
                failures.add(info.getFileName() + ": " + message);
            }
        };
        UploadManager.getInstance().addUploadListener(listener);
        ChunkInfo info = new ChunkInfo();
        info.setMd5("gone1");
        info.setFileName("gone.pdf");
        info.setFilePath(new File(folder.getRoot(), "gone.pdf").getPath());
        UploadManager.getInstance().upload(info);
        shadowOf(Looper.getMainLooper()).idle();
        UploadManager.getInstance().removeUploadListener(listener);
        assertEquals("[gone.pdf: 文件不存在]", failures.toString());
    }
}
