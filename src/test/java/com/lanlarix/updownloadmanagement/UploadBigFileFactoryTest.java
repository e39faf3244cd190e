package com.lanlarix.updownloadmanagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.example.updownloadmanagement.R;
import com.lanlarix.updownloadmanagement.db.DbUtil;
import com.lanlarix.updownloadmanagement.uploadbean.UploadFileInfoBean;
import com.lanlarix.updownloadmanagement.view.NetClickListener;
import com.lanlarix.updownloadmanagement.view.NetPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.entity.bigfileentity.SaveBigFileExtFields;
import lorravan.com.componentlibrary.unit.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadBigFileFactoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aNewTaskIsStoredInChunksBeforeItsBatchIsAsked() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        DbUtil.setContext(app);
        File video = folder.newFile("meeting.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[(int) UploadFileContast.chunkSize + 10]);
        }
        UploadBigFileFactory factory = UploadBigFileFactory.get().setContext(app).setSaveBigFileExtField(new SaveBigFileExtFields());

        factory.createUploadTask("", "会议录像", "F1", "U1", 12);
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        factory.createUploadTask(new File(folder.getRoot(), "none.mp4").getPath(), "会议录像", "F1", "U1", 12);
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());

        factory.createUploadTask(video.getPath(), "会议录像", "F1", "U1", 12);
        List<UploadFileInfoBean> pending = DbUtil.getUploadFileInfoFlowIdList("F1");
        assertEquals(1, pending.size());
        UploadFileInfoBean task = pending.get(0);
        assertEquals("meeting.mp4", task.fileName);
        assertEquals("1", task.isChunk);
        assertEquals(2, task.chunks);
        assertEquals("0", task.status);
        assertEquals(12, task.mediaDuration);
    }

    @Test
    public void theNetworkPopupStoresTheUploadPolicy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceUtils.mContext = activity.getApplicationContext();
        final List<String> chosen = new ArrayList<>();
        NetPopupWindow popup = new NetPopupWindow(activity, new NetClickListener() {
            @Override
            public void onNetClick(String typeStr) {
                chosen.add(typeStr);
            }
        });
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        popup.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
        popup.getContentView().findViewById(R.id.tv_net_popwindow_always_upload).performClick();
        assertEquals(1, PreferenceUtils.getUploadBigFileNet(activity));
        popup.getContentView().findViewById(R.id.tv_net_popwindow_wifi_upload).performClick();
        assertEquals(3, PreferenceUtils.getUploadBigFileNet(activity));
        assertEquals("[always, wifi]", chosen.toString());
    }
}
