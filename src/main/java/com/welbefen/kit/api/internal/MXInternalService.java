/*
 * Bridges the kit's public API to its internal screens, services and local database: most methods
 * read the signed-in account from AppDataCache, then open an Activity, call a UserService,
 * ContactApi or ConversationService, or query ConversationDbHelper. Server calls report through
 * ErrorToastCallBack subclasses, which copy each outcome onto the caller's callback
 * (MXApiCallback, MXJsonCallBack, UserCallback, AppInfoCallback or MXRequestCallBack). Login names
 * become person IDs in two steps: UserService.getUserIdsByLoginNames runs first, and on success
 * the IDs are read from PersonCache. The one piece of instance state is mContext. It starts every
 * Activity, shows every toast and opens every database helper here.
 */
package com.welbefen.kit.api.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXAppInfo;
import com.welbefen.kit.api.bean.MXCurrentUser;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.MXNetwork;
import com.welbefen.kit.api.bean.MXUser;
import com.welbefen.kit.api.callback.AppInfoCallback;
import com.welbefen.kit.api.callback.AppLaunchCallback;
import com.welbefen.kit.api.callback.MXApiCallback;
import com.welbefen.kit.api.callback.MXJsonCallBack;
import com.welbefen.kit.api.callback.MXRequestCallBack;
import com.welbefen.kit.api.callback.UserCallback;
import com.welbefen.kit.ConversationMessageCache;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.PersonCache;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ContactLoader;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.ApiRequest;
import com.welbefen.kit.ViewCallBackHolder;
import com.welbefen.kit.HttpRequestTask;
import com.welbefen.kit.AppStoreService;
import com.welbefen.kit.ContactApi;
import com.welbefen.kit.ConversationService;
import com.welbefen.kit.FileDao;
import com.welbefen.kit.UserService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.circle.CircleTopicsListActivity;
import com.welbefen.kit.internal.common.DownloadedFileActivity;
import com.welbefen.kit.internal.common.MXCollectionActivity;
import com.welbefen.kit.internal.common.NetListActivity;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserIdentity;
import com.welbefen.kit.internal.common.bean.WBNetworkPO;
import com.welbefen.kit.internal.common.bean.WBPersonExtension;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationGraph;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuInfo;
import com.welbefen.kit.internal.contact.ContactDetailActivity;
import com.welbefen.kit.internal.contact.ContactDetailMeQRActivity;
import com.welbefen.kit.internal.contact.WorkCircleMyMessageActivity;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;
import com.welbefen.kit.internal.im.ConversationActivity;
import com.welbefen.kit.ui.appcenter.AppCenterManager;
import com.welbefen.kit.ui.appcenter.internal.UrlAppLaunchHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;

/**
 * Each method reads the cached account when it is called, not when the instance is built. So after
 * switchNetwork replaces the current identity, later calls act for the new network.
 */
public class MXInternalService {


    /**
     * Context for starting screens, toasts, string resources and the database and preference
     * helpers; setContext can replace it after construction.
     */
    private Context mContext;

    private MXInternalService(Context context) {
        this.mContext = context;
    }

    /**
     * Builds a new instance on every call, so instances share nothing but the singletons they
     * reach (AppDataCache, PersonCache, ChatSessionState).
     */
    public static MXInternalService getInstance(Context context) {
        return new MXInternalService(context);
    }

    /**
     * Only sets a pending-refresh mark on the shared ChatSessionState; nothing is reloaded here.
     */
    public void setCircleAutoRefresh(){
        ChatSessionState.getInstance().markRefreshPending();
    }

    /**
     * Swaps the context used by every later call on this instance, including callbacks already in
     * flight that read mContext when they fire.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * 颁发给用户管理多个网络的情况
     */
    public boolean switchNetwork(Context context, int networkId) {

        // Stays false unless a cached account exists and has an identity for networkId; when it
        // does not, nothing is changed.
        boolean success = false;

        UserAccount currentUserAccount = AppDataCache.getInstance()
                .getCachedUser();

        if (currentUserAccount != null) {
            Map<?, ?> identities = currentUserAccount.getIdentityMap();
            // The identity map is keyed by the network ID as a decimal string, so network 5 is
            // looked up under "5".
            UserIdentity currentIdentity = (UserIdentity) identities.get(String.valueOf(networkId));
            if (currentIdentity != null) {
            currentUserAccount.setCurrentIdentity(currentIdentity);
            /**
             *
             * 重要切换当前用户到另外一个网络
             */
            AppDataCache.getInstance().setUser(currentUserAccount);
            // Runs after the updated account is written back to AppDataCache, so any header built
            // from the cached user sees the new current identity.
            CommonUtils
                    .updateAuthHeaders(context);
            success = true;
            }
        }
        return success;
    }

    /**
     * Opens the contact detail screen for the current identity's own person ID; with no cached
     * account nothing happens.
     */
    public void viewCurrentUser() {
        UserAccount currentUserAccount = AppDataCache.getInstance()
                .getCachedUser();
        if (currentUserAccount != null) {
            CommonUtils.openContactDetail(mContext, currentUserAccount.getCurrentIdentity()
                    .getId());
        }
    }


    public void viewCurrentUserQRCode() {
        UserAccount currentUserAccount = AppDataCache.getInstance()
                .getCachedUser();
        if (currentUserAccount != null) {
            Intent intent = new Intent(mContext,
                    ContactDetailMeQRActivity.class);
            // The QR screen gets only the current identity's avatar URL and name as extras.
            intent.putExtra("user_avatar", currentUserAccount.getCurrentIdentity().getAvatar_url());
            intent.putExtra("user_name", currentUserAccount.getCurrentIdentity().getName());
            mContext.startActivity(intent);
        }
    }

    /**
     * Requires a cached account even though the favorites screen is started with no extras.
     */
    public void viewFavorite() {
        UserAccount currentUserAccount = AppDataCache.getInstance()
                .getCachedUser();
        if (currentUserAccount != null) {
            Intent intent = new Intent(mContext,
                    MXCollectionActivity.class);
            mContext.startActivity(intent);
        }
    }

    public void viewDownloadedFile() {
        UserAccount currentUserAccount = AppDataCache.getInstance()
                .getCachedUser();
        if (currentUserAccount != null) {
            Intent intent = new Intent(mContext,
                    DownloadedFileActivity.class);
            mContext.startActivity(intent);
        }
    }

    public void viewUploadedFile() {
        UserAccount currentUserAccount = AppDataCache.getInstance()
                .getCachedUser();
        if (currentUserAccount != null) {
            Intent intent = new Intent(mContext,
                    DownloadedFileActivity.class);
            // Reuses the downloaded-files screen; request_type 1 is the only thing that sets this
            // apart from viewDownloadedFile.
            intent.putExtra("request_type", 1);
            mContext.startActivity(intent);
        }
    }

    public void viewNetlist() {
        UserAccount currentUserAccount = AppDataCache.getInstance()
                .getCachedUser();
        if (currentUserAccount != null) {
            Intent intent = new Intent(mContext, NetListActivity.class);
            mContext.startActivity(intent);
        }
    }

    public void viewMessages() {
        UserAccount currentUserAccount = AppDataCache.getInstance()
                .getCachedUser();
        if (currentUserAccount != null) {
            Intent intent = new Intent(mContext,
                    WorkCircleMyMessageActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Unlike the other view methods, this opens the topic list without checking for a cached
     * account.
     */
    public void viewTopics() {
        Intent intent = new Intent(mContext, CircleTopicsListActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Wraps the single login name in a one-element array, so the lookup branch is the one that
     * runs.
     */
    public void viewPersonInfo(final String loginName) {
        String[] loginNames = new String[]{loginName};
        if (loginNames != null && loginNames.length > 0) {
            UserService service = new UserService();
            service.getUserIdsByLoginNames(new ErrorToastCallBack(mContext) {
                @Override
                public void success(Object result) {

                    // The lookup's result object is not read; IDs come from PersonCache, and names
                    // missing from it are dropped, so an uncached name opens nothing.
                    String[] userIds = getUserIdsFromLoginNames(loginNames);

                    if (userIds != null && userIds.length > 0) {
                        // The network check comes after the lookup has succeeded and only decides
                        // whether to show the no-network toast or the contact screen.
                        if (!CommonUtils.isNetworkAvailable(mContext)) {
                            CommonUtils.showToast(mContext,
                                    R.string.mx_error_no_network,
                                    Toast.LENGTH_SHORT);
                        } else {
                            Intent intent = new Intent(mContext,
                                    ContactDetailActivity.class);
                            // NEW_TASK lets the screen start from a non-Activity context, and
                            // CLEAR_TOP reuses an existing contact screen in the task; only the
                            // first resolved ID is shown.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("person_id",
                                    Integer.parseInt(userIds[0]));
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        }
                    }
                }

                @Override
                public void failure(MXError error) {
                    super.failure(error);
                }
            }, loginNames);

        } else {

            String[] userIds = getUserIdsFromLoginNames(loginNames);
            if (userIds != null && userIds.length > 0) {
                if (!CommonUtils.isNetworkAvailable(mContext)) {
                    CommonUtils.showToast(mContext,
                            R.string.mx_error_no_network,
                            Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(mContext,
                            ContactDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("person_id",
                            Integer.parseInt(userIds[0]));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
            }

        }
    }

    /**
     * Same name-to-ID path as viewPersonInfo, but the first resolved person ID goes to
     * getPersonInfo, which answers through the JSON callback.
     */
    public void personInfo(final String loginName, final MXJsonCallBack callback) {
        String[] loginNames = new String[]{loginName};
        if (loginNames != null && loginNames.length > 0) {
            UserService service = new UserService();
            service.getUserIdsByLoginNames(new ErrorToastCallBack(mContext) {
                @Override
                public void success(Object result) {
                    String[] userIds = getUserIdsFromLoginNames(loginNames);
                    if (userIds != null && userIds.length != 0) {
                        // Integer.parseInt is safe on these strings because
                        // getUserIdsFromLoginNames builds them with String.valueOf from an int
                        // person ID.
                        getPersonInfo(Integer.parseInt(userIds[0]), callback);

                    }
                }

                @Override
                public void failure(MXError error) {
                    super.failure(error);
                }
            }, loginNames);

        } else {
            String[] userIds = getUserIdsFromLoginNames(loginNames);
            if (userIds != null && userIds.length != 0) {
                getPersonInfo(Integer.parseInt(userIds[0]), callback);
            }
        }
    }

    /**
     * Same path as the JSON overload; the overload is picked by the callback's static type, and
     * the result is delivered as an MXUser.
     */
    public void personInfo(final String loginName, final UserCallback callback) {
        String[] loginNames = new String[]{loginName};
        if (loginNames != null && loginNames.length > 0) {
            UserService service = new UserService();
            service.getUserIdsByLoginNames(new ErrorToastCallBack(mContext) {
                @Override
                public void success(Object result) {
                    String[] userIds = getUserIdsFromLoginNames(loginNames);
                    if (userIds != null && userIds.length != 0) {
                        getPersonInfo(Integer.parseInt(userIds[0]), callback);

                    }
                }

                @Override
                public void failure(MXError error) {
                    super.failure(error);
                }
            }, loginNames);

        } else {
            String[] userIds = getUserIdsFromLoginNames(loginNames);
            if (userIds != null && userIds.length != 0) {
                getPersonInfo(Integer.parseInt(userIds[0]), callback);
            }
        }
    }

    /**
     * Needs a cached account with a current identity; without one the callback gets onFail with
     * the message "no currentUser" and no request is sent.
     */
    private void getPersonInfo(int personId, final UserCallback callback) {

        UserAccount currentUserAccount = AppDataCache.getInstance()
                .getCachedUser();

        if (currentUserAccount != null
                && currentUserAccount.getCurrentIdentity() != null) {

            int identityId = currentUserAccount.getCurrentIdentity().getId();

            // onLoading fires before the request, so a caller can show progress that onResult or a
            // failure toast later replaces.
            callback.onLoading();

            ContactApi contactApi = new ContactApi();
            // The request carries two IDs: the viewer's current identity and the person being
            // looked up. The result is cast to WBPersonExtension.
            contactApi.syncPersonalDepts(identityId, personId,
                    new ErrorToastCallBack(mContext) {
                        @Override
                        public void success(Object result) {
                            super.success(result);
                            WBPersonExtension personExtension = (WBPersonExtension) result;

                            MXUser user = new MXUser();
                            user.setId(personExtension.getId());
                            user.setEmail(personExtension.getEmail());
                            user.setName(personExtension.getName());
                            user.setLoginName(personExtension.getLogin_name());
                            user.setAvatarUrl(personExtension.getAvatar_url());
                            user.setDept_id(personExtension.getDept_id());
                            user.setDept_code(personExtension.getDept_code());
                            user.setDept_name(personExtension.getDepartment());
                            // The mobile number comes from the extension's first cell number
                            // field; the JSON variant below leaves mobile out.
                            user.setMobile(personExtension.getCellvoice1());
                            callback.onResult(user);
                        }
                    });
        } else {
            final MXError error = new MXError();
            error.setMessage("no currentUser");
            callback.onFail(error);
        }

    }

    /**
     * Mirrors the UserCallback overload but returns a JSON string, with the same "no currentUser"
     * failure when no identity is cached.
     */
    private void getPersonInfo(int personId, final MXJsonCallBack callback) {

        UserAccount currentUserAccount = AppDataCache.getInstance()
                .getCachedUser();

        if (currentUserAccount != null
                && currentUserAccount.getCurrentIdentity() != null) {

            int identityId = currentUserAccount.getCurrentIdentity().getId();

            callback.onLoading();

            ContactApi contactApi = new ContactApi();
            contactApi.syncPersonalDepts(identityId, personId,
                    new ErrorToastCallBack(mContext) {
                        @Override
                        public void success(Object result) {
                            super.success(result);
                            WBPersonExtension personExtension = (WBPersonExtension) result;
                            // The keys use snake_case (login_name, avatar_url, dept_id, dept_code,
                            // dept_name), while the department name is read from getDepartment.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", personExtension.getId());
                            jsonObject.put("email", personExtension.getEmail());
                            jsonObject.put("name", personExtension.getName());
                            jsonObject.put("login_name", personExtension.getLogin_name());
                            jsonObject.put("avatar_url", personExtension.getAvatar_url());
                            jsonObject.put("dept_id", personExtension.getDept_id());
                            jsonObject.put("dept_code", personExtension.getDept_code());
                            jsonObject.put("dept_name", personExtension.getDepartment());
                            callback.onResult(jsonObject.toJSONString());
                        }
                    });
        } else {
            final MXError error = new MXError();
            error.setMessage("no currentUser");
            callback.onFail(error);
        }

    }

    /**
     * Returns null when there is no cached account or current identity, so callers must check
     * before use.
     */
    public MXCurrentUser getCurrentUser() {
        UserAccount currentUserAccount = AppDataCache.getInstance()
                .getCachedUser();
        MXCurrentUser mxCurrentUser = null;
        if (currentUserAccount != null && currentUserAccount.getCurrentIdentity() != null) {
            mxCurrentUser = new MXCurrentUser();
            UserIdentity userIdentity = currentUserAccount.getCurrentIdentity();
            mxCurrentUser.setId(userIdentity.getId());
            // Account ID, login name and email come from the account, while ID, name, avatar,
            // network and department fields come from the current identity.
            mxCurrentUser.setAccountId(currentUserAccount.getAccount_id());
            mxCurrentUser.setName(userIdentity.getName());
            mxCurrentUser.setAvatarUrl(userIdentity.getAvatar_url());
            mxCurrentUser.setLoginName(currentUserAccount.getLogin_name());
            mxCurrentUser.setNetworkID(userIdentity.getNetwork_id());
            mxCurrentUser.setNetworkName(userIdentity.getNetwork_name());
            mxCurrentUser.setEmail(currentUserAccount.getEmail());
            mxCurrentUser.setDept_id(userIdentity.getDept_id());
            mxCurrentUser.setDept_code(userIdentity.getDept_code());
            mxCurrentUser.setDept_name(userIdentity.getDept_name());
            mxCurrentUser.setMobile(userIdentity.getMobile());
            List<MXNetwork> networks = new ArrayList<MXNetwork>();
            List<WBNetworkPO> networkPOS = currentUserAccount.getJoined_networks();
            // Every joined network is copied into an MXNetwork, not only the current one, so the
            // list describes all networks the account can switch to.
            for (WBNetworkPO po : networkPOS) {
                MXNetwork mxNetwork = new MXNetwork();
                mxNetwork.setId(po.getId());
                mxNetwork.setName(po.getName());
                mxNetwork.setExternal(po.isIs_external());
                mxNetwork.setUniqueName(po.getNetwork_unique_name());
                networks.add(mxNetwork);
            }
            mxCurrentUser.setNetworks(networks);
        }

        return mxCurrentUser;
    }

    /**
     * Returns false when the account has no identity in that network; otherwise the stored flag is
     * read.
     */
    public boolean checkCircleUnreadMark(int networkID) {
        boolean hasUnreadMark = false;
        int userId = getNetworkUserID(networkID);
        if (userId != -1) {
            /**
             * 查询是否需要circle的unread标签
             */
            hasUnreadMark = PreferenceEngine
                    .getInstance(mContext)
                    .isCircleUnread(String.valueOf(userId));
        }
        return hasUnreadMark;
    }

    /**
     * Returns -1 when there is no cached account or the network is not in the account's identity
     * map; the -1 acts as the not-found sentinel for callers.
     */
    private int getNetworkUserID(int networkID) {
        UserAccount account = AppDataCache
                .getInstance().getCachedUser();
        int userID = -1;
        if (account != null) {
            Map<String, String> identityMap = account.getNetworkIdentifyMap();
            // Example: a map of {"3": "42"} with networkID 3 gives 42, and networkID 4 gives -1.
            if (identityMap.containsKey(String.valueOf(networkID))) {
                userID = Integer.parseInt(identityMap
                        .get(String.valueOf(networkID)));
            }
        }
        return userID;
    }


    /**
     * Sends an app-wide broadcast with a fixed action string; only receivers registered for that
     * action react.
     */
    public void forceRefreshCircle() {
        Intent intent = new Intent("com.welbefen.refreshhome");
        mContext.sendBroadcast(intent);
    }

    /**
     * With no cached identity nothing happens and no callback exists to report it.
     */
    public void startOcuChat(String ocu) {

        UserAccount currentUserAccount = AppDataCache.getInstance()
                .getCachedUser();

        if (currentUserAccount != null
                && currentUserAccount.getCurrentIdentity() != null) {

            final int identityId = currentUserAccount.getCurrentIdentity().getId();

            // OCU info cached for this identity gives the public person ID at once; otherwise the
            // OCU detail is fetched first.
            ConversationOcuInfo ocuInfo = AppDataCache.getInstance().getOcuInfo(identityId, ocu);
            if (ocuInfo == null) {
                ConversationService service = new ConversationService();
                service.fetchOcuDetailById(ocu, identityId, new ErrorToastCallBack(
                        mContext) {
                    @Override
                    public void success(Object result) {
                        super.success(result);
                        ConversationOCUOwner conversationOCUOwner = (ConversationOCUOwner) result;
                        // The fetched owner's public person ID is the chat partner, paired with
                        // the same identity captured before the request.
                        startOcuConversation(conversationOCUOwner.getPublic_person_id(), identityId);
                    }
                });
            } else {

                startOcuConversation(ocuInfo.getOcuUserID(), identityId);
            }
        }

    }

    /**
     * Opens the existing one-to-one conversation with personID when the local database has one;
     * otherwise creates it on the server first.
     */
    private void startOcuConversation(final int personID, final int identityId) {

        ConversationDbHelper conversationDb = ConversationDbHelper.getInstance(mContext);
        final Conversation conversation = conversationDb.findConversationByGraph(
                personID, identityId, null);
        final Intent intent = new Intent(mContext,
                ConversationActivity.class);
        if (conversation != null) {
            intent.putExtra("conversation_object", conversation);
            // Marks the stored conversation as read and may adjust the intent before the screen
            // opens.
            CommonUtils.handleConversationRead(mContext,
                    conversation, intent);
            mContext.startActivity(intent);
        } else {
            ConversationService service = new ConversationService();
            // The ErrorToastCallBack is built with a warning title and an in-progress text, so
            // this create request shows its own progress UI.
            service.createConversation(String.valueOf(personID), null,
                    new ErrorToastCallBack(mContext,
                            true,
                            mContext.getResources()
                                    .getString(
                                            R.string.mx_warning_dialog_title),
                            mContext.getResources()
                                    .getString(
                                            R.string.mx_warning_dialog_in_progress)) {
                        @Override
                        public void failure(MXError error) {
                            super.failure(error);
                        }

                        @Override
                        public void success(Object result) {
                            Conversation conversation = (Conversation) result;
                            if (conversation != null) {
                                /**
                                 * 发送消息前先引入草稿状态
                                 */
                                conversation.setDraft("true");
                                intent.putExtra("conversation_object",
                                        conversation);
                                // context here is the member inherited from ErrorToastCallBack,
                                // not this class's mContext.
                                context.startActivity(intent);
                            }
                        }
                    });
        }
    }

    /**
     * Opens the chat screen of a conversation the current identity has on the device; a
     * conversation that is not there is reported with a toast.
     */
    public void openConversation(int conversationId) {
        UserAccount acc = AppDataCache.getInstance().getCachedUser();
        if (acc == null || acc.getCurrentIdentity() == null) {
            return;
        }
        Conversation conversation = ConversationDbHelper.getInstance(mContext)
                .getConversationByIdAndUser(conversationId, acc.getCurrentIdentity().getId());
        if (conversation == null) {
            CommonUtils.showToast(mContext, R.string.mx_toast_conversation_get_fail, Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(mContext, ConversationActivity.class);
        intent.putExtra("conversation_object", conversation);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an Activity is started from a non-Activity
        // context such as an Application.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        CommonUtils.handleConversationRead(mContext, conversation, intent);
        mContext.startActivity(intent);
    }

    /**
     * Two server steps run in order: the graph is created first, and only its returned ID is then
     * used to open a conversation bound to it.
     */
    public void createGraph(final Activity activity, ConversationGraph graph, final String[] loginNames, final MXJsonCallBack callBack) {
        ConversationService conversationService = new ConversationService();
        conversationService.createGraph(activity, graph, loginNames, new ErrorToastCallBack(activity) {
            @Override
            public void success(Object result) {
                super.success(result);
                /**
                 * get graph id from callback
                 */
                JSONObject resultObj = (JSONObject) result;
                // The create result is read as a JSON object whose "id" field holds the new
                // graph's ID.
                String graphID = resultObj.getString("id");
                chatWithGraph(graphID, loginNames, activity, callBack);
            }

            @Override
            public void failure(MXError error) {
                super.failure(error);
            }
        });

    }

    /**
     * onLoading fires before any check, so an empty or null name list still reports loading, and
     * startConversation then returns without calling onSuccess or onFail.
     */
    public void chat(String[] loginNames, final MXApiCallback callback) {

        if (callback != null) {
            callback.onLoading();
        }

        if (loginNames != null && loginNames.length > 0) {
            UserService service = new UserService();
            service.getUserIdsByLoginNames(new ErrorToastCallBack(mContext) {
                @Override
                public void success(Object result) {
                    String[] userIds = getUserIdsFromLoginNames(loginNames);
                    if (userIds != null && userIds.length > 0) {
                        startConversation(userIds, callback);
                    }
                }

                @Override
                public void failure(MXError mxError) {
                    if (callback != null) {
                        callback.onFail(mxError);
                    }
                    // The caller hears of the failure before the base class shows its error toast.
                    super.failure(mxError);
                }
            }, loginNames);
        } else {
            // Reached only for null or empty input; null maps to null IDs so startConversation
            // returns at once.
            String[] userIds = loginNames != null ? getUserIdsFromLoginNames(loginNames) : null;
            startConversation(userIds, callback);
        }

    }

    /**
     * Adds or removes a personal contact by login name, then refreshes that person's department
     * data before telling the caller of success.
     */
    public void addOrDeleteUserContact(final Context context, final boolean isAdd, final String loginName, final ErrorToastCallBack callback) {
        // A name not in PersonCache gives ID 0, and that 0 is sent in the update request.
        int userID = getUserIdByLoginName(loginName);
        new ContactApi().updatePersonalContact(isAdd, userID, new ErrorToastCallBack(context) {
            @Override
            public void success(Object result) {
                super.success(result);
                UserAccount acc = AppDataCache.getInstance().getCachedUser();
                // Assumes the account and identity are still cached when the server answers.
                int identityId = acc.getCurrentIdentity().getId();
                int userID = getUserIdByLoginName(loginName);
                // The department sync is sent without waiting for it; its errors show only as a
                // toast, and the caller's success fires right away.
                new ContactApi().syncPersonalDepts(identityId, userID, new ErrorToastCallBack(mContext));
                callback.success(result);
            }

            @Override
            public void failure(MXError error) {
                super.failure(error);
                callback.failure(error);
            }
        });
    }

    /**
     * Reads only the local PersonCache; 0 means the login name is not cached.
     */
    public int getUserIdByLoginName(String loginName) {
        CachePerson cachePerson = PersonCache.getInstance()
                .getPersonByLoginName(mContext, loginName);
        int userID = 0;
        if (cachePerson != null) {
            userID = cachePerson.getPersonID();
        }
        return userID;

    }

    /**
     * Same two-step resolution as chat, but the IDs go to the graph-bound conversation and
     * failures show only a toast.
     */
    private void chatWithGraph(final String graphId, final String[] loginNames, final Activity activity, final MXJsonCallBack callBack) {
        if (loginNames != null && loginNames.length > 0) {
            UserService service = new UserService();
            service.getUserIdsByLoginNames(new ErrorToastCallBack(activity) {
                @Override
                public void success(Object result) {
                    String[] userIds = getUserIdsFromLoginNames(loginNames);
                    if (userIds != null && userIds.length > 0) {
                        startConversationWithGraph(graphId, userIds, activity, callBack);
                    }
                }

                @Override
                public void failure(MXError error) {
                    super.failure(error);
                }
            }, loginNames);
        } else {
            String[] userIds = getUserIdsFromLoginNames(loginNames);
            startConversationWithGraph(graphId, userIds, activity, callBack);
        }
    }

    /**
     * Returns without calling the callback when no IDs resolved.
     */
    private void startConversationWithGraph(String graphId, String[] userIds, Activity activity, MXJsonCallBack callBack) {
        if (userIds == null || userIds.length == 0) {
            return;
        }
        UserAccount acc = AppDataCache.getInstance().getCachedUser();
        // The participant list starts with the current identity, so identity 7 and users ["12",
        // "15"] give "7,12,15".
        StringBuffer userIdBuffer = new StringBuffer(String.valueOf(acc.getCurrentIdentity().getId()));
        for (String userId : userIds) {
            userIdBuffer.append(",").append(userId);
        }

        ConversationService service = new ConversationService();
        service.createConversationWithGraph(graphId, userIdBuffer.toString(), null, new ErrorToastCallBack(mContext) {
            @Override
            public void success(Object result) {
                if (result == null) {
                    CommonUtils
                            .showToast(context,
                                    mContext.getString(R.string.mx_toast_conversation_creat_fail),
                                    Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(context,
                            ConversationActivity.class);
                    intent.putExtra("conversation_object",
                            (Conversation) result);
                    activity.startActivity(intent);
                    // onSuccess fires once the screen starts, then onResult carries the new
                    // conversation's ID as JSON such as {"conversation_id":123}.
                    callBack.onSuccess();

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("conversation_id", ((Conversation) result).getConversation_id());
                    callBack.onResult(resultObj.toJSONString());
                }
            }

            @Override
            public void failure(MXError error) {
                super.failure(error);
                callBack.onFail(error);
            }
        });
    }

    /**
     * One ID opens a one-to-one chat, stored or draft, without a server call; two or more IDs
     * create a group conversation on the server.
     */
    private void startConversation(String[] userIds, final MXApiCallback callback) {

        if (userIds == null || userIds.length == 0) {
            return;
        }
        UserAccount acc = AppDataCache.getInstance().getCachedUser();

        if (userIds.length == 1) {
            ConversationDbHelper conversationDb = ConversationDbHelper.getInstance(mContext);
            // The lookup matches the one partner within the current identity's conversations.
            Conversation conversation = conversationDb.findConversationByGraph(
                    new Integer(userIds[0]), acc.getCurrentIdentity().getId(), null);
            Intent intent = new Intent(mContext, ConversationActivity.class);
            if (conversation != null) {
                intent.putExtra("conversation_object", conversation);
                CommonUtils.handleConversationRead(mContext, conversation, intent);
            } else {
                /**
                 * 先构造一个草稿conversation传过去
                 * 在验证有消息发送出去后再插入DB
                 * */
                Conversation draftConversation = new Conversation();
                draftConversation.setMulti_user("false");
                draftConversation.setInterlocutor_user_ids(userIds[0]);
                draftConversation.setCreator_id(acc
                        .getCurrentIdentity().getId());
                draftConversation.setUpdate_at(String
                        .valueOf(System.currentTimeMillis()));
                draftConversation.setDraft("true");
                draftConversation.setTop_at("");
                draftConversation.setCurrent_user_id(acc.getCurrentIdentity().getId());
                // The draft's conversation ID is its object hash code, a local value that no
                // server issued.
                draftConversation.setConversation_id(draftConversation.hashCode());
                intent.putExtra("conversation_object", draftConversation);
            }
            // onSuccess fires right after the screen is asked to start, for both stored and draft
            // conversations.
            mContext.startActivity(intent);
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            // The creator's identity comes first in the comma list, followed by every resolved ID
            // in input order.
            StringBuffer userIdBuffer = new StringBuffer(
                    String.valueOf(acc.getCurrentIdentity()
                            .getId()));
            for (String userId : userIds) {
                userIdBuffer.append(",").append(userId);
            }

            ConversationService service = new ConversationService();
            service.createConversation(userIdBuffer.toString(), null, new ErrorToastCallBack(mContext) {
                @Override
                public void success(Object result) {

                    // A successful response with no conversation is still reported to the caller
                    // as a failure, with a fixed message.
                    if (result == null) {
                        MXError error = new MXError();
                        error.setMessage("Failed to create conversation");
                        if (callback != null) {
                            callback.onFail(error);
                        }
                    } else {
                        Intent intent = new Intent(mContext,
                                ConversationActivity.class);
                        intent.putExtra("conversation_object",
                                (Conversation) result);
                        mContext.startActivity(intent);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                }

                @Override
                public void failure(MXError error) {
                    super.failure(error);
                    if (callback != null) {
                        callback.onFail(error);
                    }
                }
            });


        }


    }

    /**
     * Keeps input order and skips names not in PersonCache, so ["a", "b"] with only "b" cached
     * returns one ID.
     */
    private String[] getUserIdsFromLoginNames(String[] loginNames) {

        List<String> userIds = new ArrayList<String>();

        for (String loginName : loginNames) {
            CachePerson cachePerson = PersonCache.getInstance()
                    .getPersonByLoginName(mContext, loginName);
            if (cachePerson != null) {
                userIds.add(String.valueOf(cachePerson.getPersonID()));
            }
        }

        // An empty input array gives an empty array, never null; a null array is not accepted.
        return userIds.toArray(new String[userIds.size()]);
    }

    /**
     * The app list is loaded through AppStoreService for the current identity, and the same list
     * is returned whether or not the network is available.
     */
    public void getAppCenterInfos(final AppInfoCallback callback) {
        UserAccount acc = AppDataCache.getInstance().getCachedUser();
        if (acc != null) {
            if (callback != null) {
                // onLoading is guarded against a null callback, but onResult and onFail below are
                // called without that guard.
                callback.onLoading();
            }
            List<AppInfo> appInfos = new AppStoreService().loadAppList(mContext, acc.getCurrentIdentity().getId());
            if (!CommonUtils.isNetworkAvailable(mContext)) {
                callback.onResult(fixAppInfoResult(appInfos));
            } else {
                callback.onResult(fixAppInfoResult(appInfos));
            }

        } else {
            MXError error = new MXError();
            error.setMessage("no currentUser");
            callback.onFail(error);
        }
    }

    /**
     * Returns null, not an empty list, when the input is null or empty, so callers must handle a
     * null result.
     */
    private List<MXAppInfo> fixAppInfoResult(List<AppInfo> appInfos) {
        List<MXAppInfo> mxAppInfos = null;
        if (appInfos != null && !appInfos.isEmpty()) {
            mxAppInfos = new ArrayList<MXAppInfo>();
            for (AppInfo appInfo : appInfos) {
                MXAppInfo mxAppInfo = new MXAppInfo();
                mxAppInfo.setName(appInfo.getName());
                mxAppInfo.setAvatarUrl(appInfo.getAvatar_url());
                mxAppInfo.setId(appInfo.getId());
                mxAppInfo.setAppID(appInfo.getApp_id());
                mxAppInfos.add(mxAppInfo);
            }
        }
        return mxAppInfos;
    }

    /**
     * An app can launch only if the local database holds it for the current identity; otherwise
     * the caller is told it needs installing.
     */
    public void launchAppInfo(MXAppInfo mxAppInfo, String query, boolean useNativeBridge, AppLaunchCallback callback) {
        UserAccount acc = AppDataCache.getInstance().getCachedUser();
        if (acc != null) {
            AppInfo appInfo = null;
            if (mxAppInfo != null) {
                ConversationDbHelper conversationDb = ConversationDbHelper.getInstance(mContext);
                // The local record is found by current identity and app ID; without an MXAppInfo
                // no lookup is made.
                appInfo = conversationDb.getAppInfo(acc.getCurrentIdentity().getId(), mxAppInfo.getAppID());
            }

            // A null MXAppInfo, an empty app ID or no local record all take this path; with no
            // callback the user sees an install toast.
            if (mxAppInfo == null || TextUtils.isEmpty(mxAppInfo.getAppID()) || appInfo == null) {
                if (callback != null) {
                    callback.onAppNeedInstall(mxAppInfo);
                } else {
                    CommonUtils
                            .showToast(mContext,
                                    mContext.getResources().getString(R.string.mx_app_store_app_install_alert),
                                    Toast.LENGTH_SHORT);
                }
                return;
            }
            AppCenterManager.OnAppClickListener onAppClickListener = MXUIEngine.getInstance().getAppCenterManager().getAppListener();

            // A registered click listener can veto the launch by returning false; with no listener
            // the launch goes ahead.
            boolean appClickResult = onAppClickListener != null ? onAppClickListener.onClick(mContext, appInfo.getApp_id()) : true;

            if (appClickResult) {
                NativeOperation operation = new NativeOperation();
                operation.setFromJs(useNativeBridge);
                StringBuffer urlBuffer = new StringBuffer("launchApp://" + appInfo.getApp_id());
                if (!TextUtils.isEmpty(query)) {
                    String encodedQueryString = query;
                    urlBuffer.append("?").append(encodedQueryString);
                }
                operation.construct(urlBuffer.toString());
                // Building the operation from the launch URL and the bridge flag, then handing it
                // to UrlAppLaunchHelper, is what starts the app; the callback rides along.
                UrlAppLaunchHelper.getInstance().launch(mContext, operation, callback);
            }

        }
    }

    /**
     * Asks UserService to send an SMS code to the phone number; the callback only learns success
     * or failure.
     */
    public void requestSMSVerifyCode(String phone, final MXApiCallback callback) {
        if (callback != null) {
            callback.onLoading();
        }
        UserService userService = new UserService();
        userService.requestSmsCode(phone, new ErrorToastCallBack(mContext) {
            @Override
            public void failure(MXError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
                super.failure(error);
            }

            @Override
            public void success(Object result) {
                // A non-null result is cast to String and shown as a long toast before onSuccess
                // fires.
                if (result != null) {
                    CommonUtils
                            .showToast(mContext,
                                    (String) result,
                                    Toast.LENGTH_LONG);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Sends a custom request to the common server endpoint and passes the raw result or error to
     * the caller's callback.
     */
    public void invokeRequest(String method, String path, List<NameValuePair> pairs, TreeMap<String, String> headers, List<String> uploadFilePaths, MXRequestCallBack callback) {
        MXMethod xmMethod = null;
        if (method != null) {
            // The method string must equal an MXMethod's getMethod value exactly; anything else,
            // including null, fails as "Invalid HTTP method".
            if (method.equals(MXMethod.GET.getMethod())) {
                xmMethod = MXMethod.GET;
            } else if (method.equals(MXMethod.POST.getMethod())) {
                xmMethod = MXMethod.POST;
            } else if (method.equals(MXMethod.PUT.getMethod())) {
                xmMethod = MXMethod.PUT;
            } else if (method.equals(MXMethod.DELETE.getMethod())) {
                xmMethod = MXMethod.DELETE;
            }
        }

        // One MXError is built up front and filled only on the two early-exit paths.
        MXError error = new MXError();
        if (xmMethod == null) {
            error.setMessage("Invalid HTTP method");
            if (callback != null) {
                callback.failure(error);
            }

            return;
        }

        // A null, empty or whitespace-only path fails with "No Request URL" before any request is
        // built.
        if (path == null || "".equals(path.trim())) {
            error.setMessage("No Request URL");
            if (callback != null) {
                callback.failure(error);
            }

            return;
        }

        ApiRequest request = new ApiRequest();
        request.setMethod(xmMethod);
        // The path fills the common server interface.
        request.setInterface(MXInterface.COMMON_SERVER_REQUEST.insertParam(path));
        request.setParams(pairs);
        request.setHeaders(headers);

        // Null or blank entries are skipped; if none remain, no upload list is set and the request
        // goes without files.
        if (uploadFilePaths != null && !uploadFilePaths.isEmpty()) {
            List<UploadFile> uploadFiles = new ArrayList<UploadFile>();
            for (String uploadFilePath : uploadFilePaths) {
                if (uploadFilePath != null && !"".equals(uploadFilePath.trim())) {
                    String filePath = uploadFilePath;
                    UploadFile uploadFile = new UploadFile(new File(filePath));
                    uploadFiles.add(uploadFile);
                }
            }
            if (!uploadFiles.isEmpty()) {
                request.setUploadFiles(uploadFiles);
            }
        }
        // The holder forwards success and failure to mCallBack, the callback set on it just below.
        ViewCallBackHolder holder = new ViewCallBackHolder() {
            @Override
            public void success(Object result) {
                mCallBack.success(result);
            }

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }
        };
        holder.setViewCallBack(callback);
        // A new HttpRequestTask is made for each call; this method does not wait for the result.
        new HttpRequestTask(holder).startRequest(request);


    }

    /**
     * Needs a cached account and identity, since the identity ID is read at once with no check.
     */
    public void removeConversationMessage(final int messageId) {

        ConversationDbHelper conversationDb = ConversationDbHelper.getInstance(mContext);
        int identityID = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        ConversationMessage removeConversationMessage = conversationDb.getMessageByMessageId(String.valueOf(messageId), identityID);
        if (removeConversationMessage != null) {
            List<ConversationMessage> conversationMessages = new ArrayList<ConversationMessage>();
            conversationMessages.add(removeConversationMessage);
            // The message leaves the database and then the in-memory cache, so neither can show it
            // again.
            conversationDb.deleteMessages(conversationMessages, identityID);
            ConversationMessageCache.getInstance().removeMessage(removeConversationMessage);
            // 更新conversation
            Conversation conversation = conversationDb.getConversationByIdAndUser(removeConversationMessage
                    .getConversation_id(), identityID);
            if (conversation != null) {
                int unReadMessageCount = conversation.getUnread_messages_count();
                if (unReadMessageCount > 0) {
                    // With N unread, this fetches the first unread message counting back N from
                    // the newest, after the removed one is already gone.
                    ConversationMessage firstUnreadMessage = conversationDb.getFirstMessageAfter(conversation.getConversation_id(), identityID, unReadMessageCount);
                    // Example: 3 unread, first unread ID 100, removed ID 102 gives a count of 2;
                    // removing ID 95 leaves the count at 3.
                    if (firstUnreadMessage.getMessage_id() <= removeConversationMessage.getMessage_id()) {
                        conversationDb.updateUnreadCount(conversation, unReadMessageCount - 1);
                    }
                }
                // The last message is recomputed from what remains, so the conversation preview
                // stops showing a deleted last message.
                conversationDb.updateLastMessage(conversationDb.getLatestMessage(conversation.getConversation_id(), identityID), conversation.getConversation_id(), identityID);
                // Enables a conversation-list refresh on the shared session state so the list
                // picks up the new unread count and preview.
                ChatSessionState.getInstance().enableListRefresh();
            }
        }
    }

    /**
     * 获取当前用户在指定网络所有未读通知数量
     *
     * @param isCurrentNetwork 是否为当前网络
     * @param switchedNetworkID   需要查询的networkID
     */
    public int getConversationTotalUnreadMessageCount(boolean isCurrentNetwork, int switchedNetworkID) {
        int unreadItemCount = 0;

        // The identity ID for the given network; -1 if the account has none there.
        int identityID = getNetworkUserID(switchedNetworkID);

        // For the current network, only that identity's unread total is summed; -1 leaves the
        // result at 0.
        if (isCurrentNetwork) {
            if (identityID != -1) {
                try {
                    ConversationDbHelper conversationDb = ConversationDbHelper.getInstance(mContext);
                    unreadItemCount = conversationDb.sumUnreadForUser(identityID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Otherwise every joined network's identity except the given network's is collected,
            // so the total covers the other networks.
            UserAccount account = AppDataCache.getInstance().getCachedUser();
            List<WBNetworkPO> joinNetworks = account.getJoined_networks();
            Map<String, String> identiyMap = account.getNetworkIdentifyMap();
            StringBuilder identyBuilder = new StringBuilder();
            for (WBNetworkPO network : joinNetworks) {
                String identyID = identiyMap.get(String.valueOf(network.getId()));
                // Example: networks 1, 2 and 3 map to identities "11", "12" and "13";
                // switchedNetworkID 2 builds "11,13". An ID with no identity gives -1, so all
                // three are included.
                if (!String.valueOf(identityID).equals(identyID)) {
                    if (!"".equals(identyBuilder.toString())) {
                        identyBuilder.append(",");
                    }
                    identyBuilder.append(identyID);
                }
            }
            if (!"".equals(identyBuilder.toString())) {
                try {
                    ConversationDbHelper conversationDb = ConversationDbHelper.getInstance(mContext);
                    // Database errors are caught and printed, so the method returns 0 instead of
                    // throwing.
                    unreadItemCount = conversationDb.sumUnreadForUsers(identyBuilder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return unreadItemCount == 0 ? 0 : unreadItemCount;
    }

    /**
     * Uses the context passed in, not mContext.
     */
    public void deleteMyDownloadFiles(Context context) {
        FileDao.getInstance(context)
                .deleteMyDownloadFiles();
    }
}
