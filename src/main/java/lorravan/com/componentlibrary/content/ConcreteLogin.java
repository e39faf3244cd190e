package lorravan.com.componentlibrary.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welbefen.kit.api.callback.MXRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.listener.ChatFinishListener;
import lorravan.com.componentlibrary.listener.ICallLogin;
import lorravan.com.componentlibrary.listener.ICallLoginMXListener;
import lorravan.com.componentlibrary.listener.ICallMXInit;
import lorravan.com.componentlibrary.listener.MXKitLogoutListener;
import lorravan.com.componentlibrary.listener.MXShareLinkListener;
import lorravan.com.componentlibrary.listener.ShareListener;

/**
 * The one login / IM entry the app uses. The type chooses the implementation through
 * {@link LoginFactory}: 1 = without the IM kit ({@link NotEMILogin}), any other value = with it
 * ({@link EMILogin}). Every call goes to the implementation of the present type.
 */
public class ConcreteLogin extends ICallLogin {

    private static ConcreteLogin mConcreteLogin;

    private int type = 0;
    private ICallLoginMXListener mICallLoginMXListener;
    private ICallMXInit mICallMXInit;
    private ICallLogin mICallLogin;

    public static synchronized ConcreteLogin getInstance() {
        if (mConcreteLogin == null) {
            mConcreteLogin = new ConcreteLogin();
        }
        return mConcreteLogin;
    }

    public int getType() {
        return type;
    }

    /** Chooses the implementation; a change of type builds it anew with the listeners set so far. */
    public synchronized void setType(int type) {
        if (this.type != type) {
            this.type = type;
            mICallLogin = null;
        }
    }

    private synchronized ICallLogin getLogin() {
        if (mICallLogin == null) {
            if (mICallMXInit != null) {
                mICallLogin = new LoginFactory().createLogin(type, mICallLoginMXListener, mICallMXInit);
            } else {
                mICallLogin = new LoginFactory().createLogin(type, mICallLoginMXListener);
            }
        }
        return mICallLogin;
    }

    @Override
    public synchronized void setICallLoginMXListener(ICallLoginMXListener iCallLoginMXListener) {
        mICallLoginMXListener = iCallLoginMXListener;
        if (mICallLogin != null) {
            mICallLogin.setICallLoginMXListener(iCallLoginMXListener);
        }
    }

    @Override
    public synchronized void setICallMXInit(ICallMXInit iCallMXInit) {
        mICallMXInit = iCallMXInit;
        if (mICallLogin != null) {
            mICallLogin.setICallMXInit(iCallMXInit);
        }
    }

    @Override
    public void refreshAlertIcon(Context mContext, boolean isMXContacts, int position, View... view) {
        getLogin().refreshAlertIcon(mContext, isMXContacts, position, view);
    }

    @Override
    public boolean isCurrentUserNull(Context mContext) {
        return getLogin().isCurrentUserNull(mContext);
    }

    @Override
    public boolean checkNetworkCircleUnread(Context mContext) {
        return getLogin().checkNetworkCircleUnread(mContext);
    }

    @Override
    public int badgeMXCount(Context mContext) {
        return getLogin().badgeMXCount(mContext);
    }

    @Override
    public ArrayList<Integer> getNetworkIds(Context context) {
        return getLogin().getNetworkIds(context);
    }

    @Override
    public void switchNetwork(Context context, int networkId) {
        getLogin().switchNetwork(context, networkId);
    }

    @Override
    public void logout(Context context, MXKitLogoutListener mxKitLogoutListener) {
        getLogin().logout(context, mxKitLogoutListener);
    }

    @Override
    public void login(Context context, String configInfo, String pushLib) {
        getLogin().login(context, configInfo, pushLib);
    }

    @Override
    public String buildConfigInfo(Context context) {
        return getLogin().buildConfigInfo(context);
    }

    @Override
    public void setCircleAutoRefresh(Context mContext) {
        getLogin().setCircleAutoRefresh(mContext);
    }

    @Override
    public void switchPushServerConfig(Context context, String url) {
        getLogin().switchPushServerConfig(context, url);
    }

    @Override
    public String getPushHost() {
        return getLogin().getPushHost();
    }

    @Override
    public void switchHttpServerConfig(Context context, String url) {
        getLogin().switchHttpServerConfig(context, url);
    }

    @Override
    public String getServerHost() {
        return getLogin().getServerHost();
    }

    @Override
    public String getAppVersionName() {
        return getLogin().getAppVersionName();
    }

    @Override
    public void changePassword(Context context) {
        getLogin().changePassword(context);
    }

    @Override
    public void startMXContactsActivity(Context context) {
        getLogin().startMXContactsActivity(context);
    }

    @Override
    public void initChatListener(Context context, ShareListener shareListener, ChatFinishListener chatFinishListener) {
        getLogin().initChatListener(context, shareListener, chatFinishListener);
    }

    @Override
    public void startNewChat(Context mContext) {
        getLogin().startNewChat(mContext);
    }

    @Override
    public void addContacts(Context context) {
        getLogin().addContacts(context);
    }

    @Override
    public String smartPatch(Context context, String oldPath, String newPatch) {
        return getLogin().smartPatch(context, oldPath, newPatch);
    }

    @Override
    public void addOrDeleteContact(Context context, boolean add, String userId, MXRequestCallBack handler) {
        getLogin().addOrDeleteContact(context, add, userId, handler);
    }

    @Override
    public void contactsConfig(Context context) {
        getLogin().contactsConfig(context);
    }

    @Override
    public void prepareResource(Context context, boolean isRefresh) {
        getLogin().prepareResource(context, isRefresh);
    }

    @Override
    public void mXInit(Context context, String serverUrl, boolean isDebug, boolean disableAccountAutoDisable, boolean isAutoLaunchDefaultWebApp, boolean visibleAll, String logName, boolean firstChatOpen, String appKey, boolean pollOpen, boolean shareOpen, String webSocketUrl, String startUpJson) {
        getLogin().mXInit(context, serverUrl, isDebug, disableAccountAutoDisable, isAutoLaunchDefaultWebApp, visibleAll, logName, firstChatOpen, appKey, pollOpen, shareOpen, webSocketUrl, startUpJson);
    }

    @Override
    public void mXRefreshInit(Context context, String serverUrl, boolean isDebug, boolean disableAccountAutoDisable, boolean isAutoLaunchDefaultWebApp, boolean visibleAll, String logName, boolean firstChatOpen, String appKey, boolean pollOpen, boolean shareOpen, String webSocketUrl, String startUpJson) {
        getLogin().mXRefreshInit(context, serverUrl, isDebug, disableAccountAutoDisable, isAutoLaunchDefaultWebApp, visibleAll, logName, firstChatOpen, appKey, pollOpen, shareOpen, webSocketUrl, startUpJson);
    }

    @Override
    public void setStartGesturePsd(Context mContext, boolean condition) {
        getLogin().setStartGesturePsd(mContext, condition);
    }

    @Override
    public void selectUser(Context context, String serverPara) {
        getLogin().selectUser(context, serverPara);
    }

    @Override
    public void shareTextToChat(Context context, String content) {
        getLogin().shareTextToChat(context, content);
    }

    @Override
    public void setMXShareLink(Context context, MXShareLinkListener mxShareLinkListener) {
        getLogin().setMXShareLink(context, mxShareLinkListener);
    }

    @Override
    public void startSendText(Context context, String text) {
        getLogin().startSendText(context, text);
    }

    @Override
    public void shareToMail(Context context, Uri uri) {
        getLogin().shareToMail(context, uri);
    }

    @Override
    public void startScan(Context context) {
        getLogin().startScan(context);
    }

    @Override
    public void startScan(Context context, String scanType) {
        getLogin().startScan(context, scanType);
    }

    @Override
    public void shareToCircle(Context context, String text) {
        getLogin().shareToCircle(context, text);
    }

    @Override
    public void shareToCircle(Context context, Intent data) {
        getLogin().shareToCircle(context, data);
    }

    @Override
    public void viewFavorite(Context context) {
        getLogin().viewFavorite(context);
    }

    @Override
    public void setupActivity(Context context, String mainName) {
        getLogin().setupActivity(context, mainName);
    }

    @Override
    public void shareTextToCircle(Context context, String content) {
        getLogin().shareTextToCircle(context, content);
    }

    @Override
    public void shareImageToCircle(Context context, Uri uri) {
        getLogin().shareImageToCircle(context, uri);
    }

    @Override
    public void shareImagesToCircle(Context context, List<Uri> listTemp) {
        getLogin().shareImagesToCircle(context, listTemp);
    }

    @Override
    public void createTask(Context context, String paraValue) {
        getLogin().createTask(context, paraValue);
    }

    @Override
    public String getAppSignaturePermission() {
        return getLogin().getAppSignaturePermission();
    }

    @Override
    public void shareImageToChat(Context context, Uri uri) {
        getLogin().shareImageToChat(context, uri);
    }

    @Override
    public void shareImagesToChat(Context context, List<Uri> listTemp) {
        getLogin().shareImagesToChat(context, listTemp);
    }

    @Override
    public void switchCircleGroup(int networkId) {
        getLogin().switchCircleGroup(networkId);
    }

    @Override
    public void chat(Context context, String [] userids) {
        getLogin().chat(context, userids);
    }

    @Override
    public void poll(Context context, String startString) {
        getLogin().poll(context, startString);
    }

    @Override
    public String getDownloadApkRoot() {
        return getLogin().getDownloadApkRoot();
    }

    @Override
    public void loading(Context context, String loadingJson, String temp, boolean value) {
        getLogin().loading(context, loadingJson, temp, value);
    }

    @Override
    public void chatMX(Context context, String jsonString) {
        getLogin().chatMX(context, jsonString);
    }
}
