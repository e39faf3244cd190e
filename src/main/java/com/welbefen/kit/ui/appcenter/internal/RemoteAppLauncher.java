/*
 * Opens apps that run from a URL and not from a local package. The full launch entry point first
 * tells the upgrade listener there is no upgrade, then routes on the app URL. A URL starting with
 * "#" names an in-app screen: an official-account conversation ("#ocus/<id>") or circle topics
 * ("#topics" or "#topics/<n>"). Any other URL opens in MXWebActivity. The official-account path
 * may need two server round trips: one to resolve the account owner and one to find the
 * conversation.
 */
package com.welbefen.kit.ui.appcenter.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.AppStoreService;
import com.welbefen.kit.ConversationService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.circle.CircleTopicsListActivity;
import com.welbefen.kit.internal.circle.TopicsDetailActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuInfo;
import com.welbefen.kit.internal.im.ConversationActivity;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.welbefen.kit.ui.appcenter.AppCenterManager.OnAPPLaunchListener;
import com.welbefen.kit.ui.appcenter.AppCenterManager.OnAPPUpgradeListener;

/**
 * Defines explicitly how to launch a Remote App.
 */
public class RemoteAppLauncher implements AppLauncher {

    @Override
    public void launch(Context context, AppInfo appInfo) {
        //does nothing
    }

    @Override
    public void launch(Context context, AppInfo appInfo, OnAPPLaunchListener launchListener, OnAPPUpgradeListener upgradeListener, String launchParams) {
        // A null upgrade info marks the app as having no upgrade step.
        if (upgradeListener != null) {
            upgradeListener.onGetUpdateInfoSuccess(null);
        }
        launchRemoteWebApp(context, appInfo, launchListener);
    }


    public void launchRemoteWebApp(Context context, AppInfo appInfo, OnAPPLaunchListener launchListener) {

        // An empty URL launches nothing and gives no feedback.
        if (!TextUtils.isEmpty(appInfo.getUrl())) {
            if (!CommonUtils.getAllowedFlag(context, appInfo.getApp_id())) {
                CommonUtils.showToast(context, R.string.mx_license_content, 0);
            } else if (appInfo.getUrl().startsWith("#")) {
                // A "#" URL goes to native screens in this app and skips the license-refusal
                // toast's web path.
                launchInsideUrlApp(context, appInfo);
            } else {
                Intent launch = new Intent(context, MXWebActivity.class);
                String REAL_WEB_LAUNCH_URL = appInfo.getUrl();
                // Only URLs starting with "http" are kept as they are. "/apps/demo" becomes the
                // configured server host followed by "/apps/demo".
                if (!TextUtils.isEmpty(REAL_WEB_LAUNCH_URL) && !REAL_WEB_LAUNCH_URL.startsWith("http")) {
                    REAL_WEB_LAUNCH_URL = MXKit.getInstance().getKitConfiguration().getServerHost() + REAL_WEB_LAUNCH_URL;
                }
                launch.putExtra("MXKIT_WEB_LAUNCH_URL", REAL_WEB_LAUNCH_URL);
                // The listener may add extras or flags before the intent is used; the usage report
                // follows, then the start.
                if (launchListener != null) {
                    launchListener.handleIntent(launch);
                }

                AppStoreService appStoreService = new AppStoreService();
                appStoreService.reportAppAnalysis(context, appInfo.getOid());
                context.startActivity(launch);
            }
        }
    }


    private void launchInsideUrlApp(final Context context, final AppInfo appInfo) {
        String url = appInfo.getUrl();
        // "#ocus/42" splits on "/" into ["#ocus", "42"], so urls[1] is the account id "42".
        if (url.startsWith("#ocus")) {
            String urls[] = url.split("/");
            UserAccount loginedUserAccount = AppDataCache.getInstance().getCachedUser();

            if (loginedUserAccount != null && loginedUserAccount.getCurrentIdentity() != null) {
                final int current_identity_id = loginedUserAccount.getCurrentIdentity().getId();
                // The cached account info for the current identity is tried first; only a cache
                // miss costs a server fetch.
                ConversationOcuInfo ocuInfo = AppDataCache.getInstance().getOcuInfo(current_identity_id, urls[1]);
                if (ocuInfo == null) {
                    ConversationService conversationService = new ConversationService();
                    ErrorToastCallBack callback = new ErrorToastCallBack(context) {

                        @Override
                        public void success(Object object) {
                            super.success(object);
                            ConversationOCUOwner convOCUOwner = (ConversationOCUOwner) object;
                            AppStoreService appStoreService = new AppStoreService();
                            appStoreService.reportAppAnalysis(context, appInfo.getOid());
                            // On a cache miss the usage report is sent only after the fetch
                            // succeeds, so a failed lookup reports nothing.
                            startOcuConversation(context, convOCUOwner.getPublic_person_id(), current_identity_id);
                        }
                    };
                    conversationService.fetchOcuDetailById(urls[1], current_identity_id, callback);
                } else {
                    AppStoreService appStoreService = new AppStoreService();
                    appStoreService.reportAppAnalysis(context, appInfo.getOid());
                    startOcuConversation(context, ocuInfo.getOcuUserID(), current_identity_id);
                }
            }
        } else if (url.startsWith("#topics")) {
            String urls[] = url.split("/");
            // "#topics" alone opens the topic list; "#topics/7" opens topic 7. CLEAR_TOP brings an
            // existing instance of the screen to the top and does not stack a new one.
            if (urls.length == 1) {
                Intent topicsListIntent = new Intent(context, CircleTopicsListActivity.class);
                topicsListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(topicsListIntent);
            } else {
                // Integer.valueOf throws NumberFormatException when the segment is not a whole
                // number.
                int topic_id = Integer.valueOf(urls[1]);
                Intent intent = new Intent(context, TopicsDetailActivity.class);
                intent.putExtra("topic_id", topic_id);
                intent.putExtra("topic_name", context.getString(R.string.mx_toast_topic_detail));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);

            }
        }
    }

    private void startOcuConversation(final Context context, int ocuUserID, final int current_identity_id) {
        // A conversation already stored locally for this account owner and identity opens at once,
        // after its read state is handled.
        Conversation conversation = ConversationDbHelper.getInstance(context).findConversationByGraph(ocuUserID, current_identity_id, null);
        final Intent intent = new Intent(context, ConversationActivity.class);
        if (conversation != null) {
            intent.putExtra("conversation_object", conversation);
            CommonUtils.handleConversationRead(context, conversation, intent);
            context.startActivity(intent);
        } else {
            ConversationService conversationService = new ConversationService();

            // This callback is built with a warning title and an in-progress message while the
            // server is asked for the conversation.
            ErrorToastCallBack callback = new ErrorToastCallBack(context, true,
                    context.getResources().getString(R.string.mx_warning_dialog_title), context.getResources().getString(R.string.mx_warning_dialog_in_progress)) {

                @Override
                public void success(Object object) {
                    Conversation cl = (Conversation) object;
                    if (cl != null) {

                        // A conversation fetched from the server is marked with draft "true"
                        // before it opens; a null result opens nothing.
                        cl.setDraft("true");

                        intent.putExtra("conversation_object", cl);
                        context.startActivity(intent);
                    }

                }

                @Override
                public void failure(MXError error) {
                    super.failure(error);
                }
            };

            conversationService.queryConversationByOcu(ocuUserID, callback);
        }
    }
}
