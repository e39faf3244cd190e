/*
 * Collects chat helper operations behind one shared controller: building outgoing plugin messages,
 * reading conversations and app info from the local conversation database, launching an app's
 * settings screen or a URL-described plugin, and refreshing a conversation's last message. Plugin
 * messages leave by one of two routes. One overload starts App2AppBlankActivity with the plugin
 * object as an extra. The other turns the plugin into JSON through createNewPluginMessage and
 * hands the result to MessageSendManager. The controller holds no state beyond its single
 * instance, and each call fetches the user, database helper or launcher it needs at the time of
 * the call.
 */
package com.welbefen.kit.ui.chat.internal;

import android.content.Context;
import android.content.Intent;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.MessageSendManager;
import com.welbefen.kit.api.internal.App2AppBlankActivity;
import com.welbefen.kit.api.internal.NativeOperation;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.appcenter.internal.AppCenterController;
import com.welbefen.kit.ui.appcenter.internal.UrlAppLaunchHelper;
import com.welbefen.kit.ui.chat.MXChatPluginMessge;

public class ChatController {

    /**
     * Created on the first getInstance call and returned unchanged on later calls.
     */
    private static ChatController instance;
    private static Object lock = new Object();

    /**
     * Creates the controller the first time it finds instance null, with the creation done while
     * holding the static lock object, and returns the stored instance.
     */
    public static ChatController getInstance() {
        if (instance == null) {
            synchronized (lock) {
                instance = new ChatController();
            }
        }
        return instance;
    }

    /**
     * Builds a plugin-type message whose body is the given JSON, marking user_id as both sender
     * and current user and stamping the creation time as epoch milliseconds in string form, for
     * example "1700000000000". The message id is taken from the new object's hashCode. The message
     * is only built here, not stored or sent.
     */
    public ConversationMessage createNewPluginMessage(String jsonStr, int conversation_id, int user_id) {
        ConversationMessage newmsg = new ConversationMessage();
        newmsg.setMessage_type(ConversationMessage.MESSAGE_TYPE_PLUGIN);
        newmsg.setConversation_id(conversation_id);
        newmsg.setBody_text(jsonStr);
        newmsg.setCurrent_user_id(user_id);
        newmsg.setSender_id(user_id);
        newmsg.setCreated_at(String.valueOf(System.currentTimeMillis()));
        newmsg.setMessageSendState(1);
        newmsg.setMessage_id(newmsg.hashCode());
        return newmsg;
    }

    /**
     * Returns null without querying the database when conversation_id is zero or negative.
     * Otherwise it returns whatever the database helper finds for that id and user, which can also
     * be null.
     */
    public Conversation getConversationByID(Context context, int conversation_id, int user_id) {
        Conversation conversation = null;
        if (conversation_id > 0)
            conversation = ConversationDbHelper.getInstance(context).getConversationByIdAndUser(conversation_id, user_id);
        return conversation;
    }

    /**
     * @param context
     * @param appKey
     * @param requestcode
     * @return 返回是否操作成功
     */
    public boolean launchCustomSetting(Context context, String appKey, int requestcode) {
        // Requires a cached user with a current identity. The app is looked up by that identity's
        // id and appKey, and the app center's settings launcher decides the result. A missing
        // user, identity or app returns false without launching anything.
        boolean isSuccess = false;
        UserAccount user = AppDataCache.getInstance().getCachedUser();

        if (user != null && user.getCurrentIdentity() != null) {
            int identity_id = user.getCurrentIdentity().getId();
            AppInfo appInfo = ConversationDbHelper.getInstance(context).getAppInfo(identity_id, appKey);
            if (appInfo != null) {
                isSuccess = AppCenterController.getInstance().handleSettingLauncher(context,appInfo, requestcode);
            }
        }
        return isSuccess;
    }

    /**
     * Parses the URL into a NativeOperation and passes it to the URL launch helper with null as
     * the third argument. The method is void, so the caller gets no outcome back.
     */
    public void launchPluginByUrl(Context context, String url) {
        NativeOperation operation = new NativeOperation();
        operation.construct(url);
        UrlAppLaunchHelper.getInstance().launch(context, operation, null);

    }

    /**
     * Starts App2AppBlankActivity with app2appType set to 104 and the plugin object under
     * CUSTOM_MESSAGE. The activity is started with startActivity, so no result returns here.
     * Putting the plugin into the Intent requires MXChatPluginMessge to be Parcelable or
     * Serializable.
     */
    public void sendPluginMessage(MXChatPluginMessge mxChatPluginMessge, Context context, int requestcode) {
        Intent intent = new Intent(context, App2AppBlankActivity.class);
        intent.putExtra("app2appType", 104);
        intent.putExtra("CUSTOM_MESSAGE", mxChatPluginMessge);
        context.startActivity(intent);
    }

    /**
     * Sends directly into a known conversation. The plugin is serialized with toJsonString,
     * wrapped by createNewPluginMessage using the conversation's id and current_uid, and passed to
     * MessageSendManager together with messageEventListener. conversation is dereferenced, so it
     * must not be null.
     */
    public void sendPluginMessage(MXChatPluginMessge mxChatPluginMessge, Context context, Conversation conversation, int current_uid, MessageSendManager.MessageEventListener messageEventListener) {
        ConversationMessage newMsg = createNewPluginMessage(mxChatPluginMessge.toJsonString(), conversation.getConversation_id(), current_uid);
        MessageSendManager.getInstance().sendMessage(context, conversation, newMsg, messageEventListener);
    }

    /**
     * Reads the newest stored message for this conversation and user, then writes it back as the
     * conversation's last message. The read must come first because the update uses its result.
     */
    public void updateConversationLastMessageByConversationID(Context context, int conversationID, int user_id) {
		/* update last message */
        ConversationDbHelper conversationDbHelper = ConversationDbHelper.getInstance(context);
        ConversationMessage last_msg = conversationDbHelper.getLatestMessage(conversationID, user_id);
        conversationDbHelper.updateLastMessage(last_msg, conversationID, user_id);
    }
}
