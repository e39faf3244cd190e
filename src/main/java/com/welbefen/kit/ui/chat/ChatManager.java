/*
 * Keeps the hooks a host app can set on the chat screens: listeners, a custom header view, a
 * header-button flag and message plugins keyed by string. It also reads and writes the signed-in
 * user's conversations through ConversationDbHelper, using the user cached in AppDataCache.
 * queryConversationList builds the chat list and folds conversations of a known category into one
 * entry per category, saving the members for getCatalogConversations. The custom-conversation
 * methods resolve an owner id, change database rows and then broadcast ACTION_REFRESH_CHAT_LIST.
 * The message methods build a ConversationMessage, store it, update the conversation's last
 * message, put it in ConversationMessageCache and pass it to MessageSendManager;
 * sendChatVideoMessage reads the shared mConversation field, so updateCallMessage sets that field
 * first.
 */
package com.welbefen.kit.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.ChatConversation;
import com.welbefen.kit.api.bean.CustomConversationCreater;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.api.callback.MXJsonCallBack;
import com.welbefen.kit.ConversationMessageCache;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.AppStoreService;
import com.welbefen.kit.ConversationService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.common.bean.ClientSettings;
import com.welbefen.kit.internal.common.bean.ConversationMenuInfo;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserIdentity;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.contact.ContactsParams;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationCatalog;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuInfo;
import com.welbefen.kit.MessageSendManager;
import com.welbefen.kit.UploadSegment;
import com.welbefen.kit.plugin.web.model.MXConversation;
import com.welbefen.kit.ui.chat.internal.ChatController;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatManager {
    /**
     * Plugins keyed by MXChatPlugin.getKey(). Adding a plugin whose key is already present
     * replaces the earlier one, so a host can override a kit plugin by reusing its key.
     */
    private Map<String, MXChatPlugin> mChatPlugins = new HashMap<String, MXChatPlugin>();
    /**
     * Unfolded snapshot of the identity's conversations as the database returned them.
     * queryConversationList replaces its contents, and getOrgConversationList loads it only when
     * it is empty. The list object itself is never swapped, so callers that hold it see later
     * refreshes.
     */
    private List<Conversation> orgConversationList = new ArrayList<Conversation>();
    /**
     * Filled only by queryConversationList, keyed by category id. That method clears it and then
     * appends to it.
     */
    private Map<String, List<Conversation>> conversationCatalogMap = new HashMap<String, List<Conversation>>();
    private ChatStatesChangeListener statesChangeListener;
    private CustomConversationClickListener onCustomConversationClickListener;
    private OnChatFinishListener onChatFinishListener;
    /**
     * The chat activity currently registered through setChatActivity, or null after
     * clearChatActivity. scrollChatToTop and startNewChat use it only when it is non-null.
     */
    private MXChatActivity mChatActivity;
    private MXUIEngine.NetworkSwitchListener networkSwitchListener;
    /**
     * Action broadcast after any change to the stored conversation list, so that list screens
     * reload.
     */
    public static final String ACTION_REFRESH_CHAT_LIST = "com.welbefen.action.conversationList.refresh";
    private OnChatListRefreshListener onChatListRefreshListener;
    private ShareListener shareListener;
    /**
     * Target conversation for sendChatVideoMessage. Only updateCallMessage assigns it, either from
     * the local database or from a server fetch. Because it is one shared field, a later call
     * overwrites it before an earlier callback sends.
     */
    private Conversation mConversation;

    public interface CustomConversationClickListener {
        /**
         * Receives the custom key of the custom conversation the user opened; the key is the
         * unique key stored by createOrUpdateCustomConversation.
         */
        public void onClick(Context context, String customKey);
    }

    public interface ChatStatesChangeListener {
        public void onInitHeaderView(Context context, ChatConversation chatConversation, ChatController controller);

        public MXChatMessageInterceptor onInitMessageAdapter(Context context, ChatConversation chatConversation);
    }

    public interface OnChatFinishListener {
        public void onBackToChatRoot(Context context);
    }

    public interface OnChatUpdateListener {
        public void onChatUpdate(Context context);
    }

    public interface OnChatListRefreshListener {
        public void onChatListRefresh();
    }

    public interface OnArticleMessageClickLstener {
        public boolean onClick(String args0, String args1, String args2);
    }

    public interface HomeScreenBackListener {
        public boolean onBack(Context context);
    }

    public interface ShareListener {
        public void onSuccess();
    }

    public ShareListener getShareListener() {
        return this.shareListener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Defaults to false, so the header right button is not hidden unless a host calls
     * setHideHeaderRightButton(true).
     */
    private boolean isHideHeaderRightButton = false;
    private View headerView;
    private OnArticleMessageClickLstener onArticleMessageClickLstener;
    private HomeScreenBackListener backListener;

    public HomeScreenBackListener getBackListener() {
        return backListener;
    }

    public void setBackListener(HomeScreenBackListener backListener) {
        this.backListener = backListener;
    }

    public OnArticleMessageClickLstener getOnArticleMessageClickLstener() {
        return onArticleMessageClickLstener;
    }

    public void setOnArticleMessageClickLstener(OnArticleMessageClickLstener onArticleMessageClickLstener) {
        this.onArticleMessageClickLstener = onArticleMessageClickLstener;
    }

    public OnChatListRefreshListener getOnChatListRefreshListener() {
        return onChatListRefreshListener;
    }

    public void setOnChatListRefreshListener(OnChatListRefreshListener onChatListRefreshListener) {
        this.onChatListRefreshListener = onChatListRefreshListener;
    }

    /**
     * 自定义会话Id跳转监听器
     * @param onCustomConversationClickListener
     */
    public void setCustomConversationClickListener(CustomConversationClickListener onCustomConversationClickListener) {
        this.onCustomConversationClickListener = onCustomConversationClickListener;
    }

    /**
     * 自定义会话Id跳转监听器
     * @return
     */
    public CustomConversationClickListener getCustomConversationClickListener() {
        return onCustomConversationClickListener;
    }

    public ChatStatesChangeListener getChatStatesChangeListener() {
        return statesChangeListener;
    }

    public void setChatStatesChangeListener(ChatStatesChangeListener statesChangeListener) {
        this.statesChangeListener = statesChangeListener;
    }

    public OnChatFinishListener getOnChatFinishListener() {
        return onChatFinishListener;
    }

    public void setOnChatFinishListener(OnChatFinishListener onChatFinishListener) {
        this.onChatFinishListener = onChatFinishListener;
    }

    /**
     * Package-private so that only the chat activity registers itself; the matching
     * clearChatActivity drops the reference again.
     */
    void setChatActivity(MXChatActivity chatActivity) {
        this.mChatActivity = chatActivity;
    }

    /**
     * Returned as a plain Activity; it is null whenever no chat activity is registered.
     */
    public Activity getChatActivity() {
        return this.mChatActivity;
    }

    void clearChatActivity() {
        this.mChatActivity = null;
    }

    /**
     * Forwards to the listener only when one is set; with no listener the call does nothing.
     */
    public void switchNetwork(int networkType) {
        if (networkSwitchListener != null) {
            networkSwitchListener.switchNetwork(networkType);
        }
    }

    /**
     * set network switch listener
     * @param networkSwitchListener
     */
    void setNetworkSwitchListener(MXUIEngine.NetworkSwitchListener networkSwitchListener) {
        this.networkSwitchListener = networkSwitchListener;
    }

    /**
     * query user's conversation list
     */
    public List<Conversation> queryConversationList(Context ctx) {
        // Returns null, not an empty list, when there is no cached user or current identity;
        // getChatList treats that the same as an empty result.
        UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
        if (userAccount == null || userAccount.getCurrentIdentity() == null) return null;
        List<Conversation> conversations = ConversationDbHelper.getInstance(ctx).listConversations(userAccount.getCurrentIdentity().getId());
        // The raw list is stored before any folding, so orgConversationList keeps every
        // conversation, including those hidden behind a category entry.
        orgConversationList.clear();
        orgConversationList.addAll(conversations);
        // Cleared on each query so that categories that no longer have conversations drop out of
        // getCatalogConversations.
        conversationCatalogMap.clear();
        List<Conversation> newConversations = new ArrayList<Conversation>();
        if (conversations != null && !conversations.isEmpty()) {
            List<String> catalogFlags = new ArrayList<String>();
            for (Conversation conversation : conversations) {
                // Conversations with a null or empty category id pass through unchanged, in
                // database order.
                if (conversation.getCategory_id() != null && !"".equals(conversation.getCategory_id())) {
                    ConversationCatalog catalog = AppDataCache.getInstance().getCatalog(conversation.getCategory_id());
                    // A category id with no catalog cached in AppDataCache is not folded, and the
                    // conversation is listed on its own.
                    if (catalog == null) {
                        newConversations.add(conversation);
                    } else {
                        // Only the first conversation of each category enters the result. That
                        // object is changed in place to stand for the category, and later ones
                        // only go into the map. Example: A and B in category "5" (cached) and C
                        // with no category give the result [A as catalog entry, C] and the map
                        // {"5": [A, B]}.
                        if (!catalogFlags.contains(conversation.getCategory_id())) {
                            conversation.setType("catalog_conversation");
                            conversation.setConversation_name(catalog.getName());
                            conversation.setNotify(String.valueOf(catalog.isNotify()));
                            conversation.setAvatar_url(catalog.getAvatar_url());
                            // Unread count is the sum across the whole catalog from the database,
                            // not the count of this single conversation.
                            conversation.setUnread_messages_count(ConversationDbHelper.getInstance(ctx).sumUnreadByCatalog(userAccount.getCurrentIdentity().getId(), catalog.getId()));
                            newConversations.add(conversation);
                            catalogFlags.add(conversation.getCategory_id());
                        }

                        // Every conversation of a cached category is added here, including the
                        // representative, which now carries the catalog's name, avatar and notify
                        // values.
                        List<Conversation> conversationList = conversationCatalogMap.get(conversation.getCategory_id());
                        if (conversationList == null) {
                            conversationList = new ArrayList<Conversation>();
                            conversationCatalogMap.put(conversation.getCategory_id(), conversationList);
                        }

                        conversationList.add(conversation);
                    }
                } else {
                    newConversations.add(conversation);
                }
            }
        }

        return newConversations;
    }

    public List<Conversation> getOrgConversationList(Context ctx) {
        // The field is never null, so the database is read only when the cached list is empty, for
        // example before any queryConversationList call.
        if (orgConversationList == null || orgConversationList.isEmpty()) {
            UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
            if (userAccount == null || userAccount.getCurrentIdentity() == null) {
                // With no user the empty field itself is returned, not a copy.
                return orgConversationList;
            }
            List<Conversation> conversations = ConversationDbHelper.getInstance(ctx).listConversations(userAccount.getCurrentIdentity().getId());
            orgConversationList.clear();
            orgConversationList.addAll(conversations);
        }
        return orgConversationList;
    }

    public Conversation getConversationByID(Context ctx, int conversation_id, int userId) {
        // Ids of zero or below give null without touching the database.
        if (conversation_id > 0) {
            return ConversationDbHelper.getInstance(ctx).getConversationByIdAndUser(conversation_id, userId);
        }
        return null;
    }

    public MXConversation getMXConversation(Context ctx, int userId, int conversation_id) {
        // The row may be null; the conversion into MXConversation is left to ChatService.
        Conversation conversation = ConversationDbHelper.getInstance(ctx).getConversationByIdAndUser(conversation_id, userId);
        return ChatService.getInstance().convertMXConversation(ctx, conversation);
    }

    @Deprecated
    public ChatConversation getChatConversation(Context ctx, int userId, int conversation_id) {
        Conversation conversation = ConversationDbHelper.getInstance(ctx).getConversationByIdAndUser(conversation_id, userId);
        if (conversation != null) {
            return convertChatFromConversation(ctx, conversation);
        }
        return null;
    }

    /**
     * Each list item is a ChatConversation converted from the folded list, so category entries
     * show the catalog's name, avatar and summed unread count.
     */
    public List<ChatConversation> getChatList(Context ctx) {
        Log.i("ChatManager", "[getChatList]");

        List<ChatConversation> chatList = new ArrayList<ChatConversation>();
        List<Conversation> conversations = queryConversationList(ctx);
        if (conversations == null || conversations.isEmpty()) return chatList;

        for (Conversation conversation : conversations) {
            ChatConversation cc = convertChatFromConversation(ctx, conversation);
            chatList.add(cc);
        }

        return chatList;
    }

    /**
     * Copies the display fields from a stored Conversation into the public ChatConversation type.
     * A null input gives null.
     */
    private ChatConversation convertChatFromConversation(Context context, Conversation conversation) {
        ChatConversation chatConversation = null;
        if (conversation != null) {
            chatConversation = new ChatConversation();
            chatConversation.setId(conversation.getId());
            chatConversation.setChatID(conversation.getConversation_id());
            chatConversation.setMultiUser(conversation.isMultiUser());
            chatConversation.setDraft(conversation.isDraft());
            chatConversation.setDisplay_order(conversation.getDisplay_order());
            chatConversation.setTop(conversation.isTop());
            chatConversation.setAvatar_url(conversation.getAvatar_url());
            chatConversation.setDraftText(conversation.getDraftText());
            //last message content
            chatConversation.setLast_msg_text(conversation.getLast_msg_text());
            //last message type
            chatConversation.setLast_msg_att_catalog(conversation.getLast_msg_att_catalog());
            chatConversation.setLast_msg_article_title(conversation.getLast_msg_article_title());
            chatConversation.setUnread_messages_count(conversation.getUnread_messages_count());
            chatConversation.setNotify(conversation.isNotify());
            // update_at must hold a numeric string of epoch milliseconds. Long.parseLong throws
            // NumberFormatException for anything else; the value is then turned into relative
            // display text.
            chatConversation.setUpdate_at(DateTimeHelper.formatRelativeTime(context, Long.parseLong(conversation.getUpdate_at())));
            chatConversation.setInterlocutor_user_ids(conversation.getInterlocutor_user_ids());//会话成员ids
            chatConversation.setUser_ids(conversation.getUser_ids());//会话成员ids

            // The public OCU id is set only for OCU conversations and only when getPublicOCUID
            // resolves one; otherwise the field keeps its default.
            if (conversation.isOCUConversation()) {
                String ocuId = getPublicOCUID(context, conversation);
                if (ocuId != null) {
                    chatConversation.setOcuID(ocuId);
                }
            }

            // A null or empty conversation name falls back to the interlocutor's user name.
            if (conversation.getConversation_name() != null && !"".equals(conversation.getConversation_name())) {
                chatConversation.setName(conversation.getConversation_name());
            } else {
                chatConversation.setName(conversation.getInterlocutor_user_name());
            }
        }

        return chatConversation;
    }

    /**
     * Resolves in two lookups: first the owner row by the conversation's OCU id and current user,
     * then the cached OcuInfo for the current identity and the owner's OCU id. A miss at any step
     * gives null.
     */
    private String getPublicOCUID(Context context, Conversation conversation) {
        String ocuId = null;
        ConversationOCUOwner owner = ConversationDbHelper.getInstance(context).getOcuOwnerByJson(conversation.getOcu_id(), conversation.getCurrent_user_id());
        if (owner != null) {
            UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
            if (userAccount != null) {
                ConversationOcuInfo ocuInfo = AppDataCache.getInstance()
                        .getOcuInfo(userAccount.getCurrentIdentity().getId(), owner.getOcuID());
                if (ocuInfo != null) {
                    ocuId = ocuInfo.getOcu_id();
                }
            }
        }
        return ocuId;
    }

    /**
     * Returns null when there is no user or identity. Otherwise it returns the apps from
     * AppStoreService for the current identity id whose show_in_flipper is non-zero, each wrapped
     * in a ConversationMenuInfo, in the order loadAppList gives them.
     */
    public List<ConversationMenuInfo> getConversationMenuInfoList(Context context) {
        List<ConversationMenuInfo> conversationMenuInfoList = null;
        UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
        if (userAccount == null || userAccount.getCurrentIdentity() == null) return conversationMenuInfoList;
        int network_id = userAccount.getCurrentIdentity().getId();
        List<AppInfo> appInfos = new AppStoreService().loadAppList(context, network_id);
        conversationMenuInfoList = new ArrayList<ConversationMenuInfo>();
        for (AppInfo app : appInfos) {
            if (0 != app.getShow_in_flipper()) {
                ConversationMenuInfo conversationMenuInfo = new ConversationMenuInfo();
                conversationMenuInfo.setAppInfo(app);
                conversationMenuInfoList.add(conversationMenuInfo);
            }
        }

        if (userAccount.getCurrentIdentity() == null) {
            conversationMenuInfoList = null;
        }

        return conversationMenuInfoList;
    }


    /**
     * Defaults to false, which is also returned when there is no user, no identity or no
     * ClientSettings cached for the account id. The lookup is keyed by account id, not by identity
     * id.
     */
    public boolean isAllowCopyMessageEnabled() {
        int accountId = 0;
        boolean allow_copy_message = false;
        final UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
        if (userAccount == null || userAccount.getCurrentIdentity() == null) return allow_copy_message;
        accountId = userAccount.getAccount_id();

        ClientSettings clientSettings = AppDataCache.getInstance().getClientSettings(accountId);
        if (clientSettings != null) {
            allow_copy_message = clientSettings.isAllow_copy_message();
        }
        return allow_copy_message;
    }

    /**
     * True only when the local message that ConversationService returns for this conversation id
     * exists and its type equals MESSAGE_TYPE_APP; otherwise false.
     */
    public boolean isAppMessage(Context context, Conversation conversation) {
        ConversationService conversationService = new ConversationService();
        ConversationMessage conversationMessage = conversationService.getLocalMessage(context, conversation.getConversation_id());
        if (conversationMessage != null && ConversationMessage.MESSAGE_TYPE_APP.equals(conversationMessage.getMessage_type())) {
            return true;
        }
        return false;
    }

    /**
     * Registers the kit's own message types under their keys; the two a user can send (business
     * card, red packet) are offered in the conversation footer. A host app adds or replaces
     * plugins with addChatPlugin.
     */
    public ChatManager() {
        // Keys set here are what getChatPlugin looks up, and the last argument decides whether the
        // plugin appears in the IM footer.
        addKitPlugin(new ContactCardPlugin(), "business_card", R.string.mx_title_send_business_card, true);
        addKitPlugin(new RedPacketPlugin(), "red_packet", R.string.mx_red_packet_trademask, true);
        addKitPlugin(new HealthPlugin(), "health", R.string.mx_health_app_rankings, false);
        addKitPlugin(new VideoCallStatusPlugin(), "video_call", R.string.chat_video_status_video_time, false);
    }

    /**
     * Sets the key before adding, because addChatPlugin stores the plugin under getKey(); adding
     * it first would file it under whatever key it had before.
     */
    private void addKitPlugin(MXChatPlugin plugin, String key, int nameResId, boolean inFooter) {
        plugin.setKey(key);
        plugin.setNameResStringID(nameResId);
        plugin.setShowInIMFooter(inFooter);
        addChatPlugin(plugin);
    }

    /**
     * Returns the live map, so changes made by the caller act directly on this manager's plugins.
     */
    public Map<String, MXChatPlugin> getChatPlugins() {
        return mChatPlugins;
    }

    public MXChatPlugin getChatPlugin(String key) {
        return mChatPlugins.get(key);
    }

    public void addChatPlugin(MXChatPlugin plugin) {
        mChatPlugins.put(plugin.getKey(), plugin);
    }

    /**
     * Removes the kit's own plugins as well. Only the constructor registers those, so they come
     * back only through addChatPlugin.
     */
    public void clearChatPlugins() {
        mChatPlugins.clear();
    }

    /**
     * Does nothing when no chat activity is registered.
     */
    public void scrollChatToTop() {
        if (mChatActivity != null) {
            mChatActivity.scrollToTop();
        }
    }

    /**
     * @param ctx
     * @param ownerId
     * @param key     会话key
     */
    public void removeCustomConversation(Context ctx, int ownerId, String key) {
        // An owner id of zero or below falls back to the cached user's main identity id, not the
        // current identity. If that is still zero or below, the method returns without feedback.
        if (ownerId <= 0) {
            UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
            if (userAccount == null) return;
            ownerId = userAccount.getMainIdentityID();
        }

        if (ownerId <= 0) return;
        // Only an empty or null key shows the error toast. A missing user or owner returns
        // silently.
        if (key == null || "".equals(key)) {
            CommonUtils.showToast(ctx, R.string.mx_conversation_custom_creater_error, Toast.LENGTH_SHORT);
            return;
        }

        ConversationDbHelper.getInstance(ctx).deleteConversationByCustomKey(key, ownerId);
        // After deleting, the session state is marked, the list refresh is broadcast and the
        // unread broadcast is sent. The same three steps end the other custom-conversation
        // methods; updateCustomConversationNotify skips the unread broadcast.
        ChatSessionState.getInstance().markInForeground();
        ctx.sendBroadcast(new Intent(ACTION_REFRESH_CHAT_LIST));
        CommonUtils.sendUnreadBroadcast(ctx, false);
    }

    /**
     * @param ctx
     * @param ownerId
     * @param keys    会话CustomKey
     */
    public void removeCustomConversation(Context ctx, int ownerId, String[] keys) {
        if (ownerId <= 0) {
            UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
            if (userAccount == null) return;
            ownerId = userAccount.getMainIdentityID();
        }

        if (ownerId <= 0) return;

        // Keys are deleted one at a time. An empty or null key ends the method at once, with the
        // earlier keys already deleted and no broadcasts sent. For ["a", "", "b"], "a" is deleted,
        // "b" is not, and no list refresh is broadcast.
        for (String key : keys) {
            if (key == null || "".equals(key)) {
                return;
            }

            ConversationDbHelper.getInstance(ctx).deleteConversationByCustomKey(key, ownerId);
        }

        ChatSessionState.getInstance().markInForeground();
        ctx.sendBroadcast(new Intent(ACTION_REFRESH_CHAT_LIST));
        CommonUtils.sendUnreadBroadcast(ctx, false);
    }

    /**
     * @param ctx
     * @param ownerId
     * @param key          会话key
     * @param unReadCount 未读数
     */
    public void updateCustomConversationUnreadCount(Context ctx, int ownerId, String key, int unReadCount) {
        // Uses the same owner fallback as removeCustomConversation: a non-positive id becomes the
        // main identity id, and the method stops if that is also non-positive.
        if (ownerId <= 0) {
            UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
            if (userAccount == null) return;
            ownerId = userAccount.getMainIdentityID();
        }

        if (ownerId <= 0) return;

        if (key == null || "".equals(key)) {
            CommonUtils.showToast(ctx, R.string.mx_conversation_custom_creater_error, Toast.LENGTH_SHORT);
            return;
        }

        // Overwrites the stored unread count with unReadCount rather than adding to it, then
        // broadcasts so list and badge counts reload.
        ConversationDbHelper.getInstance(ctx).updateUnreadByCustomKey(key, unReadCount, ownerId);
        ChatSessionState.getInstance().markInForeground();
        ctx.sendBroadcast(new Intent(ACTION_REFRESH_CHAT_LIST));
        CommonUtils.sendUnreadBroadcast(ctx, false);
    }

    /**
     * @param ctx
     * @param ownerId
     * @param key    会话key
     * @param notify 是否通知
     */
    public void updateCustomConversationNotify(Context ctx, int ownerId, String key, boolean notify) {
        // Same owner resolution and key check as the other custom-conversation methods.
        if (ownerId <= 0) {
            UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
            if (userAccount == null) return;
            ownerId = userAccount.getMainIdentityID();
        }

        if (ownerId <= 0) return;

        if (key == null || "".equals(key)) {
            CommonUtils.showToast(ctx, R.string.mx_conversation_custom_creater_error, Toast.LENGTH_SHORT);
            return;
        }

        // Only the list refresh is broadcast after this change, since the unread count is not
        // changed.
        ConversationDbHelper.getInstance(ctx).updateNotifyByCustomKey(key, notify, ownerId);
        ChatSessionState.getInstance().markInForeground();
        ctx.sendBroadcast(new Intent(ACTION_REFRESH_CHAT_LIST));
    }


    /**
     * @param ctx
     * @param creater 会话创建CustomConversationCreater
     */
    public void createOrUpdateCustomConversation(Context ctx, CustomConversationCreater creater) {
        // The owner is read from the creater, falling back to the main identity id when it is zero
        // or below.
        int ownerId = creater.getCurrentUserID();
        if (ownerId <= 0) {
            UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
            if (userAccount == null) return;
            ownerId = userAccount.getMainIdentityID();
        }

        if (ownerId <= 0) return;

        if (creater == null || creater.getUniqueKey() == null || "".equals(creater.getUniqueKey())) {
            CommonUtils.showToast(ctx, R.string.mx_conversation_custom_creater_error, Toast.LENGTH_SHORT);
            return;
        }

        Conversation conversation = new Conversation();
        // The local conversation id is the hash of the current millisecond timestamp string, not
        // of the unique key. Two calls made in the same millisecond therefore get the same id.
        conversation.setConversation_id(String.valueOf(System.currentTimeMillis()).hashCode());
        conversation.setConversation_name(creater.getName());
        conversation.setCreator_id(ownerId);
        conversation.setCurrent_user_id(ownerId);
        conversation.setInterlocutor_user_ids(String.valueOf(ownerId));
        conversation.setLast_msg_system("false");
        conversation.setLast_msg_att_catalog("text_message");
        conversation.setLast_msg_text(creater.getLastMessage());
        conversation.setLast_msg_sender_id(ownerId);
        conversation.setDisplay_order(creater.getDisplayOrder());
        conversation.setTop_at("");
        conversation.setMulti_user("false");
        conversation.setAvatar_url(creater.getAvatar());
        // Stored as a string of the creater's last-message time. convertChatFromConversation later
        // parses it with Long.parseLong, so it must stay numeric.
        conversation.setUpdate_at(String.valueOf(creater.getLastMessageTime()));
        conversation.setNotify(String.valueOf(creater.isNotify()));
        conversation.setUnread_messages_count(creater.getUnreadCount());
        // The type and custom key mark the row as a custom conversation. Later updates, notify
        // changes, unread changes and removals find it by custom key and owner.
        conversation.setType("custom_conversation");
        conversation.setCustom_key(creater.getUniqueKey());

        // Insert or update is decided by whether a row with this unique key already exists for the
        // owner, so repeated calls with one key update a single conversation.
        if (ConversationDbHelper.getInstance(ctx).hasConversationWithKey(creater.getUniqueKey(), ownerId)) {
            ConversationDbHelper.getInstance(ctx).updateByCustomKey(conversation);
        } else {
            ConversationDbHelper.getInstance(ctx).insertConversation(conversation);
        }

        ChatSessionState.getInstance().markInForeground();
        ctx.sendBroadcast(new Intent(ACTION_REFRESH_CHAT_LIST));
        CommonUtils.sendUnreadBroadcast(ctx, false);
    }

    /**
     * Reflects the most recent queryConversationList. It is null for an unknown category or before
     * any query.
     */
    public List<Conversation> getCatalogConversations(String catalogId) {
        return conversationCatalogMap.get(catalogId);
    }

    /**
     * The current user from MXAPI becomes the message's current_user_id, while the current_userId
     * argument becomes its sender_id. The message is only built here; callers must insert it into
     * the database themselves.
     */
    public ConversationMessage createNewPluginMessage(Context ctx, Conversation conversation, int current_userId, String customData) {
        int senderId = MXAPI.getInstance(ctx).currentUser().getId();
        ConversationMessage conversationMessage = new ConversationMessage();
        conversationMessage.setMessage_type(ConversationMessage.MESSAGE_TYPE_PLUGIN);
        // A draft conversation whose id is -999 is inserted first and given its database id. This
        // changes the caller's Conversation object, and the message then points at that
        // conversation's conversation_id.
        if (conversation.isDraft() && conversation.getId() == -999) {
            int newId = ConversationDbHelper.getInstance(ctx).insertConversation(conversation);
            conversation.setId(newId);
            ChatSessionState.getInstance().markInForeground();
        }
        conversationMessage.setConversation_id(conversation.getConversation_id());
        conversationMessage.setBody_text(customData);//messageText
        conversationMessage.setCurrent_user_id(senderId);
        conversationMessage.setSender_id(current_userId);//senderId
        conversationMessage.setCreated_at(String.valueOf(System.currentTimeMillis()));
        // message_id is the new object's hashCode, so it is set locally and not issued by the
        // server.
        conversationMessage.setMessage_id(conversationMessage.hashCode());

        return conversationMessage;
    }

    /**
     * Builds the message like createNewPluginMessage but with the system message type and system
     * flag, and no sender id is set.
     */
    public ConversationMessage createSystemMessage(Context ctx, Conversation conversation, String customData) {
        int senderId = MXAPI.getInstance(ctx).currentUser().getId();
        ConversationMessage conversationMessage = new ConversationMessage();
        conversationMessage.setMessage_type(ConversationMessage.MESSAGE_TYPE_SYSTEM_MESSAGE);
        conversationMessage.setSystem("true");
        if (conversation.isDraft() && conversation.getId() == -999) {
            int newId = ConversationDbHelper.getInstance(ctx).insertConversation(conversation);
            conversation.setId(newId);
            ChatSessionState.getInstance().markInForeground();
        }
        conversationMessage.setConversation_id(conversation.getConversation_id());
        conversationMessage.setBody_text(customData);//messageText
        conversationMessage.setCurrent_user_id(senderId);

        conversationMessage.setCreated_at(String.valueOf(System.currentTimeMillis()));
        conversationMessage.setMessage_id(conversationMessage.hashCode());

        return conversationMessage;
    }

    public void sendChatVideoMessage(final Context context, int senderId, int current_user_id, String messageText) {
        // Reads mConversation, which must already be set; updateCallMessage assigns it before each
        // call. senderId becomes the message's sender and current_user_id is used for the
        // last-message update.
        ConversationMessage conversationMessage = createNewPluginMessage(context, mConversation, senderId, messageText.toString());
        ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(context);
        // The database row id is copied onto the message so later updates can find the stored row.
        int messageId = dbHelper.insertMessageRecord(conversationMessage);
        conversationMessage.setId(messageId);
        //update conversation last msg
        dbHelper.updateLastMessage(conversationMessage, mConversation.getConversation_id(), current_user_id);

        // A conversation in state 2 moves to state 3, in memory and in the database, before
        // sending.
        if (mConversation.getState() == 2) {
            mConversation.setState(3);
            dbHelper.updateConversationState(mConversation);
        }

        ChatSessionState.getInstance().markInForeground();
        // Appended to the in-memory message cache in every case. shareToChatAuto instead checks
        // whether the conversation is open and what order it uses.
        ConversationMessageCache.getInstance().addMessage(conversationMessage);
        MessageSendManager.getInstance().sendMessage(context, mConversation, conversationMessage, new MessageSendManager.MessageProgressListener() {
            @Override
            public void onFileProgressUpdate(ConversationMessage msg, UploadSegment progress) {
            }

            @Override
            public void onNewConversationSuccess(Conversation conversation) {
                // Once the server creates the conversation, the session drops its pending key and
                // adopts the server conversation id. After that, the refresh broadcasts go only to
                // receivers holding the app signature permission.
                ChatSessionState.getInstance().clearConversationKey();
                ChatSessionState.getInstance().setConversationId(conversation.getConversation_id());

                // These broadcasts require the app signature permission.
                Intent bcIntent = new Intent("com.welbefen.action.message.refresh");
                context.sendBroadcast(bcIntent, MXKit.getInstance().getAppSignaturePermission());
                Intent notificationIntent = new Intent(ACTION_REFRESH_CHAT_LIST);
                context.sendBroadcast(notificationIntent, MXKit.getInstance().getAppSignaturePermission());

                ChatSessionState.getInstance().markInForeground();
            }

            @Override
            public void onMessageReplySuccess(Conversation conversation) {
                Intent bcIntent = new Intent("com.welbefen.action.message.refresh");
                context.sendBroadcast(bcIntent, MXKit.getInstance().getAppSignaturePermission());
                Intent notificationIntent = new Intent(ACTION_REFRESH_CHAT_LIST);
                context.sendBroadcast(notificationIntent, MXKit.getInstance().getAppSignaturePermission());

                ChatSessionState.getInstance().markInForeground();
            }

            @Override
            public void onMessageSendFail(MXError error) {

            }
        });
    }

    /**
     * @param conversationId
     * @param shareLink
     * @param callback
     */
    public void shareToChatAuto(Context ctx, int conversationId, ShareLink shareLink, final MXJsonCallBack callback) {

        // Failures are reported through callback.onFail with an MXError message and never by
        // exception. The callback must be non-null.
        final UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
        if (userAccount == null) {
            MXError error = new MXError();
            error.setMessage("当前用户为空");
            callback.onFail(error);
            return;
        }

        UserIdentity id = userAccount.getCurrentIdentity();
        if (id == null) {
            MXError error = new MXError();
            error.setMessage("当前用户为空");
            callback.onFail(error);
            return;
        }

        int userId = id.getId();
        ConversationDbHelper conversationDbHelper = ConversationDbHelper.getInstance(ctx);
        final Conversation conversation = conversationDbHelper.getConversationByIdAndUser(conversationId, userId);
        if (conversation == null) {
            MXError error = new MXError();
            error.setMessage("该会话不存在");
            callback.onFail(error);
            return;
        }

        ConversationMessage conversationMessage = new ConversationMessage();
        conversationMessage.setShareLink(shareLink);
        // Called after setShareLink so that the share link set just before is turned into the
        // graph message's JSON form.
        conversationMessage.convertShareGraphJson();
        conversationMessage.setMessage_type(ConversationMessage.MESSAGE_TYPE_GRAPH);
        conversationMessage.setConversation_id(conversation.getConversation_id());
        conversationMessage.setCurrent_user_id(conversation.getCurrent_user_id());
        conversationMessage.setSender_id(conversation.getCurrent_user_id());//senderId
        conversationMessage.setCreated_at(String.valueOf(System.currentTimeMillis()));
        conversationMessage.setMessageSendState(1);
        // As with the other builders, the message id is the object's hashCode; the row id from
        // insertMessageRecord is set separately below.
        conversationMessage.setMessage_id(conversationMessage.hashCode());

        int messageId = conversationDbHelper.insertMessageRecord(conversationMessage);

        conversationMessage.setId(messageId);
        //update conversation last msg
        conversationDbHelper.updateLastMessage(conversationMessage, conversation.getConversation_id(), userId);

        // The same state 2 to 3 change as in sendChatVideoMessage, kept in step with the database.
        if (conversation.getState() == 2) {
            conversation.setState(3);
            conversationDbHelper.updateConversationState(conversation);
        }

        // The in-memory cache is updated only when this conversation is the one the session has
        // open (its id is neither -999 nor different). For an open conversation whose
        // message_order is "DESC" the message is prepended; otherwise it is appended.
        int cacheConversationId = ChatSessionState.getInstance().getConversationId();
        if (cacheConversationId != -999 && conversation.getConversation_id() == cacheConversationId) {

            if ("DESC".equalsIgnoreCase(conversation.getMessage_order())) {
                ConversationMessageCache.getInstance().prependMessage(conversationMessage);
            } else {
                ConversationMessageCache.getInstance().addMessage(conversationMessage);
            }
        }
        // Sent through retryMessage. The callback succeeds only on onMessageReplySuccess, so a
        // send that ends in onNewConversationSuccess never calls the callback.
        MessageSendManager.getInstance().retryMessage(ctx, conversation, conversationMessage, new MessageSendManager.MessageProgressListener() {
            @Override
            public void onFileProgressUpdate(ConversationMessage msg, UploadSegment progress) {
            }

            @Override
            public void onNewConversationSuccess(Conversation conversation) {

            }

            @Override
            public void onMessageReplySuccess(Conversation conversation) {
                ChatSessionState.getInstance().markInForeground();
                callback.onSuccess();
            }

            @Override
            public void onMessageSendFail(MXError error) {
                callback.onFail(error);
            }

        });
    }

    /**
     * update Call message status
     * @param ctx
     * @param senderId
     * @param conversationId
     * @param conversationKey
     * @param messageText
     */
    public void updateCallMessage(final Context ctx, final int senderId, final int conversationId, String conversationKey, final String messageText) {
        // Returns silently with no cached user or current identity. The identity's network id is
        // kept for the server fetch below.
        final UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
        if (userAccount == null || userAccount.getCurrentIdentity() == null) return;
        UserIdentity user = userAccount.getCurrentIdentity();
        final int network_id = userAccount.getCurrentIdentity().getNetwork_id();
        final int current_user_id = user.getId();
        // With a conversation id of 0 the conversation is looked up by key. If a local row for id
        // 0 exists the method returns without sending; otherwise the conversation is fetched from
        // the server by conversationKey.
        if (conversationId == 0) {//不知道会话Id,先根据chatKey去服务器上拉取会话信息
            if (ConversationDbHelper.getInstance(ctx).existsConversation(conversationId, current_user_id)) {
                return;
            } else { // 如果本地没有，就去调用接口fetchSingleConversation()
                new ConversationService().fetchSingleConversation(conversationKey, new ErrorToastCallBack(ctx) {
                    @Override
                    public void failure(MXError e) {
                        super.failure(e);
                    }

                    @Override
                    public void success(Object data) {
                        // The parent callback's success runs first; a null result then sends
                        // nothing.
                        super.success(data);

                        if (data != null) {
                            Conversation conversation = (Conversation) data;

                            // The fetched conversation is saved locally before it becomes
                            // mConversation and the message is sent.
                            ConversationDbHelper.getInstance(ctx).saveConversation(conversation, true);
                            mConversation = conversation;
                            sendChatVideoMessage(ctx, senderId, current_user_id, messageText);
                        }
                    }
                });
            }
        } else {
            // For a non-zero id the local row is tried first. Only when it is missing is the
            // conversation fetched from the server by id and network id.
            mConversation = getConversationByID(ctx, conversationId, current_user_id);
            if (null == mConversation) {//离线会话,本地缓存中没有，需要先调用接口拉取该会话
                new ConversationService().fetchConversationInfo(conversationId, network_id, new ErrorToastCallBack(ctx) {
                    @Override
                    public void failure(MXError e) {
                        super.failure(e);

                    }

                    @Override
                    public void success(Object o) {
                        if (o == null) {
                            // A null result shows the "conversation get fail" toast using the
                            // callback's own context field, and nothing is sent.
                            CommonUtils.showToast(mContext, mContext.getString(R.string.mx_toast_conversation_get_fail), Toast.LENGTH_SHORT);
                        } else {
                            Conversation conversation = (Conversation) o;
                            // In this branch the fetched conversation is assigned and sent without
                            // a saveConversation call, unlike the key-based branch above.
                            mConversation = conversation;
                            sendChatVideoMessage(ctx, senderId, current_user_id, messageText);
                        }
                    }
                });
            } else {//在线会话，本地缓存中有，可以直接发送消息
                sendChatVideoMessage(ctx, senderId, current_user_id, messageText);
            }
        }
    }

    /**
     * The registered chat activity, when present, replaces the passed activity as the launcher, so
     * the picker's result returns to it. The caller's result handling must match request code
     * 1001.
     */
    public void startNewChat(Activity ctx) {
        if (mChatActivity != null) {
            ctx = mChatActivity;
        }
        // Opens the contact picker in multi-choice mode with departments selectable and the IM
        // permission check enabled.
        ContactsParams params = new ContactsParams.Builder()
                .setMode(ContactsParams.CONTACT_MULTI_COHICE_MODE)
                .setDeptSelectAble(true)
                .setJudgeImPermission(true)
                .build(ctx);

        MXContactsActivity.startContactActivityForResult(ctx, params, 1001);
    }

    /**
     * set custom Header View
     * @param headerView
     */
    public void setHeaderView(View headerView) {
        // The stored view is only handed back by getHeaderView; it stays null until a host sets
        // one.
        this.headerView = headerView;
    }

    /**
     * hide or show the header right button
     * @param hide
     */
    public void setHideHeaderRightButton(boolean hide) {
        // Read back through isHideHeaderRightButton; a host may change it at any time.
        isHideHeaderRightButton = hide;
    }

    public boolean isHideHeaderRightButton() {
        return isHideHeaderRightButton;
    }

    /**
     * get Chat Header View
     * @return
     */
    public View getHeaderView() {
        return headerView;
    }

}
