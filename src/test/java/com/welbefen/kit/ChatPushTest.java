package com.welbefen.kit;

import static com.welbefen.kit.ImTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.core.PushConnectService;
import com.welbefen.kit.internal.core.PushDataHandleService;
import com.welbefen.kit.internal.im.ConversationActivity;
import com.welbefen.kit.plugin.web.MXPopUpWebActivity;
import com.welbefen.kit.ui.chat.MXChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AppTests;
import standin.ServerApp;
import standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Chats against the stand-in IM server: the list after sign-in, sending from the footer, receiving by push. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ChatPushTest {

    /** the push service of the app, when the test plays the system starting it */
    private ServiceController<PushConnectService> push;

    @Before
    public void freshKit() {
        ImTestSupport.freshKit();
    }

    @After
    public void endBackground() throws Exception {
        if (push != null) {
            push.destroy();
        }
        ImTestSupport.awaitBackground();
    }

    /** The list shows its search entry and the conversations; opening the one with zhaoliu marks it read up to his last message. */
    @Test
    public void conversationListShowsTheConversationsAndOpeningOneMarksItRead() {
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
        MXChatActivity chats = Robolectric.buildActivity(MXChatActivity.class).setup().get();
        assertTrue(ImTestSupport.texts(chats), ImTestSupport.idleUntil(() -> ImTestSupport.shows(chats, "搜索")
                && ImTestSupport.shows(chats, "信息化工作群") && ImTestSupport.shows(chats, "张三") && ImTestSupport.shows(chats, "赵六")));
        AppTests.clickListItem(chats, "赵六");
        assertEquals(ConversationActivity.class.getName(), shadowOf(chats).getNextStartedActivity().getComponent().getClassName());
        assertTrue(StandInServer.current().calls().toString(), ImTestSupport.idleUntil(() -> StandInServer.current().calls()
                .contains("POST /im/api/v1/conversations/messages/90004/read 200")));
    }

    /**
     * From the chat's footer: a text, a picture of the gallery, a file of the file picker, a voice
     * and the red packet plug-in; each is stored and pushed to the other member as its type, the
     * voice with the length of its audio.
     */
    @Test
    public void footerSendsTextPictureFileVoiceAndPlugInToTheOtherMember() throws Exception {
        JSONObject zhaoliu = ImTestSupport.otherSignIn("zhaoliu", "Abc12345");
        BlockingQueue<String> zhaoliuPushes = ImTestSupport.pushClient(zhaoliu);
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
        final ConversationDbHelper db = ConversationDbHelper.getInstance(app());
        assertTrue(ImTestSupport.idleUntil(() -> db.getConversationByIdAndUser(3003, 1002) != null));

        Intent open = new Intent(app(), ConversationActivity.class)
                .putExtra(ConversationActivity.EXTRA_CONVERSATION, db.getConversationByIdAndUser(3003, 1002));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        ((android.widget.EditText) chat.findViewById(R.id.conversation_input)).setText("会议材料已发到邮箱");
        chat.findViewById(R.id.conversation_send).performClick();
        AppTests.click(chat, R.id.conversation_more);
        assertTrue(ImTestSupport.shows(chat, "红包"));

        File picture = new File(app().getCacheDir(), "会场.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppTests.clickInRow(chat, "图片", R.id.app_grid_item_icon_mask);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // from the gallery
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        File file = new File(app().getCacheDir(), "议程.txt");
        java.nio.file.Files.write(file.toPath(), "九点开会".getBytes("UTF-8"));
        AppTests.clickInRow(chat, "文件", R.id.app_grid_item_icon_mask);
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(FileSelection.class.getCanonicalName(), new FileSelection(Arrays.asList(file.getName()),
                        Arrays.asList(file.getPath()), new boolean[]{false}, new boolean[]{false}, 1)));
        AppTests.clickInRow(chat, "红包", R.id.app_grid_item_icon_mask);
        // a voice held on its button, the microphone giving 3 s of AMR (150 frames of 20 ms)
        AppTests.click(chat, R.id.conversation_voice);
        View record = chat.findViewById(R.id.conversation_record);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        java.nio.file.Files.write(new File(MediaFileHelper.getVoiceDir()).listFiles()[0].toPath(), ImTestSupport.threeSecondsOfAmr());
        Thread.sleep(2100); // a voice is kept from two seconds on
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        List<String> types = new ArrayList<String>();
        for (int i = 0; i < 5; i++) {
            String push = zhaoliuPushes.poll(10, TimeUnit.SECONDS);
            assertNotNull("no push for zhaoliu after " + types, push);
            JSONObject pushed = JSONObject.parseObject(push).getJSONObject("data");
            assertEquals(1002, pushed.getIntValue("sender_id"));
            types.add(pushed.getString("message_type"));
        }
        Collections.sort(types);
        assertEquals(Arrays.asList("file", "image", "plugin_message", "text_message", "voice_file"), types);
        assertTrue(ImTestSupport.idleUntil(() -> stored(3003, "会议材料已发到邮箱")));
        assertTrue(ImTestSupport.idleUntil(() -> {
            for (ConversationMessage m : db.listRecentMessages(3003, 1002, 10)) {
                if (ConversationMessage.MESSAGE_TYPE_VOICE.equals(m.getMessage_type()) && m.getDuration() == 3) {
                    return true;
                }
            }
            return false;
        }));
    }

    /**
     * A file of more than one chunk removed from the device while it goes up (after its first
     * chunk was read): the send fails, and the server is not given the rest of the file.
     */
    @Test
    public void aFileRemovedWhileItIsSentFailsToSend() throws Exception {
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
        final ConversationDbHelper db = ConversationDbHelper.getInstance(app());
        assertTrue(ImTestSupport.idleUntil(() -> db.getConversationByIdAndUser(3003, 1002) != null));
        final File file = new File(app().getCacheDir(), "报告.txt");
        byte[] text = new byte[40000];
        Arrays.fill(text, (byte) 'a');
        java.nio.file.Files.write(file.toPath(), text);
        final AtomicReference<String> outcome = new AtomicReference<>();
        MessageSendManager.MessageProgressListener listener = new SendOutcome(outcome) {
            @Override
            public void onFileProgressUpdate(ConversationMessage message, UploadSegment segment) {
                file.delete();
            }
        };
        MessageSendManager sender = MessageSendManager.getInstance();
        sender.setProgressListener(listener);
        sender.sendFileMessage(app(), db.getConversationByIdAndUser(3003, 1002), fileMessage(file), listener);
        assertTrue(ImTestSupport.idleUntil(() -> outcome.get() != null));
        ImTestSupport.awaitBackground();
        assertEquals("fail", outcome.get());
        assertFalse(StandInServer.current().calls().toString(),
                StandInServer.current().calls().contains("POST /im/api/v1/conversations/files/chunked 200"));
    }

    /** A file sent with its listener, no screen having registered one: the listener hears the file sent. */
    @Test
    public void aFileSentWithItsListenerIsReportedToIt() throws Exception {
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
        final ConversationDbHelper db = ConversationDbHelper.getInstance(app());
        assertTrue(ImTestSupport.idleUntil(() -> db.getConversationByIdAndUser(3003, 1002) != null));
        File file = new File(app().getCacheDir(), "议程.txt");
        java.nio.file.Files.write(file.toPath(), "九点开会".getBytes("UTF-8"));
        final AtomicReference<String> outcome = new AtomicReference<>();
        MessageSendManager.getInstance().setProgressListener(null);
        MessageSendManager.getInstance().sendFileMessage(app(), db.getConversationByIdAndUser(3003, 1002), fileMessage(file),
                new SendOutcome(outcome));
        assertTrue(ImTestSupport.idleUntil(() -> outcome.get() != null));
        assertEquals("sent", outcome.get());
    }

    /** A message of lisi's file to conversation 3003, as the chat screen makes it. */
    private static ConversationMessage fileMessage(File file) {
        ConversationMessage message = new ConversationMessage();
        message.setMessage_type(ConversationMessage.MESSAGE_TYPE_FILE);
        message.setConversation_id(3003);
        message.setCurrent_user_id(1002);
        message.setSender_id(1002);
        message.setCreated_at(String.valueOf(System.currentTimeMillis()));
        message.setMessageSendState(ConversationMessage.MESSAGE_STATE_SENDING);
        message.setMessage_id(message.hashCode());
        List<com.welbefen.kit.internal.common.bean.UploadFile> files = new ArrayList<>();
        files.add(new com.welbefen.kit.internal.common.bean.UploadFile(file));
        message.setUploadFiles(files);
        message.setName(file.getName());
        message.setSize((int) file.length());
        return message;
    }

    /** Keeps the first outcome of a send: "sent" or "fail". */
    private static class SendOutcome implements MessageSendManager.MessageProgressListener {
        private final AtomicReference<String> outcome;

        SendOutcome(AtomicReference<String> outcome) {
            this.outcome = outcome;
        }

        @Override
        public void onNewConversationSuccess(com.welbefen.kit.internal.common.bean.im.Conversation conversation) {
            outcome.compareAndSet(null, "sent");
        }

        @Override
        public void onMessageReplySuccess(com.welbefen.kit.internal.common.bean.im.Conversation conversation) {
            outcome.compareAndSet(null, "sent");
        }

        @Override
        public void onMessageSendFail(MXError mxError) {
            outcome.compareAndSet(null, "fail");
        }

        @Override
        public void onFileProgressUpdate(ConversationMessage message, UploadSegment segment) {
        }
    }

    /** Whether the signed-in user's (lisi's) store holds a message of the conversation with this text. */
    private static boolean stored(int conversation, String text) {
        for (ConversationMessage m : ConversationDbHelper.getInstance(app()).listRecentMessages(conversation, 1002, 10)) {
            if (text.equals(m.getBody_text())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Three quick texts of zhaoliu, each pushed to lisi and handled at once, after lisi has read
     * their chat: its row in lisi's 消息 tab shows the last one and 3 unread; opening the chat
     * shows them in the order sent and reads them at the server.
     */
    @Test
    public void threeQuickPushedTextsLeaveTheLastOneAndAreReadOnOpening() throws Exception {
        Activity chats = chatTabWithPush();
        AppTests.clickListItem(chats, "赵六");
        pushed("zhaoliu", 3003, "第一条", "第二条", "第三条");
        assertTrue(ImTestSupport.idleUntil(() -> "第三条".equals(inRow(chats, "赵六", R.id.conversation_last_message))
                && "3".equals(inRow(chats, "赵六", R.id.sms_num))));
        AppTests.clickListItem(chats, "赵六");
        android.widget.ListAdapter shown = ((android.widget.ListView) AppTests.startNext(chats)
                .findViewById(R.id.conversation_message_list)).getAdapter();
        List<String> last = new ArrayList<>();
        for (int i = shown.getCount() - 3; i < shown.getCount(); i++) {
            last.add(((ConversationMessage) shown.getItem(i)).getBody_text());
        }
        assertEquals(Arrays.asList("第一条", "第二条", "第三条"), last);
        assertTrue(ImTestSupport.idleUntil(() -> unreadAtServer(3003) == 0));
    }

    /** zhangsan's pushed "@李四 …" in the group gives the group's row in lisi's 消息 tab the @me mark. */
    @Test
    public void aPushedMentionMarksTheRow() throws Exception {
        Activity chats = chatTabWithPush();
        pushed("zhangsan", 3002, "@李四 请查收自查表");
        assertTrue(ImTestSupport.idleUntil(() -> "@李四 请查收自查表".equals(inRow(chats, "信息化工作群", R.id.conversation_last_message))));
        assertEquals("[有人@我]", inRow(chats, "信息化工作群", R.id.conversation_at_me));
    }

    /**
     * Texts pushed into the chat lisi has open show there and leave no unread on his row once he
     * leaves it, nor at the server.
     */
    @Test
    public void aMessagePushedIntoTheOpenChatIsNotUnread() throws Exception {
        Activity chats = chatTabWithPush();
        AppTests.clickListItem(chats, "赵六");
        org.robolectric.android.controller.ActivityController<ConversationActivity> chat = Robolectric.buildActivity(
                ConversationActivity.class, shadowOf(chats).getNextStartedActivity()).setup();
        pushed("zhaoliu", 3003, "在吗？", "下午的教研会改到四点");
        assertTrue(ImTestSupport.idleUntil(() -> ImTestSupport.shows(chat.get(), "下午的教研会改到四点")));
        chat.pause().stop().destroy();
        assertTrue(ImTestSupport.idleUntil(() -> "下午的教研会改到四点".equals(inRow(chats, "赵六", R.id.conversation_last_message))));
        assertEquals(null, inRow(chats, "赵六", R.id.sms_num));
        assertTrue(ImTestSupport.idleUntil(() -> unreadAtServer(3003) == 0));
    }

    /**
     * A group renamed in its settings (the chat's title button, the name row, 保存, back) while a
     * message is pushed into it shows its new name and that message in lisi's 消息 tab, with the
     * unread count the server holds; opening the chat again clears both.
     */
    @Test
    public void aGroupRenamedInItsSettingsWhileAMessageArrivesKeepsItsUnreadCount() throws Exception {
        Activity chats = chatTabWithPush();
        AppTests.clickListItem(chats, "信息化工作群");
        Activity chat = AppTests.startNext(chats);
        AppTests.click(chat, R.id.title_right_button);
        Intent toSettings = shadowOf(chat).peekNextStartedActivity();
        Activity settings = AppTests.startNext(chat);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat); // the settings cover it
        AppTests.click(settings, R.id.conversatin_name_change_layout);
        Intent toRename = shadowOf(settings).peekNextStartedActivity();
        Activity rename = AppTests.startNext(settings);
        ((android.widget.EditText) rename.findViewById(R.id.changed_name)).setText("信息化自查小组");
        AppTests.click(rename, R.id.title_right_button);
        assertTrue(ImTestSupport.idleUntil(rename::isFinishing));
        shadowOf(settings).receiveResult(toRename, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        pushed("zhangsan", 3002, "自查表收齐了");
        assertTrue(ImTestSupport.idleUntil(() -> ConversationDbHelper.getInstance(app()).getUnreadCount(3002, 1002) == 1));
        AppTests.click(settings, R.id.title_left_button);
        shadowOf(chat).receiveResult(toSettings, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertTrue(ImTestSupport.shows(chat, "信息化自查小组"));
        chat.finish();
        ImTestSupport.backInFront(chats);
        assertTrue(ImTestSupport.idleUntil(() -> "自查表收齐了".equals(inRow(chats, "信息化自查小组", R.id.conversation_last_message))));
        assertEquals(String.valueOf(unreadAtServer(3002)), inRow(chats, "信息化自查小组", R.id.sms_num));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the list starts no chat twice within a second
        AppTests.clickListItem(chats, "信息化自查小组");
        AppTests.startNext(chats).finish();
        ImTestSupport.backInFront(chats);
        assertTrue(ImTestSupport.idleUntil(() -> unreadAtServer(3002) == 0 && inRow(chats, "信息化自查小组", R.id.sms_num) == null));
    }

    /**
     * With 新消息提醒 turned off in the group's and in zhaoliu's chat settings, their pushed
     * messages notify lisi without sound or vibration; his chat with zhangsan, still reminding,
     * notifies with sound.
     */
    @Test
    public void aMutedChatsPushedMessageNotifiesWithoutSoundOrVibration() throws Exception {
        Activity chats = chatTabWithPush();
        for (String name : new String[]{"信息化工作群", "赵六"}) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the list starts no chat twice within a second
            AppTests.clickListItem(chats, name);
            Activity chat = AppTests.startNext(chats);
            AppTests.click(chat, R.id.title_right_button);
            Activity settings = AppTests.startNext(chat);
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat); // the settings cover it
            AppTests.clickInRow(settings, "新消息提醒", R.id.conversatin_notify_check);
            settings.finish();
            chat.finish();
            ImTestSupport.backInFront(chats);
        }
        AppTests.await("the reminders turned off", () -> StandInServer.current().calls().contains("PUT /im/api/v1/conversations/3002/notify 200")
                && StandInServer.current().calls().contains("PUT /im/api/v1/conversations/3003/notify 200"));
        pushed("zhangsan", 3002, "自查表收齐了");
        pushed("zhaoliu", 3003, "下午的教研会改到四点");
        pushed("zhangsan", 3001, "明天见");
        NotificationManager manager = (NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertTrue(ImTestSupport.idleUntil(() -> shadowOf(manager).size() == 3));
        assertFalse(rings(manager, 3002));
        assertFalse(rings(manager, 3003));
        assertTrue(rings(manager, 3001));
    }

    /** Whether the notification of this conversation makes a sound or vibrates, as its channel sets it. */
    private static boolean rings(NotificationManager manager, int conversation) {
        NotificationChannel channel = manager.getNotificationChannel(shadowOf(manager).getNotification(conversation).getChannelId());
        return channel.getImportance() >= NotificationManager.IMPORTANCE_DEFAULT && channel.getSound() != null || channel.shouldVibrate();
    }

    /**
     * In lisi's chat with the news account, a tap on each article (the single one; the head,
     * middle and last of three) and on the notification opens that article's page.
     */
    @Test
    public void aTapOnAnArticleOrTheNotificationOpensItsPage() throws Exception {
        AppTests.mainTabs(AppTests.signIn("lisi", "Abc12345"));
        Activity chats = AppTests.openTab("消息");
        AppTests.clickListItem(chats, "教育新闻");
        Activity chat = AppTests.startNext(chats);
        String[][] entries = {{"市教育局召开2024年校园安全工作会议", "safety-meeting"}, {"全市中小学开展安全教育周活动", "safety-week"},
                {"教育信息化推进会召开", "it-meeting"}, {"关于做好暑期学生安全工作的通知", "summer-notice"}, {"教育周报：", "weekly-18"}};
        for (String[] entry : entries) {
            // a tap a while after the last (a screen started again within a second is not started)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            AppTests.clickText(chat, entry[0]);
            Activity page = AppTests.startNext(chat);
            android.webkit.WebView web = AppTests.webView(page);
            assertEquals(AppTests.server().url() + "/im/pages/" + entry[1] + ".html", shadowOf(web).getLastLoadedUrl());
        }
    }

    /** The unread count of the conversation that the server holds for lisi. */
    private static int unreadAtServer(int conversation) throws Exception {
        String token = PreferenceEngine.getInstance(app()).getUserToken().getAccess_token();
        return JSONObject.parseObject(ImTestSupport.http("GET", "/api/v1/conversations/" + conversation, token, null))
                .getJSONArray("items").getJSONObject(0).getJSONObject("stats").getIntValue("unread_messages_count");
    }

    /** lisi's 消息 tab after his sign-in through the login screen, his push connected. */
    private Activity chatTabWithPush() throws Exception {
        AppTests.mainTabs(AppTests.signIn("lisi", "Abc12345"));
        Activity chats = AppTests.openTab("消息");
        Intent start = ImTestSupport.startedService(PushConnectService.class);
        assertNotNull("the push service was not started", start);
        push = Robolectric.buildService(PushConnectService.class, start).create().startCommand(0, 1);
        assertTrue("push not connected", ImTestSupport.idleUntil(() ->
                SharedPreferenceKeys.getMqttConnectStatus(app()) == AppConstants2.ConnectionState.CONNECTED));
        return chats;
    }

    /** The other member sends the texts into the conversation; their pushes to lisi are handled at once, as they come. */
    private static void pushed(String from, int conversation, String... texts) throws Exception {
        String token = ImTestSupport.otherSignIn(from, "Abc12345").getString("access_token");
        List<Intent> handles = new ArrayList<>();
        for (String text : texts) {
            ImTestSupport.http("POST", "/api/v1/conversations/" + conversation + "/messages", token, "body=" + ImTestSupport.enc(text));
            Intent handle = ImTestSupport.startedService(PushDataHandleService.class);
            assertNotNull("the pushed message was not handed on", handle);
            handles.add(handle);
        }
        for (Intent handle : handles) {
            Robolectric.buildService(PushDataHandleService.class, handle).create().startCommand(0, 1);
        }
    }

    /** What the view of this id in the chat list's row of this name shows; null while it is hidden or no such row shows. */
    private static String inRow(Activity chats, String name, int id) {
        ImTestSupport.shows(chats, name); // a layout pass makes the list's rows
        View row = AppTests.viewWithText(chats, name);
        while (row != null && row.findViewById(id) == null) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        android.widget.TextView shown = row == null ? null : (android.widget.TextView) row.findViewById(id);
        return shown != null && shown.isShown() ? String.valueOf(shown.getText()) : null;
    }

    /** A pushed article to pop up (popup set, valid for an hour more) shows in the pop-up page while the app is in front. */
    @Test
    public void aPushedPopUpArticleShowsInThePopUpPage() throws Exception {
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
        Robolectric.buildActivity(MXChatActivity.class).setup();
        String url = AppTests.server().url() + "/java/web/privacy?id=1";
        JSONObject article = new JSONObject();
        article.put("title", "关于开展安全教育周的通知");
        article.put("url", url);
        JSONObject body = new JSONObject();
        body.put("article_count", 1);
        body.put("invalid_time", DateTimeHelper.toIsoDateTimeFromMillis(System.currentTimeMillis() + 3600000));
        body.put("articles", Collections.singletonList(article));
        JSONObject data = new JSONObject();
        data.put("id", 99001);
        data.put("conversation_id", 3003);
        data.put("network_id", MXAPI.getInstance(app()).currentUser().getNetworkID());
        data.put("type", "message");
        data.put("sender_id", 1004);
        data.put("message_type", "rich_content_message");
        data.put("popup", true);
        data.put("body", body);
        JSONObject pushed = new JSONObject();
        pushed.put("type", "private_message");
        pushed.put("data", data);
        Robolectric.buildService(PushDataHandleService.class, new Intent(app(), PushDataHandleService.class)
                .putExtra("jsonData", pushed.toJSONString())).create().startCommand(0, 1);

        AtomicReference<Intent> popUp = new AtomicReference<>();
        assertTrue("no pop-up page", ImTestSupport.idleUntil(() -> {
            Intent next = shadowOf((android.app.Application) app()).getNextStartedActivity();
            if (next != null && MXPopUpWebActivity.class.getName().equals(next.getComponent().getClassName())) {
                popUp.set(next);
            }
            return popUp.get() != null;
        }));
        MXPopUpWebActivity page = Robolectric.buildActivity(MXPopUpWebActivity.class, popUp.get()).setup().get();
        android.webkit.WebView web = AppTests.webView(((android.view.ViewGroup) page.findViewById(R.id.mx_webView_contain)).getChildAt(0));
        assertEquals(url + "&ext_params=" + Uri.encode("popupStyle=true"), shadowOf(web).getLastLoadedUrl());
    }

    /** Revoking one's own message reaches the other member; another's message is refused with the server's reason. */
    @Test
    public void revokeReachesTheOtherMemberAndOnlyOwnMessagesMayBeRevoked() throws Exception {
        BlockingQueue<String> zhangsanPushes = ImTestSupport.pushClient(ImTestSupport.otherSignIn("zhangsan", "Abc12345"));
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
        final AtomicReference<Object> own = new AtomicReference<>();
        final AtomicReference<Object> others = new AtomicReference<>();
        new ConversationService().revokeMessage(3001, 90001, answer(own));
        new ConversationService().revokeMessage(3001, 90002, answer(others));
        assertTrue(ImTestSupport.idleUntil(() -> own.get() != null && others.get() != null));

        assertEquals("只能撤回自己发送的消息", ((MXError) others.get()).getMessage());
        JSONObject pushed = JSONObject.parseObject(zhangsanPushes.poll(10, TimeUnit.SECONDS));
        assertEquals("revoke_message", pushed.getString("type"));
        assertEquals(90001, pushed.getJSONArray("data").getJSONObject(0).getIntValue("message_id"));
    }

    /** The callback that keeps the answer: the result, or the MXError of a failure. */
    private static ErrorToastCallBack answer(final AtomicReference<Object> into) {
        return new ErrorToastCallBack(app()) {
            @Override
            public void success(Object result) {
                into.set(result == null ? "" : result);
            }

            @Override
            public void failure(MXError error) {
                into.set(error);
            }
        };
    }
}
