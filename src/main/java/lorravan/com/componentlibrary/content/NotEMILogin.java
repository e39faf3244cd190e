/*
 * ICallLogin variant that performs no real login or messaging. Login, loading, prepareResource and
 * chat report success at once through the listener given to setICallLoginMXListener, and logout
 * calls its own listener straight away, all synchronously on the calling thread. User-facing
 * features show a short toast instead of opening anything, and the remaining methods do nothing or
 * return fixed empty, zero, false or null values. setICallLoginMXListener has to run before login,
 * loading or prepareResource, because those methods use mxListener without a null check.
 */
package lorravan.com.componentlibrary.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welbefen.kit.api.callback.MXRequestCallBack;

import lorravan.com.componentlibrary.listener.ChatFinishListener;
import lorravan.com.componentlibrary.listener.ICallLogin;
import lorravan.com.componentlibrary.listener.ICallLoginMXListener;
import lorravan.com.componentlibrary.listener.ICallMXInit;
import lorravan.com.componentlibrary.listener.MXKitLogoutListener;
import lorravan.com.componentlibrary.listener.MXShareLinkListener;
import lorravan.com.componentlibrary.listener.ShareListener;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NotEMILogin extends ICallLogin{
    /**
     * Written by setICallLoginMXListener and null until that call.
     */
    public ICallLoginMXListener mxListener;

    @Override
    public void setICallLoginMXListener(ICallLoginMXListener mMXListener) {
        mxListener=mMXListener;
    }

    /**
     * The init callback is dropped, so nothing registered here is ever called.
     */
    @Override
    public void setICallMXInit(ICallMXInit mICallMXInit) {

    }

    @Override
    public void setMXShareLink(Context context, MXShareLinkListener mMXShareLinkListener) {

    }

    /**
     * The success callback fires before login returns, so any caller state it touches must already
     * be set up. The path and password are ignored.
     */
    @Override
    public void login(Context mContext, String clientConfigSdcardRoot, String mPassword) {
        mxListener.onMXSuccess();
    }

    @Override
    public void loading(Context context, String userId, String pwd, boolean online) {
        mxListener.onMXSuccess();
    }

    /**
     * mMXKitLogoutListener must be non-null; it is called immediately, before logout returns.
     */
    @Override
    public void logout(Context context, final MXKitLogoutListener mMXKitLogoutListener) {
        mMXKitLogoutListener.onLogout();
    }

    /**
     * EMFlag is ignored, and success is reported every time.
     */
    @Override
    public void prepareResource(Context context, boolean EMFlag) {
        mxListener.onMXSuccess();
    }

    @Override
    public void chatMX(Context context, String chartPeople) {
        // Shows a toast saying chat is not supported; chartPeople is ignored.
        ToastUtil.showShort(context, "对不起暂不支持聊天");
    }

    @Override
    public void mXInit(Context mContext, String clientConfigSdcardRoot,
                         boolean clientShowContactOcu, boolean clientShowContactCompany,
                         boolean clientShowMultiChat, boolean ClientShowContanctVip,
                         String clientCellPhone, boolean clientRefresh, String clientId,
                         boolean clientSaterEnable, boolean fileForbidden, String imgeUrl,
                         String clientUrl) {

    }

    @Override
    public void mXRefreshInit(Context mContext, String clientConfigSdcardRoot,
                                boolean clientShowContactOcu, boolean clientShowContactCompany,
                                boolean clientShowMultiChat, boolean ClientShowContanctVip,
                                String clientCellPhone, boolean clientRefresh, String clientId,
                                boolean clientSaterEnable, boolean fileForbidden, String imgeUrl,
                                String clientUrl) {

    }

    @Override
    public void refreshAlertIcon(Context context, boolean hasAdmin, int iv_em_peopel, View... views) {

    }

    /**
     * Always zero, so any badge built from this count stays empty.
     */
    @Override
    public int badgeMXCount(Context context) {
        return 0;
    }

    @Override
    public boolean checkNetworkCircleUnread(Context context) {
        return false;
    }

    @Override
    public void setCircleAutoRefresh(Context context) {

    }

    /**
     * Returns null rather than an empty list, so callers must check for null before iterating.
     */
    @Override
    public ArrayList<Integer> getNetworkIds(Context context) {
        return null;
    }

    @Override
    public void switchNetwork(Context context, int networkId) {

    }

    /**
     * Always false, so this variant always reports a current user as present.
     */
    @Override
    public boolean isCurrentUserNull(Context context) {
        return false;
    }

    /**
     * Neither listener is stored, so share and chat-finish callbacks never arrive.
     */
    @Override
    public void initChatListener(Context context, ShareListener mShareListener, ChatFinishListener mChatFinishListener) {

    }

    @Override
    public void switchCircleGroup(int networkId) {

    }

    @Override
    public void shareTextToChat(Context context, String content) {

    }

    @Override
    public void shareImageToChat(Context context, Uri path) {

    }

    @Override
    public void shareImagesToChat(Context context, List<Uri> list) {

    }

    @Override
    public void shareToMail(Context context, Uri uri) {

    }

    /**
     * Like every other String method in this class, returns an empty string rather than null.
     */
    @Override
    public String buildConfigInfo(Context context) {
        return "";
    }

    @Override
    public void viewFavorite(Context context) {
        // The feature toasts in this class all use the same not-yet-available message; only chatMX
        // uses different text.
        ToastUtil.showShort(context, "该功能暂未开放！");
    }

    @Override
    public void createTask(Context context, String title) {
        ToastUtil.showShort(context, "该功能暂未开放！");
    }

    @Override
    public void setupActivity(Context context, String title) {
        ToastUtil.showShort(context, "该功能暂未开放！");
    }
	
	@Override
    public void poll(Context context, String title) {
        ToastUtil.showShort(context, "该功能暂未开放！");
    }

    @Override
    public void shareTextToCircle(Context context, String content) {

    }

    @Override
    public void shareToCircle(Context context, String content) {
        ToastUtil.showShort(context, "该功能暂未开放！");
    }

    /**
     * Only the String overload of shareToCircle shows a toast; this Intent overload does nothing.
     */
    @Override
    public void shareToCircle(Context context, Intent mIntent) {

    }

    @Override
    public void shareImageToCircle(Context context, Uri path) {

    }

    @Override
    public void shareImagesToCircle(Context context, List<Uri> list) {

    }

	@Override
    public void startScan(Context context, String title) {
        ToastUtil.showShort(context, "该功能暂未开放！");
    }

    @Override
    public void startSendText(Context context, String content) {
        ToastUtil.showShort(context, "该功能暂未开放！");
    }

    @Override
    public void selectUser(Context context, String title) {
        ToastUtil.showShort(context, "该功能暂未开放！");
    }

    @Override
    public String getAppSignaturePermission() {
        return "";
    }

    @Override
    public void setStartGesturePsd(Context context, boolean isSet) {

    }

    @Override
    public void chat(Context context, String[] loginArrString) {
        // Unlike login, this success call is skipped when no listener has been set. loginArrString
        // is ignored.
        if (mxListener != null) {
            mxListener.onMXSuccess();
        }
    }

    @Override
    public String getPushHost() {
        return "";
    }

    @Override
    public String getServerHost() {
        return "";
    }

    /**
     * The server-switch calls change nothing, and getPushHost and getServerHost still return empty
     * strings afterwards.
     */
    @Override
    public void switchHttpServerConfig(Context context, String url) {

    }

    @Override
    public void switchPushServerConfig(Context context, String url) {

    }

    @Override
    public void changePassword(Context context) {

    }

    @Override
    public void contactsConfig(Context context) {

    }
    @Override
    public String getAppVersionName() {
        return "";
    }
    @Override
    public String getDownloadApkRoot() {
        return "";
    }

    @Override
    public String smartPatch(Context context,String url,String abc) {
        return "";
    }

    /**
     * Shows the same toast as the titled startScan overload.
     */
    @Override
    public void startScan(Context context) {
        ToastUtil.showShort(context, "该功能暂未开放！");
    }

    @Override
    public void addContacts(Context context) {
        ToastUtil.showShort(context, "该功能暂未开放！");
    }

    @Override
    public void startNewChat(Context context) {
        ToastUtil.showShort(context, "该功能暂未开放！");
    }

    @Override
    public void startMXContactsActivity(Context context) {
        ToastUtil.showShort(context, "该功能暂未开放！");
    }

    /**
     * callBack is never invoked, so a caller waiting on it gets neither a result nor an error.
     */
    @Override
    public void addOrDeleteContact(Context context, boolean isContact, String personId, MXRequestCallBack callBack) {
        ToastUtil.showShort(context, "该功能暂未开放！");
    }
}
