package com.lanlarix.updownloadmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.lanlarix.updownloadmanagement.db.DbUtil;
import com.lanlarix.updownloadmanagement.uploadbean.UploadFileInfoBean;
import com.welbefen.client.ClientTabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lorravan.com.componentlibrary.R;
import lorravan.com.componentlibrary.unit.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.AppTests;
import standin.ServerApp;

/**
 * A recording of a form's audio field (语音说明 of a document waiting for zhangsan) is a big file: it
 * goes up in chunks as a task of the upload manager, which its side-menu entry shows as done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class UploadServerTest {

    @Test
    public void aRecordingOfAFormGoesUpInChunks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the user lets big files go up on any network (the upload manager's setting)
        PreferenceUtils.saveUploadBigFileNet(app, 1);
        Activity detail = AppTests.openToDo("关于报送2024年教育统计数据的通知");
        AppTests.awaitText(detail, "添加音视频");
        AppTests.clickText(detail, "添加音视频");
        PopupWindow recorder = Shadows.shadowOf((android.app.Application) app).getLatestPopupWindow();
        View content = recorder.getContentView();
        long t = SystemClock.uptimeMillis();
        long from = System.currentTimeMillis();
        content.findViewById(R.id.ll_tape).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        long to = System.currentTimeMillis();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        content.findViewById(R.id.ll_tape).dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, 5, 5, 0));
        // a device's recorder writes the file it is given, named by the start time (Robolectric's
        // writes none): the voice of a recording that starts within [from, to]
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "lorravan/record");
        for (long ms = from; ms <= to; ms++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, ms + ".amr"))) {
                out.write(new byte[(int) UploadFileContast.chunkSize + 10]);
            }
        }
        content.findViewById(R.id.bu_media_ok).performClick();

        AppTests.await("the file at the server", () -> AppTests.portal("uploadedFiles").size() == 1);
        JSONObject kept = AppTests.portal("uploadedFiles").getJSONObject(0);
        long started = Long.parseLong(kept.getString("sourceName").replace(".amr", ""));
        assertTrue(kept.getString("sourceName"), started >= from && started <= to);
        assertEquals(UploadFileContast.chunkSize + 10, kept.getLongValue("filesize"));
        AppTests.await("the task marked uploaded", () -> {
            List<UploadFileInfoBean> done = DbUtil.getUploadFileInfoFinishList();
            return done.size() == 1 && kept.getString("fileId").equals(done.get(0).fileId);
        });

        ClientTabActivity tabs = ClientTabActivity.getInstance();
        AppTests.clickText(tabs, "文件上传管理");
        UpDownLoadActivity manager = (UpDownLoadActivity) AppTests.startNext(tabs);
        AppTests.click(manager, com.gov.edu.emportal.R.id.tv_tab_finished);
        AppTests.awaitText(manager, "语音说明");
    }
}
