/*
 * Coordinates the kit's start-up, login, session and shutdown work through one lazily created
 * instance, and holds the listeners the host app registers. init must run first because it stores
 * the configuration that later steps read; prepareResource then readies the databases and plugins
 * on a worker thread. Each login path ends in initComplete, which registers the device, reports
 * success, syncs conversations and finally starts the push service. logout and clear undo the
 * session state, and most callback forwarders do nothing while their listener is unset.
 */
package com.welbefen.kit;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.welbefen.kit.api.bean.ChatMessage;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.MailMessage;
import com.welbefen.kit.api.callback.MXLocationProvider;
import com.welbefen.kit.api.internal.NativeOperation;
import com.welbefen.kit.api.internal.NativeOperationInvoker;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.appstore.AppPluginConfig;
import com.welbefen.kit.internal.core.PushConnectService;
import com.welbefen.kit.internal.push.PushReceiver;
import com.welbefen.kit.internal.schedule.service.ScheduleUploadService;
import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.plugin.PluginUpgrader;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.welbefen.kit.ui.appcenter.internal.AppCenterController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.special.AndroidSmartUpdates.helper.PatchHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Single shared instance: the constructor is private, so every caller goes through getInstance and
 * sees the same fields and listeners.
 */
public class MXKit {

    /**
     * Null until init stores it; initDBData, upgradeLocalContatsDB and the host check in
     * loginMXKit all dereference it, so they rely on init having run.
     */
    private MXKitConfiguration kitConfig;

    /**
     * Corner radius handed to RoundedBitmapDisplayer for avatars; 0 by default, and changing it
     * through the setter drops the cached avatar options.
     */
    private int avatarRoundPixels = 0;

    /**
     * Corner radius for app icons; it only takes effect if set before the first
     * getAppIconImageOptions call, which builds the options once and keeps them.
     */
    private int appIconRoundPixels = 18;

    /**
     * Built lazily by getAvatarDisplayImageOptions and reset to null by setAvatarRoundPixels so
     * the next call rebuilds it with the new radius.
     */
    private DisplayImageOptions avatarDisplayImageOptions;

    /**
     * Built once by getAppIconImageOptions and reused on every later call.
     */
    private DisplayImageOptions AppIconDisplayImageOptions;

    /**
     * Listeners below stay null until the host sets them, and each forwarding method checks for
     * null before calling them.
     */
    private MXKitMasterClearListener masterClearListener;

    private MXKitUserConflictListener conflictListener;

    private MXLocationProvider locationProvider;

    private MXChatNotificationListener notifyListener;

    private MXMailNotificationListener mailNotifyListener;

    private MXKitLifecycleCallbacks lifecycleCallbacks;

    private MXKitCountEventsListener countEventsListener;

    private MXUIListener mxUIListener;

    /**
     * Static, filled by init from the package manager; it stays null before init or if the lookup
     * fails, and getUseragent then falls back to "1.0.0".
     */
    private static String APP_VERSION_NAME = null;

    /**
     * Replaced by any login method given a non-null listener; the asynchronous login callbacks and
     * initComplete read it when they run, so the most recently set listener receives the outcome.
     */
    private MXKitLoginListener loginListener;

    /**
     * Assigned in initForeBackgroundDetector and null before that call.
     */
    private ForegroundTracker foreBackgroundDetector;

    /**
     * Written only by the listener from initForeBackgroundDetector, so it reads false until the
     * first foreground event.
     */
    private boolean isForeground;

    private boolean isStartGesturePsd;// 是否开启手势密码

    /**
     * Set at the end of init by initOfficeKit through a class lookup.
     */
    private boolean officeLibraryExits;// 标识Office库是否存在

    /**
     * Default value; init overwrites it with the running package name followed by the same suffix.
     */
    private String appSignaturePermission = "com.welbefen.client.permission.SIGNIGNATURE";

    private static MXKit mInstance = null;

    /**
     * Starts at 0 and is read and written only through its getter and setter here.
     */
    private int startPushRetryTimes = 0;

    private MXKit() {
    }

    /**
     * Bound to the MXPush library loaded in the static block; startPushService calls it with a
     * fixed action string just before connectService.
     */
    public static native void create(String packageName);

    public static native void destroy();

    static {
        // Runs once when the class is first initialised, so the native methods are linked before
        // any call; if the library cannot be loaded, class initialisation fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("MXPush");
    }

    /**
     * The context argument is not used; logging is configured by LogConfigurator alone, and init
     * calls this near its end.
     */
    private void configLog(Context context) {
        LogConfigurator.init();
    }

    /**
     * Runs on the prepareResource worker thread after init has loaded the SQLCipher libraries; it
     * writes the init flag on the preferences, person cache and conversation stores in that order.
     */
    private void InitializeSQLCipher(Context context) {
        Log.e("MXKit", "InitializeSQLCipher");
        Logger2.log("debug", "MXKit [InitializeSQLCipher]");

        PreferenceEngine.getInstance(context).writeInitFlag();
        PersonCacheManager.getInstance(context).writeInitFlag();
        ConversationDbHelper.getInstance(context).writeInitFlag();
        Logger2.log("debug", "MXKit [InitializeSQLCipher] finish");
    }

    /**
     * Loads cached persons, then reapplies any saved HTTP and push host overrides to the
     * configuration; a null or empty stored host leaves the configured default in place.
     */
    private void initDBData(Context context) {
        PersonCacheManager.getInstance(context).loadPersons();
        String httpHost = PreferenceEngine.getInstance(context).getHttpHostConfig();
        if (httpHost != null && !"".equals(httpHost)) {
            // if httpConfig exists switchServerConfig
            kitConfig.switchHttpServerConfig(context, httpHost);
        }

        String pushHost = PreferenceEngine.getInstance(context).getPushHostConfig();
        if (pushHost != null && !"".equals(pushHost)) {
            kitConfig.switchPushServerConfig(context, pushHost);
        }
    }

    private void initLogConfig(Context context) {
        SharedPreferenceKeys.isDebugEnabled(context);
    }

    /**
     * Deletes the plain and ciphered preference and local-cache database files when isAPPFTT is
     * true, and does nothing otherwise.
     */
    private void initMXDB(Context context, boolean isAPPFTT) {
        Log.e("MXKit", "[initMXDB]isAPPFTT:" + isAPPFTT);
        if (isAPPFTT) {
            CommonUtils.deleteDatabase("PREFERENCE.db");
            CommonUtils.deleteDatabase("LOCALCACHE.db");
            CommonUtils.deleteDatabase("PREFERENCE_CIPHERED.db");
            CommonUtils.deleteDatabase("LOCALCACHE_CIPHERED.db");
        }
    }

    /**
     * Sets the Office flag from whether the class lookup succeeds; a failed lookup throws and
     * lands in the catch, which stores false.
     */
    private void initOfficeKit() {
        try {
            Class<?> resCls = null;
            resCls = Class.forName("com.olivephone.office.demo.R");
            if (resCls == null)
                officeLibraryExits = false;
            else
                officeLibraryExits = true;
        } catch (Exception e) {
            officeLibraryExits = false;
        }
    }

    public int getStartPushRetryTimes() {
        return startPushRetryTimes;
    }

    public void setStartPushRetryTimes(int startPushRetryTimes) {
        this.startPushRetryTimes = startPushRetryTimes;
    }

    /**
     * Collects the device data and sends it to NotificationApi; a serial that throws on read stays
     * empty, and a failed package lookup leaves the version empty, so registration still goes
     * ahead.
     */
    private void registerCurrentDevice(final Context context) {
        String serialnumber = "";

        try {
            serialnumber = Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String device_token = CommonUtils.getUniqueIdentifier(context);
        String app_version = "";
        try {
            app_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.getStackTrace();
        }
        NotificationApi api = new NotificationApi();
        // The device model is sent as manufacturer and model joined by a hyphen; the callback
        // overrides nothing, so the base ErrorToastCallBack handling applies to the result.
        api.registerNotification(device_token, "", serialnumber, Build.VERSION.RELEASE, Build.FINGERPRINT,
                Build.MANUFACTURER + '-' + Build.MODEL, app_version, new ErrorToastCallBack(context) {
                });
    }

    /**
     * If PushConnectService is already running, it broadcasts the package's finish action and
     * restarts after a 2000 ms delay; otherwise it calls create and connectService at once.
     */
    private void startPushService(final Context context) {
        Logger2.log("mxpush", "[MXKit] [startPushService]");
        boolean isServiceExist = PushUtil.isServiceRunning(context, PushConnectService.class);
        if (isServiceExist) {
            Logger2.logWithArgs("mxpush", "[MXKit] [startPushService]isServiceExist : {}", isServiceExist);
            context.sendBroadcast(new Intent(context.getPackageName() + ".finish"));
            // new Handler() binds to the calling thread's Looper, so this branch needs to run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MXKit.create("com.welbefen.kit.push.service.launch");
                    connectService(context);
                }
            }, 2000);
        } else {
            MXKit.create("com.welbefen.kit.push.service.launch");
            connectService(context);
        }
    }

    /**
     * Schedules a single wake-up alarm one minute ahead on the elapsed-realtime clock that
     * broadcasts the launch alarm action to PushReceiver; for example, with elapsedRealtime at
     * 500000 ms it fires at 560000 ms.
     */
    private void startServiceAlarm(Context context) {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent taskerIntent = new Intent(context, PushReceiver.class);
        taskerIntent.setAction("com.welbefen.kit.push.service.launch.alarm");
        // Request code 0 with an equal intent yields the same PendingIntent, so a later call
        // replaces the pending alarm rather than adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, taskerIntent, 0);

        long firstTime = SystemClock.elapsedRealtime();
        firstTime += 60 * 1000;// 1分钟后第一次执行

        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, sender);

    }

    /**
     * Moves the contacts database from an account-keyed name to an identity-keyed name under the
     * cache's databases folder; for account 12 and identity 34, LOCALCONTACT_12.db becomes
     * LOCALCONTACT_34.db.
     */
    private void upgradeLocalContatsDB(UserAccount user) {
        try {
            String localContactsName = "LOCALCONTACT_" + user.getAccount_id() + ".db";
            String newName = "LOCALCONTACT_" + user.getCurrentIdentity().getId() + ".db";
            String destDirPath = MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/databases/";

            File newContact = new File(destDirPath, newName);
            // The rename happens only when the new file is absent and the old one exists, so
            // repeated calls leave an already migrated file untouched; the renameTo result is not
            // checked.
            if (!newContact.exists()) {
                File oldContact = new File(destDirPath, localContactsName);
                if (oldContact.exists()) {
                    oldContact.renameTo(newContact);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the instance; it starts PushConnectService through an explicit intent built
     * from the application context, and a repeated call delivers another start command to the same
     * service.
     */
    public synchronized void connectService(Context context) {
        Logger2.log("mxpush", "[MXKit] [connectService]");
        Intent intent = new Intent(context.getApplicationContext(), PushConnectService.class);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startService(intent);
    }

    /**
     * Reads the last seen message id stored for the account; the stored value -1 means none was
     * saved, and the unread count from ConversationService is used instead as the sync starting
     * point.
     */
    private int getLastMessageID(Context context, UserAccount account) {
        Log.e("MXKit", "[getLastMessageID]");
        Logger2.log("debug", "MXKit [getDatabase]" + "getLastMessageID" + ".getAccount_id():" + account.getAccount_id());
        int lastMessageID = PreferenceEngine.getInstance(context).getConversationLastMessageId(account.getAccount_id());
        Log.e("MXKit", "[getLastMessageID]lastMessageID1:" + lastMessageID);
        Logger2.log("debug", "MXKit [getDatabase]lastMessageID1:" + lastMessageID);
        if (lastMessageID == -1) {
            ConversationService conversationService = new ConversationService();
            lastMessageID = conversationService.getUnreadCount(context, account);
        }
        Logger2.log("debug", "MXKit [getDatabase]lastMessageID2:" + lastMessageID);
        Log.e("MXKit", "[getLastMessageID]lastMessageID2:" + lastMessageID);
        return lastMessageID;
    }

    public boolean isStartGesturePsd() {
        return isStartGesturePsd;
    }

    public void setStartGesturePsd(boolean isStartGesturePsd) {
        this.isStartGesturePsd = isStartGesturePsd;
    }

    /**
     * Adds the listener to the tracker returned by requireInstance, whereas
     * initForeBackgroundDetector obtains its tracker through getInstance with the application.
     */
    public void addBackgroundListener(MXForegroundListener callback) {
        ForegroundTracker.requireInstance().addListener(callback);
    }

    public boolean isForeground() {
        return isForeground;
    }

    public boolean isOfficeLibraryExits() {
        return officeLibraryExits;
    }

    /**
     * Returns the installed APK path of this package, or null when the package info lookup throws
     * NameNotFoundException.
     */
    private String getApkFilePath(Context ctx) {
        String apk_file_path = null;
        try {
            PackageInfo packageinfo = CommonUtils.getAppPackageInfo(ctx);
            apk_file_path = packageinfo.applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apk_file_path;
    }

    /**
     * Ends the local session: it removes all WebView cookies, clears cached app data, chat state,
     * user drafts and the push host override, disables the web activity and mail services, and
     * cancels mail notifications.
     */
    public void clear(Context context) {

        // CookieSyncManager is created before CookieManager is used, which older Android versions
        // require.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();

        AppDataCache.getInstance().clearCache(context);
        ChatSessionState.getInstance().reset();
        PreferenceEngine.getInstance(context).clearUserDrafts(AppDataCache.getInstance().getCachedUser());
        PreferenceEngine.getInstance(context).clearPushHostConfig();
        CommonUtils.setWebActivityEnabled(context, false);
        MXMail.setMailServices(context, false);
        MXMail.cancelMailNotify(context);
    }

    public MXKitConfiguration getKitConfiguration() {
        return kitConfig;
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static MXKit getInstance() {

        if (mInstance == null) {
            mInstance = new MXKit();
        }

        return mInstance;
    }

    public MXMailNotificationListener getMailNotifyListener() {
        return mailNotifyListener;
    }

    public void setupNotification(MXChatNotificationListener notification) {
        this.notifyListener = notification;
    }

    public void setupMailNotification(MXMailNotificationListener notification) {
        this.mailNotifyListener = notification;
    }

    public MXChatNotificationListener getChatNotifyListener() {
        return notifyListener;
    }

    /**
     * Clearing the cached options makes the next getAvatarDisplayImageOptions call pick up the new
     * radius.
     */
    public void setAvatarRoundPixels(int avatarRoundPixels) {
        this.avatarRoundPixels = avatarRoundPixels;
        avatarDisplayImageOptions = null;
    }

    public int getAvatarRoundPixels() {
        return avatarRoundPixels;
    }

    public void setAppIconRoundPixels(int appIconRoundPixels) {
        this.appIconRoundPixels = appIconRoundPixels;
    }

    /**
     * Built on first use with memory and disk caching, a default avatar for empty URIs and failed
     * loads, and rounded corners of avatarRoundPixels.
     */
    public DisplayImageOptions getAvatarDisplayImageOptions() {
        if (avatarDisplayImageOptions == null) {
            avatarDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.mx_default_icon_avatar)
                    .showImageOnFail(R.drawable.mx_default_icon_avatar)
                    .displayer(new RoundedBitmapDisplayer(this.avatarRoundPixels)).build();
        }
        return avatarDisplayImageOptions;
    }

    /**
     * Same setup as the avatar options but with appIconRoundPixels; it is cached after the first
     * build and never reset here.
     */
    public DisplayImageOptions getAppIconImageOptions() {
        if (AppIconDisplayImageOptions == null) {
            AppIconDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.mx_default_icon_avatar)
                    .showImageOnFail(R.drawable.mx_default_icon_avatar)
                    .displayer(new RoundedBitmapDisplayer(this.appIconRoundPixels)).build();
        }
        return AppIconDisplayImageOptions;
    }

    public MXLocationProvider getLocationProvider() {
        return locationProvider;
    }

    public MXKitCountEventsListener getCountEventsListener() {
        return countEventsListener;
    }

    public ForegroundTracker getForeBackgroundDetector() {
        return foreBackgroundDetector;
    }

    public void setLocationProvider(MXLocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    public void setConflictListener(MXKitUserConflictListener conflictListener) {
        this.conflictListener = conflictListener;
    }

    public void setMasterClearListener(MXKitMasterClearListener masterClearListener) {
        this.masterClearListener = masterClearListener;
    }

    public void setLifecycleCallbacks(MXKitLifecycleCallbacks cb) {
        lifecycleCallbacks = cb;
    }

    public void setCountEventsListener(MXKitCountEventsListener cb) {
        countEventsListener = cb;
    }

    public void setMXUIListener(MXUIListener cb) {
        mxUIListener = cb;
    }

    public MXKitLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    /**
     * Passes the timing event to the count listener, or drops it when no listener is set;
     * initComplete reports its batch loading time through this method.
     */
    public void callBackCountDurationEvent(Context context, String event_name, Map<String, String> attributes,
            int duration) {
        if (countEventsListener != null) {
            countEventsListener.getSendDuration(context, event_name, attributes, duration);
        }
    }

    /**
     * Forwards click counts the same way, dropping them while no listener is set.
     */
    public void callBackClickNumberEvent(Context context, String event_id, HashMap map) {
        if (countEventsListener != null) {
            countEventsListener.getClickNumber(context, event_id, map);
        }
    }

    /**
     * Delegates directly to the MXUIEngine singleton; this class keeps no copy of the listener.
     */
    public void setViewSwitchListener(MXUIEngine.ViewSwitchListener viewSwitchListener) {
        MXUIEngine.getInstance().setViewSwitchListener(viewSwitchListener);
    }

    /**
     * Does nothing unless a UI listener was set through setMXUIListener.
     */
    public void reLaunchApp(Context context) {
        if (mxUIListener != null) {
            mxUIListener.reLaunchApp(context);
        }
    }

    public void switchToMainScreen(Context context) {
        if (mxUIListener != null) {
            mxUIListener.switchToMainScreen(context);
        }
    }

    /**
     * Forwards the conflict error to the listener when one is registered and otherwise ignores it.
     */
    public void callbackUserConflict(MXError mError) {
        if (conflictListener != null) {
            conflictListener.onUserConflict(mError);
        }
    }

    public void callbackKitMasterClear() {
        if (masterClearListener != null) {
            masterClearListener.onKitMasterClear();
        }
    }

    /**
     * Stores the configuration and sets up process-wide helpers; it must run before
     * prepareResource and the login methods, which read the configuration it stores.
     */
    public void init(Context context, MXKitConfiguration config) {
        Log.e("mxpush", "MXKit [init]");
        boolean isPushProcess = PushUtil.isPushProcess(context);
        Log.e("mxpush", "MXKit[init]isPushProcess:" + isPushProcess);
        // Outside the push process the FromLastSeenFinished flag is reset to false; initComplete
        // sets it back to true once the message sync has finished, failed or been skipped offline.
        if (!isPushProcess) {
            Log.e("mxpush", "MXKit[init]isPushProcess is false and reset FromLastSeenFinished flag");
            SharedPreferenceKeys.setFromLastSeenFinished(context, false);
        }
        kitConfig = config;
        kitConfig.initAPPDataDir(context);
        this.appSignaturePermission = context.getPackageName() + ".permission.SIGNIGNATURE";
        // Loads the SQLCipher native libraries before any ciphered database is opened, which the
        // later work in prepareResource relies on.
        SQLiteDatabase.loadLibs(context);
        try {
            // A failed lookup leaves APP_VERSION_NAME as it was, null on first run, and
            // getUseragent then falls back to a default version.
            APP_VERSION_NAME = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.getStackTrace();
        }
        MediaFileHelper.init(context);

        // initialize the ImageLoader
        CommonUtils.initImageLoader(context);

        // initialize the text formatter
        TextFormatter.init(context);

        // set enable switch list with last login user
        ChatSessionState.getInstance().enableListRefresh();
        // Drops any conversation id and key left over from a previous run; loginMXKitWithToken
        // clears them again.
        ChatSessionState.getInstance().clearConversationId();
        ChatSessionState.getInstance().clearConversationKey();

        // remove not in used data from share preference
        CommonUtils.deleteSerializable("apps");

        // config logs
        configLog(context);
        Logger2.logWithArgs("mxpush", "[MXKit] isPushProcess:{}", isPushProcess);

        // Runs last, so isOfficeLibraryExits reads false until init completes.
        initOfficeKit();
    }

    /**
     * Reports a failure with a null error to the current login listener, if any.
     */
    public void loginFail() {
        if (loginListener != null) {
            loginListener.onFail(null);
        }
    }

    public void setLoginListener(MXKitLoginListener listener) {
        this.loginListener = listener;
    }

    /**
     * Starts a username and password login; the callback sorts the result into three cases: null
     * fails, a String starts SMS verification, and any other value completes the login.
     */
    public void loginMXKit(final Context context, String userName, String password, MXKitLoginListener listener) {

        Logger2.log("mxpush", "[MXKit] [loginMXKit]");
        if (listener != null) {
            this.loginListener = listener;
        }

        ErrorToastCallBack callback = new ErrorToastCallBack(context) {
            @Override
            public void success(Object result) {
                if (result == null) {
                    if (loginListener != null) {
                        loginListener.onFail(null);
                    }
                } else if (result instanceof String) {

                    String launchUrl = (String) result;
                    if (launchUrl == null || "".equals(launchUrl) || launchUrl.startsWith(MXKit.getInstance()
                            .getKitConfiguration().getServerHost()) == false) {
                        return;
                    }

                    // The web activity is switched on before it is launched; clear and logout
                    // switch it off again.
                    CommonUtils.setWebActivityEnabled(context, true);

                    Intent intent = new Intent(context, MXWebActivity.class);
                    intent.putExtra("MXKIT_WEB_LAUNCH_URL", launchUrl);
                    intent.putExtra("MXKIT_WEB_LAUNCH_TITLE", context.getString(R.string.mx_title_sms_validation));
                    AppPluginConfig pluginConfig = new AppPluginConfig();
                    pluginConfig.setHideOptionMenu(true);
                    pluginConfig.setHideToolbar(true);
                    pluginConfig.setHideWebViewTitle(false);
                    pluginConfig.setLaunchUrl(launchUrl);
                    intent.putExtra("MXKIT_WEB_LAUNCH_PLUGIN_CONFIG", pluginConfig);
                    // onSMSVerify is called before the web page opens, and the login finishes only
                    // later, through loginMXKitWithSMSCode.
                    if (loginListener != null) {
                        loginListener.onSMSVerify();
                    }
                    // No FLAG_ACTIVITY_NEW_TASK is added, so this start expects the context passed
                    // to loginMXKit to be an Activity.
                    context.startActivity(intent);
                } else {
                    initComplete(context);
                }
            }

            @Override
            public void failure(MXError error) {
                if (loginListener != null) {
                    loginListener.onFail(error);
                }
            }

        };

        // The device id and the grant type from the configuration go with the credentials to
        // UserService.login.
        String deviceId = CommonUtils.getUniqueIdentifier(context);
        UserService service = new UserService();
        service.login(context, userName, password, getInstance().getKitConfiguration().getGrantType(), deviceId,
                callback);
    }

    /**
     * Completes a login by checking the phone and SMS code; a null result reports failure with a
     * null error, and any other result runs initComplete.
     */
    public void loginMXKitWithSMSCode(final Context context, String phone, String smsCode, MXKitLoginListener listener) {
        Logger2.log("mxpush", "[MXKit] [loginMXKitWithSMSCode]");
        if (listener != null) {
            this.loginListener = listener;
        }

        ErrorToastCallBack callback = new ErrorToastCallBack(context) {
            @Override
            public void success(Object result) {
                if (result == null) {
                    if (loginListener != null) {
                        loginListener.onFail(null);
                    }
                } else {
                    initComplete(context);
                }
            }

            @Override
            public void failure(MXError error) {
                if (loginListener != null) {
                    loginListener.onFail(error);
                }
            }

        };

        UserService service = new UserService();
        service.verifySmsCode(phone, smsCode, callback);
    }

    /**
     * Resumes a session from the stored token; without a token it fails at once with a null error.
     */
    public void loginMXKitWithToken(final Context context, MXKitLoginListener listener) {
        Logger2.log("mxpush", "[MXKit] [loginMXKitWithToken]");
        if (listener != null) {
            this.loginListener = listener;
        }
        final UserService service = new UserService();
        ChatSessionState.getInstance().clearConversationId();
        ChatSessionState.getInstance().clearConversationKey();
        if (PreferenceEngine.getInstance(context).getUserToken() != null) {

            // Auth headers are refreshed from the stored token before any identity request is
            // sent.
            CommonUtils.updateAuthHeaders(context);

            UserAccount account = null;

            // A ClassCastException from the cache leaves the account null, so the code takes the
            // path that fetches the identity from the server.
            try {
                account = AppDataCache.getInstance().getCachedUser();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

            // With a cached user, initComplete runs at once, even offline, while an identity
            // refresh goes out in the background when the network is up.
            if (account != null) {
                if (CommonUtils.isNetworkAvailable(context)) {
                    service.fetchUserIdentity(new ErrorToastCallBack(context) {

                    });
                }
                initComplete(context);
            } else {
                if (CommonUtils.isNetworkAvailable(context)) {
                    // Without a cached user the identity must be fetched first; initComplete runs
                    // only on a non-null result, and a failure goes only to the base
                    // ErrorToastCallBack handling, without reaching the login listener.
                    service.fetchUserIdentity(new ErrorToastCallBack(context) {
                        @Override
                        public void success(Object result) {
                            if (result != null) {
                                initComplete(context);
                            } else {
                                if (loginListener != null) {
                                    loginListener.onFail(null);
                                }
                            }
                        }

                        @Override
                        public void failure(MXError error) {
                            super.failure(error);
                        }
                    });
                } else {
                    if (loginListener != null) {
                        loginListener.onFail(null);
                    }
                }
            }
        } else {
            if (loginListener != null) {
                loginListener.onFail(null);
            }
        }
    }

    /**
     * Ends every successful login: it enables the web activity, registers the device when online,
     * reports success, then either starts push at once when offline or syncs data first.
     */
    public void initComplete(Context context) {
        Logger2.log("debug", "MXKit [initComplete]");
        // Start time for the batch loading duration reported once the message sync succeeds.
        final long startTime = System.currentTimeMillis();
        CommonUtils.setWebActivityEnabled(context, true);

        if (CommonUtils.isNetworkAvailable(context)) {

            registerCurrentDevice(context);

        }

        // Success is reported before the message sync begins, so the listener cannot wait on sync
        // completion through this call.
        if (loginListener != null) {
            loginListener.onSuccess();
        }

        // Offline, the sync is skipped, the flag is marked finished and push starts straight away;
        // online with no cached user, nothing further runs after onSuccess.
        if (!CommonUtils.isNetworkAvailable(context)) {
            SharedPreferenceKeys.setFromLastSeenFinished(context, true);
            Logger2.log("mxpush", "[MXKit][syncConversationMessage iNetwork not Connected setFromLastSeenFinished true");
            startPushService(context);
        } else {
            UserAccount account = AppDataCache.getInstance().getCachedUser();

            if (account != null) {
                // The contacts database migration runs before the app list and sync work, which
                // are keyed by the current identity.
                upgradeLocalContatsDB(account);
                ChatSessionState.getInstance().enableChatRefresh();
                // build appList stored
                List<AppInfo> appList = AppCenterController.getInstance().loadAppList(context,
                        account.getCurrentIdentity().getId());
                AppCenterController.getInstance().updateAppList(context, appList);
                initScheduleUpload(context);

                ConversationService conversationService = new ConversationService();
                // Sync resumes from the stored last message id or, when none is stored, from the
                // unread count.
                int lastMessageID = getLastMessageID(context, account);
                conversationService.syncMessagesFromLastSeen(lastMessageID, new ErrorToastCallBack(context) {

                    @Override
                    public void success(Object data) {

                        long endTime = System.currentTimeMillis();
                        HashMap map = new HashMap();
                        // The duration comes from DateTimeHelper.diffMillis of the end and start
                        // times and is sent with an empty attribute map under the batch loading
                        // event name.
                        MXKit.getInstance().callBackCountDurationEvent(context, "mx_im_batch_loading", map,
                                DateTimeHelper.diffMillis(endTime, startTime));
                        Intent intent = new Intent("com.welbefen.action.conversationList.refresh");
                        mContext.sendBroadcast(intent);

                        Logger2.log("mxpush", "[MXKit][syncConversationMessage success setFromLastSeenFinished true");
                        // Success and failure both mark the sync finished and start push, so the
                        // push service starts whether or not the message sync worked.
                        SharedPreferenceKeys.setFromLastSeenFinished(context, true);
                        startPushService(mContext);

                    }

                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                        Logger2.logWithArgs("mxpush", "[MXKit][syncConversationMessage error is {} ", error);
                        Logger2.log("mxpush", "[MXKit][syncConversationMessage fail and  setFromLastSeenFinished true");
                        SharedPreferenceKeys.setFromLastSeenFinished(context, true);
                        startPushService(mContext);
                    }
                });

                // The full data sync runs alongside the message sync with the default callback
                // handling.
                UserService userService = new UserService();
                userService.syncAllData(new ErrorToastCallBack(context));
            }
        }

    }

    /**
     * Logs the user out; offline it clears local state directly, online it calls the server first,
     * and in every path the logout listener runs and the package's finish action is broadcast.
     */
    public void logout(final Context context, final MXKitLogoutListener listener) {
        Logger2.log("mxpush", "[MXKit]logout");
        Logger2.logWithArgs("mxpush", "[MXKit]logout e:", new Exception());
        ChatSessionState.getInstance().enableListRefresh();

        UserService service = new UserService();
        // Upload progress entries are cleared at once on both paths.
        MessageSendManager.getInstance().getUploadProgressMap().clear();
        // The offline branch repeats most of clear but leaves the push host override and mail
        // notifications alone, and calls onLogout before the web activity and mail services are
        // turned off.
        if (!CommonUtils.isNetworkAvailable(context)) {
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeAllCookie();

            AppDataCache.getInstance().clearCache(context);
            ChatSessionState.getInstance().reset();
            PreferenceEngine.getInstance(context).clearUserDrafts(AppDataCache.getInstance().getCachedUser());
            if (listener != null) {
                listener.onLogout();
            }
            CommonUtils.setWebActivityEnabled(context, false);
            MXMail.setMailServices(context, false);
            Intent intent = new Intent(context.getPackageName() + ".finish");
            context.sendBroadcast(intent);
        } else {

            // Both server outcomes run the same steps, so a server error never stops the local
            // logout.
            service.logout(context, new ErrorToastCallBack(context) {
                @Override
                public void success(Object result) {
                    clear(context);
                    if (listener != null) {
                        listener.onLogout();
                    }
                    Intent intent = new Intent(context.getPackageName() + ".finish");
                    context.sendBroadcast(intent);
                }

                @Override
                public void failure(MXError error) {
                    clear(context);
                    if (listener != null) {
                        listener.onLogout();
                    }
                    Intent intent = new Intent(context.getPackageName() + ".finish");
                    context.sendBroadcast(intent);
                }
            });
        }

    }

    /**
     * Builds the client user agent from the app version, the device and the OS release; with
     * version 2.3.1, maker Acme, model X1 and release 9 it returns the fixed base name followed by
     * "/2.3.1 (Acme-X1; Android/9)".
     */
    public String getUseragent() {
        String applicationVersion = getAppVersionName();
        String versionName = "WelbefenMessenger";
        if (applicationVersion != null && !"".equals(applicationVersion)) {
            versionName = versionName + "/" + applicationVersion;
        } else {
            // Used when init has not run or the version lookup failed.
            versionName = versionName + "/" + "1.0.0";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(versionName).append(" (").append(Build.MANUFACTURER + '-' + Build.MODEL + ";");
        buffer.append(" Android/").append(android.os.Build.VERSION.RELEASE).append(")");
        return buffer.toString();
    }

    /**
     * Returns the short class name of the top activity in the most recent task, or null if no task
     * is listed; since Android 5.0, getRunningTasks lists only the caller's own tasks.
     */
    public String getTopActivity(Context context) {
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        return runningTasks != null && !runningTasks.isEmpty() ? runningTasks.get(0).topActivity.getShortClassName().toString() : null;
    }

    /**
     * Runs the database and plugin preparation on a new thread, so every listener call arrives on
     * that worker thread; the listener must not be null because it is called without a check.
     */
    public void prepareResource(final Context context, final boolean isAPPFTT,
            final MXKitPrepareResourceListener prepareResourceListener) {
        Logger2.log("debug", "MXKit [prepareResource]");
        new Thread() {
            public void run() {
                Log.e("MXKit", "[prepareResource]isAPPFTT:" + isAPPFTT);
                Logger2.log("debug", "MXKit [prepareResource]isAPPFTT:" + isAPPFTT);
                try {
                    // 检查sqlcipher加密数据库是否存在，如果不存在，给出迁数据的提示
                    boolean isPreferenceCipherDBExist = CommonUtils
                            .databaseExists("PREFERENCE_CIPHERED.db");
                    Logger2.log("debug", "MXKit [prepareResource]isPreferenceCipherDBExist:" + isPreferenceCipherDBExist);
                    // The migration message is shown only when the ciphered preference database
                    // does not exist yet, before the steps that may create it.
                    if (!isPreferenceCipherDBExist) {
                        prepareResourceListener.onProcessing(context.getString(R.string.mx_migrate_db_alert_content));
                    }

                    // Order matters here: store flags first, then cached data and host overrides,
                    // then the plugin upgrade, then the log setting.
                    InitializeSQLCipher(context);
                    initDBData(context);

                    PluginUpgrader.getInstance().upgrade(isAPPFTT, context, prepareResourceListener);
                    initLogConfig(context);
                } catch (Exception e) {
                    Logger2.log("debug", "MXKit [prepareResource]Exception:" + e.getMessage());

                    e.printStackTrace();
                    prepareResourceListener.onFail();
                    return;
                }
                prepareResourceListener.onComplete();
            }
        }.start();
    }

    /**
     * Starts the scheduled upload service only when uploads are allowed and the service is not
     * already running, so repeated calls do not start it twice.
     */
    public void initScheduleUpload(Context context) {
        if (CommonUtils.isUploadAllowed(context)) {
            if (!PushUtil.isServiceRunning(context, ScheduleUploadService.class)) {
                context.startService(new Intent(context.getApplicationContext(), ScheduleUploadService.class));
            }
        }
    }

    /**
     * Registers one listener on the application's tracker; each call adds another listener, so the
     * callbacks below run once per call.
     */
    public void initForeBackgroundDetector(final Application application) {
        foreBackgroundDetector = ForegroundTracker.getInstance(application);

        MXForegroundListener listener = new MXForegroundListener() {
            @Override
            public void onBecameForeground() {
                isForeground = true;
                // Both transitions update isForeground and send the alarm action as a broadcast
                // with no component set, the same action that startServiceAlarm sends to
                // PushReceiver.
                Intent alarmIntent = new Intent();
                alarmIntent.setAction("com.welbefen.kit.push.service.launch.alarm");
                application.sendBroadcast(alarmIntent);
            }

            @Override
            public void onBecameBackground() {
                // Setting this string resource to empty turns off the background toast while the
                // flag and broadcast still apply.
                if (!TextUtils.isEmpty(application.getResources().getString(R.string.mx_toast_app_is_not_in_foreground))) {
                    Toast.makeText(application, R.string.mx_toast_app_is_not_in_foreground, Toast.LENGTH_SHORT).show();
                }

                isForeground = false;
                Intent alarmIntent = new Intent();
                alarmIntent.setAction("com.welbefen.kit.push.service.launch.alarm");
                application.sendBroadcast(alarmIntent);
            }
        };
        foreBackgroundDetector.addListener(listener);
    }

    /**
     * Foreground and background transition callbacks used by ForegroundTracker and by
     * addBackgroundListener.
     */
    public static interface MXForegroundListener {

        public void onBecameForeground();

        public void onBecameBackground();
    }

    /**
     * Login outcomes: onSuccess comes from initComplete before data sync, onFail carries an
     * MXError or null when no result, token or network was available, and onSMSVerify comes just
     * before the verification page opens.
     */
    public static interface MXKitLoginListener {

        public void onSuccess();

        public void onFail(MXError error);

        public void onSMSVerify();
    }

    /**
     * Called once on every logout path, online or offline, whether or not the server call
     * succeeds.
     */
    public static interface MXKitLogoutListener {
        public void onLogout();
    }

    /**
     * Callbacks from the prepareResource worker thread; onProcessing carries the migration message
     * when the ciphered database is missing, then one of onFail or onComplete ends the run.
     */
    public static interface MXKitPrepareResourceListener {
        public void onProcessing(String msg);

        public void onFail();

        public void onComplete();
    }

    /**
     * Chat notification hooks stored by setupNotification and returned by getChatNotifyListener.
     */
    public static interface MXChatNotificationListener {
        public void onMessageRevoked(Context context, ChatMessage message);

        public void onChatNotify(Context context, ChatMessage message,
                boolean flag);

        public void dismissNotification(Context context, int conversationId);
    }

    /**
     * Mail notification hook stored by setupMailNotification and returned by
     * getMailNotifyListener.
     */
    public static interface MXMailNotificationListener {
        public void onMailNotify(Context context, MailMessage message);
    }

    /**
     * Receives the error passed to callbackUserConflict.
     */
    public static interface MXKitUserConflictListener {
        public void onUserConflict(MXError error);
    }

    /**
     * Notified through callbackKitMasterClear when a listener is set.
     */
    public static interface MXKitMasterClearListener {
        public void onKitMasterClear();
    }

    /**
     * Receives the timing and click events forwarded by the two callBack methods; neither is
     * called while no listener is set.
     */
    public static interface MXKitCountEventsListener {
        public void getSendDuration(Context context, String event_name, Map<String, String> attributes,
                int duration);

        public void getClickNumber(Context context, String event_id, HashMap attributes);
    }

    /**
     * Activity lifecycle hooks stored by setLifecycleCallbacks and returned by
     * getLifecycleCallbacks.
     */
    public static interface MXKitLifecycleCallbacks {

        public void onActivityCreate(Activity activity, Bundle bundle);

        public void onActivityDestroy(Activity activity);

        public void onStartActivity(Activity activity);

        public void onStartActivityForResult(Activity activity);

        public void onActivityResume(Activity activity);

        public void onActivityFinish(Activity activity);

        public void onActivityPause(Activity activity);

        public void onActivityStart(Activity activity);

        public void onActivityStop(Activity activity);

        public void onActivitySaveInstanceState(Activity activity, Bundle outState);
    }

    /**
     * Navigation requests forwarded by reLaunchApp and switchToMainScreen.
     */
    public static interface MXUIListener {

        void reLaunchApp(Context context);

        void switchToMainScreen(Context context);
    }

    /**
     * Null before init or after a failed package lookup.
     */
    public String getAppVersionName() {
        return APP_VERSION_NAME;
    }

    /**
     * Holds the default permission name until init replaces it with one built from the running
     * package name.
     */
    public String getAppSignaturePermission() {
        return this.appSignaturePermission;
    }

    /**
     * smart patch
     */
    public String smartPatch(Context context, String oldApkFilePath, String patchFilePath) {
        // The current APK path can be null if the package lookup fails; it goes to PatchHelper
        // with the patch and old APK paths, and that call's result is returned unchanged.
        String apkFilePath = getApkFilePath(context);
        PatchHelper patchHelper = new PatchHelper(context);
        return patchHelper.f(patchFilePath, apkFilePath, oldApkFilePath);
    }

    /**
     * 打开扫描二维码
     * 
     * @param activity
     */
    public void startScan(Activity activity) {
        // Builds a native operation from the scan URI and hands it to the shared invoker with the
        // calling activity and a null third argument.
        NativeOperation nativeOperation = new NativeOperation();
        nativeOperation.construct("native://showScan");
        NativeOperationInvoker.getInstance().handleNativeInvoke(activity, nativeOperation, null);
    }

}
