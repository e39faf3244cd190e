package com.welbefen.kit.internal.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.AudioPlayer;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.ConversationMessageMenu;
import com.welbefen.kit.DownloadCallback;
import com.welbefen.kit.DownloadManager2;
import com.welbefen.kit.DownloadTask;
import com.welbefen.kit.MediaFileHelper;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MessageListAdapter2;
import com.welbefen.kit.MessageSendManager;
import com.welbefen.kit.PersonCache;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.internal.NativeOperation;
import com.welbefen.kit.api.internal.NativeOperationInvoker;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.view.ConversationEditText;
import com.welbefen.kit.ui.widget.gallery.ConversationImageDetailActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen of one conversation (extra "conversation_object"). It shows the stored messages
 * of the conversation and sends text typed at the bottom; a message is stored at once in the
 * sending state and replaced by the server's copy once sent. Any part of the app that changes the
 * messages (push, web plug-ins, the settings screen) tells it through sendRefreshBroadcast. With
 * "conversation_back" set, leaving the chat returns to the main screen.
 */
public class ConversationActivity extends BaseActivity {

    public static final String EXTRA_CONVERSATION = "conversation_object";
    public static final String EXTRA_BACK_TO_MAIN = "conversation_back";
    public static final String ACTION_MESSAGE_REFRESH = "com.welbefen.action.message.refresh";
    public static final String EXTRA_RELOAD = "conversation_reload";
    static final int PAGE_SIZE = 20;
    private static final int REQUEST_SETTING = 1;
    private static final int REQUEST_VIP_MESSAGES = 2;

    private Conversation conversation;
    private int currentUserId = -1;
    private final List<ConversationMessage> messages = new ArrayList<ConversationMessage>();
    private MessageListAdapter2 adapter;
    private ListView messageList;
    private ConversationEditText input;
    private TextView titleName;
    private boolean backToMain;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadMessages();
        }
    };

    /**
     * Tells an open chat screen that the stored messages changed; reload asks it to read them
     * again from the database.
     */
    public static void sendRefreshBroadcast(Context context, boolean reload) {
        Intent intent = new Intent(ACTION_MESSAGE_REFRESH);
        intent.putExtra(EXTRA_RELOAD, reload);
        context.sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_conversation);

        conversation = (Conversation) getIntent().getSerializableExtra(EXTRA_CONVERSATION);
        backToMain = getIntent().getBooleanExtra(EXTRA_BACK_TO_MAIN, false);
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        if (conversation == null || user == null || user.getCurrentIdentity() == null) {
            CommonUtils.showToast(this, getString(R.string.mx_toast_conversation_get_fail), Toast.LENGTH_SHORT);
            finish();
            return;
        }
        currentUserId = user.getCurrentIdentity().getId();

        ImageButton leftButton = (ImageButton) findViewById(R.id.title_left_button);
        titleName = (TextView) findViewById(R.id.title_name);
        Button settingButton = (Button) findViewById(R.id.title_right_button);
        messageList = (ListView) findViewById(R.id.conversation_message_list);
        input = (ConversationEditText) findViewById(R.id.conversation_input);
        Button sendButton = (Button) findViewById(R.id.conversation_send);

        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showTitle();
        if (!conversation.isOCUConversation()) {
            settingButton.setVisibility(View.VISIBLE);
            settingButton.setText(R.string.mx_conversation_setting);
            settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSetting();
                }
            });
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });

        adapter = new MessageListAdapter2(this, messages);
        // the adapter takes its row holders (text, voice, file ...) from the interceptor
        adapter.setMessageInterceptor(new com.welbefen.kit.ui.chat.MXChatMessageInterceptor());
        adapter.setHandler(rowEvents);
        messageList.setAdapter(adapter);
        reloadMessages();
        registerReceiver(refreshReceiver, new IntentFilter(ACTION_MESSAGE_REFRESH));
    }

    private void showTitle() {
        String name = conversation.getConversation_name();
        if (TextUtils.isEmpty(name)) {
            name = conversation.getInterlocutor_user_name();
        }
        titleName.setText(name == null ? "" : name);
    }

    /**
     * Reads the latest page of the conversation's messages again and shows the newest.
     */
    void reloadMessages() {
        if (conversation.isDraft()) {
            return;
        }
        List<ConversationMessage> stored = ConversationDbHelper.getInstance(this).listRecentMessages(
                conversation.getConversation_id(), currentUserId, Math.max(PAGE_SIZE, messages.size()));
        messages.clear();
        messages.addAll(stored);
        adapter.notifyDataSetChanged();
        messageList.setSelection(messages.size() - 1);
        showVipTip();
    }

    /**
     * The chat's VIP members (its settings' VIPs) with messages here: a tip opens the list of their
     * messages, and the one chosen there is shown in the chat.
     */
    private void showVipTip() {
        final String vips = conversation.getVip_ids();
        View tip = findViewById(R.id.conversation_vip_tip);
        tip.setVisibility(!TextUtils.isEmpty(vips) && ConversationDbHelper.getInstance(this)
                .hasSenderInList(conversation.getConversation_id(), currentUserId, 0, vips) ? View.VISIBLE : View.GONE);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConversationActivity.this, ConversationVipMessageListActivity.class);
                intent.putExtra(ConversationVipMessageListActivity.EXTRA_VIP_MESSAGE_CONVERSATION_ID, conversation.getConversation_id());
                intent.putExtra(ConversationVipMessageListActivity.EXTRA_VIP_MESSAGE_SEARCH_START_ID, 0);
                intent.putExtra(ConversationVipMessageListActivity.EXTRA_VIP_MESSAGE_VIP_IDS, vips);
                startActivityForResult(intent, REQUEST_VIP_MESSAGES);
            }
        });
    }

    /**
     * Stores the typed text as a message in the sending state, shows it and sends it.
     */
    void sendText() {
        String text = input.getText().toString();
        if (text.trim().length() == 0) {
            CommonUtils.showToast(this, getString(R.string.mx_toast_message_content_needed), Toast.LENGTH_SHORT);
            return;
        }
        final ConversationMessage message = new ConversationMessage();
        message.setMessage_type(ConversationMessage.MESSAGE_TYPE_TEXT_MESSAGE);
        message.setConversation_id(conversation.getConversation_id());
        message.setBody_text(text);
        message.setCurrent_user_id(currentUserId);
        message.setSender_id(currentUserId);
        message.setCreated_at(String.valueOf(System.currentTimeMillis()));
        message.setMessageSendState(ConversationMessage.MESSAGE_STATE_SENDING);
        message.setMessage_id(message.hashCode());
        if (!conversation.isDraft()) {
            message.setId(ConversationDbHelper.getInstance(this).insertMessageRecord(message));
        }
        messages.add(message);
        adapter.notifyDataSetChanged();
        messageList.setSelection(messages.size() - 1);
        input.setText("");

        MessageSendManager.getInstance().sendMessage(getApplicationContext(), conversation, message, sendListener(message));
    }

    /**
     * Follows one message's sending: the new conversation of a draft, the refresh after the reply,
     * the failed state (which offers a resend).
     */
    private MessageSendManager.MessageEventListener sendListener(final ConversationMessage message) {
        return new MessageSendManager.MessageEventListener() {
            @Override
            public void onNewConversationSuccess(final Conversation newConversation) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        conversation = newConversation;
                        showTitle();
                        reloadMessages();
                    }
                });
            }

            @Override
            public void onMessageReplySuccess(Conversation replied) {
                sendRefreshBroadcast(getApplicationContext(), true);
                sendBroadcast(new Intent("com.welbefen.action.conversationList.refresh"));
            }

            @Override
            public void onMessageSendFail(MXError mxError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
    }

    /**
     * What the rows ask for (the holders of MessageListAdapter2 post these codes): 1 play a voice,
     * 3 show a picture, 5 the message's action menu, 6 the sender's details, 7 mention the sender,
     * 8 send a failed message again, 9 open a shared circle thread, 15 open a file.
     */
    private final Handler rowEvents = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 7) {
                input.append(String.valueOf(msg.obj));
                return;
            }
            if (msg.what == 9) {
                NativeOperation operation = new NativeOperation();
                operation.construct("native://showThread?" + msg.obj);
                NativeOperationInvoker.getInstance().handleNativeInvoke(ConversationActivity.this, operation, null);
                return;
            }
            if (msg.what == 3) {
                Intent image = new Intent(ConversationActivity.this, ConversationImageDetailActivity.class);
                image.putExtra(ConversationImageDetailActivity.TARGET_CONVERSATION_MESSAGE, (ConversationMessage) msg.obj);
                startActivity(image);
                return;
            }
            int position = msg.obj == null ? -1 : Integer.parseInt(String.valueOf(msg.obj));
            if (position < 0 || position >= messages.size()) {
                return;
            }
            final ConversationMessage message = messages.get(position);
            if (msg.what == 1) {
                playVoice(message);
            } else if (msg.what == 5) {
                ConversationMessageMenu menu = new ConversationMessageMenu(ConversationActivity.this, message, currentUserId);
                menu.setListener(new ConversationMessageMenu.ConversationMenuListener() {
                    @Override
                    public void updateDataAfterChange() {
                        reloadMessages();
                    }
                });
                menu.showAtLocation(messageList, Gravity.BOTTOM, 0, 0);
            } else if (msg.what == 6) {
                CommonUtils.openContactDetail(ConversationActivity.this, message.getSender_id());
            } else if (msg.what == 8) {
                message.setMessageSendState(ConversationMessage.MESSAGE_STATE_SENDING);
                adapter.notifyDataSetChanged();
                MessageSendManager.getInstance().resendMessage(getApplicationContext(), conversation, message, sendListener(message));
            } else if (msg.what == 15) {
                CommonUtils.openConversationAttachment(ConversationActivity.this, message, true);
            }
        }
    };

    /**
     * Plays a voice message from the voice folder (<file_id>.amr), fetching it first when it is
     * not there; a tap on the playing row (or the end of the voice) stops it.
     */
    private void playVoice(final ConversationMessage message) {
        final File voice = new File(MediaFileHelper.getVoiceDir(), message.getFile_id() + ".amr");
        if (!voice.exists()) {
            DownloadManager2.getInstance(this).downloadFileByUrl(message.getDownload_url(), voice.getName(),
                    voice.getParent() + File.separator, new DownloadCallback() {
                        public void onStart(DownloadTask task) {
                        }

                        public void onComplete(DownloadTask task) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (voice.exists()) {
                                        playVoice(message);
                                    }
                                }
                            });
                        }

                        public void onError(DownloadTask task, Throwable error) {
                        }

                        public void onProgress(DownloadTask task) {
                        }

                        public void onCancel(DownloadTask task) {
                        }
                    });
            return;
        }
        if (message.isNewVoiceMessage()) {
            message.setNew_flag("false");
            ConversationDbHelper.getInstance(this).clearNewFlag(message);
        }
        AudioPlayer.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                adapter.setPlaying(false);
                adapter.playNextVoice();
                adapter.notifyDataSetChanged();
            }
        });
        AudioPlayer.getInstance().setSource(voice);
        adapter.setPlaying(true);
        AudioPlayer.getInstance().play(AudioManager.STREAM_MUSIC, 0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the chat's settings with its members (the cached people among its interlocutors and
     * the user), its VIPs and the chat itself; a one-to-one chat's settings are read-only.
     */
    void openSetting() {
        ArrayList<ContactPeople> members = toPeople(conversation.getInterlocutor_user_ids());
        ArrayList<ContactPeople> vips = toPeople(conversation.getVip_ids());
        Intent intent = new Intent(this, ConversationSettingActivity.class);
        intent.putExtra(ConversationSettingActivity.ORG_PEOPLES_KEY, (Serializable) members);
        intent.putExtra(ConversationSettingActivity.VIP_PEOPLES_KEY, (Serializable) vips);
        intent.putExtra(ConversationSettingActivity.ORG_CONVERSATION_KEY, conversation);
        intent.putExtra(ConversationSettingActivity.READONLY_KEY, !conversation.isMultiUser());
        startActivityForResult(intent, REQUEST_SETTING);
    }

    private ArrayList<ContactPeople> toPeople(String ids) {
        ArrayList<ContactPeople> people = new ArrayList<ContactPeople>();
        if (TextUtils.isEmpty(ids)) {
            return people;
        }
        for (String id : ids.split(",")) {
            CachePerson person = PersonCache.getInstance().getPersonById(this, id.trim());
            if (person == null) {
                continue;
            }
            ContactPeople contact = new ContactPeople(IContact.ContactType.PEOPLE);
            contact.setPerson_id(person.getPersonID());
            contact.setPerson_name(person.getName());
            contact.setAvatar_url(person.getAvatarUrlForDB());
            contact.setLogin_name(person.getLogin_name());
            people.add(contact);
        }
        return people;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIP_MESSAGES && resultCode == RESULT_OK && data != null) {
            ConversationMessage chosen = (ConversationMessage) data.getSerializableExtra(
                    ConversationVipMessageListActivity.EXTRA_SELECTED_VIP_MESSAGE_RESULT);
            for (int i = 0; chosen != null && i < messages.size(); i++) {
                if (messages.get(i).getMessage_id() == chosen.getMessage_id()) {
                    messageList.setSelection(i);
                }
            }
        } else if (requestCode == REQUEST_SETTING && data != null) {
            Conversation changed = (Conversation) data.getSerializableExtra(EXTRA_CONVERSATION);
            if (changed != null) {
                conversation = changed;
                showTitle();
            }
            reloadMessages();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (conversation != null) {
            ChatSessionState.getInstance().setConversationId(conversation.getConversation_id());
        }
    }

    @Override
    protected void onPause() {
        ChatSessionState.getInstance().clearConversationId();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (backToMain) {
            MXKit.getInstance().switchToMainScreen(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (conversation != null && currentUserId != -1) {
            try {
                unregisterReceiver(refreshReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
