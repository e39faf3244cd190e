package com.welbefen.kit.internal.im;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.GroupConversationAdapter;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MessageSendManager;
import com.welbefen.kit.R;
import com.welbefen.kit.UploadSegment;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.util.FileType;
import com.welbefen.kit.ui.chat.MXChatPluginMessge;
import com.welbefen.kit.ui.chat.internal.ChatController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the chat that something is shared to, then sends it there. What is sent depends on
 * "app2app_data_type": 0 text, 1 one picture, 2 several pictures (all three handed over in
 * ChatSessionState's pending data), 4 a link ("MXKIT_WEB_SHARE_GRAPH"), 5 a chat message to
 * forward ("forward_message"), 6 a plug-in message ("MXKIT_PLUGIN_MESSAGE").
 */
public class ConversationSelecterActivity extends BaseActivity {

    public static final String EXTRA_DATA_TYPE = "app2app_data_type";
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_IMAGES = 2;
    public static final int TYPE_LINK = 4;
    public static final int TYPE_FORWARD = 5;
    public static final int TYPE_PLUGIN = 6;

    private final List<Conversation> conversations = new ArrayList<Conversation>();
    private int currentUserId = -1;
    private int dataType;
    private Object pendingData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_conversation_selecter);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.nodata));
        titleName.setText(R.string.mx_conversation_selecter_title);
        showBackButton();

        listener = sendListener(getApplicationContext());
        dataType = getIntent().getIntExtra(EXTRA_DATA_TYPE, TYPE_TEXT);
        if (dataType == TYPE_TEXT || dataType == TYPE_IMAGE || dataType == TYPE_IMAGES) {
            pendingData = ChatSessionState.getInstance().getPendingData();
            ChatSessionState.getInstance().clearPendingData();
        }
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        if (user != null && user.getCurrentIdentity() != null) {
            currentUserId = user.getCurrentIdentity().getId();
            conversations.addAll(ConversationDbHelper.getInstance(this).listConversations(currentUserId));
        }
        listView.setAdapter(new GroupConversationAdapter(this, conversations));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                confirmShare(conversations.get(position));
            }
        });
    }

    private void confirmShare(final Conversation conversation) {
        String name = TextUtils.isEmpty(conversation.getConversation_name()) ? conversation.getInterlocutor_user_name()
                : conversation.getConversation_name();
        new AlertDialog.Builder(this).setTitle(R.string.mx_warning_dialog_title)
                .setMessage(getString(R.string.mx_conversation_selecter_confirm, name == null ? "" : name))
                .setPositiveButton(R.string.mx_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(conversation);
                    }
                }).setNegativeButton(R.string.mx_cancel, null).show();
    }

    /**
     * Builds the messages of what is shared and sends them to the conversation.
     */
    @SuppressWarnings("unchecked")
    void share(Conversation conversation) {
        MessageSendManager sender = MessageSendManager.getInstance();
        switch (dataType) {
            case TYPE_TEXT:
                if (pendingData instanceof String) {
                    ConversationMessage text = newMessage(conversation, ConversationMessage.MESSAGE_TYPE_TEXT_MESSAGE);
                    text.setBody_text((String) pendingData);
                    sender.sendMessage(getApplicationContext(), conversation, text, listener);
                }
                break;
            case TYPE_IMAGE:
            case TYPE_IMAGES:
                List<Uri> uris = new ArrayList<Uri>();
                if (pendingData instanceof Uri) {
                    uris.add((Uri) pendingData);
                } else if (pendingData instanceof List) {
                    for (Object item : (List<Object>) pendingData) {
                        if (item instanceof Uri) {
                            uris.add((Uri) item);
                        }
                    }
                }
                sender.setProgressListener(listener);
                for (Uri uri : uris) {
                    String path = "file".equals(uri.getScheme()) ? uri.getPath() : CommonUtils.getFilePathFromUri(this, uri);
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        continue;
                    }
                    ConversationMessage image = newMessage(conversation, ConversationMessage.MESSAGE_TYPE_IMAGE);
                    UploadFile file = new UploadFile(new File(path));
                    file.setFileType(FileType.IMAGE);
                    List<UploadFile> files = new ArrayList<UploadFile>();
                    files.add(file);
                    image.setUploadFiles(files);
                    image.setThumbnail_url("file://" + path);
                    image.setDownload_url("file://" + path);
                    sender.sendFileMessage(getApplicationContext(), conversation, image, listener);
                }
                break;
            case TYPE_LINK:
                ShareLink link = (ShareLink) getIntent().getSerializableExtra("MXKIT_WEB_SHARE_GRAPH");
                if (link != null) {
                    ConversationMessage linkMessage = newMessage(conversation, ConversationMessage.MESSAGE_TYPE_GRAPH);
                    linkMessage.setShareLink(link);
                    sender.resendMessage(getApplicationContext(), conversation, linkMessage, listener);
                }
                break;
            case TYPE_FORWARD:
                ConversationMessage source = (ConversationMessage) getIntent().getSerializableExtra("forward_message");
                if (source != null) {
                    forward(conversation, source);
                }
                break;
            case TYPE_PLUGIN:
                MXChatPluginMessge plugin = (MXChatPluginMessge) getIntent().getSerializableExtra("MXKIT_PLUGIN_MESSAGE");
                if (plugin != null) {
                    ChatController.getInstance().sendPluginMessage(plugin, getApplicationContext(), conversation, currentUserId, listener);
                }
                break;
            default:
                break;
        }
        CommonUtils.showToast(this, getString(R.string.mx_conversation_selecter_sending), Toast.LENGTH_SHORT);
        if (getIntent().getBooleanExtra("app2app_confirm_after_share", false)) {
            MXKit.getInstance().switchToMainScreen(this);
        }
        finish();
    }

    /**
     * A text message is sent again as text; a link as a link; anything else as its server file.
     */
    private void forward(Conversation conversation, ConversationMessage source) {
        ConversationMessage copy = newMessage(conversation, source.getMessage_type());
        copy.setForward(true);
        copy.setContent_type(source.getContent_type());
        copy.setDownload_url(source.getDownload_url());
        copy.setThumbnail_url(source.getThumbnail_url());
        copy.setName(source.getName());
        if (ConversationMessage.MESSAGE_TYPE_TEXT_MESSAGE.equals(source.getMessage_type())) {
            copy.setBody_text(source.getBody_text());
            ConversationActivity.storeSending(this, copy);
            MessageSendManager.getInstance().sendMessage(getApplicationContext(), conversation, copy, listener);
        } else {
            if (source.getShareLink() != null) {
                copy.setShareLink(source.getShareLink());
            } else {
                copy.setLocalAttach_json(source.getLocalAttach_json() != null ? source.getLocalAttach_json()
                        : "uploaded_file:" + source.getFile_id());
            }
            ConversationActivity.storeSending(this, copy);
            MessageSendManager.getInstance().resendMessage(getApplicationContext(), conversation, copy, listener);
        }
    }

    private ConversationMessage newMessage(Conversation conversation, String type) {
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

    private MessageSendManager.MessageProgressListener listener;

    /**
     * The sender keeps the progress listener after this screen has finished, until the uploads
     * started here report; so the listener holds the application's context, not the screen.
     */
    private static MessageSendManager.MessageProgressListener sendListener(final Context app) {
        return new MessageSendManager.MessageProgressListener() {
            @Override
            public void onNewConversationSuccess(Conversation conversation) {
                ConversationActivity.sendRefreshBroadcast(app, true);
            }

            @Override
            public void onMessageReplySuccess(Conversation conversation) {
                ConversationActivity.sendRefreshBroadcast(app, true);
                app.sendBroadcast(new android.content.Intent("com.welbefen.action.conversationList.refresh"));
            }

            @Override
            public void onMessageSendFail(MXError mxError) {
            }

            @Override
            public void onFileProgressUpdate(ConversationMessage message, UploadSegment segment) {
            }
        };
    }
}
