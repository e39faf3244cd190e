package com.lanlarix.updownloadmanagement;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lanlarix.updownloadmanagement.db.DbUtil;
import com.lanlarix.updownloadmanagement.uploadbean.UploadFileInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import lorravan.com.componentlibrary.entity.bigfileentity.SaveBigFileExtFields;
import lorravan.com.componentlibrary.unit.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** A big file's upload against the stand-in portal server: a batch number, then the file in chunks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class UploadServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aBigFileGoesUpInChunks() throws Exception {
        AppTests.signIn();
        Context app = RuntimeEnvironment.getApplication();
        DbUtil.setContext(app);
        PreferenceUtils.saveUploadBigFileNet(app, 1);
        File video = folder.newFile("meeting.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[(int) UploadFileContast.chunkSize + 10]);
        }
        UploadBigFileFactory.get().setContext(app).setSaveBigFileExtField(new SaveBigFileExtFields())
                .createUploadTask(video.getPath(), "会议录像", "F1", "U1", 12);
        AppTests.await("the file at the server", () -> AppTests.portal("uploadedFiles").size() == 1);
        JSONObject kept = AppTests.portal("uploadedFiles").getJSONObject(0);
        assertEquals("meeting.mp4", kept.getString("sourceName"));
        assertEquals(UploadFileContast.chunkSize + 10, kept.getLongValue("filesize"));
        AppTests.await("the task marked uploaded", () -> {
            List<UploadFileInfoBean> done = DbUtil.getUploadFileInfoFinishList();
            return done.size() == 1 && kept.getString("fileId").equals(done.get(0).fileId);
        });
    }
}
