package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.ClipboardManager;
import android.widget.PopupWindow;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.im.ConversationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen's message list (MessageListAdapter2): one row holder per kind of stored
 * message, from the interceptor the screen hands it, and the forward selection.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {

    private static final int CHAT = 55;
    private static final int OTHER = 202;
    private int order;

    @Before
    public void setUp() {
        KitFixture.signIn();
        order = 0;
    }

    private ConversationMessage store(String type, int sender, String body) {
        ConversationMessage message = new ConversationMessage();
        message.setMessage_type(type);
        message.setConversation_id(CHAT);
        message.setCurrent_user_id(KitFixture.IDENTITY_ID);
        message.setSender_id(sender);
        message.setBody_text(body);
        message.setMessage_id(9000 + order);
        message.setCreated_at(String.valueOf(1500000000000L + 60000L * order++));
        return message;
    }

    private void save(ConversationMessage message) {
        ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication()).insertMessageRecord(message);
    }

    private ListView openChat() {
        Conversation chat = new Conversation();
        chat.setConversation_id(CHAT);
        chat.setConversation_name("项目群");
        chat.setCurrent_user_id(KitFixture.IDENTITY_ID);
        chat.setMulti_user("true");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class);
        intent.putExtra(ConversationActivity.EXTRA_CONVERSATION, chat);
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        return (ListView) screen.findViewById(R.id.conversation_message_list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachKindOfMessageGetsItsOwnRow() {
        save(store(ConversationMessage.MESSAGE_TYPE_TEXT_MESSAGE, OTHER, "你好<br>明天见"));
        ConversationMessage voice = store(ConversationMessage.MESSAGE_TYPE_VOICE, KitFixture.IDENTITY_ID, null);
        voice.setDuration(5);
        save(voice);
        ConversationMessage file = store(ConversationMessage.MESSAGE_TYPE_FILE, OTHER, null);
        file.setName("报告.pdf");
        file.setSize(2048);
        save(file);
        ConversationMessage link = store(ConversationMessage.MESSAGE_TYPE_GRAPH, OTHER, null);
        link.setGraph_json("{\"title\":\"周报\",\"desc\":\"第一周\",\"url\":\"http://example.com/w\"}");
        save(link);
        save(store(ConversationMessage.MESSAGE_TYPE_PLUGIN, OTHER,
                "{\"key\":\"red_packet\",\"data\":{\"red_packet_title\":\"恭喜发财\"}}"));
        ConversationMessage article = store(ConversationMessage.MESSAGE_TYPE_RICH_CONTENT_MESSAGE, OTHER, null);
        article.setArticle_count(1);
        article.setArticles_json("[{\"title\":\"通知\",\"description\":\"下午开会\"}]");
        save(article);
        ConversationMessage notice = store(ConversationMessage.MESSAGE_TYPE_NOTIFICATION, OTHER, null);
        notice.setArticles_json("[{\"title\":\"审批\",\"description\":\"待办一件\"}]");
        save(notice);
        save(store(ConversationMessage.MESSAGE_TYPE_REVOKED_MESSAGE, OTHER, null));
        ConversationMessage system = store(ConversationMessage.MESSAGE_TYPE_TEXT_MESSAGE, OTHER, "李四加入了群聊");
        system.setSystem("true");
        save(system);
        // one's own red packet, as the chat's footer sends it
        save(store(ConversationMessage.MESSAGE_TYPE_PLUGIN, KitFixture.IDENTITY_ID,
                new com.welbefen.kit.ui.chat.MXChatPluginMessge("{\"red_packet_title\":\"大吉大利\"}", "red_packet").toJsonString()));

        ListView list = openChat();
        MessageListAdapter2 adapter = (MessageListAdapter2) list.getAdapter();
        assertEquals(10, adapter.getCount());
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        assertEquals("你好\n明天见", text(rows.get(0), R.id.text_content));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.message_time).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mx_conversation_voice_duration, 5),
                text(rows.get(1), R.id.voice_duration));
        assertEquals("报告.pdf", text(rows.get(2), R.id.file_name));
        assertEquals(CommonUtils.formatFileSize(2048), text(rows.get(2), R.id.file_size));
        assertEquals("周报", text(rows.get(3), R.id.link_title));
        assertEquals("恭喜发财", text(rows.get(4), R.id.tv_red_title));
        assertEquals("通知", text(rows.get(5), R.id.single_title));
        assertEquals("审批：", text(rows.get(6), R.id.notification_title));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mx_conversation_message_revoke_label),
                text(rows.get(7), R.id.system_text));
        assertEquals("李四加入了群聊", text(rows.get(8), R.id.system_text));
        assertEquals("大吉大利", text(rows.get(9), R.id.tv_red_title));
    }

    @Test
    public void tappedRowsAreMarkedForForwardingAndTheScreenIsTold() {
        save(store(ConversationMessage.MESSAGE_TYPE_TEXT_MESSAGE, OTHER, "一"));
        ConversationMessage file = store(ConversationMessage.MESSAGE_TYPE_FILE, OTHER, null);
        file.setName("a.doc");
        save(file);
        ListView list = openChat();
        MessageListAdapter2 adapter = (MessageListAdapter2) list.getAdapter();
        final List<Boolean> told = new ArrayList<Boolean>();
        adapter.setForwardListener(new MessageListAdapter2.ForwardListener() {
            @Override
            public void onSelectionChanged(Boolean any) {
                told.add(any);
            }
        });
        adapter.setSelectMode(true);
        View text = adapter.getView(0, null, list);
        View fileRow = adapter.getView(1, null, list);
        assertEquals(View.VISIBLE, fileRow.findViewById(R.id.message_forward_selected).getVisibility());

        text.findViewById(R.id.forward_click_view).performClick();
        fileRow.findViewById(R.id.forward_click_view).performClick();
        assertEquals(2, adapter.getForwardedMessages().size());
        assertTrue(told.get(1));
        // a row bound again shows its message's mark
        assertTrue(adapter.getView(1, fileRow, list).findViewById(R.id.message_forward_selected).isSelected());

        text.findViewById(R.id.forward_click_view).performClick();
        fileRow.findViewById(R.id.forward_click_view).performClick();
        assertEquals(0, adapter.getForwardedMessages().size());
        assertFalse(told.get(3));
    }

    @Test
    public void longPressOffersTheMessageActionsAndCopyTakesThePlainText() {
        save(store(ConversationMessage.MESSAGE_TYPE_TEXT_MESSAGE, OTHER, "你好<b>呀</b>"));
        ListView list = openChat();
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.text_content).performLongClick();
        ShadowLooper.idleMainLooper();
        PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu instanceof ConversationMessageMenu && menu.isShowing());
        // another's message can't be revoked
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.revoke_btn).getVisibility());
        menu.getContentView().findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("你好呀", clipboard.getText().toString());
        assertFalse(menu.isShowing());
    }

    @Test
    public void aTapOnAVoicePlaysItsStoredFileAndMarksItHeard() throws Exception {
        ConversationMessage voice = store(ConversationMessage.MESSAGE_TYPE_VOICE, OTHER, null);
        voice.setFile_id(77);
        voice.setDuration(3);
        voice.setNew_flag("true");
        save(voice);
        File file = new File(MediaFileHelper.getVoiceDir(), "77.amr");
        new FileOutputStream(file).close();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
        ListView list = openChat();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.voice_new_flag).getVisibility());
        ((android.view.ViewGroup) row.findViewById(R.id.message_content)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AudioPlayer.STATUS_PLAYING, AudioPlayer.getInstance().getStatus());
        assertTrue(((MessageListAdapter2) list.getAdapter()).isPlaying());
        assertFalse(ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication())
                .listRecentMessages(CHAT, KitFixture.IDENTITY_ID, 20).get(0).isNewVoiceMessage());
        // the end of the voice ends the playing state of the list
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(AudioPlayer.STATUS_IDLE, AudioPlayer.getInstance().getStatus());
        assertFalse(((MessageListAdapter2) list.getAdapter()).isPlaying());
    }
}
