package lorravan.com.componentlibrary.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.MXDataPlugin;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXKitConfiguration;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.ChatMessage;
import com.welbefen.kit.api.bean.MXCurrentUser;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.api.callback.MXApiCallback;
import com.welbefen.kit.api.callback.MXRequestCallBack;
import com.welbefen.kit.ui.chat.ChatManager;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.listener.ChatFinishListener;
import lorravan.com.componentlibrary.listener.ICallLogin;
import lorravan.com.componentlibrary.listener.ICallLoginMXListener;
import lorravan.com.componentlibrary.listener.ICallMXInit;
import lorravan.com.componentlibrary.listener.MXKitLogoutListener;
import lorravan.com.componentlibrary.listener.MXShareLinkListener;
import lorravan.com.componentlibrary.listener.ShareListener;
import lorravan.com.componentlibrary.unit.ResourceUtil;
import lorravan.com.componentlibrary.unit.ToastUtil;

/**
 * The ICallLogin of users with the IM kit (appFlag other than 1): every call goes to the kit
 * (MXKit for login, logout, set-up and scanning; MXAPI for chats, contacts, sharing and the
 * circle). The kit's servers are the IM and push addresses of the app's settings.
 */
public class EMILogin extends ICallLogin {

    private ICallLoginMXListener mxListener;

    @Override
    public void setICallLoginMXListener(ICallLoginMXListener iCallLoginMXListener) {
        mxListener = iCallLoginMXListener;
    }

    /** The kit's activity, notification and master-clear events go to the given listener. */
    @Override
    public void setICallMXInit(final ICallMXInit iCallMXInit) {
        if (iCallMXInit == null) {
            return;
        }
        MXKit kit = MXKit.getInstance();
        kit.setLifecycleCallbacks(new MXKit.MXKitLifecycleCallbacks() {
            @Override
            public void onActivityCreate(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroy(Activity activity) {
            }

            @Override
            public void onStartActivity(Activity activity) {
            }

            @Override
            public void onStartActivityForResult(Activity activity) {
                iCallMXInit.onStartActivityForResult(activity);
            }

            @Override
            public void onActivityResume(Activity activity) {
                iCallMXInit.onActivityResumed(activity);
            }

            @Override
            public void onActivityFinish(Activity activity) {
            }

            @Override
            public void onActivityPause(Activity activity) {
                iCallMXInit.onActivityPause(activity);
            }

            @Override
            public void onActivityStart(Activity activity) {
                iCallMXInit.onActivityStart(activity);
            }

            @Override
            public void onActivityStop(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        kit.setupNotification(new MXKit.MXChatNotificationListener() {
            @Override
            public void onMessageRevoked(Context context, ChatMessage message) {
                iCallMXInit.onMessageRevoked(context, message);
            }

            @Override
            public void onChatNotify(Context context, ChatMessage message, boolean flag) {
                iCallMXInit.onChatNotify(context, message, flag);
            }

            @Override
            public void dismissNotification(Context context, int conversationId) {
                iCallMXInit.dismissNotification(context, conversationId);
            }
        });
        kit.setMasterClearListener(new MXKit.MXKitMasterClearListener() {
            @Override
            public void onKitMasterClear() {
                iCallMXInit.onKitMasterClear();
            }
        });
    }

    private void success() {
        if (mxListener != null) {
            mxListener.onMXSuccess();
        }
    }

    private void failure(MXError error) {
        if (mxListener != null) {
            mxListener.onMXFail(error == null ? "" : String.valueOf(error.getMessage()));
        }
    }

    private MXApiCallback apiCallback() {
        return new MXApiCallback() {
            @Override
            public void onSuccess() {
                success();
            }

            @Override
            public void onFail(MXError error) {
                failure(error);
            }

            @Override
            public void onLoading() {
            }
        };
    }

    private MXKit.MXKitLoginListener loginListener() {
        return new MXKit.MXKitLoginListener() {
            @Override
            public void onSuccess() {
                success();
            }

            @Override
            public void onFail(MXError error) {
                failure(error);
            }

            @Override
            public void onSMSVerify() {
            }
        };
    }

    private static MXAPI api(Context context) {
        return MXAPI.getInstance(context);
    }

    /** Shows the unread chat count on the given views (text views get the number). */
    @Override
    public void refreshAlertIcon(Context mContext, boolean isMXContacts, int position, View... view) {
        int unread = badgeMXCount(mContext);
        if (view == null) {
            return;
        }
        for (View v : view) {
            if (v == null) {
                continue;
            }
            if (v instanceof TextView) {
                ((TextView) v).setText(unread > 99 ? "99+" : String.valueOf(unread));
            }
            v.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isCurrentUserNull(Context mContext) {
        return api(mContext).currentUser() == null;
    }

    @Override
    public boolean checkNetworkCircleUnread(Context mContext) {
        MXCurrentUser user = api(mContext).currentUser();
        return user != null && api(mContext).checkNetworkCircleUnread(user.getNetworkID());
    }

    @Override
    public int badgeMXCount(Context mContext) {
        MXCurrentUser user = api(mContext).currentUser();
        return user == null ? 0 : api(mContext).queryNetworkChatUnread(user.getNetworkID());
    }

    @Override
    public ArrayList<Integer> getNetworkIds(Context context) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        MXCurrentUser user = api(context).currentUser();
        if (user != null) {
            ids.add(user.getNetworkID());
        }
        return ids;
    }

    @Override
    public void switchNetwork(Context context, int networkId) {
        api(context).switchNetwork(context, networkId);
    }

    @Override
    public void logout(Context context, final MXKitLogoutListener mxKitLogoutListener) {
        MXKit.getInstance().logout(context, new MXKit.MXKitLogoutListener() {
            @Override
            public void onLogout() {
                if (mxKitLogoutListener != null) {
                    mxKitLogoutListener.onLogout();
                }
            }
        });
    }

    /** Signs in to the IM server with the user's name and password. */
    @Override
    public void login(Context context, String userName, String password) {
        MXKit.getInstance().loginMXKit(context, userName, password, loginListener());
    }

    /** The IM and push servers the kit uses, as JSON. */
    @Override
    public String buildConfigInfo(Context context) {
        JSONObject config = new JSONObject();
        config.put("serverHost", ResourceUtil.getConfString(context, "client_conf_http_host"));
        config.put("pushHost", ResourceUtil.getConfString(context, "client_conf_push_host"));
        return config.toJSONString();
    }

    @Override
    public void setCircleAutoRefresh(Context mContext) {
        api(mContext).setCircleAutoRefresh();
    }

    @Override
    public void switchPushServerConfig(Context context, String url) {
        MXKit.getInstance().getKitConfiguration().switchPushServerConfig(context, url);
    }

    @Override
    public String getPushHost() {
        MXKitConfiguration config = MXKit.getInstance().getKitConfiguration();
        return config == null ? "" : config.getPushHost();
    }

    @Override
    public void switchHttpServerConfig(Context context, String url) {
        MXKit.getInstance().getKitConfiguration().switchHttpServerConfig(context, url);
    }

    @Override
    public String getServerHost() {
        MXKitConfiguration config = MXKit.getInstance().getKitConfiguration();
        return config == null ? "" : config.getServerHost();
    }

    @Override
    public String getAppVersionName() {
        return MXKit.getInstance().getAppVersionName();
    }

    @Override
    public void changePassword(Context context) {
        api(context).changePassword(context);
    }

    @Override
    public void startMXContactsActivity(Context context) {
        Intent intent = new Intent(context, MXContactsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Shares that succeed and the way back to the chat root go to the given listeners. */
    @Override
    public void initChatListener(Context context, final ShareListener shareListener,
                                 final ChatFinishListener chatFinishListener) {
        ChatManager chatManager = MXUIEngine.getInstance().getChatManager();
        chatManager.setShareListener(shareListener == null ? null : new ChatManager.ShareListener() {
            @Override
            public void onSuccess() {
                shareListener.onSuccess();
            }
        });
        chatManager.setOnChatFinishListener(chatFinishListener == null ? null : new ChatManager.OnChatFinishListener() {
            @Override
            public void onBackToChatRoot(Context context) {
                chatFinishListener.onBackToChatRoot(context);
            }
        });
    }

    /** Chooses people and opens a chat with them. */
    @Override
    public void startNewChat(final Context mContext) {
        selectUser(mContext, "发起聊天");
    }

    @Override
    public void addContacts(Context context) {
        startMXContactsActivity(context);
    }

    @Override
    public String smartPatch(Context context, String oldPath, String newPatch) {
        return MXKit.getInstance().smartPatch(context, oldPath, newPatch);
    }

    @Override
    public void addOrDeleteContact(Context context, boolean add, String userId, MXRequestCallBack handler) {
        api(context).addOrDeleteContact(context, add, userId, handler);
    }

    @Override
    public void contactsConfig(Context context) {
        api(context).contactsConfig(context);
    }

    /** Prepares the kit's resources after sign-in; the listener hears when they are ready. */
    @Override
    public void prepareResource(Context context, boolean isRefresh) {
        MXKit.getInstance().prepareResource(context, isRefresh, new MXKit.MXKitPrepareResourceListener() {
            @Override
            public void onProcessing(String msg) {
            }

            @Override
            public void onFail() {
                if (mxListener != null) {
                    mxListener.onMXFail("");
                }
            }

            @Override
            public void onComplete() {
                success();
            }
        });
    }

    /**
     * Sets the kit up: its servers are the IM (serverUrl when given, else the app's IM address)
     * and push addresses of the app's settings.
     */
    @Override
    public void mXInit(Context context, String serverUrl, boolean isDebug, boolean disableAccountAutoDisable,
                       boolean isAutoLaunchDefaultWebApp, boolean visibleAll, String logName, boolean firstChatOpen,
                       String appKey, boolean pollOpen, boolean shareOpen, String webSocketUrl, String startUpJson) {
        String server = TextUtils.isEmpty(serverUrl) ? ResourceUtil.getConfString(context, "client_conf_http_host") : serverUrl;
        MXKitConfiguration config = new MXKitConfiguration.Builder(context)
                .hostOptions(server, ResourceUtil.getConfString(context, "client_conf_push_host"))
                .appClientId(appKey)
                .build();
        MXKit.getInstance().init(context, config);
    }

    @Override
    public void mXRefreshInit(Context context, String serverUrl, boolean isDebug, boolean disableAccountAutoDisable,
                              boolean isAutoLaunchDefaultWebApp, boolean visibleAll, String logName, boolean firstChatOpen,
                              String appKey, boolean pollOpen, boolean shareOpen, String webSocketUrl, String startUpJson) {
        mXInit(context, serverUrl, isDebug, disableAccountAutoDisable, isAutoLaunchDefaultWebApp, visibleAll, logName,
                firstChatOpen, appKey, pollOpen, shareOpen, webSocketUrl, startUpJson);
    }

    @Override
    public void setStartGesturePsd(Context mContext, boolean condition) {
        MXKit.getInstance().setStartGesturePsd(condition);
    }

    /**
     * Chooses people and opens a chat with them: the chat tab's new-conversation picker, whose
     * choice the chat tab turns into a conversation (one person: a single chat, else a group).
     */
    @Override
    public void selectUser(final Context context, String title) {
        MXUIEngine.getInstance().getChatManager().startNewChat((Activity) context);
    }

    @Override
    public void shareTextToChat(Context context, String content) {
        api(context).shareTextToChat(context, content);
    }

    /** Links shared in chats and on the circle open through the listener (url and title). */
    @Override
    public void setMXShareLink(Context context, final MXShareLinkListener mxShareLinkListener) {
        MXDataPlugin.getInstance().setMXShareLinkListener(new MXDataPlugin.MXShareLinkListener() {
            @Override
            public boolean onLinkClicked(Context context, ShareLink link) {
                return mxShareLinkListener != null && link != null
                        && mxShareLinkListener.onLinkClicked(link.getUrl(), link.getTitle());
            }
        });
    }

    @Override
    public void startSendText(Context context, String text) {
        MXUIEngine.getInstance().getCircleManager().startSendText((Activity) context, text);
    }

    @Override
    public void shareToMail(Context context, Uri uri) {
        api(context).shareToMail(context, uri);
    }

    @Override
    public void startScan(Context context) {
        if (context instanceof Activity) {
            MXKit.getInstance().startScan((Activity) context);
        }
    }

    @Override
    public void startScan(Context context, String scanType) {
        startScan(context);
    }

    @Override
    public void shareToCircle(Context context, String text) {
        api(context).shareTextToCircle(context, text);
    }

    /** Shares what the intent carries: its text, or its picture(s). */
    @Override
    public void shareToCircle(Context context, Intent data) {
        if (data == null) {
            return;
        }
        String text = data.getStringExtra(Intent.EXTRA_TEXT);
        Uri uri = data.getParcelableExtra(Intent.EXTRA_STREAM);
        ArrayList<Uri> uris = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (uris != null && !uris.isEmpty()) {
            shareImagesToCircle(context, uris);
        } else if (uri != null) {
            shareImageToCircle(context, uri);
        } else if (!TextUtils.isEmpty(text)) {
            shareTextToCircle(context, text);
        }
    }

    @Override
    public void viewFavorite(Context context) {
        api(context).viewFavorite();
    }

    /** Organising an activity is offered on the work circle. */
    @Override
    public void setupActivity(Context context, String mainName) {
        MXUIEngine.getInstance().getCircleManager().setupActivity((Activity) context, mainName);
    }

    @Override
    public void shareTextToCircle(Context context, String content) {
        api(context).shareTextToCircle(context, content);
    }

    @Override
    public void shareImageToCircle(Context context, Uri uri) {
        api(context).shareImageToCircle(context, uri);
    }

    @Override
    public void shareImagesToCircle(Context context, List<Uri> listTemp) {
        api(context).shareImagesToCircle(context, listTemp);
    }

    /** Creating a task is offered on the work circle. */
    @Override
    public void createTask(Context context, String paraValue) {
        MXUIEngine.getInstance().getCircleManager().createTask((Activity) context, paraValue);
    }

    @Override
    public String getAppSignaturePermission() {
        return MXKit.getInstance().getAppSignaturePermission();
    }

    @Override
    public void shareImageToChat(Context context, Uri uri) {
        api(context).shareImageToChat(context, uri);
    }

    @Override
    public void shareImagesToChat(Context context, List<Uri> listTemp) {
        api(context).shareImagesToChat(context, listTemp);
    }

    /** Shows the work circle of another network: switches to it and reloads the circle. */
    @Override
    public void switchCircleGroup(int networkId) {
        Context context = ComponentInit.getInstance().getContext();
        if (context != null && api(context).switchNetwork(context, networkId)) {
            api(context).forceRefreshCircle();
        }
    }

    @Override
    public void chat(Context context, String[] userids) {
        api(context).chat(userids, apiCallback());
    }

    /** A poll is started on the work circle. */
    @Override
    public void poll(Context context, String startString) {
        MXUIEngine.getInstance().getCircleManager().poll((Activity) context, startString);
    }

    @Override
    public String getDownloadApkRoot() {
        MXKitConfiguration config = MXKit.getInstance().getKitConfiguration();
        return config == null ? "" : config.getDownloadApkRoot();
    }

    /** Signs in with the account in loadingJson ({"userName":..,"password":..}), else with the saved token. */
    @Override
    public void loading(Context context, String loadingJson, String temp, boolean value) {
        JSONObject account = null;
        try {
            account = TextUtils.isEmpty(loadingJson) ? null : JSON.parseObject(loadingJson);
        } catch (Exception ignored) {
        }
        if (account != null && account.getString("userName") != null) {
            login(context, account.getString("userName"), account.getString("password"));
        } else {
            MXKit.getInstance().loginMXKitWithToken(context, loginListener());
        }
    }

    /** Opens a chat with the people in jsonString (a JSON array of login names, or {"users":[..]}). */
    @Override
    public void chatMX(Context context, String jsonString) {
        JSONArray users = null;
        try {
            Object parsed = JSON.parse(jsonString);
            users = parsed instanceof JSONArray ? (JSONArray) parsed
                    : parsed instanceof JSONObject ? ((JSONObject) parsed).getJSONArray("users") : null;
        } catch (Exception ignored) {
        }
        if (users == null || users.isEmpty()) {
            ToastUtil.showShort(context, "没有可以聊天的人员");
            return;
        }
        String[] ids = new String[users.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = users.getString(i);
        }
        chat(context, ids);
    }
}
