/*
 * Abstract contract, with no state or code of its own, for the messaging kit the app drives:
 * listener setup, initialisation, login and logout, network and server switching, contacts,
 * sharing of text, images and links to chat, circle or mail, scanning and task creation. Results
 * reach callers through the listener interfaces it takes as parameters: ICallLoginMXListener,
 * ICallMXInit, MXKitLogoutListener, ShareListener, ChatFinishListener, MXShareLinkListener and
 * MXRequestCallBack.
 */
package lorravan.com.componentlibrary.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welbefen.kit.api.callback.MXRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public abstract  class ICallLogin {

    /**
     * Takes the listener whose onMXSuccess and onMXFail receive success, or failure with a message
     * text.
     */
    public abstract void setICallLoginMXListener(ICallLoginMXListener iCallLoginMXListener);

    /**
     * Takes the ICallMXInit receiver for activity lifecycle events, chat notifications, revoked
     * messages and kit clearing.
     */
    public abstract void setICallMXInit(ICallMXInit iCallMXInit);

    /**
     * The varargs parameter lets a caller pass any number of views, none included, along with the
     * isMXContacts flag and position.
     */
    public abstract void refreshAlertIcon(Context mContext,boolean isMXContacts,int position,View... view);
    public abstract boolean isCurrentUserNull(Context mContext);

    public abstract boolean checkNetworkCircleUnread(Context mContext);
    public abstract int badgeMXCount(Context mContext);
    public abstract ArrayList<Integer> getNetworkIds(Context context);
    public abstract void switchNetwork(Context context,int networkId);
    /**
     * The MXKitLogoutListener parameter offers onLogout as the completion hook.
     */
    public abstract void logout(Context context, MXKitLogoutListener  mxKitLogoutListener);
    /**
     * configInfo is a String, the same type that buildConfigInfo returns; pushLib is passed
     * alongside it.
     */
    public abstract void login(Context context,String configInfo, String pushLib);
    public abstract String buildConfigInfo(Context context);


    public abstract void setCircleAutoRefresh(Context mContext);
    /**
     * Push and HTTP server settings each have a switch method taking a URL and a matching getter,
     * getPushHost and getServerHost.
     */
    public abstract void switchPushServerConfig(Context context, String url);

    /**
     * 获取与配置的推送服务器地址相关的字符串
     */
    public abstract String getPushHost();

    public abstract void switchHttpServerConfig(Context context, String url);

    public abstract String getServerHost();
    public abstract String getAppVersionName ();
    /**
     * 修改密码
     *
     * @param context
     */
    public abstract void changePassword(Context context);

    public abstract void startMXContactsActivity(Context context);
    /**
     * Registers a ShareListener, whose onSuccess takes no arguments, and a ChatFinishListener,
     * which is given a Context to go back to the chat root.
     */
    public abstract void initChatListener(Context context, ShareListener shareListener,ChatFinishListener chatFinishListener);

    public abstract void startNewChat(Context mContext);
    public abstract void addContacts(Context context);
    public abstract String smartPatch(Context context, String oldPath, String newPatch);
    /**
     * One method covers both directions: the add flag selects adding or deleting the contact for
     * userId, and the handler receives the request callback.
     */
    public abstract void addOrDeleteContact(Context context, boolean add, String userId, MXRequestCallBack handler);

    public abstract void contactsConfig(Context context);

    public abstract void prepareResource(Context context, boolean isRefresh);

    /**
     * Thirteen parameters carry the server URL, debug and feature switches, log name, app key,
     * WebSocket URL and startup JSON; callers must keep this exact order.
     */
    public abstract void mXInit(Context context,String serverUrl,boolean isDebug,boolean disableAccountAutoDisable,boolean isAutoLaunchDefaultWebApp,boolean visibleAll,String logName,boolean firstChatOpen,String appKey,boolean pollOpen,boolean shareOpen,String webSocketUrl,String startUpJson);

    /**
     * Takes the same thirteen parameters, in the same order, as mXInit.
     */
    public abstract void mXRefreshInit(Context context,String serverUrl,boolean isDebug,boolean disableAccountAutoDisable,boolean isAutoLaunchDefaultWebApp,boolean visibleAll,String logName,boolean firstChatOpen,String appKey,boolean pollOpen,boolean shareOpen,String webSocketUrl,String startUpJson);

    public abstract void setStartGesturePsd(Context mContext, boolean condition);
    public abstract void selectUser(Context context,String serverPara);
    public abstract void shareTextToChat(Context context, String content);

    public abstract void setMXShareLink(Context context, MXShareLinkListener mxShareLinkListener);

    public abstract void startSendText(Context context, String text);


    /**
     * 用本地邮件程序打开发送一个邮件的界面
     *
     * @param uri 要分享的数据
     */
    public abstract void shareToMail(Context context, Uri uri);
    /**
     * startScan and shareToCircle are overloaded: one startScan adds a scanType string, and
     * shareToCircle accepts either text or an Intent.
     */
    public abstract void startScan(Context context);
    public abstract void startScan(Context context,String scanType);
    public abstract void shareToCircle(Context context, String text);
    public abstract void shareToCircle(Context context, Intent data);
    public abstract void viewFavorite(Context context);
    public abstract void setupActivity(Context context,String mainName);
    public abstract void shareTextToCircle(Context context, String content);
    public abstract void shareImageToCircle(Context context, Uri uri);
    public abstract void shareImagesToCircle(Context context, List<Uri> listTemp);
    public abstract void createTask(Context context,String paraValue);

    public abstract String getAppSignaturePermission();

    public abstract void shareImageToChat(Context context, Uri uri);

    public abstract void shareImagesToChat(Context context, List<Uri> listTemp);
    /**
     * Takes only a network id and no Context.
     */
    public abstract void switchCircleGroup(int networkId);

    public abstract void chat(Context context,String [] userids);
    public abstract void poll(Context context,String startString);
    public abstract String getDownloadApkRoot();
    public abstract void loading(Context context,String loadingJson,String temp,boolean value);
    public abstract void chatMX(Context context,String jsonString);
}
