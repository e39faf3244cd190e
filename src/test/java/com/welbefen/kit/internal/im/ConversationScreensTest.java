package com.welbefen.kit.internal.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.PersonCacheManager;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat screens, opened the way MXChatActivity, the contact screens and the chat settings
 * open them, over conversations stored on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationScreensTest {

    private Conversation chat;

    @Before
    public void setUp() {
        KitFixture.signIn();
        chat = new Conversation();
        chat.setConversation_id(55);
        chat.setConversation_name("项目群");
        chat.setCurrent_user_id(KitFixture.IDENTITY_ID);
        chat.setCreator_id(KitFixture.IDENTITY_ID);
        chat.setMulti_user("true");
        chat.setInterlocutor_user_ids(String.valueOf(KitFixture.IDENTITY_ID));
        // a chat with a last message (the chat lists leave out the others)
        chat.setLast_msg_att_catalog(String.valueOf(ConversationMessage.MESSAGE_TYPE_TEXT_MESSAGE));
        ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication()).saveConversation(chat, true);
        ContactPeople me = new ContactPeople(IContact.ContactType.PEOPLE);
        me.setPerson_id(KitFixture.IDENTITY_ID);
        me.setPerson_name("张三");
        PersonCacheManager.getInstance(RuntimeEnvironment.getApplication()).addPerson(me);
    }

    private ConversationMessage storedText(String body) {
        ConversationMessage message = new ConversationMessage();
        message.setMessage_type(ConversationMessage.MESSAGE_TYPE_TEXT_MESSAGE);
        message.setConversation_id(chat.getConversation_id());
        message.setCurrent_user_id(KitFixture.IDENTITY_ID);
        message.setSender_id(202);
        message.setBody_text(body);
        message.setMessage_id(9001);
        message.setCreated_at(String.valueOf(System.currentTimeMillis() - 60000));
        ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication()).insertMessageRecord(message);
        return message;
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_name)).getText().toString();
    }

    @Test
    public void chatShowsTheStoredMessagesAndStoresWhatIsSent() {
        storedText("你好");
        Intent intent = intent(ConversationActivity.class);
        intent.putExtra(ConversationActivity.EXTRA_CONVERSATION, chat);
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        ConversationActivity activity = controller.get();
        assertEquals("项目群", title(activity));
        assertEquals(55, ChatSessionState.getInstance().getConversationId());
        ListView list = (ListView) activity.findViewById(R.id.conversation_message_list);
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) activity.findViewById(R.id.conversation_input)).setText("收到");
        activity.findViewById(R.id.conversation_send).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("", ((EditText) activity.findViewById(R.id.conversation_input)).getText().toString());
        List<ConversationMessage> stored = ConversationDbHelper.getInstance(activity).listRecentMessages(55, KitFixture.IDENTITY_ID, 20);
        assertEquals("收到", stored.get(stored.size() - 1).getBody_text());
    }

    /** A one-to-one chat's settings offer pin and mute. */
    @Test
    public void chatRefusesAnEmptyMessageAndOpensItsSettings() {
        chat.setMulti_user("false");
        Intent intent = intent(ConversationActivity.class);
        intent.putExtra(ConversationActivity.EXTRA_CONVERSATION, chat);
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        activity.findViewById(R.id.conversation_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.title_right_button).performClick();
        Intent setting = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationSettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals(1, ((List<?>) setting.getSerializableExtra(ConversationSettingActivity.ORG_PEOPLES_KEY)).size());
        ConversationSettingActivity settings = Robolectric.buildActivity(ConversationSettingActivity.class, setting).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.conversatin_top_layout).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.conversatin_notify_layout).getVisibility());
    }

    @Test
    public void chatSettingsListTheMembers() {
        ContactPeople me = new ContactPeople(IContact.ContactType.PEOPLE);
        me.setPerson_id(KitFixture.IDENTITY_ID);
        me.setPerson_name("张三");
        ArrayList<ContactPeople> members = new ArrayList<ContactPeople>();
        members.add(me);
        Intent intent = intent(ConversationSettingActivity.class);
        intent.putExtra(ConversationSettingActivity.ORG_PEOPLES_KEY, (Serializable) members);
        intent.putExtra(ConversationSettingActivity.ORG_CONVERSATION_KEY, chat);
        ConversationSettingActivity activity = Robolectric.buildActivity(ConversationSettingActivity.class, intent).setup().get();
        assertEquals("项目群", ((TextView) activity.findViewById(R.id.conversatin_name)).getText().toString());
    }

    @Test
    public void searchFindsStoredChatsByName() {
        ConversationSearchActivity activity = Robolectric.buildActivity(ConversationSearchActivity.class, intent(ConversationSearchActivity.class)).setup().get();
        assertEquals("搜索", title(activity));
        ((EditText) activity.findViewById(R.id.search_input)).setText("项目");
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remove_icon).getVisibility());
    }

    @Test
    public void searchResultListShowsTheLabel() {
        Intent intent = intent(ConversationSearchListActivity.class);
        intent.putExtra(ConversationSearchListActivity.EXTRA_LABEL, "聊天");
        intent.putExtra(ConversationSearchListActivity.EXTRA_CONDITION, "项目");
        intent.putExtra(ConversationSearchListActivity.EXTRA_TYPE, 1);
        ConversationSearchListActivity activity = Robolectric.buildActivity(ConversationSearchListActivity.class, intent).setup().get();
        assertEquals("聊天", title(activity));
    }

    @Test
    public void catalogShowsItsName() {
        Intent intent = intent(ConversationCatalogActivity.class);
        intent.putExtra("catalog_id", "c1");
        intent.putExtra("catalog_name", "公告");
        ConversationCatalogActivity activity = Robolectric.buildActivity(ConversationCatalogActivity.class, intent).setup().get();
        assertEquals("公告", title(activity));
    }

    /** A double tap on a text of the chat shows it full-screen; a tap closes it. */
    @Test
    public void messageTextDetailShowsTheBodyAndClosesOnATap() {
        storedText("很长的一段话");
        Intent intent = intent(ConversationActivity.class);
        intent.putExtra(ConversationActivity.EXTRA_CONVERSATION, chat);
        ConversationActivity chatScreen = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        ListView list = (ListView) chatScreen.findViewById(R.id.conversation_message_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View text = list.getChildAt(0).findViewById(R.id.text_content);
        long t = android.os.SystemClock.uptimeMillis();
        text.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        text.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        text.dispatchTouchEvent(android.view.MotionEvent.obtain(t + 150, t + 150, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        Intent detail = org.robolectric.Shadows.shadowOf(chatScreen).getNextStartedActivity();
        ConversationChatDetailActivity activity = Robolectric.buildActivity(ConversationChatDetailActivity.class, detail).setup().get();
        assertEquals("很长的一段话", ((TextView) activity.findViewById(R.id.message_text)).getText().toString());
        activity.findViewById(R.id.message_text).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renameStartsFromTheCurrentName() {
        Intent intent = intent(ConversationSettingChangeNameActivity.class);
        intent.putExtra("Conversation_id", 55);
        intent.putExtra("Conversation_name", "项目群");
        ConversationSettingChangeNameActivity activity = Robolectric.buildActivity(ConversationSettingChangeNameActivity.class, intent).setup().get();
        assertEquals("修改群聊名称", title(activity));
        assertEquals("项目群", ((EditText) activity.findViewById(R.id.changed_name)).getText().toString());
    }

    @Test
    public void managementOpensForTheChat() {
        Intent intent = intent(ConversationManagementActivity.class);
        intent.putExtra("conversation", chat);
        intent.putExtra("contact_peoples", new ArrayList<ContactPeople>());
        ConversationManagementActivity activity = Robolectric.buildActivity(ConversationManagementActivity.class, intent).setup().get();
        assertEquals("群管理", title(activity));
    }

    @Test
    public void memberPickerTitlesItself() {
        Intent intent = intent(ConversationAtPersonActivity.class);
        intent.putExtra(ConversationAtPersonActivity.CONTACT_PEOPLES_KEY, new ArrayList<ContactPeople>());
        ConversationAtPersonActivity activity = Robolectric.buildActivity(ConversationAtPersonActivity.class, intent).setup().get();
        assertEquals("选择提醒的人", title(activity));
    }

    @Test
    public void filesAndImagesOpenForTheChat() {
        Intent intent = intent(ConversationFileAndImageActivity.class);
        intent.putExtra("Conversation_id", 55);
        ConversationFileAndImageActivity activity = Robolectric.buildActivity(ConversationFileAndImageActivity.class, intent).setup().get();
        assertEquals("聊天文件", title(activity));
    }

    @Test
    public void fileSearchOpensForTheChat() {
        Intent intent = intent(ConversationFileSearchActivity.class);
        intent.putExtra("Conversation_id", 55);
        ConversationFileSearchActivity activity = Robolectric.buildActivity(ConversationFileSearchActivity.class, intent).setup().get();
        assertEquals("搜索", title(activity));
    }

    private void storedFile(int messageId, String name) {
        ConversationMessage message = new ConversationMessage();
        message.setMessage_type(ConversationMessage.MESSAGE_TYPE_FILE);
        message.setConversation_id(chat.getConversation_id());
        message.setCurrent_user_id(KitFixture.IDENTITY_ID);
        message.setSender_id(202);
        message.setName(name);
        message.setMessage_id(messageId);
        message.setCreated_at(String.valueOf(System.currentTimeMillis() - 60000));
        ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication()).insertMessageRecord(message);
    }

    /** A second keyword shows its own files, not those of the first. */
    @Test
    public void fileSearchShowsTheFilesOfTheLatestKeyword() {
        storedFile(9101, "周报.doc");
        storedFile(9102, "月报.doc");
        Intent intent = intent(ConversationFileSearchActivity.class);
        intent.putExtra("Conversation_id", 55);
        ConversationFileSearchActivity activity = Robolectric.buildActivity(ConversationFileSearchActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.conversation_file_listview);
        ((EditText) activity.findViewById(R.id.search_input)).setText("报");
        assertEquals(2, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        ((EditText) activity.findViewById(R.id.search_input)).setText("月报");
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        assertEquals("月报.doc", ((ConversationMessage) rows.getItem(0)).getName());
    }

    /** A chat with messages of its VIP members: the tip opens the list of their messages. */
    @Test
    public void vipMessagesOpenForTheChat() {
        storedText("请注意查收");
        chat.setVip_ids("202");
        Intent intent = intent(ConversationActivity.class);
        intent.putExtra(ConversationActivity.EXTRA_CONVERSATION, chat);
        ConversationActivity chatScreen = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, chatScreen.findViewById(R.id.conversation_vip_tip).getVisibility());
        chatScreen.findViewById(R.id.conversation_vip_tip).performClick();
        Intent vip = org.robolectric.Shadows.shadowOf(chatScreen).getNextStartedActivity();
        assertEquals(55, vip.getIntExtra(ConversationVipMessageListActivity.EXTRA_VIP_MESSAGE_CONVERSATION_ID, -1));
        ConversationVipMessageListActivity activity = Robolectric.buildActivity(ConversationVipMessageListActivity.class, vip).setup().get();
        assertEquals("VIP联系人", title(activity));
    }

    @Test
    public void announcementIsEditableByTheCreatorOnly() {
        Intent intent = intent(ConversationAnnounceActivity.class);
        intent.putExtra(ConversationAnnounceActivity.EXTRA_CONVERSATION_ID, 55);
        intent.putExtra(ConversationAnnounceActivity.EXTRA_CREATOR_ID, KitFixture.IDENTITY_ID);
        intent.putExtra(ConversationAnnounceActivity.EXTRA_ANNOUNCE, "周五团建");
        ConversationAnnounceActivity mine = Robolectric.buildActivity(ConversationAnnounceActivity.class, intent).setup().get();
        assertEquals("周五团建", ((EditText) mine.findViewById(R.id.announce_input)).getText().toString());
        assertTrue(mine.findViewById(R.id.announce_input).isEnabled());
        intent.putExtra(ConversationAnnounceActivity.EXTRA_CREATOR_ID, 999);
        ConversationAnnounceActivity theirs = Robolectric.buildActivity(ConversationAnnounceActivity.class, intent).setup().get();
        assertTrue(!theirs.findViewById(R.id.announce_input).isEnabled());
        assertEquals(View.GONE, theirs.findViewById(R.id.title_right_button).getVisibility());
    }

    @Test
    public void sharingPicksAStoredChat() {
        ChatSessionState.getInstance().setPendingData("一段分享的文字");
        Intent intent = intent(ConversationSelecterActivity.class);
        intent.putExtra(ConversationSelecterActivity.EXTRA_DATA_TYPE, ConversationSelecterActivity.TYPE_TEXT);
        ConversationSelecterActivity activity = Robolectric.buildActivity(ConversationSelecterActivity.class, intent).setup().get();
        assertEquals("选择聊天", title(activity));
        assertEquals(1, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals(null, ChatSessionState.getInstance().getPendingData());
    }

    @Test
    public void videoRecordingHandsOverToTheCamcorder() {
        ConversationMessageCameraActivity activity = Robolectric.buildActivity(ConversationMessageCameraActivity.class, intent(ConversationMessageCameraActivity.class)).setup().get();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, started.getAction());
    }

    @Test
    public void videoPreviewPlaysTheLocalFileAndClosesWithoutOne() throws Exception {
        ConversationMessageRecordPreviewActivity none = Robolectric.buildActivity(ConversationMessageRecordPreviewActivity.class,
                intent(ConversationMessageRecordPreviewActivity.class)).create().get();
        assertTrue(none.isFinishing()); // (the platform then skips onStart)

        java.io.File video = java.io.File.createTempFile("clip", ".mp4");
        Intent intent = intent(ConversationMessageRecordPreviewActivity.class);
        intent.putExtra("previewFilePath", video.getAbsolutePath());
        ConversationMessageRecordPreviewActivity activity = Robolectric.buildActivity(ConversationMessageRecordPreviewActivity.class, intent).setup().get();
        android.widget.VideoView player = (android.widget.VideoView) activity.findViewById(R.id.surface_camera);
        assertEquals(video.getAbsolutePath(), Shadows.shadowOf(player).getVideoPath());
        assertEquals(View.GONE, activity.findViewById(R.id.download_mask).getVisibility());
    }

    private static ContactPeople member(int id, String name, String pinyin) {
        ContactPeople people = new ContactPeople(IContact.ContactType.PEOPLE);
        people.setPerson_id(id);
        people.setPerson_name(name);
        people.setPinyin(pinyin);
        return people;
    }

    @Test
    public void allMembersCountInTheTitleAndFilterByPinyin() {
        ArrayList<ContactPeople> members = new ArrayList<ContactPeople>();
        members.add(member(KitFixture.IDENTITY_ID, "张三", "zhangsan"));
        members.add(member(202, "李四", "lisi"));
        Intent intent = intent(ConversationSettingAllUserActivity.class);
        intent.putExtra(ConversationSettingAllUserActivity.CONVERSATION_USERS_KEY, members);
        intent.putExtra(ConversationSettingAllUserActivity.CONVERSATION_KEY, chat);
        ConversationSettingAllUserActivity activity = Robolectric.buildActivity(ConversationSettingAllUserActivity.class, intent).setup().get();
        assertEquals("群成员（2）", title(activity));
        final ListView list = (ListView) activity.findViewById(R.id.contact_list);
        final int all = list.getAdapter().getCount();
        ((EditText) activity.findViewById(R.id.searchName)).setText("lisi");
        assertTrue(KitFixture.idleUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == all - 1;
            }
        }, 10000));
        ((EditText) activity.findViewById(R.id.searchName)).setText("");
        ShadowLooper.idleMainLooper();
        assertEquals(all, list.getAdapter().getCount());
    }

    /** Handing the group to a member puts him first and keeps every member, also those beyond the grid. */
    @Test
    public void newOwnerLeadsTheMembersAndNoneIsDropped() {
        ArrayList<ContactPeople> members = new ArrayList<ContactPeople>();
        members.add(member(KitFixture.IDENTITY_ID, "张三", "zhangsan"));
        StringBuilder ids = new StringBuilder(String.valueOf(KitFixture.IDENTITY_ID));
        for (int id = 301; id <= 345; id++) {
            members.add(member(id, "成员" + id, "chengyuan"));
            ids.append(',').append(id);
        }
        chat.setInterlocutor_user_ids(ids.toString());
        ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication()).saveConversation(chat, true);
        Intent intent = intent(ConversationSettingActivity.class);
        intent.putExtra(ConversationSettingActivity.ORG_PEOPLES_KEY, members);
        intent.putExtra(ConversationSettingActivity.VIP_PEOPLES_KEY, new ArrayList<ContactPeople>());
        intent.putExtra(ConversationSettingActivity.ORG_CONVERSATION_KEY, chat);
        ConversationSettingActivity activity = Robolectric.buildActivity(ConversationSettingActivity.class, intent).setup().get();
        activity.findViewById(R.id.ll_mx_conversation_messagae_setting_group_mangagement).performClick();
        Intent management = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        result.putExtra("conversation_id", 55);
        result.putExtra("contact_user_id", 302);
        Shadows.shadowOf(activity).receiveResult(management, Activity.RESULT_OK, result);
        String[] stored = ConversationDbHelper.getInstance(activity).getConversationByIdAndUser(55, KitFixture.IDENTITY_ID)
                .getInterlocutor_user_ids().split(",");
        assertEquals("302", stored[0]);
        assertEquals(46, stored.length);
    }
}
