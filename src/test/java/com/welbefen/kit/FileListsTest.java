package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.DownloadedFileActivity;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.im.ConversationFileAndImageActivity;
import com.welbefen.kit.plugin.web.MXWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The file lists kept on the device: downloaded files, and the files sent in a chat. */
@RunWith(RobolectricTestRunner.class)
public class FileListsTest {

    @Before
    public void setUp() {
        KitFixture.signIn();
    }

    private static PopupWindow latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void tap(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void downloadedFilesAreListedAndALongPressDeletesOne() {
        FilePO file = new FilePO();
        file.setName("报告.pdf");
        file.setOriginal_id("f-9");
        file.setDownload_url("http://127.0.0.1:1/files/9");
        ArrayList<FilePO> files = new ArrayList<FilePO>();
        files.add(file);
        FileDao.getInstance(RuntimeEnvironment.getApplication()).insertAll(files);

        final DownloadedFileActivity screen = Robolectric.buildActivity(DownloadedFileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadedFileActivity.class)).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.xlist);
        assertTrue(KitFixture.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        }, 5000));
        int position = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(position, null, list);
        assertEquals("报告.pdf", ((TextView) row.findViewById(R.id.file_name)).getText().toString());

        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        PopupWindow menu = latestPopup();
        assertTrue(menu instanceof WorkCircleMenu && menu.isShowing());
        menu.getContentView().findViewById(R.id.delete_btn).performClick();
        assertEquals(0, FileDao.getInstance(screen).listByType(KitFixture.IDENTITY_ID).size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void aChatFileWithAnOnlineViewOffersItsPreview() {
        Conversation chat = new Conversation();
        chat.setConversation_id(55);
        chat.setCurrent_user_id(KitFixture.IDENTITY_ID);
        chat.setMulti_user("true");
        ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication()).saveConversation(chat, true);
        ConversationMessage file = new ConversationMessage();
        file.setMessage_type(ConversationMessage.MESSAGE_TYPE_FILE);
        file.setConversation_id(55);
        file.setCurrent_user_id(KitFixture.IDENTITY_ID);
        file.setSender_id(202);
        file.setMessage_id(9100);
        file.setName("方案.docx");
        file.setSize(1024);
        file.setCreated_at(String.valueOf(System.currentTimeMillis()));
        file.setDownload_url("http://127.0.0.1:1/files/11");
        file.setOwa_url("/owa/11");
        ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication()).insertMessageRecord(file);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationFileAndImageActivity.class);
        intent.putExtra("Conversation_id", 55);
        ConversationFileAndImageActivity screen = Robolectric.buildActivity(ConversationFileAndImageActivity.class, intent)
                .setup().get();
        ListView list = (ListView) screen.findViewById(R.id.conversation_file_listview);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("方案.docx", ((TextView) row.findViewById(R.id.file_name)).getText().toString());

        tap(list, 0);
        PopupWindow menu = latestPopup();
        assertTrue(menu instanceof ConversationFileMenuPopup && menu.isShowing());
        menu.getContentView().findViewById(R.id.remote_view_btn).performClick();
        Intent web = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(MXWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(MXKit.getInstance().getKitConfiguration().getServerHost() + "/owa/11",
                web.getStringExtra("MXKIT_WEB_LAUNCH_URL"));
    }

    /** A file in the server's answer whose created_at is a number of milliseconds keeps it. */
    @Test
    public void aServerFileKeepsItsCreationTimeGivenInMilliseconds() {
        ArrayList<?> files = (ArrayList<?>) new FilePO().collectionConvert(
                JSON.parseObject("[{\"id\":11,\"name\":\"方案.docx\",\"created_at\":1700000000000}]", Object.class), FilePO.class);
        assertEquals("1700000000000", ((FilePO) files.get(0)).getCreated_at());
    }
}
