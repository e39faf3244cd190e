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
import com.welbefen.kit.AccountHolder;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.MessageParser;
import com.welbefen.kit.NotificationStore;
import com.welbefen.kit.PopUpPreferences;
import com.welbefen.kit.DateUtils;
import com.welbefen.kit.UiUtils;
import com.welbefen.kit.RevokeMessagePushHandler;
import com.welbefen.kit.AppStorePushHandler;
import com.welbefen.kit.MasterClearPushHandler;
import com.welbefen.kit.ResetTokenPushHandler;
import com.welbefen.kit.SyncPushHandler;
import com.welbefen.kit.ActionPushHandler;
import com.welbefen.kit.ConversationService;
import com.welbefen.kit.LastSyncTimeService;
import com.welbefen.kit.ContextCallback;
import com.welbefen.kit.ResponseCallback;
import com.welbefen.kit.ResponseCallbackRegistry;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.bean.im.ConversationMessageArticle;
import com.welbefen.kit.MessageNotifier;
import com.welbefen.kit.MessageCache;
import com.welbefen.kit.LogHelper;
import com.welbefen.kit.plugin.web.MXPopUpWebActivity;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.LOG;

public class PushDataHandleService extends Service {

    private UserAccount account;
    private PowerManager.WakeLock wakeLock = null;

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
        account = AccountHolder.getInstance().getCurrentAccount();
        if (account == null) {
            releaseAndStop();
        }
    }

    @Override
    public void onDestroy() {
        releaseWakeLock();
    }

    @Override
    public void onStart(final Intent intent, int startId) {

        LOG.i("PushDataHandleService", "onStart");

        acquireWakeLock();

        boolean isClearCache = intent.getBooleanExtra("clearCache", false);
        if (isClearCache) {
            releaseAndStop();
        } else {

            String jsonData = intent.getStringExtra("jsonData");

            if (jsonData == null || "".equals(jsonData)) {
                LogHelper.log("mxpush","[PD] string jsonDatatype is null");
                LogHelper.log("mxmessage","[push]  PushDataHandleService receive  error jsonData!!");
                releaseAndStop();
                return;
            }

            JSONObject jsonDatatype = JSONObject.parseObject(jsonData);
            if (jsonDatatype == null) {
                LogHelper.log("mxpush","[PD] jsonDatatype is null");
                LogHelper.log("mxmessage","[push]  PushDataHandleService receive  error jsonData!!!");
                releaseAndStop();
                return;
            }
            String type = jsonDatatype.getString("type");
            LogHelper.logFormatted("mxpush", "[PD] receive msg type {}", type);
            LogHelper.logFormatted("mxmessage", "[push]  receive msg type {}", type);

            if ("private_message".equals(type)) {

                final JSONObject dataJson = jsonDatatype.getJSONObject("data");
                if (dataJson == null) {
                    LogHelper.log("mxmessage","[push]  receive  message data is null !!");
                    releaseAndStop();
                    return;
                } else {
                    final Object lock = new Object();
                    ExecutorService single = Executors.newSingleThreadExecutor();
                    single.submit(new Runnable() {
                        @Override
                        public void run() {
                            int network_id = dataJson.getIntValue("network_id");
                            if (!AccountHolder.getInstance().getCurrentAccount().getNetworkIdentifyMap().containsKey(String.valueOf(network_id))) {
                                LogHelper.log("mxmessage", "[push]  receive  message networkID is wrong !!");
                                LastSyncTimeService getLastSyncTimeAPI = new LastSyncTimeService();
                                getLastSyncTimeAPI.getLastSyncTime(new ContextCallback(PushDataHandleService.this) {
                                    @Override
                                    public void failure(MXError error) {
                                        synchronized (lock) {
                                            lock.notifyAll();
                                        }
                                    }

                                    @Override
                                    public void success(Object data) {
                                        synchronized (lock) {
                                            lock.notifyAll();
                                        }
                                    }
                                });

                                // wait until the sync request has finished
                                synchronized (lock) {
                                    try {
                                        lock.wait();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            ConversationMessage message;
                            // parse the message
                            MessageParser parser = new MessageParser();
                            try {
                                message = parser.parseMessage(dataJson);
                            } catch (Exception e) {
                                LogHelper.logFormatted("mxmessage", "[push]  msg parse error {}", e);
                                message = null;
                            }
                            if (message == null) {
                                LogHelper.log("mxmessage", "[push]  msg data is null !!");
                                releaseAndStop();
                                return;
                            }

                            // show the pop up web page if needed
                            boolean needToShowPopUp = dataJson.getBooleanValue("popup");
                            Date invalidTime = DateUtils.parseDate(message.getInvalid_time(), "yyyy-M-d HH:mm:ss");
                            int result = DateUtils.compare(invalidTime, DateUtils.now());
                            String url = "";
                            if (PopUpPreferences.hasPopUp(getApplicationContext())) {
                                if (!TextUtils.isEmpty(PopUpPreferences.getPopUpUrl(getApplicationContext())) && PopUpPreferences.getPopUpConversationId(getApplicationContext()) != 0) {
                                    PopUpPreferences.setPendingPopUp(getApplicationContext(), false);
                                } else {
                                    PopUpPreferences.setPendingPopUp(getApplicationContext(), true);
                                }
                            } else {
                                PopUpPreferences.setPendingPopUp(getApplicationContext(), false);
                            }
                            PopUpPreferences.setPopUpConversationId(getApplicationContext(), message.getConversation_id());
                            PopUpPreferences.setHasPopUp(getApplicationContext(), false);
                            PopUpPreferences.setPopUpInvalidTime(getApplicationContext(), message.getInvalid_time());
                            boolean isWebUIShowing = PopUpPreferences.isPopUpShowing(getApplicationContext());
                            int currentNetworkId;
                            if (MXAPI.getInstance(getApplicationContext()).currentUser() != null) {
                                currentNetworkId = MXAPI.getInstance(getApplicationContext())
                                        .currentUser().getNetworkID();
                            } else {
                                currentNetworkId = 0;
                            }
                            if (needToShowPopUp && result > 0 && !isWebUIShowing && network_id == currentNetworkId) {
                                List<ConversationMessageArticle> articles = message
                                        .getArticleList();
                                if (articles != null && articles.size() > 0) {
                                    url = articles.get(0).getUrl();
                                }
                                PopUpPreferences.setPopUpUrl(getApplicationContext(), url);
                                message.setIsPopUpFlag(true);
                                UserAccount account = AccountHolder.getInstance().getCurrentAccount();
                                final int conversationId = message.getConversation_id();
                                int userId = account != null ? account.getCurrentIdentity().getId() : 0;
                                Conversation conversation = ConversationStore.getInstance(
                                        getApplicationContext()).getConversation(conversationId,
                                        userId);
                                if (null != conversation) {
                                    int unReadCount = conversation.getUnread_messages_count() - 1;
                                    ConversationStore.getInstance(getApplicationContext()).updateUnreadCount(conversation,
                                            unReadCount);
                                } else {
                                    ConversationService getConversationDetailAPI = new ConversationService();
                                    ContextCallback getConversationCallback = new ContextCallback(
                                            PushDataHandleService.this
                                                    .getApplicationContext()) {
                                        @Override
                                        public void failure(MXError error) {
                                            super.failure(error);
                                        }

                                        @Override
                                        public void success(Object data) {
                                            if (null == data) {
                                                UiUtils.showToast(mContext, mContext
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
                                                ConversationStore.getInstance(getApplicationContext()).updateUnreadCount(exist, unReadCount);
                                                Intent refreshIntent = new Intent("com.welbefen.action.conversationList.refresh");
                                                mContext.sendBroadcast(refreshIntent);

                                            }
                                        }
                                    };
                                    getConversationDetailAPI.getConversationDetail(conversationId,
                                            network_id, getConversationCallback);
                                }
                                PopUpPreferences.setHasPopUp(getApplicationContext(), true);
                                boolean isLockApp = MXKit.getInstance().isStartGesturePsd();
                                boolean isForeGround = MXKit.getInstance().isForeground();
                                if (!isLockApp && isForeGround) {// 处于前台
                                    LogHelper.logFormatted("mxpush", "[PD]  return isStartGesturePsd is {}and isForeGround is {}", isLockApp, isForeGround);
                                    Intent intent = new Intent(getApplicationContext(),
                                            MXPopUpWebActivity.class);
                                    intent.putExtra(
                                            "MXKIT_WEB_LAUNCH_URL",
                                            url);
                                    intent.putExtra("MXKIT_WEB_IS_POPUP", true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    PopUpPreferences.setPopUpConversationId(getApplicationContext(), 0);
                                    PopUpPreferences.setPopUpInvalidTime(getApplicationContext(), "");
                                    PopUpPreferences.setHasPopUp(getApplicationContext(), false);
                                }
                            }

                            if (MessageCache.getInstance().isEarlyRevoked(message.getMessage_id())) {
                                LogHelper.logFormatted("mxpush", "[PD] early revoked id is {}", message.getMessage_id());
                                LogHelper.logFormatted("mxmessage", "[push] msg revoked  id  is {}", message.getMessage_id());
                                releaseAndStop();
                                return;
                            }

                            if (MessageCache.getInstance().isDuplicate(message)) {
                                LogHelper.logFormatted("mxpush", "[PD] dup msg id is {}", message.getMessage_id());
                                LogHelper.logFormatted("mxmessage", "[push] msg dup  id  is {}", message.getMessage_id());
                                releaseAndStop();
                                return;
                            }
                            MessageCache.getInstance().add(message);

                            if (MessageCache.getInstance().isRevoked(message.getMessage_id(), message.getCurrent_user_id()) == true) {
                                LogHelper.logFormatted("mxmessage", "[push] msg  revoked signal id  is {}", message.getMessage_id());
                                releaseAndStop();
                                return;
                            }

                            // Show the notification for the message
                            MessageNotifier.getInstance().notifyMessage(PushDataHandleService.this,
                                    message);
                            releaseAndStop();
                            return;

                        }
                    });
                }

            } else if ("sync".equals(type)) {
                JSONObject syncPushData = jsonDatatype.getJSONObject("data");
                (new SyncPushHandler()).handle(this, syncPushData);
                releaseAndStop();

            } else if ("master_clear".equals(type)) {
                JSONObject masterClearPushData = jsonDatatype
                        .getJSONObject("data");
                (new MasterClearPushHandler()).handle(this, masterClearPushData);
                releaseAndStop();

            } else if ("reset_token".equals(type)) {
                JSONObject resetTokenClearPushData = jsonDatatype
                        .getJSONObject("data");
                (new ResetTokenPushHandler()).handle(this,
                        resetTokenClearPushData);
                releaseAndStop();

            } else if ("notification".equals(type)) {

                JSONArray array = jsonDatatype.getJSONArray("data");
                UserAccount account = AccountHolder.getInstance().getCurrentAccount();

                if (null == array || null == account) {
                    releaseAndStop();
                    return;
                }

                int currentNetworkId = account.getCurrentIdentity()
                        .getNetwork_id();

                for (int i = 0; i < array.size(); i++) {

                    int pushedNetworkId = array.getIntValue(i);

                    if (pushedNetworkId == currentNetworkId) {
                        String identifyId = String.valueOf(account
                                .getCurrentIdentity().getId());
                        NotificationStore.getInstance(this).markHasNotification(identifyId);
                    } else {
                        Map<String, String> identifyIdMap = account
                                .getNetworkIdentifyMap();
                        if (identifyIdMap.containsKey(String
                                .valueOf(pushedNetworkId))) {
                            String otherIdentifyId = identifyIdMap
                                    .get(String.valueOf(pushedNetworkId));
                            NotificationStore.getInstance(this).markHasNotification(otherIdentifyId);
                        }
                    }
                }

                UiUtils.refreshNotificationState(this, false);

                releaseAndStop();

            } else if ("response".equals(type)) {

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

                                    LogHelper.logFormatted("error",
                                            "[PushDataHandleService] [onStart]errorCode is{} and errors is null",
                                            dataJsonObject.toJSONString());
                                }

                            } else {
                                // 获取成功
                                resultObject = dataJsonObject;

                            }
                        } else {

                            error = new MXError();
                            error.setMessage(PushDataHandleService.this
                                    .getString(R.string.mx_error_request_fail_pls_try_later));

                            LogHelper.log("error",
                                    "[PushDataHandleService] [onStart] data is null");

                        }

                        ResponseCallback callbackObject = ResponseCallbackRegistry.getInstance()
                                .getCallback(rid);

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
                String method = jsonDatatype.getString("method");
                JSONObject appstoreData = jsonDatatype.getJSONObject("data");
                (new AppStorePushHandler()).handle(this, method, appstoreData);
                releaseAndStop();

            } else if ("revoke_message".equals(type)) {
                JSONArray revokeMessageData = jsonDatatype.getJSONArray("data");
                (new RevokeMessagePushHandler()).handle(this, revokeMessageData);
                releaseAndStop();

            } else if ("action".equals(type)) {
                JSONObject actionPushData = jsonDatatype.getJSONObject("data");
                (new ActionPushHandler()).handle(this, actionPushData);
            } else {
                releaseAndStop();
            }

        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOG.i("PushDataHandleService", "onStartCommand");
        this.onStart(intent, startId);
        return Service.START_NOT_STICKY;
    }

}
