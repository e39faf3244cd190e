/*
 * Gives host apps one entry point into the kit: most methods either forward to a shared
 * MXInternalService or launch one of the kit's screens with an explicit Intent. getInstance must
 * run first, since it creates that service from a Context or rebinds an existing one to the new
 * Context. Every forwarding method checks the service for null and otherwise does nothing, or
 * returns false, 0 or null. Share and pick methods hand data to the next screen in one of two
 * ways. Share methods store the payload in ChatSessionState before starting the activity, while
 * pick methods register their callback in MXCallbackHost and pass only its key in the Intent.
 */
package com.welbefen.kit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.welbefen.kit.CertificateLoader;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.FallbackTrustManager;
import com.welbefen.kit.Logger2;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.UrlBuilder;
import com.welbefen.kit.api.bean.MXAppInfo;
import com.welbefen.kit.api.bean.MXCurrentUser;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.api.callback.AddressContactsCallback;
import com.welbefen.kit.api.callback.AppInfoCallback;
import com.welbefen.kit.api.callback.AppLaunchCallback;
import com.welbefen.kit.api.callback.MXApiCallback;
import com.welbefen.kit.api.callback.MXJsonCallBack;
import com.welbefen.kit.api.callback.MXRequestCallBack;
import com.welbefen.kit.api.callback.UserCallback;
import com.welbefen.kit.api.internal.App2AppBlankActivity;
import com.welbefen.kit.api.internal.MXCallbackHost;
import com.welbefen.kit.api.internal.MXInternalService;
import com.welbefen.kit.internal.circle.NewMessageShareGraphActivity;
import com.welbefen.kit.internal.circle.NewMessageTextActivity;
import com.welbefen.kit.internal.common.ContactsConfigActivity;
import com.welbefen.kit.internal.common.SystemChangePasswordActivity;
import com.welbefen.kit.internal.common.bean.appstore.AppPluginConfig;
import com.welbefen.kit.internal.common.bean.im.ConversationGraph;
import com.welbefen.kit.internal.contact.ContactPublicGridActivity;
import com.welbefen.kit.internal.contact.GroupContactActivity;
import com.welbefen.kit.internal.im.ConversationSelecterActivity;
import com.welbefen.kit.internal.sso.SSOLoginActivity;
import com.welbefen.kit.mail.k9.activity.MessageCompose;
import com.welbefen.kit.plugin.web.MXWebActivity;

import java.io.Serializable;
import java.security.KeyStore;
import java.util.List;
import java.util.TreeMap;

import javax.net.ssl.TrustManager;

import org.apache.http.NameValuePair;

/**
 * The instance has no fields of its own, so every caller shares the state held in the two static
 * fields below.
 */
public class MXAPI
{
  /**
   * Created by the first getInstance call and kept afterwards. Each later getInstance call rebinds
   * it to the Context passed in.
   */
  private static MXInternalService mInternalService;
  private static MXAPI instance;

  /**
   * Private, so the only way to get an instance is getInstance.
   */
  private MXAPI()
  {
  }

  /**
   * Creates the facade on first use. It then either builds the service from the given Context or,
   * if the service already exists, replaces its Context through setContext. The service therefore
   * holds whichever Context was passed most recently.
   */
  public static MXAPI getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new MXAPI();
    if (mInternalService == null)
    {
      mInternalService = MXInternalService.getInstance(paramContext);
      return instance;
    }
    mInternalService.setContext(paramContext);
    return instance;
  }

  /**
   * isAdd picks add or delete. The result comes back through the request callback. With no
   * service, the callback is never called.
   */
  public void addOrDeleteContact(Context paramContext, boolean isAdd, String loginName, MXRequestCallBack paramMXRequestCallBack)
  {
    if (mInternalService != null)
      mInternalService.addOrDeleteUserContact(paramContext, isAdd, loginName, paramMXRequestCallBack);
  }

  public void changePassword(Context paramContext)
  {
    paramContext.startActivity(new Intent(paramContext, SystemChangePasswordActivity.class));
  }

  /**
   * A null or empty array is ignored without calling the callback.
   */
  public void chat(String[] loginNames, MXApiCallback paramMXApiCallback)
  {
    if ((loginNames != null) && (loginNames.length != 0) && (mInternalService != null))
      mInternalService.chat(loginNames, paramMXApiCallback);
  }

  /**
   * Returns false both when there is no unread mark and when there is no service, so a caller
   * cannot tell the two apart.
   */
  public boolean checkNetworkCircleUnread(int networkId)
  {
    if (mInternalService != null)
      return mInternalService.checkCircleUnreadMark(networkId);
    return false;
  }

  public void contactsConfig(Context paramContext)
  {
    paramContext.startActivity(new Intent(paramContext, ContactsConfigActivity.class));
  }

  /**
   * Puts the link on the system clipboard as plain text, then shows a short toast confirming the
   * copy.
   */
  public void copyLink(Context paramContext, String link)
  {
    ((ClipboardManager)paramContext.getSystemService(Context.CLIPBOARD_SERVICE)).setText(link);
    CommonUtils.showToast(paramContext, paramContext.getString(R.string.mx_toast_have_copy_link_to_clipboard), Toast.LENGTH_SHORT);
  }

  public void createGraph(Activity paramActivity, ConversationGraph paramConversationGraph, String[] loginNames, MXJsonCallBack paramMXJsonCallBack)
  {
    if (mInternalService != null)
      mInternalService.createGraph(paramActivity, paramConversationGraph, loginNames, paramMXJsonCallBack);
  }

  public MXCurrentUser currentUser()
  {
    // The second log line includes the service reference, so the log shows null until getInstance
    // has run.
    Logger2.log("debug", "MXAPI [currentUser]");
    Logger2.log("debug", "MXAPI [currentUser]mInternalService:" + mInternalService);
    if (mInternalService != null)
      return mInternalService.getCurrentUser();
    return null;
  }

  public void deleteMyDownloadFiles(Context paramContext)
  {
    if (mInternalService != null)
      mInternalService.deleteMyDownloadFiles(paramContext);
  }

  public void forceRefreshCircle()
  {
    if (mInternalService != null)
      mInternalService.forceRefreshCircle();
  }

  public void getAppCenterInfos(AppInfoCallback paramAppInfoCallback)
  {
    if (mInternalService != null)
      mInternalService.getAppCenterInfos(paramAppInfoCallback);
  }

  /**
   * Reads a preference kept per identity id. setScreenOrientation writes the same setting under
   * the same key.
   */
  public boolean getScreenOrientation(Context paramContext, int identityId)
  {
    return PreferenceEngine.getInstance(paramContext).isUserScreenOrientation(identityId);
  }

  /**
   * Any exception while loading the certificate store is printed and becomes a null return, so
   * callers must check for null.
   */
  public KeyStore getTrustKeyStore(Context paramContext)
  {
    KeyStore keyStore;
    try
    {
      keyStore = CertificateLoader.loadCertificateStore(paramContext);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      keyStore = null;
    }
    return keyStore;
  }

  /**
   * Loads the certificate store again on every call and wraps it in a FallbackTrustManager. Any
   * failure is printed and returns null.
   */
  public TrustManager getTrustManager(Context paramContext)
  {
    FallbackTrustManager trustManager;
    try
    {
      trustManager = new FallbackTrustManager(CertificateLoader.loadCertificateStore(paramContext));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      trustManager = null;
    }
    return trustManager;
  }

  /**
   * Passes the HTTP method, path, form pairs, headers and upload file paths to the service
   * unchanged. All handling happens there.
   */
  public void invokeRequest(String method, String path, List<NameValuePair> pairs, TreeMap<String, String> headers, List<String> uploadFilePaths, MXRequestCallBack paramMXRequestCallBack)
  {
    if (mInternalService != null)
      mInternalService.invokeRequest(method, path, pairs, headers, uploadFilePaths, paramMXRequestCallBack);
  }

  /**
   * Forwards with a null query. Through the next overload, useNativeBridge becomes false.
   */
  @Deprecated
  public void launchAppInfo(MXAppInfo paramMXAppInfo, AppLaunchCallback paramAppLaunchCallback)
  {
    launchAppInfo(paramMXAppInfo, null, paramAppLaunchCallback);
  }

  @Deprecated
  public void launchAppInfo(MXAppInfo paramMXAppInfo, String query, AppLaunchCallback paramAppLaunchCallback)
  {
    launchAppInfo(paramMXAppInfo, query, false, paramAppLaunchCallback);
  }

  /**
   * The two shorter overloads both end here, and this overload alone calls the service.
   */
  @Deprecated
  public void launchAppInfo(MXAppInfo paramMXAppInfo, String query, boolean useNativeBridge, AppLaunchCallback paramAppLaunchCallback)
  {
    if (mInternalService != null)
      mInternalService.launchAppInfo(paramMXAppInfo, query, useNativeBridge, paramAppLaunchCallback);
  }

  /**
   * An implicit VIEW intent, so the system picks the app that handles the URI. If no activity can
   * handle it, startActivity throws ActivityNotFoundException.
   */
  public void openBrowser(Context paramContext, String url)
  {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    intent.putExtra("direct", true);
    paramContext.startActivity(intent);
  }

  /**
   * Ids of zero or below are ignored.
   */
  public void openConversation(int conversationId)
  {
    if ((conversationId > 0) && (mInternalService != null))
      mInternalService.openConversation(conversationId);
  }

  /**
   * Null or empty login names are rejected. The UserCallback overload below runs the same check
   * and differs only in the callback type.
   */
  public void personInfo(String loginName, MXJsonCallBack paramMXJsonCallBack)
  {
    if ((loginName != null) && (!"".equals(loginName)) && (mInternalService != null))
      mInternalService.personInfo(loginName, paramMXJsonCallBack);
  }

  public void personInfo(String loginName, UserCallback paramUserCallback)
  {
    if ((loginName != null) && (!"".equals(loginName)) && (mInternalService != null))
      mInternalService.personInfo(loginName, paramUserCallback);
  }

  /**
   * This method and the next call the same counter and differ only in the first argument, true
   * here and false there. Both return 0 when there is no service.
   */
  public int queryNetworkChatUnread(int networkId)
  {
    if (mInternalService != null)
      return mInternalService.getConversationTotalUnreadMessageCount(true, networkId);
    return 0;
  }

  public int queryNonCurrentNetworkChatUnread(int networkId)
  {
    if (mInternalService != null)
      return mInternalService.getConversationTotalUnreadMessageCount(false, networkId);
    return 0;
  }

  /**
   * Returns true only if the id is positive, the service exists and the removal call did not
   * throw. Any exception returns false.
   */
  public boolean removeConversationMessage(int messageId)
  {
    boolean removed = false;
    if ((messageId > 0) && (mInternalService != null))
    {
      try
      {
        mInternalService.removeConversationMessage(messageId);
        removed = true;
      }
      catch (Exception e)
      {
        // failure is reported through the return value
      }
    }
    return removed;
  }

  public void requestSMSVerifyCode(String phone, MXApiCallback paramMXApiCallback)
  {
    if ((phone != null) && (!"".equals(phone)) && (mInternalService != null))
      mInternalService.requestSMSVerifyCode(phone, paramMXApiCallback);
  }

  /**
   * A null or empty URL returns at once. Otherwise the web activity is enabled before the Intent
   * targeting it is started.
   */
  public void resetPassword(Context paramContext, String url)
  {
    if (TextUtils.isEmpty(url))
      return;
    CommonUtils.setWebActivityEnabled(paramContext, true);
    Intent intent = new Intent(paramContext, MXWebActivity.class);
    if (!url.startsWith("http"))
      url = MXKit.getInstance().getKitConfiguration().getServerHost() + url;
    intent.putExtra("MXKIT_WEB_LAUNCH_URL", url);
    intent.putExtra("MXKIT_WEB_LAUNCH_TITLE", paramContext.getResources().getString(R.string.mx_web_page_title_reset_password));
    // Hides the option menu and toolbar but shows the web view title. The final URL is stored both
    // in the extra and in the plugin config.
    AppPluginConfig pluginConfig = new AppPluginConfig();
    pluginConfig.setHideOptionMenu(true);
    pluginConfig.setHideToolbar(true);
    pluginConfig.setHideWebViewTitle(false);
    pluginConfig.setLaunchUrl(url);
    intent.putExtra("MXKIT_WEB_LAUNCH_PLUGIN_CONFIG", pluginConfig);
    paramContext.startActivity(intent);
  }

  public void selectAddressContacts(Context paramContext, String title, AddressContactsCallback paramAddressContactsCallback)
  {
    // Only the callback key travels in the Intent. If registration returns a null key, no activity
    // starts and the callback is never called.
    String callbackKey = MXCallbackHost.getInstance().putCallback(paramAddressContactsCallback);
    if (callbackKey != null)
    {
      Intent intent = new Intent(paramContext, App2AppBlankActivity.class);
      // Type 103 selects address contacts. Types 100, 101 and 102 below select users, share to
      // chat and share to circle.
      intent.putExtra("app2appType", 103);
      intent.putExtra("mxinterface_select_address_title", title);
      intent.putExtra("callbackKey", callbackKey);
      paramContext.startActivity(intent);
    }
  }

  /**
   * Uses the same callback-key pattern as selectAddressContacts. The multiSelect and
   * allDepartments flags are passed through unchanged.
   */
  public void selectUser(Context paramContext, String title, boolean multiSelect, boolean allDepartments, UserCallback paramUserCallback)
  {
    String callbackKey = MXCallbackHost.getInstance().putCallback(paramUserCallback);
    if (callbackKey != null)
    {
      Intent intent = new Intent(paramContext, App2AppBlankActivity.class);
      intent.putExtra("app2appType", 100);
      intent.putExtra("callbackKey", callbackKey);
      intent.putExtra("mxinterface_selectuser", multiSelect);
      intent.putExtra("mxinterface_selectuser_all", allDepartments);
      intent.putExtra("mxinterface_selectuser_title", title);
      paramContext.startActivity(intent);
    }
  }

  /**
   * Same as the previous overload plus a list of person ids. The cast to Serializable compiles for
   * any List, but at run time it succeeds only if the list object is serializable, as ArrayList
   * is.
   */
  public void selectUser(Context paramContext, String title, boolean multiSelect, boolean allDepartments, List<String> personIds, UserCallback paramUserCallback)
  {
    String callbackKey = MXCallbackHost.getInstance().putCallback(paramUserCallback);
    if (callbackKey != null)
    {
      Intent intent = new Intent(paramContext, App2AppBlankActivity.class);
      intent.putExtra("app2appType", 100);
      intent.putExtra("callbackKey", callbackKey);
      intent.putExtra("mxinterface_selectuser", multiSelect);
      intent.putExtra("mxinterface_selectuser_person_id", (Serializable)personIds);
      intent.putExtra("mxinterface_selectuser_all", allDepartments);
      intent.putExtra("mxinterface_selectuser_title", title);
      paramContext.startActivity(intent);
    }
  }

  public void setCircleAutoRefresh()
  {
    if (mInternalService != null)
      mInternalService.setCircleAutoRefresh();
  }

  public void setScreenOrientation(Context paramContext, int identityId, boolean landscapeEnabled)
  {
    PreferenceEngine.getInstance(paramContext).setUserScreenOrientation(identityId, landscapeEnabled);
  }

  /**
   * The Uri is not put in the Intent. It is stored in ChatSessionState before startActivity so the
   * opened screen can read it there. Across these share methods, data type 1 marks one image, 2 a
   * list of images and 0 text.
   */
  public void shareImageToChat(Context paramContext, Uri paramUri)
  {
    if (paramUri != null)
    {
      Intent intent = new Intent(paramContext, ConversationSelecterActivity.class);
      intent.putExtra("app2app_data_type", 1);
      intent.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
      ChatSessionState.getInstance().setPendingData(paramUri);
      paramContext.startActivity(intent);
    }
  }

  /**
   * Same hand-off as shareImageToChat, but opens the circle post composer.
   */
  public void shareImageToCircle(Context paramContext, Uri paramUri)
  {
    if (paramUri != null)
    {
      Intent intent = new Intent(paramContext, NewMessageTextActivity.class);
      intent.putExtra("app2app_data_type", 1);
      intent.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
      ChatSessionState.getInstance().setPendingData(paramUri);
      paramContext.startActivity(intent);
    }
  }

  /**
   * A null or empty list is ignored. The whole list is stored as the pending data, with type 2.
   */
  public void shareImagesToChat(Context paramContext, List<Uri> imageUris)
  {
    if ((imageUris != null) && (!imageUris.isEmpty()))
    {
      Intent intent = new Intent(paramContext, ConversationSelecterActivity.class);
      intent.putExtra("app2app_data_type", 2);
      intent.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
      ChatSessionState.getInstance().setPendingData(imageUris);
      paramContext.startActivity(intent);
    }
  }

  public void shareImagesToCircle(Context paramContext, List<Uri> imageUris)
  {
    if ((imageUris != null) && (!imageUris.isEmpty()))
    {
      Intent intent = new Intent(paramContext, NewMessageTextActivity.class);
      intent.putExtra("app2app_data_type", 2);
      intent.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
      ChatSessionState.getInstance().setPendingData(imageUris);
      paramContext.startActivity(intent);
    }
  }

  /**
   * Only null is rejected, so an empty string is still shared.
   */
  public void shareTextToChat(Context paramContext, String text)
  {
    if (text != null)
    {
      Intent intent = new Intent(paramContext, ConversationSelecterActivity.class);
      intent.putExtra("app2app_data_type", 0);
      intent.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
      ChatSessionState.getInstance().setPendingData(text);
      paramContext.startActivity(intent);
    }
  }

  /**
   * Builds the link card from the text. The thumbnail is the server host plus a fixed image path,
   * with the app version as the "vc" query value. The URL comes from UrlBuilder, and the title is
   * the text itself.
   */
  public void shareTextToCircle(Context paramContext, String text)
  {
    if (text != null)
    {
      ShareLink shareLink = new ShareLink();
      shareLink.setThumbnail(MXKit.getInstance().getKitConfiguration().getServerHost() + "/images/update.png?vc=" + MXKit.getInstance().getAppVersionName());
      shareLink.setUrl(UrlBuilder.buildUrl(text));
      shareLink.setTitle(text);
      Intent intent = new Intent(paramContext, NewMessageShareGraphActivity.class);
      intent.putExtra("app2app_data_type", 0);
      intent.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
      intent.putExtra("MXKIT_WEB_SHARE_GRAPH", shareLink);
      ChatSessionState.getInstance().setPendingData(text);
      // Assumes a cached user with a current identity exists. The circle share draft for that
      // identity is cleared before the composer opens.
      int identityId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
      PreferenceEngine.getInstance(paramContext).clearCircleShareDraft(identityId);
      paramContext.startActivity(intent);
    }
  }

  /**
   * Sets is_need_share_confirm to false. The overload below does not set it and instead passes the
   * app name and the confirm-after-share flag.
   */
  public void shareToChat(Context paramContext, ShareLink paramShareLink)
  {
    Intent intent = new Intent(paramContext, App2AppBlankActivity.class);
    intent.putExtra("app2appType", 101);
    intent.putExtra("is_need_share_confirm", false);
    intent.putExtra("SHARE_LINK", paramShareLink);
    paramContext.startActivity(intent);
  }

  public void shareToChat(Context paramContext, ShareLink paramShareLink, String appName, boolean confirmAfterShare)
  {
    Intent intent = new Intent(paramContext, App2AppBlankActivity.class);
    intent.putExtra("app2appType", 101);
    intent.putExtra("SHARE_LINK", paramShareLink);
    intent.putExtra("com.welbefen.intent.share.APP_NAME", appName);
    intent.putExtra("app2app_confirm_after_share", confirmAfterShare);
    paramContext.startActivity(intent);
  }

  /**
   * Accepts conversation id 0, unlike openConversation, which needs more than 0. On bad input the
   * callback's onFail gets a fixed message, so the callback must not be null.
   */
  public void shareToChatAuto(Context paramContext, ShareLink paramShareLink, int conversationId, MXJsonCallBack paramMXJsonCallBack)
  {
    if ((conversationId >= 0) && (paramShareLink != null))
    {
      MXUIEngine.getInstance().getChatManager().shareToChatAuto(paramContext, conversationId, paramShareLink, paramMXJsonCallBack);
      return;
    }
    MXError error = new MXError();
    error.setMessage("参数错误");
    paramMXJsonCallBack.onFail(error);
  }

  /**
   * Same as the chat version, but type 102 routes the share to the circle.
   */
  public void shareToCircle(Context paramContext, ShareLink paramShareLink)
  {
    Intent intent = new Intent(paramContext, App2AppBlankActivity.class);
    intent.putExtra("app2appType", 102);
    intent.putExtra("is_need_share_confirm", false);
    intent.putExtra("SHARE_LINK", paramShareLink);
    paramContext.startActivity(intent);
  }

  /**
   * Unlike its chat counterpart, this overload sets is_need_share_confirm to true as well as
   * passing the app name and the confirm-after-share flag.
   */
  public void shareToCircle(Context paramContext, ShareLink paramShareLink, String appName, boolean confirmAfterShare)
  {
    Intent intent = new Intent(paramContext, App2AppBlankActivity.class);
    intent.putExtra("app2appType", 102);
    intent.putExtra("SHARE_LINK", paramShareLink);
    intent.putExtra("is_need_share_confirm", true);
    intent.putExtra("com.welbefen.intent.share.APP_NAME", appName);
    intent.putExtra("app2app_confirm_after_share", confirmAfterShare);
    paramContext.startActivity(intent);
  }

  /**
   * A negative group id or a null link calls onFail with a message from string resources.
   * Otherwise the circle manager posts the link with the given content.
   */
  public void shareToCircleAuto(Context paramContext, int groupId, ShareLink paramShareLink, String content, MXApiCallback paramMXApiCallback)
  {
    if ((groupId >= 0) && (paramShareLink != null))
    {
      MXUIEngine.getInstance().getCircleManager().shareToCircle(paramContext, groupId, paramShareLink, content, paramMXApiCallback);
      return;
    }
    MXError error = new MXError();
    error.setMessage(paramContext.getResources().getString(R.string.mx_error_msg_parameter_error));
    paramMXApiCallback.onFail(error);
  }

  /**
   * The mail composer gets the Uri through ChatSessionState. The Intent carries only this app's
   * package name as EXTRA_APPLICATION_ID.
   */
  public void shareToMail(Context paramContext, Uri paramUri)
  {
    if (paramUri != null)
    {
      Intent intent = new Intent(paramContext, MessageCompose.class);
      intent.putExtra(Browser.EXTRA_APPLICATION_ID, paramContext.getPackageName());
      ChatSessionState.getInstance().setPendingData(paramUri);
      paramContext.startActivity(intent);
    }
  }

  public void showGroupchatList(Context paramContext)
  {
    paramContext.startActivity(new Intent(paramContext, GroupContactActivity.class));
  }

  public void showOCUList(Context paramContext)
  {
    paramContext.startActivity(new Intent(paramContext, ContactPublicGridActivity.class));
  }

  /**
   * Unlike resetPassword, the URL is used exactly as given: there is no host prefix and the web
   * activity is not enabled first.
   */
  public void startMXWebView(Context paramContext, String url, String title, boolean showOptionMenu, boolean showToolbar, boolean showWebViewTitle)
  {
    Intent intent = new Intent(paramContext, MXWebActivity.class);
    intent.putExtra("MXKIT_WEB_LAUNCH_URL", url);
    intent.putExtra("MXKIT_WEB_LAUNCH_TITLE", title);
    AppPluginConfig pluginConfig = new AppPluginConfig();
    // Each boolean is a "show" flag, stored inverted as a "hide" flag. For example, true for
    // showOptionMenu gives hideOptionMenu false.
    pluginConfig.setHideOptionMenu(!showOptionMenu);
    pluginConfig.setHideToolbar(!showToolbar);
    pluginConfig.setHideWebViewTitle(!showWebViewTitle);
    pluginConfig.setLaunchUrl(url);
    intent.putExtra("MXKIT_WEB_LAUNCH_PLUGIN_CONFIG", pluginConfig);
    paramContext.startActivity(intent);
  }

  /**
   * ocuId is forwarded without the null or empty check the login-name methods apply.
   */
  public void startOcuChat(String ocuId)
  {
    if (mInternalService != null)
      mInternalService.startOcuChat(ocuId);
  }

  public void startSSOLogin(Context paramContext, String appId, String packageName)
  {
    Intent intent = new Intent(paramContext, SSOLoginActivity.class);
    // The app id and package name go to the SSO login screen as extras.
    intent.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
    intent.putExtra("appId", appId);
    intent.putExtra("package_name", packageName);
    paramContext.startActivity(intent);
  }

  /**
   * Returns false when there is no service. Otherwise it returns the service's own result for the
   * switch.
   */
  public boolean switchNetwork(Context paramContext, int networkId)
  {
    if (mInternalService != null)
      return mInternalService.switchNetwork(paramContext, networkId);
    return false;
  }

  /**
   * This method and the view methods after it take no arguments except viewPersonInfo. Each does
   * nothing when there is no service.
   */
  public void viewCurrentUser()
  {
    if (mInternalService != null)
      mInternalService.viewCurrentUser();
  }

  public void viewCurrentUserQRCode()
  {
    if (mInternalService != null)
      mInternalService.viewCurrentUserQRCode();
  }

  public void viewDownloadedFile()
  {
    if (mInternalService != null)
      mInternalService.viewDownloadedFile();
  }

  public void viewFavorite()
  {
    if (mInternalService != null)
      mInternalService.viewFavorite();
  }

  public void viewMessages()
  {
    if (mInternalService != null)
      mInternalService.viewMessages();
  }

  public void viewNetworkList()
  {
    // Forwards to the service's viewNetlist.
    if (mInternalService != null)
      mInternalService.viewNetlist();
  }

  public void viewPersonInfo(String loginName)
  {
    // Runs the same null and empty login-name check as personInfo before forwarding.
    if ((loginName != null) && (!"".equals(loginName)) && (mInternalService != null))
      mInternalService.viewPersonInfo(loginName);
  }

  public void viewTopics()
  {
    if (mInternalService != null)
      mInternalService.viewTopics();
  }

  public void viewUploadedFile()
  {
    if (mInternalService != null)
      mInternalService.viewUploadedFile();
  }
}
