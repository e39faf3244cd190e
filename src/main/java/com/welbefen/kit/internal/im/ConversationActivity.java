package com.welbefen.kit.internal.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.AudioPlayer;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.ConversationMenuAdapter;
import com.welbefen.kit.ConversationMessageMenu;
import com.welbefen.kit.DownloadCallback;
import com.welbefen.kit.DownloadManager2;
import com.welbefen.kit.DownloadTask;
import com.welbefen.kit.FileSelection;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.MediaFileHelper;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MessageListAdapter2;
import com.welbefen.kit.MessageSendManager;
import com.welbefen.kit.PersonCache;
import com.welbefen.kit.R;
import com.welbefen.kit.UploadSegment;
import com.welbefen.kit.VoiceRecorder;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.internal.NativeOperation;
import com.welbefen.kit.api.internal.NativeOperationInvoker;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.ConversationMenuInfo;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.bean.im.ConversationMessageArticle;
import com.welbefen.kit.internal.common.util.FileType;
import com.welbefen.kit.internal.common.view.ConversationEditText;
import com.welbefen.kit.internal.filepicker.FilePickerActivity;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.welbefen.kit.ui.chat.MXChatPlugin;
import com.welbefen.kit.ui.chat.MXChatPluginMessageSender;
import com.welbefen.kit.ui.chat.MXChatPluginMessge;
import com.welbefen.kit.ui.chat.internal.ChatController;
import com.welbefen.kit.ui.widget.gallery.ConversationImageDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen of one conversation (extra "conversation_object"). It shows the stored messages
 * of the conversation and sends what the footer gives: typed text, a voice held on its button, and
 * from the panel a picture, files and the messages of the footer's chat plug-ins (business card,
 * red packet); a message is stored at once in the sending state and replaced by the server's copy
 * once sent (a file's after its upload). Any part of the app that changes the
 * messages (push, web plug-ins, the settings screen) tells it through sendRefreshBroadcast. With
 * "conversation_back" set, leaving the chat returns to the main screen.
 */
public class ConversationActivity extends BaseActivity implements MXChatPluginMessageSender {

    public static final String EXTRA_CONVERSATION = "conversation_object";
    public static final String EXTRA_BACK_TO_MAIN = "conversation_back";
    public static final String ACTION_MESSAGE_REFRESH = "com.welbefen.action.message.refresh";
    public static final String EXTRA_RELOAD = "conversation_reload";
    static final int PAGE_SIZE = 20;
    private static final int REQUEST_SETTING = 1;
    /** the picture pick of CommonUtils.showPickPictureDialog: from the camera, from the gallery */
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_GALLERY = 3;
    private static final int REQUEST_FILE = 14;
    private static final int REQUEST_VIP_MESSAGES = 4;

    private Conversation conversation;
    private int currentUserId = -1;
    private final List<ConversationMessage> messages = new ArrayList<ConversationMessage>();
    private MessageListAdapter2 adapter;
    private ListView messageList;
    private ConversationEditText input;
    private TextView titleName;
    private boolean backToMain;
    private Button recordButton;
    private VoiceRecorder recorder;
    private long recordStart;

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
        recordButton = (Button) findViewById(R.id.conversation_record);
        final GridView panel = (GridView) findViewById(R.id.conversation_panel);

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
        findViewById(R.id.conversation_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean voice = recordButton.getVisibility() != View.VISIBLE;
                recordButton.setVisibility(voice ? View.VISIBLE : View.GONE);
                input.setVisibility(voice ? View.GONE : View.VISIBLE);
            }
        });
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP && (event.getX() < 0 || event.getY() < 0
                        || event.getX() > v.getWidth() || event.getY() > v.getHeight())) {
                    action = MotionEvent.ACTION_CANCEL;
                }
                record(action);
                return true;
            }
        });
        findViewById(R.id.conversation_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        ConversationMenuAdapter menu = new ConversationMenuAdapter(this, panelEntries());
        menu.setHandler(panelEvents);
        panel.setAdapter(menu);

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
        ConversationMessage message = newMessage(ConversationMessage.MESSAGE_TYPE_TEXT_MESSAGE);
        message.setBody_text(text);
        input.setText("");
        send(message);
    }

    private ConversationMessage newMessage(String type) {
        ConversationMessage message = new ConversationMessage();
        message.setMessage_type(type);
        message.setConversation_id(conversation.getConversation_id());
        message.setCurrent_user_id(currentUserId);
        message.setSender_id(currentUserId);
        message.setCreated_at(String.valueOf(System.currentTimeMillis()));
        message.setMessageSendState(ConversationMessage.MESSAGE_STATE_SENDING);
        message.setMessage_id(message.hashCode());
        return message;
    }

    /**
     * Stores the message in the sending state, shows it and sends it; one with a file to upload
     * goes out once the file is on the server.
     */
    private void send(ConversationMessage message) {
        if (!conversation.isDraft()) {
            storeSending(this, message);
        }
        messages.add(message);
        adapter.notifyDataSetChanged();
        messageList.setSelection(messages.size() - 1);
        MessageSendManager sender = MessageSendManager.getInstance();
        if (message.getUploadFiles() == null) {
            sender.sendMessage(getApplicationContext(), conversation, message, sendListener);
        } else {
            sender.setProgressListener(sendListener);
            sender.sendFileMessage(getApplicationContext(), conversation, message, sendListener);
        }
    }

    /**
     * Stores a message that goes out: its record in the sending state, and the conversation's last
     * message, which the server's copy replaces once sent; the chat list reads it again on its return.
     */
    static void storeSending(Context context, ConversationMessage message) {
        ConversationDbHelper db = ConversationDbHelper.getInstance(context);
        message.setId(db.insertMessageRecord(message));
        db.updateLastMessage(message, message.getConversation_id(), message.getCurrent_user_id());
        ChatSessionState.getInstance().markInForeground();
    }

    /** A message of a file of the device: a picture (or a voice, with its length) or another file. */
    private void sendFile(String path, String type, int duration) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        ConversationMessage message = newMessage(type);
        UploadFile upload = new UploadFile(file);
        if (ConversationMessage.MESSAGE_TYPE_IMAGE.equals(type)) {
            upload.setFileType(FileType.IMAGE);
        }
        List<UploadFile> files = new ArrayList<UploadFile>();
        files.add(upload);
        message.setUploadFiles(files);
        message.setName(file.getName());
        message.setSize((int) file.length());
        message.setDuration(duration);
        message.setThumbnail_url("file://" + path);
        message.setDownload_url("file://" + path);
        send(message);
    }

    @Override
    public void sendSingleMessage(MXChatPluginMessge message) {
        send(ChatController.getInstance().createNewPluginMessage(message.toJsonString(),
                conversation.getConversation_id(), currentUserId));
    }

    @Override
    public void sendMultiMessage(List<MXChatPluginMessge> pluginMessages) {
        for (MXChatPluginMessge message : pluginMessages) {
            sendSingleMessage(message);
        }
    }

    /** The panel of the footer: a picture, files, and the chat plug-ins shown in the footer. */
    private List<ConversationMenuInfo> panelEntries() {
        List<ConversationMenuInfo> entries = new ArrayList<ConversationMenuInfo>();
        entries.add(new ConversationMenuInfo(R.drawable.mx_icon_panel_image_normal));
        entries.add(new ConversationMenuInfo(R.drawable.mx_icon_panel_file_normal));
        for (MXChatPlugin plugin : MXUIEngine.getInstance().getChatManager().getChatPlugins().values()) {
            if (plugin.isShowInIMFooter()) {
                ConversationMenuInfo entry = new ConversationMenuInfo(
                        plugin.getDrawableResID() != 0 ? plugin.getDrawableResID() : R.drawable.mx_default_image);
                entry.setName(plugin.getName() != null ? plugin.getName() : getString(plugin.getNameResStringID()));
                entry.setType(plugin.getKey());
                entries.add(entry);
            }
        }
        return entries;
    }

    /** What the panel's entries ask for (ConversationMenuAdapter): 12 a picture, 14 files, 100 a plug-in. */
    private final Handler panelEvents = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 12) {
                CommonUtils.showPickPictureDialog(ConversationActivity.this);
            } else if (msg.what == 14) {
                startActivityForResult(new Intent(ConversationActivity.this, FilePickerActivity.class), REQUEST_FILE);
            } else if (msg.what == 100) {
                MXUIEngine.getInstance().getChatManager().getChatPlugin(String.valueOf(msg.obj))
                        .createPluginMessage(ConversationActivity.this, ConversationActivity.this);
            }
        }
    };

    /**
     * The voice button held down records, let go sends the voice (VoiceRecorder drops one under
     * two seconds), moved off cancels it; at the longest the voice is sent as it is.
     */
    private void record(int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            recorder = new VoiceRecorder(this, new VoiceRecorder.RecordingCallback() {
                @Override
                public void onRecordingFinished(String outputPath) {
                    sendFile(outputPath, ConversationMessage.MESSAGE_TYPE_VOICE,
                            (int) ((System.currentTimeMillis() - recordStart + 500) / 1000));
                }
            }, recordEvents);
            recordStart = System.currentTimeMillis();
            recorder.startRecording(MediaFileHelper.getVoiceDir() + File.separator);
        } else if (recorder != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            recorder.stopRecording();
            if (action == MotionEvent.ACTION_UP) {
                recorder.finishRecording();
            } else {
                recorder.discardRecording(true);
            }
            recorder = null;
            recordButton.setText(R.string.mx_conversation_hold_to_talk);
        }
    }

    /** What the recorder tells (VoiceRecorder): 98 the seconds left, 99 the longest voice reached. */
    private final Handler recordEvents = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 98) {
                recordButton.setText(String.valueOf(msg.obj));
            } else if (msg.what == 99) {
                record(MotionEvent.ACTION_UP);
            }
        }
    };

    /**
     * Follows the sending of the messages: the new conversation of a draft, the refresh after the
     * reply, the failed state that the sender set (which offers a resend).
     */
    private final MessageSendManager.MessageProgressListener sendListener = new MessageSendManager.MessageProgressListener() {
        @Override
        public void onNewConversationSuccess(final Conversation newConversation) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // the chat is the open one only while shown (onPause clears the id)
                    boolean open = ChatSessionState.getInstance().getConversationId() == conversation.getConversation_id();
                    conversation = newConversation;
                    if (open) {
                        ChatSessionState.getInstance().setConversationId(conversation.getConversation_id());
                    }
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
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onFileProgressUpdate(ConversationMessage message, UploadSegment segment) {
        }
    };

    /**
     * What the rows ask for (the holders of MessageListAdapter2 post these codes): 1 play a voice,
     * 2 open the tapped article's page, 3 show a picture, 5 the message's action menu, 6 the
     * sender's details, 7 mention the sender, 8 send a failed message again, 9 open a shared circle
     * thread, 15 open a file.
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
            if (msg.what == 2) {
                MXWebActivity.loadUrl(ConversationActivity.this, ((ConversationMessageArticle) msg.obj).getUrl());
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
                MessageSendManager.getInstance().resendMessage(getApplicationContext(), conversation, message, sendListener);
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
     * the user), its VIPs and the chat itself.
     */
    void openSetting() {
        ArrayList<ContactPeople> members = toPeople(conversation.getInterlocutor_user_ids());
        ArrayList<ContactPeople> vips = toPeople(conversation.getVip_ids());
        Intent intent = new Intent(this, ConversationSettingActivity.class);
        intent.putExtra(ConversationSettingActivity.ORG_PEOPLES_KEY, (Serializable) members);
        intent.putExtra(ConversationSettingActivity.VIP_PEOPLES_KEY, (Serializable) vips);
        intent.putExtra(ConversationSettingActivity.ORG_CONVERSATION_KEY, conversation);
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
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_GALLERY && data.getData() != null) {
                Uri uri = data.getData();
                sendFile("file".equals(uri.getScheme()) ? uri.getPath() : CommonUtils.getFilePathFromUri(this, uri),
                        ConversationMessage.MESSAGE_TYPE_IMAGE, 0);
            } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                File shot = new File(MediaFileHelper.getImageCacheDir(), System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(shot)) {
                    if (!((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        throw new IOException("picture not written");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    shot.delete();
                    return;
                }
                sendFile(shot.getPath(), ConversationMessage.MESSAGE_TYPE_IMAGE, 0);
            } else if (requestCode == REQUEST_FILE) {
                FileSelection chosen = data.getParcelableExtra(FileSelection.class.getCanonicalName());
                for (int i = 0; chosen != null && i < chosen.paths.size(); i++) {
                    sendFile(chosen.paths.get(i), chosen.selectedFlags[i] ? ConversationMessage.MESSAGE_TYPE_IMAGE
                            : ConversationMessage.MESSAGE_TYPE_FILE, 0);
                }
            } else if (requestCode == REQUEST_VIP_MESSAGES) {
                ConversationMessage chosen = (ConversationMessage) data.getSerializableExtra(
                        ConversationVipMessageListActivity.EXTRA_SELECTED_VIP_MESSAGE_RESULT);
                for (int i = 0; chosen != null && i < messages.size(); i++) {
                    if (messages.get(i).getMessage_id() == chosen.getMessage_id()) {
                        messageList.setSelection(i);
                    }
                }
            }
        }
        if (requestCode == REQUEST_SETTING && data != null) {
            Conversation changed = (Conversation) data.getSerializableExtra(EXTRA_CONVERSATION);
            if (changed != null) {
                // the settings' copy keeps the unread count it was opened with: messages arrived since stay unread
                changed.setUnread_messages_count(ConversationDbHelper.getInstance(this).getUnreadCount(
                        changed.getConversation_id(), changed.getCurrent_user_id()));
                conversation = changed;
                showTitle();
                // stored as the settings store their changes; the chat list reads it again on its return
                ConversationDbHelper.getInstance(this).saveConversation(changed, false);
                ChatSessionState.getInstance().markInForeground();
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
