/*
 * Android started service that takes one push payload per start, passed as a JSON string in the
 * "jsonData" intent extra, and dispatches it by its "type" field to sync, device, token-refresh,
 * notification, response, app-store, revoke and action handling. Each start takes a partial wake
 * lock first, and nearly every branch ends through releaseAndStop, which drops the lock and stops
 * the service. Private messages are handled on their own single-thread executor so onStart can
 * return at once. That worker may block until the user's identities are re-fetched, then parses
 * the message, decides whether to open a pop-up web page, filters duplicates and revoked messages
 * through the shared dedup cache, and posts a notification.
 */
package com.welbefen.kit.internal.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.ConversationParser;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.SharedPreferenceKeys;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.RevokeMessageHandler;
import com.welbefen.kit.AppStoreMessageHandler;
import com.welbefen.kit.DeviceMessageHandler;
import com.welbefen.kit.MessageRefreshHandler;
import com.welbefen.kit.UserService;
import com.welbefen.kit.ActionDataHandler;
import com.welbefen.kit.ConversationService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.CallBackWrapper;
import com.welbefen.kit.CallbackManager;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.bean.im.ConversationMessageArticle;
import com.welbefen.kit.MessageNotifier;
import com.welbefen.kit.MessageDedupCache;
import com.welbefen.kit.Logger2;
import com.welbefen.kit.plugin.web.MXPopUpWebActivity;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.LOG;

public class PushDataHandleService extends Service {

    /**
     * Cached user read once in onCreate and only used there to stop at once when nobody is signed
     * in; the branches in onStart read the cache again into their own locals.
     */
    private UserAccount account;
    /**
     * Null whenever no lock is held, because releaseWakeLock clears it after releasing; one field
     * is shared by every start of the service.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Releases a lock still held from an earlier start before creating a new one, so the field
     * only ever refers to the newest lock. The partial lock keeps the CPU running while the screen
     * may go off, and it lasts until releaseWakeLock runs.
     */
    private void acquireWakeLock() {
        if (null != wakeLock && wakeLock.isHeld()) {
            try {
                wakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                wakeLock = null;
            }
        }
        PowerManager pm = (PowerManager) this
                .getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "PushDataHandleService");
        if (null != wakeLock) {
            wakeLock.acquire();
        }
    }

    /**
     * Releases only a lock that is still held, and clears the field in finally even when release
     * throws, so a second call does nothing.
     */
    private void releaseWakeLock() {
        if (null != wakeLock && wakeLock.isHeld()) {
            try {
                wakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                wakeLock = null;
            }
        }
    }

    /**
     * Terminal step of the branches in onStart. stopSelf with no start id stops the whole service,
     * not just the start that called it.
     */
    private void releaseAndStop() {
        releaseWakeLock();
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        LOG.i("PushDataHandleService", "onCreate");
        // With no cached user there is nothing to deliver to, so the service stops before any
        // intent is handled.
        account = AppDataCache.getInstance().getCachedUser();
        if (account == null) {
            releaseAndStop();
        }
    }

    @Override
    public void onDestroy() {
        // Releases any lock still held when the system destroys the service, covering paths that
        // never call releaseAndStop.
        releaseWakeLock();
    }

    @Override
    public void onStart(final Intent intent, int startId) {

        LOG.i("PushDataHandleService", "onStart");

        // Taken before any check, so even the clearCache and bad-payload paths acquire the lock
        // and then release it straight away.
        acquireWakeLock();

        // A start carrying clearCache=true only stops the service; the payload is not read.
        boolean isClearCache = intent.getBooleanExtra("clearCache", false);
        if (isClearCache) {
            releaseAndStop();
        } else {

            String jsonData = intent.getStringExtra("jsonData");

            // A missing or empty payload is logged and ends the start without parsing.
            if (jsonData == null || "".equals(jsonData)) {
                Logger2.log("mxpush","[PD] string jsonDatatype is null");
                Logger2.log("mxmessage","[push]  PushDataHandleService receive  error jsonData!!");
                releaseAndStop();
                return;
            }

            // A null parse result is handled like an empty payload.
            JSONObject jsonDatatype = JSONObject.parseObject(jsonData);
            if (jsonDatatype == null) {
                Logger2.log("mxpush","[PD] jsonDatatype is null");
                Logger2.log("mxmessage","[push]  PushDataHandleService receive  error jsonData!!!");
                releaseAndStop();
                return;
            }
            // Each type handled below has one branch; any other value, including a missing type,
            // reaches the final else and just stops.
            String type = jsonDatatype.getString("type");
            Logger2.logFormat("mxpush", "[PD] receive msg type {}", type);
            Logger2.logFormat("mxmessage", "[push]  receive msg type {}", type);

            if ("private_message".equals(type)) {

                final JSONObject dataJson = jsonDatatype.getJSONObject("data");
                if (dataJson == null) {
                    Logger2.log("mxmessage","[push]  receive  message data is null !!");
                    releaseAndStop();
                    return;
                } else {
                    // The lock object and the one-element flag array let the identity callbacks,
                    // which may run on another thread, wake the worker. The array is needed
                    // because the anonymous classes can only capture effectively final locals.
                    final Object lock = new Object();
                    final boolean[] identityFetched = {false};
                    // A new single-thread executor per message; shutdown right after submit lets
                    // its thread end once this task finishes, while onStart returns without
                    // waiting.
                    ExecutorService single = Executors.newSingleThreadExecutor();
                    single.submit(new Runnable() {
                        @Override
                        public void run() {
                            // fastjson's getIntValue yields 0 when the field is absent, so a
                            // message without network_id is treated as network 0.
                            int network_id = dataJson.getIntValue("network_id");
                            UserAccount cachedUser = AppDataCache.getInstance().getCachedUser();
                            if (cachedUser == null) {
                                releaseAndStop();
                                return;
                            }
                            // The message belongs to a network the cached user has no identity
                            // for, so identities are re-fetched and the worker blocks until the
                            // request finishes. Processing goes on afterwards whatever the
                            // outcome, and the network is not checked again.
                            if (!cachedUser.getNetworkIdentifyMap().containsKey(String.valueOf(network_id))) {
                                Logger2.log("mxmessage", "[push]  receive  message networkID is wrong !!");
                                UserService userService = new UserService();
                                userService.fetchUserIdentity(new ErrorToastCallBack(PushDataHandleService.this) {
                                    @Override
                                    public void failure(MXError error) {
                                        // Failure sets the flag too, so a failed fetch also ends
                                        // the wait instead of leaving the worker blocked.
                                        synchronized (lock) {
                                            identityFetched[0] = true;
                                            lock.notifyAll();
                                        }
                                    }

                                    @Override
                                    public void success(Object data) {
                                        synchronized (lock) {
                                            identityFetched[0] = true;
                                            lock.notifyAll();
                                        }
                                    }
                                });

                                // wait until the sync request has finished
                                synchronized (lock) {
                                    try {
                                        // The loop re-checks the flag to survive spurious
                                        // wake-ups, and returns at once if a callback fired before
                                        // the wait began. An interrupt is printed and processing
                                        // continues.
                                        while (!identityFetched[0]) {
                                            lock.wait();
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            ConversationMessage message;
                            // parse the message
                            ConversationParser parser = new ConversationParser();
                            try {
                                // Any exception from the parser is treated as an unparseable
                                // message, so both failure kinds share the null check below.
                                message = parser.parseConversationMessage(dataJson);
                            } catch (Exception e) {
                                Logger2.logFormat("mxmessage", "[push]  msg parse error {}", e);
                                message = null;
                            }
                            if (message == null) {
                                Logger2.log("mxmessage", "[push]  msg data is null !!");
                                releaseAndStop();
                                return;
                            }

                            // show the pop up web page if needed
                            boolean needToShowPopUp = dataJson.getBooleanValue("popup");
                            // Compares the message's invalid time with the current time; the
                            // pop-up is considered only when this value is positive.
                            int result = DateTimeHelper.millisBetween(DateTimeHelper.formatDateTime(message.getInvalid_time(), "yyyy-M-d HH:mm:ss"), DateTimeHelper.getCurrentDateTime());
                            String url = "";
                            // Works out whether an earlier pop-up should block this one. Traced:
                            // shown=true with a stored URL and conversation id 5 gives false, so a
                            // new pop-up is allowed; shown=true with an empty URL or id 0 gives
                            // true, so it is blocked; shown=false always gives false.
                            if (SharedPreferenceKeys.isShowed(getApplicationContext())) {
                                if (!TextUtils.isEmpty(SharedPreferenceKeys.getPopupUrl(getApplicationContext())) && SharedPreferenceKeys.getPopupConversationId(getApplicationContext()) != 0) {
                                    SharedPreferenceKeys.setPopupHasLastSeenMessage(getApplicationContext(), false);
                                } else {
                                    SharedPreferenceKeys.setPopupHasLastSeenMessage(getApplicationContext(), true);
                                }
                            } else {
                                SharedPreferenceKeys.setPopupHasLastSeenMessage(getApplicationContext(), false);
                            }
                            // Every parsed message overwrites the stored pop-up conversation,
                            // shown flag and invalid time, whether or not a pop-up follows.
                            SharedPreferenceKeys.setPopupConversationId(getApplicationContext(), message.getConversation_id());
                            SharedPreferenceKeys.setShowed(getApplicationContext(), false);
                            SharedPreferenceKeys.setInvalidTime(getApplicationContext(), message.getInvalid_time());
                            boolean isWebUIShowing = SharedPreferenceKeys.isPopupHasLastSeenMessage(getApplicationContext());
                            int currentNetworkId;
                            // With no current user the id is 0, so only messages whose network_id
                            // is 0 or missing can pass the network match below.
                            if (MXAPI.getInstance(getApplicationContext()).currentUser() != null) {
                                currentNetworkId = MXAPI.getInstance(getApplicationContext())
                                        .currentUser().getNetworkID();
                            } else {
                                currentNetworkId = 0;
                            }
                            // The same three dedup checks used after the pop-up step, run before
                            // this message's key is recorded, so a first delivery is not counted
                            // as a duplicate here.
                            boolean discarded = MessageDedupCache.getInstance().containsSingleId(message.getMessage_id())
                                    || MessageDedupCache.getInstance().containsMessageKey(message)
                                    || MessageDedupCache.getInstance().containsSeqPair(message.getMessage_id(), message.getCurrent_user_id());
                            // All five conditions must hold: pop-up requested, not expired, no
                            // blocking earlier pop-up, message from the current network, and not a
                            // duplicate or revoked message.
                            if (needToShowPopUp && result > 0 && !isWebUIShowing && network_id == currentNetworkId && !discarded) {
                                List<ConversationMessageArticle> articles = message
                                        .getArticleList();
                                // The pop-up URL is the first article's URL; with no articles it
                                // stays the empty string.
                                if (articles != null && articles.size() > 0) {
                                    url = articles.get(0).getUrl();
                                }
                                SharedPreferenceKeys.setPopupUrl(getApplicationContext(), url);
                                message.setIsPopUpFlag(true);
                                UserAccount account = AppDataCache.getInstance().getCachedUser();
                                final int conversationId = message.getConversation_id();
                                // Without a cached user the lookup runs with user id 0.
                                int userId = account != null ? account.getCurrentIdentity().getId() : 0;
                                Conversation conversation = ConversationDbHelper.getInstance(
                                        getApplicationContext()).getConversationByIdAndUser(conversationId,
                                        userId);
                                // The pop-up message is taken off the stored unread count, never
                                // below zero: 3 becomes 2, and 0 stays 0.
                                if (null != conversation) {
                                    int unReadCount = conversation.getUnread_messages_count() - 1;
                                    if (unReadCount < 0) {
                                        unReadCount = 0;
                                    }
                                    ConversationDbHelper.getInstance(getApplicationContext()).updateUnreadCount(conversation,
                                            unReadCount);
                                } else {
                                    // When the conversation is not stored locally it is fetched
                                    // from the server. This is asynchronous, and the worker goes
                                    // on without waiting for the callback.
                                    ConversationService getConversationDetailAPI = new ConversationService();
                                    ErrorToastCallBack getConversationCallback = new ErrorToastCallBack(
                                            PushDataHandleService.this
                                                    .getApplicationContext()) {
                                        @Override
                                        public void failure(MXError error) {
                                            super.failure(error);
                                        }

                                        @Override
                                        public void success(Object data) {
                                            // A null result only shows a toast; otherwise the
                                            // fetched conversation gets the same clamped decrement
                                            // and the conversation list is told to refresh.
                                            if (null == data) {
                                                CommonUtils.showToast(mContext, mContext
                                                                .getString(R.string.mx_toast_conversation_get_fail),
                                                        Toast.LENGTH_SHORT);
                                            } else {
                                                Conversation exist;
                                                exist = (Conversation) data;
                                                int unReadCount = exist
                                                        .getUnread_messages_count() - 1;
                                                if (unReadCount < 0) {
                                                    unReadCount = 0;
                                                }
                                                ConversationDbHelper.getInstance(getApplicationContext()).updateUnreadCount(exist, unReadCount);
                                                Intent refreshIntent = new Intent("com.welbefen.action.conversationList.refresh");
                                                mContext.sendBroadcast(refreshIntent);

                                            }
                                        }
                                    };
                                    getConversationDetailAPI.fetchConversationInfo(conversationId,
                                            network_id, getConversationCallback);
                                }
                                // Marks this pop-up as shown; unless the activity is launched
                                // below, the flag and the stored URL stay set for the next
                                // message's check.
                                SharedPreferenceKeys.setShowed(getApplicationContext(), true);
                                boolean isLockApp = MXKit.getInstance().isStartGesturePsd();
                                boolean isForeGround = MXKit.getInstance().isForeground();
                                // The page opens only when the app is in the foreground and the
                                // gesture lock is not started; otherwise nothing is launched now.
                                if (!isLockApp && isForeGround) {// 处于前台
                                    Logger2.logFormat("mxpush", "[PD]  return isStartGesturePsd is {}and isForeGround is {}", isLockApp, isForeGround);
                                    Intent intent = new Intent(getApplicationContext(),
                                            MXPopUpWebActivity.class);
                                    intent.putExtra(
                                            "MXKIT_WEB_LAUNCH_URL",
                                            url);
                                    intent.putExtra("MXKIT_WEB_IS_POPUP", true);
                                    // The two flags are separate bits, so adding them gives the
                                    // same value as OR-ing them. NEW_TASK is needed because a
                                    // service has no activity task to launch into.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    // After launching, the stored conversation id, invalid time
                                    // and shown flag are cleared, so the next message is not
                                    // blocked by this pop-up.
                                    SharedPreferenceKeys.setPopupConversationId(getApplicationContext(), 0);
                                    SharedPreferenceKeys.setInvalidTime(getApplicationContext(), "");
                                    SharedPreferenceKeys.setShowed(getApplicationContext(), false);
                                }
                            }

                            // A message whose id is already in the single-id set is dropped before
                            // notifying.
                            if (MessageDedupCache.getInstance().containsSingleId(message.getMessage_id())) {
                                Logger2.logFormat("mxpush", "[PD] early revoked id is {}", message.getMessage_id());
                                Logger2.logFormat("mxmessage", "[push] msg revoked  id  is {}", message.getMessage_id());
                                releaseAndStop();
                                return;
                            }

                            // A message whose key was already seen stops here; otherwise its key
                            // is recorded, so a second delivery of the same message stops at this
                            // check.
                            if (MessageDedupCache.getInstance().containsMessageKey(message)) {
                                Logger2.logFormat("mxpush", "[PD] dup msg id is {}", message.getMessage_id());
                                Logger2.logFormat("mxmessage", "[push] msg dup  id  is {}", message.getMessage_id());
                                releaseAndStop();
                                return;
                            }
                            MessageDedupCache.getInstance().addMessageKey(message);

                            // The key is recorded before this check, so a message dropped here
                            // still counts as seen for later deliveries.
                            if (MessageDedupCache.getInstance().containsSeqPair(message.getMessage_id(), message.getCurrent_user_id()) == true) {
                                Logger2.logFormat("mxmessage", "[push] msg  revoked signal id  is {}", message.getMessage_id());
                                releaseAndStop();
                                return;
                            }

                            // Show the notification for the message
                            MessageNotifier.getInstance().notifyMessage(PushDataHandleService.this,
                                    message);
                            // Only a message that passed every check reaches the notifier before
                            // the service stops.
                            releaseAndStop();
                            return;

                        }
                    });
                    // Lets the executor thread end after its one task; queued work still runs.
                    single.shutdown();
                }

            } else if ("sync".equals(type)) {
                // Starts a full data sync and stops the service at once, without waiting for the
                // sync callback.
                JSONObject syncPushData = jsonDatatype.getJSONObject("data");
                (new UserService()).syncAllData(new ErrorToastCallBack(this));
                releaseAndStop();

            } else if ("master_clear".equals(type)) {
                // The payload's data object goes to the device handler, and the service stops as
                // soon as the handler returns.
                JSONObject masterClearPushData = jsonDatatype
                        .getJSONObject("data");
                (new DeviceMessageHandler()).handleDeviceMessage(this, masterClearPushData);
                releaseAndStop();

            } else if ("reset_token".equals(type)) {
                // The refresh handler gets the data object; the service stops right after.
                JSONObject resetTokenClearPushData = jsonDatatype
                        .getJSONObject("data");
                (new MessageRefreshHandler()).handleRefreshMessage(this,
                        resetTokenClearPushData);
                releaseAndStop();

            } else if ("notification".equals(type)) {

                // Here data is an array of network ids that have new activity; a missing array or
                // no cached user ends the start.
                JSONArray array = jsonDatatype.getJSONArray("data");
                UserAccount account = AppDataCache.getInstance().getCachedUser();

                if (null == array || null == account) {
                    releaseAndStop();
                    return;
                }

                int currentNetworkId = account.getCurrentIdentity()
                        .getNetwork_id();

                // Each id marks one identity unread: the current identity for the current network,
                // or the mapped identity for another network. Ids with no mapping are skipped.
                // Example: current network 3, array [3, 7], map {"7": "42"} marks the current
                // identity and then "42".
                for (int i = 0; i < array.size(); i++) {

                    int pushedNetworkId = array.getIntValue(i);

                    if (pushedNetworkId == currentNetworkId) {
                        String identifyId = String.valueOf(account
                                .getCurrentIdentity().getId());
                        PreferenceEngine.getInstance(this).markCircleUnread(identifyId);
                    } else {
                        Map<String, String> identifyIdMap = account
                                .getNetworkIdentifyMap();
                        if (identifyIdMap.containsKey(String
                                .valueOf(pushedNetworkId))) {
                            String otherIdentifyId = identifyIdMap
                                    .get(String.valueOf(pushedNetworkId));
                            PreferenceEngine.getInstance(this).markCircleUnread(otherIdentifyId);
                        }
                    }
                }

                // One unread broadcast after the whole loop, not one per id.
                CommonUtils.sendUnreadBroadcast(this, false);

                releaseAndStop();

            } else if ("response".equals(type)) {

                // A response answers an earlier request; ext.rid is the id under which that
                // request's callback was registered, and a missing ext or rid just stops.
                JSONObject extJsonObject = jsonDatatype.getJSONObject("ext");

                if (extJsonObject == null) {
                    releaseAndStop();
                } else {

                    String rid = extJsonObject.getString("rid");

                    if (rid == null || "".equals(rid)) {
                        releaseAndStop();
                    } else {
                        MXError error = null;
                        Object resultObject = null;
                        JSONObject dataJsonObject = jsonDatatype
                                .getJSONObject("data");

                        if (dataJsonObject != null) {
                            // The status code is read from the top level, not from data. A missing
                            // code reads as 0 and counts as success. Example: code 404 with data
                            // {"errors":{"message":"x"}} fails with errors 404 and message "x";
                            // code 200 passes data to success.
                            int errorCode = jsonDatatype.getIntValue("code");
                            if (errorCode >= 400) {
                                // 获取失败
                                error = new MXError();
                                error.setErrors(errorCode);

                                JSONObject errorObject = dataJsonObject
                                        .getJSONObject("errors");

                                if (errorObject != null) {
                                    error.setMessage(errorObject
                                            .getString("message"));
                                } else {
                                    error.setMessage(PushDataHandleService.this
                                            .getString(R.string.mx_error_request_fail_pls_try_later));

                                    Logger2.logFormat("error",
                                            "[PushDataHandleService] [onStart]errorCode is{} and errors is null",
                                            dataJsonObject.toJSONString());
                                }

                            } else {
                                // 获取成功
                                resultObject = dataJsonObject;

                            }
                        } else {

                            // A response without data always fails with the generic message and no
                            // error code set.
                            error = new MXError();
                            error.setMessage(PushDataHandleService.this
                                    .getString(R.string.mx_error_request_fail_pls_try_later));

                            Logger2.log("error",
                                    "[PushDataHandleService] [onStart] data is null");

                        }

                        // Removing rather than reading the callback means each rid is answered at
                        // most once; a repeated or unknown rid finds nothing and is dropped.
                        CallBackWrapper callbackObject = CallbackManager.getInstance()
                                .removeCallback(rid);

                        if (callbackObject != null) {

                            if (error != null) {
                                callbackObject.failure(error);
                            } else {
                                callbackObject.success(resultObject);
                            }
                        }

                        releaseAndStop();

                    }
                }
            } else if ("app_store".equals(type)) {
                LOG.i("PushDataHandleService", "push_appstore");
                // The app-store handler receives the top-level method string along with the data
                // object.
                String method = jsonDatatype.getString("method");
                JSONObject appstoreData = jsonDatatype.getJSONObject("data");
                (new AppStoreMessageHandler()).handleAppStoreMessage(this, method, appstoreData);
                releaseAndStop();

            } else if ("revoke_message".equals(type)) {
                // The revoke payload's data is an array, passed whole to the revoke handler.
                JSONArray revokeMessageData = jsonDatatype.getJSONArray("data");
                (new RevokeMessageHandler()).handleRevokeMessages(this, revokeMessageData);
                releaseAndStop();

            } else if ("action".equals(type)) {
                // This branch does not call releaseAndStop, so the service keeps running and the
                // wake lock stays held until something else stops the service.
                JSONObject actionPushData = jsonDatatype.getJSONObject("data");
                (new ActionDataHandler()).handleAction(this, actionPushData);
            } else {
                // Unknown types are ignored and the service stops.
                releaseAndStop();
            }

        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOG.i("PushDataHandleService", "onStartCommand");
        // All work goes through onStart. START_NOT_STICKY means a killed service is not restarted
        // with a null intent, which onStart relies on because it reads intent extras without a
        // null check.
        this.onStart(intent, startId);
        return Service.START_NOT_STICKY;
    }

}
