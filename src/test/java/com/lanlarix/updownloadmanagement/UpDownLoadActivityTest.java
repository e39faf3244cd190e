package com.lanlarix.updownloadmanagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.updownloadmanagement.R;
import com.lanlarix.updownloadmanagement.db.DbUtil;
import com.lanlarix.updownloadmanagement.uploadbean.ChunkInfo;
import com.lanlarix.updownloadmanagement.uploadbean.RequestSuccessFileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpDownLoadActivityTest {

    private static ChunkInfo task(String id, String name) {
        ChunkInfo info = new ChunkInfo();
        info.setMd5(id);
        info.setFilePath("/sdcard/" + name);
        info.setFileName(name);
        info.setFileLength(3 * 1024 * 1024);
        info.setIsChunk(true);
        info.setChunks(3);
        info.setTaskName("公文");
        info.setCreateTime("2024-01-0" + id.length() + " 10:00:00");
        info.setBatchNumber("B1");
        return info;
    }

    @Before
    public void setUp() {
        DbUtil.setContext(RuntimeEnvironment.getApplication());
        DbUtil.addUpDownState(task("p1", "pending.mp4"));
        RequestSuccessFileInfo done = new RequestSuccessFileInfo();
        done.statusFlag = 1;
        done.updateTime = "2024-01-02 10:00:00";
        done.fileId = "F9";
        DbUtil.addUpDownSuccessState(task("d22", "done.pdf"), done);
    }

    @Test
    public void listsPendingAndFinishedUploadsAndOpensTheDeleteScreen() throws Exception {
        // the intent of the program's FILEUPLOADMANAGER (文件上传管理) menu entry
        Intent start = com.lorravan.proxy.managerApp.ClentAppUnit.getInstance(RuntimeEnvironment.getApplication())
                .getActivity(com.lorravan.proxy.myenum.ApplicationAllEnum.FILEUPLOADMANAGER, new java.util.HashMap<String, Object>());
        assertEquals(UpDownLoadActivity.class.getName(), start.getComponent().getClassName());
        UpDownLoadActivity activity = Robolectric.buildActivity(UpDownLoadActivity.class, start).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_upload_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("pending.mp4", ((TextView) row.findViewById(R.id.tv_upload_pending_title)).getText().toString());

        activity.findViewById(R.id.tv_tab_finished).performClick();
        assertEquals(1, list.getAdapter().getCount());
        View done = list.getAdapter().getView(0, null, list);
        assertEquals("done.pdf", ((TextView) done.findViewById(R.id.tv_upload_file_finish_up_adapter_title)).getText().toString());
        done.findViewById(R.id.iv_upload_file_finish_up_right_cricle).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UploadFinishDeleteActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void selectAllAndDeleteRemovesTheFinishedRows() {
        UploadFinishDeleteActivity activity = Robolectric.buildActivity(UploadFinishDeleteActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_upload_finish_delete);
        assertEquals(1, list.getAdapter().getCount());

        activity.findViewById(R.id.bt_upload_finish_delete).performClick();
        assertEquals("您还未选择要删除的文件，请选择！", ShadowToast.getTextOfLatestToast());

        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("已选择1个文件", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        activity.findViewById(R.id.title_right_text_button).performClick();
        activity.findViewById(R.id.bt_upload_finish_delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("已选择0个文件", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        assertEquals("全选", ((TextView) activity.findViewById(R.id.title_right_text_button)).getText().toString());
        assertEquals(0, DbUtil.getUploadFileInfoFinishList().size());
        assertEquals(1, DbUtil.getUploadFileInfoSCLBList().size());
    }
}
