/*
 * Static helpers used throughout the kit: Android dialogs and intents, device identity and
 * database-key derivation, image decoding and compression, and list updates after message screens
 * return. Three opener methods turn a file, message attachment or chat attachment into a FilePO.
 * Each opens it from the download root if DownloadManager2 reports it downloaded, or else attaches
 * a FileDownloadListener that shows progress and opens the file on completion. saveSerializable,
 * loadSerializable and deleteSerializable share the serializable folder under the app ROM cache,
 * and all three lock on serializableLock. initImageLoader configures the shared ImageLoader that
 * loadAvatar, applyWatermark and removeImageCache then use, and updateAuthHeaders publishes the
 * request headers into ImageDownloader2's static field.
 */
package com.welbefen.kit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXAppInfo;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.circle.MessageOperator;
import com.welbefen.kit.internal.circle.MessageQueryType;
import com.welbefen.kit.internal.circle.MessageType;
import com.welbefen.kit.internal.circle.plugin.ScheduleStatus;
import com.welbefen.kit.internal.common.WaitForCallActivity;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.PopCenterEntity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.common.bean.WBNetworkPO;
import com.welbefen.kit.internal.common.bean.WBNotificationPO;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.circle.MessageAttributePO;
import com.welbefen.kit.internal.common.bean.circle.MessageItemPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBRequestPO;
import com.welbefen.kit.internal.common.bean.circle.WBTargetPO;
import com.welbefen.kit.internal.common.bean.circle.WBThreadStatusPO;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.util.FileQueryType;
import com.welbefen.kit.internal.common.util.FileStatus;
import com.welbefen.kit.internal.common.util.NotificationType;
import com.welbefen.kit.internal.contact.ContactDetailActivity;
import com.welbefen.kit.internal.contact.ContactDetailMeActivity;
import com.welbefen.kit.internal.contact.ContactDetailPublicActivity;
import com.welbefen.kit.internal.im.ConversationMessageCameraActivity;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Holds only static members; the single field is the monitor for the serialized-object cache.
 */
public class CommonUtils {

    /**
     * Monitor held by saveSerializable, loadSerializable and deleteSerializable, so within this
     * process a read never overlaps a write or delete of the same cache folder.
     */
    private static Object serializableLock = new Object();

    /**
     * Builds the header map and assigns it to ImageDownloader2.authHeaders, the downloader that
     * initImageLoader installs. Call it again after the token or the current identity changes,
     * since the map is a snapshot of them.
     */
    public static void updateAuthHeaders(Context context) {
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        UserToken token = PreferenceEngine.getInstance(context).getUserToken();

        // Without both a cached user and a stored token the method returns early, so whatever map
        // was assigned before stays in place and is not cleared.
        if (null == user || null == token) {
            return;
        }

        // A new map is filled and assigned at the end instead of changing the old one in place.
        Map<String, String> headers = new HashMap<String, String>();

        // The Authorization header is added only for a non-null, non-empty access token, while the
        // network header below is set on every call that gets this far.
        if (null != token.getAccess_token() && !"".equals(token.getAccess_token())) {
            headers.put("Authorization", "Bearer " + token.getAccess_token());
        }

        // Tags requests with the network id of the user's current identity.
        headers.put("NETWORK_ID", String.valueOf(user.getCurrentIdentity().getNetwork_id()));

        ImageDownloader2.authHeaders = headers;
    }

    /**
     * Must run before the image helpers below use ImageLoader.getInstance(). The disk cache lives
     * in the kit's image engine folder with files named by hash code, the memory cache evicts by
     * use frequency, and downloads go through ImageDownloader2 with the caller's context.
     */
    public static void initImageLoader(Context context) {
        Context appContext = context.getApplicationContext();
        File imageEngineCacheDir = new File(MXKit.getInstance().getKitConfiguration().getImageEnginePath());

        // The thread pool size reuses AppConstants2.maxRetryCount.
        // denyCacheImageMultipleSizesInMemory keeps one decoded size per image URI in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext).threadPoolSize(AppConstants2.maxRetryCount)
                .threadPriority(Thread.NORM_PRIORITY - 1).denyCacheImageMultipleSizesInMemory().memoryCache(new UsingFreqLimitedMemoryCache(AppConstants2.maxCacheSize))
                .diskCache(new UnlimitedDiskCache(imageEngineCacheDir)).diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(AppConstants2.noMemoryCacheOptions).imageDownloader(new ImageDownloader2(context)).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * The context must be an Activity because the choice is started with startActivityForResult on
     * a cast. The caller's onActivityResult then sees request code 2 for a camera capture and 3
     * for a pick from the media library.
     */
    public static void showPickPictureDialog(final Context context) {
        String title = context.getString(R.string.mx_dialog_title_please_select_pic_src);
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(new String[] { context.getString(R.string.mx_dialog_option_from_camera), context.getString(R.string.mx_dialog_option_from_media_library) },
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 is the first item in the array (camera); any other index
                                // is taken as the media library.
                                if (which == 0) {
                                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    intent.setAction("android.media.action.IMAGE_CAPTURE");
                                    ((Activity) context).startActivityForResult(intent, 2);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction("android.intent.action.GET_CONTENT");
                                    ((Activity) context).startActivityForResult(intent, 3);
                                }
                            }
                        }).show();
    }

    public static void showPickVideoDialog(final Context context) {
        String dialog_title = context.getString(R.string.mx_dialog_title_please_select_video_src);
        new AlertDialog.Builder(context).setTitle(dialog_title)
                .setItems(new String[] { context.getString(R.string.mx_dialog_option_from_camcorder), context.getString(R.string.mx_dialog_option_from_media_library) },
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    Intent intent = new Intent(context, ConversationMessageCameraActivity.class);
                                    ((Activity) context).startActivityForResult(intent, 4);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("video/*");
                                    Intent chooseVideoIntent = Intent.createChooser(intent, null);
                                    ((Activity) context).startActivityForResult(chooseVideoIntent, 5);
                                }
                            }
                        }).show();

    }

    /**
     * The context must be an Activity. Choosing 0 starts the system sound recorder under request
     * 6; otherwise a chooser limited to audio/amr starts under request 7.
     */
    public static void showPickAudioDialog(final Context context) {
        String dialog_title = context.getString(R.string.mx_dialog_title_please_select_voice_src);
        new AlertDialog.Builder(context).setTitle(dialog_title)
                .setItems(new String[] { context.getString(R.string.mx_dialog_option_from_sound_recorder), context.getString(R.string.mx_dialog_option_from_media_library) },
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                                    ((Activity) context).startActivityForResult(intent, 6);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    // Only the AMR MIME type is requested, so the chooser lists
                                    // providers offering that type.
                                    intent.setType("audio/amr");
                                    Intent chooseAudioIntent = Intent.createChooser(intent, null);
                                    ((Activity) context).startActivityForResult(chooseAudioIntent, 7);
                                }
                            }
                        }).show();
    }

    /**
     * Entries carry only a display name taken from FileQueryType, in the order followed-by-me,
     * then uploaded-by-me.
     */
    public static ArrayList<PopCenterEntity> buildFileQueryPopItems(Context context) {
        ArrayList<PopCenterEntity> popEntities = new ArrayList<PopCenterEntity>();

        PopCenterEntity followedByMeEntity = new PopCenterEntity();
        followedByMeEntity.setName(FileQueryType.FILE_FOLLOW_BY_ME.getDesc(context));
        PopCenterEntity uploadedByMeEntity = new PopCenterEntity();
        uploadedByMeEntity.setName(FileQueryType.FILE_UPLOAD_BY_ME.getDesc(context));
        popEntities.add(followedByMeEntity);
        popEntities.add(uploadedByMeEntity);

        return popEntities;
    }

    /**
     * Entries carry only a display name taken from MessageQueryType, in the order my-attention,
     * all, myself, my-store.
     */
    public static ArrayList<PopCenterEntity> buildMessageQueryPopItems(Context context) {
        ArrayList<PopCenterEntity> popEntities = new ArrayList<PopCenterEntity>();

        PopCenterEntity myAttentionEntity = new PopCenterEntity();
        myAttentionEntity.setName(MessageQueryType.MESSAGE_QUERY_TYPE_MY_ATTENTION.getDesc(context));
        PopCenterEntity allEntity = new PopCenterEntity();
        allEntity.setName(MessageQueryType.MESSAGE_QUERY_TYPE_ALL.getDesc(context));
        PopCenterEntity myselfEntity = new PopCenterEntity();
        myselfEntity.setName(MessageQueryType.MESSAGE_QUERY_TYPE_MYSELF.getDesc(context));
        PopCenterEntity myStoreEntity = new PopCenterEntity();
        myStoreEntity.setName(MessageQueryType.MESSAGE_QUERY_TYPE_MY_STORE.getDesc(context));
        popEntities.add(myAttentionEntity);
        popEntities.add(allEntity);
        popEntities.add(myselfEntity);
        popEntities.add(myStoreEntity);

        return popEntities;
    }

    /**
     * Flag 0 requests basic package info only; NameNotFoundException is passed on to the caller.
     */
    public static PackageInfo getAppPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * Returns a bare file name that does not yet exist in downloadPath; the caller joins it with
     * the folder. The counter goes before the extension, so report.pdf becomes report(1).pdf, then
     * report(2).pdf. A name without a dot gets the counter at the end, so notes becomes notes(1).
     */
    public static String getUniqueFileName(String downloadPath, String fileName) {
        File f = null;
        String tmpName = fileName;
        int i = 1;
        // The last dot decides the extension, so archive.tar.gz is probed as archive.tar(1).gz.
        int suffixIndex = tmpName.lastIndexOf(".");

        if (suffixIndex != -1) {
            String prefix = fileName.substring(0, suffixIndex);
            String postfix = fileName.substring(suffixIndex);
            // prefix + postfix rebuilds the unchanged name, so the first probe is the original
            // name itself.
            tmpName = prefix + postfix;
            f = new File(downloadPath, tmpName);

            // Each pass checks the filesystem and i grows after each probe, so the loop stops at
            // the lowest free counter.
            while (f.exists() == true) {
                tmpName = prefix + "(" + i + ")" + postfix;
                f = new File(downloadPath, tmpName);
                i++;
            }
        } else {
            f = new File(downloadPath, tmpName);
            while (f.exists() == true) {
                tmpName = fileName + "(" + i + ")";
                f = new File(downloadPath, tmpName);
                i++;
            }
        }

        return tmpName;
    }

    /**
     * A new SimpleDateFormat is built per call, so no formatter instance is shared between
     * threads. Any parse failure, including a null dateString, is printed and gives null. An
     * invalid pattern throws from the constructor, which sits outside the try.
     */
    @SuppressLint("SimpleDateFormat")
    public static Date parseDate(String dateString, String format) {
        Date date;
        SimpleDateFormat dateFormat;

        dateFormat = new SimpleDateFormat(format);
        date = null;

        try {
            date = dateFormat.parse(dateString);

        } catch (Exception ex) {
            ex.printStackTrace();
            date = null;
        }
        return date;
    }

    /**
     * Looks only at the active network. No active network gives false, and a network that exists
     * but is still connecting also gives false because isConnected is required.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            return activeNetInfo.isConnected();
        }
        return false;
    }

    /**
     * Local sign-out. It tears down the kit, clears WebView cookies, broadcasts "finish", disables
     * the web activity, closes the conversation, preference and person-cache helpers, deletes the
     * kit's cached files, and finally calls the kit's clear callback.
     */
    public static void clearUserData(Context appContext) {
        MXKit.destroy();

        // CookieSyncManager.createInstance is called before CookieManager is used, which older
        // Android versions need.
        CookieSyncManager.createInstance(appContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        // Any receiver registered for the plain action "finish" gets this broadcast.
        appContext.sendBroadcast(new Intent("finish"));
        setWebActivityEnabled(appContext, false);

        // The helpers are closed before the deletes below, so the database and preference files
        // are removed with no helper still holding them open.
        ConversationDbHelper.getInstance(appContext).close();
        PreferenceEngine.getInstance(appContext).close();
        PersonCacheManager.getInstance(appContext).close();
        // Removes the SD-card folder, the objects written by saveSerializable and the databases
        // folder that getDatabasePath points into.
        FileUtils2.deleteRecursively(new File(MXKit.getInstance().getKitConfiguration().getSdCardFolder()));
        FileUtils2.deleteRecursively(new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/serializable"));
        FileUtils2.deleteRecursively(new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/databases"));

        // Runs last, after every local store has been closed and deleted.
        MXKit.getInstance().callbackKitMasterClear();
    }

    /**
     * Derives the database key from a device id: the telephony device id, else Build.SERIAL, else
     * buildDeviceSerial, digested twice with DigestUtil. The same inputs give the same key on
     * every call. Any exception, including one from a missing phone-state permission, is logged,
     * and the method then returns the initial key value.
     */
    public static String getDbCipherKey(Context context) {
        final String key = "";
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            String uuid = tm.getDeviceId();

            if (TextUtils.isEmpty(uuid)) {
                uuid = Build.SERIAL;
            }

            if (TextUtils.isEmpty(uuid)) {
                uuid = buildDeviceSerial(context);
            }

            // The double digest keeps this key distinct from the single-digest result of
            // getOldDbCipherKey, which is built from the same identifier.
            return DigestUtil.digest(DigestUtil.digest(uuid));

        } catch (NoSuchAlgorithmException e) {
            Logger2.log("error", "WBSysUtils [NoSuchAlgorithmException]Exception:{}" + e);
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            Logger2.log("error", "WBSysUtils [UnsupportedEncodingException]Exception:{}" + e);
        } catch (Exception e) {
            Logger2.log("error", "WBSysUtils [getDBCipherKey]Exception:{}" + e);
        }

        return key;
    }

    /**
     * The key of databases written before the current key form: the device id (IMEI, else the
     * serial, else the built serial) digested once instead of twice. Empty when it cannot be made.
     */
    public static String getOldDbCipherKey(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String uuid = tm.getDeviceId();
            if (TextUtils.isEmpty(uuid)) {
                uuid = Build.SERIAL;
            }
            if (TextUtils.isEmpty(uuid)) {
                uuid = buildDeviceSerial(context);
            }
            return DigestUtil.digest(uuid);
        } catch (Exception e) {
            Logger2.log("error", "WBSysUtils [getOldDbCipherKey]Exception:{}" + e);
        }
        return "";
    }

    /**
     * Concatenates Build.SERIAL, the telephony device id and the package name, so the result
     * varies by app on one device. A null device id is appended as the text "null" by string
     * concatenation.
     */
    public static String buildDeviceSerial(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String serialNumber = "";

        try {
            // Reading Build.SERIAL is wrapped, so a failure there leaves the empty starting value
            // and the other two parts still follow.
            serialNumber = Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return serialNumber + tm.getDeviceId() + context.getPackageName();
    }

    /**
     * Reads "UNIQUE_IDENTIFIER" from CommonPreferences. When the stored value equals the marker
     * NO_UNIQUE_IDENTIFIER, a new id is built, stored and returned; otherwise the stored string is
     * returned as is.
     */
    public static String getUniqueIdentifier(Context context) {
        CommonPreferences preferences = new CommonPreferences(context);

        String uniqueIdentifier = preferences.getString("UNIQUE_IDENTIFIER");

        if (TextUtils.equals(uniqueIdentifier, "NO_UNIQUE_IDENTIFIER")) {
            uniqueIdentifier = buildUniqueIdentifier(context);
            preferences.putString("UNIQUE_IDENTIFIER", uniqueIdentifier);
        }

        return uniqueIdentifier;
    }

    /**
     * Joins the device id, Android id, serial and package name and digests the result twice. If a
     * device id or Android id lookup throws, that part stays empty and the rest is still used.
     */
    private static String buildUniqueIdentifier(Context context) {
        String deviceId = "";
        try {
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String androidId = "";
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String serial = Build.SERIAL;

        // Falls back to the unhashed identifier if hashing fails
        String uniqueIdentifier = deviceId + androidId + serial + context.getPackageName();
        try {
            uniqueIdentifier = DigestUtil.digest(DigestUtil.digest(uniqueIdentifier));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return uniqueIdentifier;
    }

    public static boolean isScreenOff(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return !powerManager.isScreenOn();
    }

    /**
     * Auto upload counts as enabled only when the string resource mx_auto_upload_interval_time
     * parses to a non-zero long. A missing, empty, "0" or unparsable value disables it, so "300"
     * enables and "abc" does not. A negative number also enables it, because only zero is
     * rejected. The interval itself is not returned.
     */
    public static boolean isUploadAllowed(Context context) {
        boolean autoUploadEnabled = false;

        String uploadStrValue = ResourceStrings.getStringResource(context, "mx_auto_upload_interval_time");

        long uploadIntervalTime = 0;

        if (!TextUtils.isEmpty(uploadStrValue) && !"0".equals(uploadStrValue)) {
            try {
                uploadIntervalTime = Long.parseLong(uploadStrValue);
            } catch (Exception e) {
                e.printStackTrace();
                uploadIntervalTime = 0;
            }
            if (0 != uploadIntervalTime) {
                autoUploadEnabled = true;
            }
        }

        return autoUploadEnabled;
    }

    /**
     * Returns the framework's navigation_bar_height dimension in pixels when hasNavigationBar says
     * a bar is shown, else 0. It is also 0 when the framework has no such dimen, because
     * getIdentifier then returns 0.
     */
    public static int getNavigationBarHeight(Context context) {

        boolean hasPermanentNavigationKey = hasNavigationBar(context);

        int navigationBarHeight = 0;

        if (hasPermanentNavigationKey) {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                navigationBarHeight = rs.getDimensionPixelSize(id);
            }
        }

        return navigationBarHeight;
    }

    /**
     * Reads the framework bool config_showNavigationBar, then applies the qemu.hw.mainkeys
     * property from getHardwareKeysProperty on top of it. When the framework has no such resource,
     * the answer comes from the permanent menu key instead.
     */
    @TargetApi(14)
    public static boolean hasNavigationBar(Context context) {

        boolean hasNavigationBar = false;

        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            hasNavigationBar = rs.getBoolean(id);

            // The system property overrides the resource value when set
            String mainKeys = getHardwareKeysProperty();

            // "1" forces false and "0" forces true; null or any other value keeps the resource
            // result.
            if ("1".equals(mainKeys)) {
                hasNavigationBar = false;
            } else if ("0".equals(mainKeys)) {
                hasNavigationBar = true;
            }

        } else {
            // Without the framework resource, a device reporting no permanent menu key is taken to
            // have an on-screen bar.
            hasNavigationBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
        }

        return hasNavigationBar;
    }

    /**
     * Uses the bounds that a decode with inJustDecodeBounds left in options. It returns 1 when the
     * image already fits, otherwise the smaller of the rounded height and width ratios, so neither
     * side ends up far below the requested size. For example, 3000 wide by 4000 high against 480
     * by 800 gives a width ratio of round(6.25) = 6 and a height ratio of 5, so the result is 5.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;

        final int width = options.outWidth;

        int inSampleSize = 1;

        // Rounding can still give 1 for slightly larger images, for example a width of 500 against
        // 480 rounds to 1.
        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);

            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }

        return inSampleSize;

    }

    /**
     * Queries the provider for the single row behind the Uri and returns its _data column. A null
     * Uri gives null, a null cursor throws IllegalArgumentException, zero rows or more than one
     * row give null, and a provider without a _data column throws from getColumnIndexOrThrow.
     */
    public static String getFilePathFromUri(Context context, Uri contentUri) {

        String path = null;

        if (contentUri != null) {
            Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
            if (cursor == null) {
                throw new IllegalArgumentException("Query on " + contentUri + " returns null result.");
            }
            try {
                if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
                    return null;
                }
                path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            } finally {
                // The finally closes the cursor on the early return as well as on the normal path.
                cursor.close();
            }
        }
        return path;
    }

    /**
     * A multi-user chat without member ids gets the generic multi-user label. A multi-user chat
     * with ids gets its name, or that label, followed by the detail string formatted with the
     * member count; a group named Team with 5 ids gives Team plus the detail text for 5. A
     * one-to-one chat uses its name or, without one, the name of the first member found in
     * PersonCache.
     */
    public static String buildConversationTitle(Context context, Conversation bean, String[] member_name) {
        String conversationTitle = "";

        if ((member_name == null || member_name.length == 0) && bean.isMultiUser()) {
            return context.getResources().getString(R.string.mx_conversation_multi_title_label);
        }

        if (bean.isMultiUser()) {
            if (bean.getConversation_name() != null) {
                conversationTitle = bean.getConversation_name() + String.format(context.getResources().getString(R.string.mx_conversation_multi_title_detail), member_name.length);
            } else {
                conversationTitle = context.getResources().getString(R.string.mx_conversation_multi_title_label)
                        + String.format(context.getResources().getString(R.string.mx_conversation_multi_title_detail), member_name.length);
            }
        } else {
            // bean is already dereferenced by isMultiUser above, so it must be non-null on entry,
            // and member_name must be non-null when a one-to-one chat has no name.
            if (bean == null || bean.getConversation_name() == null) {
                // Returns the first member id that resolves in the cache; if none resolves, the
                // empty title is returned.
                for (int i = 0; i < member_name.length; i++) {
                    CachePerson cachePerson = PersonCache.getInstance().getPersonById(context, member_name[i]);
                    if (cachePerson != null) {
                        return cachePerson.getName();
                    }
                }
            } else {
                conversationTitle = bean.getConversation_name();
            }
        }

        return conversationTitle;
    }

    /**
     * Defaults ignore to false, so the toast appears only while the app is in the foreground.
     */
    public static void showToast(Context context, int resId, int length) {
        showToast(context, resId, length, false);
    }

    /**
     * Posts the toast to the context's main looper, so it can be called from a background thread.
     * When ignore is false, the toast is shown only while MXKit reports the app in the foreground.
     * Any exception while scheduling is printed and swallowed.
     */
    public static void showToast(final Context context, final int resId, final int length, final boolean ignore) {
        try {
            if (ignore) {
                new Handler(context.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(context, resId, length).show();
                    }
                });
            } else if (MXKit.getInstance().isForeground()) {
                new Handler(context.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(context, resId, length).show();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * SHOW_FORCED asks the input method to stay open until it is closed explicitly, for example
     * through hideSoftKeyboard.
     */
    public static void showSoftKeyboard(Context context, View detectText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(detectText, InputMethodManager.SHOW_FORCED);
    }

    public static void openFileAttachment(final Context context, final FilePO file, boolean autoOpen) {
        final String fileName = file.getName();

        final FileViewTool viewTool = new FileViewTool(context);
        if (file.getDownload_url().startsWith("file://")) {
            viewTool.openFilePO(file.getDownload_url().replaceFirst("file://", ""), file, context);
        } else {
            final DownloadManager2 downloadManager = DownloadManager2.getInstance(context);
            String actualFileName = fileName;
            // A downloaded file keeps the name the manager recorded for its URL; a new download
            // gets a name that is free in the download root, so it does not overwrite a different
            // file with the same name.
            if (downloadManager.getStatus(file) == FileStatus.DOWNLOADED) {
                actualFileName = downloadManager.getFileName(file.getDownload_url());
            } else {
                actualFileName = getUniqueFileName(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot(), fileName);
            }

            // This changes the caller's FilePO, and the new name is what the second status check
            // and the open paths below use.
            file.setName(actualFileName);

            if (downloadManager.getStatus(file) == FileStatus.DOWNLOADED) {
                // The download root and the name are joined without a separator, so this path is
                // correct only when the root already ends with one.
                viewTool.openFilePO(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot() + file.getName(), file, context);
            } else {
                FileDownloadListener listener = new FileDownloadListener() {

                    // Created in start(), so completed, error and progress rely on start having
                    // been called first.
                    ProgressDialog progressDialog = null;

                    @Override
                    public void completed() {
                        file.setStatus(FileStatus.DOWNLOADED);
                        progressDialog.setProgress(100);
                        CommonUtils.showToast(context, context.getString(R.string.mx_toast_file) + file.getName() + context.getString(R.string.mx_toast_file_download_complete),
                                Toast.LENGTH_SHORT);

                        progressDialog.dismiss();
                        viewTool.openFilePO(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot() + file.getName(), file, context);
                    }

                    @Override
                    public void error(String message) {
                        file.setStatus(FileStatus.UNDOWNLOAD);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void progress(long size, long total) {
                        file.setStatus(FileStatus.DOWNLOADING);

                        // A zero total means the size is unknown, and the update is skipped so
                        // there is no division by zero.
                        if (total == 0) {
                            return;
                        }

                        Log.d("progress", "totel=" + size + ", size=" + total);
                        double percent = 0;
                        if (total != 0) {
                            // Integer division truncates, so 2,500 of 10,000 bytes gives 25. The
                            // 100L makes the multiplication long before the division.
                            percent = 100L * size / total;
                        }
                        progressDialog.setProgress((int) percent);
                    }

                    @Override
                    public void start() {
                        file.setStatus(FileStatus.DOWNLOADING);
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setTitle(context.getString(R.string.mx_warning_dialog_title));
                        progressDialog.setMessage(context.getString(R.string.mx_dialog_attachment_load_inprogress_please_wait));
                        progressDialog.setIndeterminate(false);
                        // Back and outside touches cannot close the dialog, so until completion or
                        // error the Cancel button is the only way to close it.
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.mx_dialog_button_download_cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel asks the manager to stop the task for this URL
                                        // and then closes the dialog itself.
                                        downloadManager.cancelTask(file.getDownload_url());
                                        progressDialog.dismiss();
                                    }
                                });
                        progressDialog.show();
                    }
                };

                // The listener travels on the FilePO, so DownloadManager2 reports start, progress,
                // completion and errors through the file object.
                file.setListener(listener);

                if (autoOpen) {
                    downloadManager.forceDownload(file, MXKit.getInstance().getKitConfiguration().getDownloadFileRoot());
                } else {
                    downloadManager.download(file, MXKit.getInstance().getKitConfiguration().getDownloadFileRoot());
                }

            }
        }

    }

    /**
     * Sends like or unlike depending on whether the current identity's id is already in liked_by's
     * id list. After the server succeeds, that list and the count are updated locally and the
     * listener is told. Nothing happens when the message has no liked_by attribute.
     */
    public static void toggleMessageLike(Context context, final MessagePO messagePO, final MessageActionListener messageActionListener) {
        int messageId = messagePO.getMessageItemPO().getId();
        final MessageAttributePO liked_by = messagePO.getMessageItemPO().getLiked_by();
        if (liked_by != null) {
            final List<String> user_liked_list = liked_by.getIds();
            final int current_user_id = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
            // True when the id is already listed, so !is_unlike sends like=false to remove the
            // like and like=true otherwise.
            final boolean is_unlike = user_liked_list.contains(String.valueOf(current_user_id));
            new WBMessageService().likeMessage(messageId, !is_unlike, new ErrorToastCallBack(context) {
                @Override
                public void failure(MXError error) {
                    super.failure(error);
                }

                @Override
                public void success(Object resp) {
                    super.success(resp);
                    // Local state changes only on success, so a failed request leaves the list and
                    // count as they were. For example, a count of 4 becomes 3 on unlike and 5 on
                    // like.
                    int tmp = liked_by.getCount();
                    if (is_unlike) {
                        user_liked_list.remove(String.valueOf(current_user_id));
                        liked_by.setCount(--tmp);
                    } else {
                        // A new like puts the user's id at the front of the list.
                        user_liked_list.add(0, String.valueOf(current_user_id));
                        liked_by.setCount(++tmp);
                    }
                    messageActionListener.messageDataChange(messagePO);
                }
            });
        }
    }

    /**
     * Wraps a group message attachment in a FilePO with original type "4", the group id as
     * original id and a local path under the download root. If DownloadManager2 reports it
     * downloaded, it is opened from there; otherwise it is downloaded behind an indeterminate
     * dialog and opened on completion.
     */
    public static void openNormalAttachment(final Context context, final WBNormalMessageAttachmentPO attachment, boolean autoOpen) {

        final FilePO file = new FilePO();
        file.setCreated_at(attachment.getCreated_at());
        file.setDownload_url(attachment.getDownload_url());
        file.setThumbnail_url(attachment.getThumbnail_url());
        file.setSize(attachment.getSize());
        file.setName(attachment.getName());
        file.setContent_type(attachment.getContent_type());
        file.setCatalog(attachment.getCatalog());
        file.setCreator_id(attachment.getSender_id());
        file.setOriginal_id(String.valueOf(attachment.getGroup_id()));
        // The local path uses the attachment's own name joined with File.separator, with no
        // unique-name step before it.
        file.setLocal_file_path(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot() + File.separator + attachment.getName());
        file.setOriginal_type(String.valueOf(4));

        final DownloadManager2 downloadManager = DownloadManager2.getInstance(context);
        final FileViewTool viewTool = new FileViewTool(context);
        if (downloadManager.getStatus(file) == FileStatus.DOWNLOADED) {
            viewTool.openAttachment(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot() + file.getName(), attachment, context);
        } else {

            // Any FileDao row already stored for this URL is deleted before the download is
            // queued.
            FileDao dao = FileDao.getInstance(context);
            int id = dao.getIdByUrl(attachment.getDownload_url());
            if (id != -1) {
                dao.deleteById(id);
            }

            FileDownloadListener listener = new FileDownloadListener() {
                ProgressDialog progressDialog = null;

                @Override
                public void completed() {
                    file.setStatus(FileStatus.DOWNLOADED);
                    CommonUtils.showToast(context, context.getString(R.string.mx_toast_file) + attachment.getName() + context.getString(R.string.mx_toast_file_download_complete),
                            Toast.LENGTH_SHORT);

                    progressDialog.dismiss();
                    viewTool.openAttachment(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot() + file.getName(), attachment, context);
                }

                @Override
                public void error(String message) {
                    file.setStatus(FileStatus.UNDOWNLOAD);
                    progressDialog.dismiss();
                }

                @Override
                public void progress(long size, long total) {
                    file.setStatus(FileStatus.DOWNLOADING);
                    // Progress here is only logged; the indeterminate dialog shows no percentage.
                    Log.d("progress", "totel=" + size + "," + "size=" + total);
                }

                @Override
                public void start() {
                    file.setStatus(FileStatus.DOWNLOADING);
                    // The last two arguments make the dialog indeterminate and cancelable.
                    // Cancelling it closes the dialog only, because no cancelTask call is made on
                    // this path.
                    progressDialog = ProgressDialog.show(context, context.getString(R.string.mx_dialog_please_wait), context.getString(R.string.mx_dialog_attachment_loading), true, true);
                }
            };
            file.setListener(listener);

            if (autoOpen) {
                downloadManager.forceDownload(file, MXKit.getInstance().getKitConfiguration().getDownloadFileRoot());
            } else {
                downloadManager.download(file, MXKit.getInstance().getKitConfiguration().getDownloadFileRoot());
            }

        }
    }

    /**
     * Marks a conversation as read. When it has unread messages, the count is put into the intent,
     * zeroed in the database and on the bean, the server is told the last message is read, and the
     * chat notification is dismissed. An at-me flag is cleared and triggers a list refresh
     * broadcast. An unread broadcast is posted in every case.
     */
    public static void handleConversationRead(final Context context, Conversation conversation, Intent conversationIntent) {
        if (conversation.getUnread_messages_count() > 0) {

            // The count is put into the intent before it is reset below, because after the reset
            // the bean no longer holds it.
            conversationIntent.putExtra("conversation_unread", conversation.getUnread_messages_count());

            ConversationDbHelper.getInstance(context).updateUnreadCount(conversation, 0);

            conversation.setUnread_messages_count(0);

            ConversationService service = new ConversationService();
            service.markConversationRead(conversation.getLast_msg_id(), new ErrorToastCallBack(context));

            MXKit.MXChatNotificationListener listener = MXKit.getInstance().getChatNotifyListener();
            if (listener != null) {
                listener.dismissNotification(context, conversation.getConversation_id());
            }
        }
        if (conversation.isSomeoneAtMe()) {
            conversation.setSomeoneAtMe(false);
            ConversationDbHelper.getInstance(context).updateSomeoneAtMeFlag(conversation);
            context.sendBroadcast(new Intent("com.welbefen.action.conversationList.refresh"));
        }

        // new Handler() binds to the calling thread's looper, so this must run on a looper thread
        // such as the main thread. The unread broadcast is sent after the current message has been
        // handled.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // false sends the local broadcast without first fetching counts from the server.
                CommonUtils.sendUnreadBroadcast(context, false);
            }
        });
    }

    /**
     * Same open-or-download flow as openFileAttachment, for a chat message. The FilePO's original
     * type comes from the conversation kind, its original id is the conversation id, and its local
     * path is set under the download root.
     */
    public static void openConversationAttachment(final Context context, final ConversationMessage attachment, boolean autoOpen) {
        final String name = attachment.getName();
        final FilePO file = new FilePO();
        // created_at is expected as epoch milliseconds in text and converted to an ISO date;
        // non-numeric text makes Long.parseLong throw NumberFormatException.
        file.setCreated_at(DateTimeHelper.toIsoDateTimeFromMillis(Long.parseLong(attachment.getCreated_at())));
        file.setDownload_url(attachment.getDownload_url());
        file.setThumbnail_url(attachment.getThumbnail_url());
        file.setSize(attachment.getSize());
        file.setContent_type(attachment.getContent_type());
        file.setCreator_id(attachment.getSender_id());
        file.setOriginal_id(String.valueOf(attachment.getConversation_id()));

        int currentUserId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        // The conversation must exist for the current identity, because its kind is read without a
        // null check.
        Conversation conversation = ConversationDbHelper.getInstance(context).getConversationByIdAndUser(attachment.getConversation_id(), currentUserId);
        // Original type is "1" for multi-user, "3" for an OCU conversation and "2" otherwise;
        // multi-user is checked first.
        if (conversation.isMultiUser()) {
            file.setOriginal_type(String.valueOf(1));
        } else if (conversation.isOCUConversation()) {
            file.setOriginal_type(String.valueOf(3));
        } else {
            file.setOriginal_type(String.valueOf(2));
        }

        final FileViewTool viewTool = new FileViewTool(context);

        if (attachment.getDownload_url().startsWith("file://")) {
            viewTool.openMessageFile(attachment.getDownload_url().replaceFirst("file://", ""), attachment, context);
        } else {

            String actualFileName = name;

            final DownloadManager2 downloadManager = DownloadManager2.getInstance(context);

            if (downloadManager.getStatus(file) == FileStatus.DOWNLOADED) {
                actualFileName = downloadManager.getFileName(file.getDownload_url());
            } else {
                actualFileName = getUniqueFileName(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot(), name);
            }
            file.setName(actualFileName);
            // The stored local path puts File.separator between root and name, while the open
            // paths below join them directly.
            file.setLocal_file_path(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot() + File.separator + actualFileName);
            if (downloadManager.getStatus(file) == FileStatus.DOWNLOADED) {
                viewTool.openMessageFile(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot() + file.getName(), attachment, context);
            } else {

                FileDao dao = FileDao.getInstance(context);
                int id = dao.getIdByUrl(attachment.getDownload_url());

                if (id != -1) {
                    dao.deleteById(id);
                }

                FileDownloadListener listener = new FileDownloadListener() {

                    ProgressDialog progressDialog = null;

                    @Override
                    public void completed() {
                        file.setStatus(FileStatus.DOWNLOADED);
                        progressDialog.setProgress(100);
                        CommonUtils.showToast(context, context.getString(R.string.mx_toast_file) + attachment.getName() + context.getString(R.string.mx_toast_file_download_complete),
                                Toast.LENGTH_SHORT);

                        progressDialog.dismiss();
                        viewTool.openMessageFile(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot() + file.getName(), attachment, context);
                    }

                    @Override
                    public void error(String message) {
                        file.setStatus(FileStatus.UNDOWNLOAD);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void progress(long size, long total) {
                        file.setStatus(FileStatus.DOWNLOADING);

                        if (total == 0) {
                            return;
                        }

                        Log.d("progress", "totel=" + size + ", size=" + total);
                        double percent = 0;
                        if (total != 0) {
                            percent = 100L * size / total;
                        }
                        progressDialog.setProgress((int) percent);
                    }

                    @Override
                    public void start() {
                        file.setStatus(FileStatus.DOWNLOADING);
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setTitle(context.getString(R.string.mx_warning_dialog_title));
                        progressDialog.setMessage(context.getString(R.string.mx_dialog_attachment_load_inprogress_please_wait));
                        progressDialog.setIndeterminate(false);
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.mx_dialog_button_download_cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        downloadManager.cancelTask(file.getDownload_url());
                                        progressDialog.dismiss();
                                    }
                                });
                        progressDialog.show();
                    }
                };

                file.setListener(listener);

                if (autoOpen) {
                    downloadManager.forceDownload(file, MXKit.getInstance().getKitConfiguration().getDownloadFileRoot());
                } else {
                    downloadManager.download(file, MXKit.getInstance().getKitConfiguration().getDownloadFileRoot());
                }

            }
        }

    }

    /**
     * Shows the text with ignore set to false, so it appears only while the app is in the
     * foreground.
     */
    public static void showToast(Context context, String text, int length) {
        showToast(context, text, length, false);
    }

    /**
     * Works like the resource-id variant: posted to the main looper, shown only in the foreground
     * unless ignore is true, and any exception is printed and swallowed.
     */
    public static void showToast(final Context context, final String text, final int length, final boolean ignore) {
        try {
            if (ignore) {
                new Handler(context.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(context, text, length).show();
                    }
                });
            } else if (MXKit.getInstance().isForeground()) {
                new Handler(context.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(context, text, length).show();
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * OK calls okOnClickListener, which must not be null, and then dismisses the dialog; Cancel
     * calls its listener only when one is given. unCancelable set to true blocks dismissal with
     * back. An exception while building or showing the dialog is printed and swallowed.
     */
    public static void showConfirmDialog(final Context context, String title, String content, final DialogInterface.OnClickListener okOnClickListener, final DialogInterface.OnClickListener cancelOnClickListener, boolean unCancelable) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(content);
            builder.setPositiveButton(R.string.mx_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    okOnClickListener.onClick(dialog, which);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelOnClickListener != null) {
                        cancelOnClickListener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.setCancelable(!unCancelable);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a result returned from a message screen to the list and refreshes the adapter. The
     * case depends on requestCode: 0 inserts a new draft, 2 merges replies into their threads, 1
     * applies delete or update operations plus shares, 10003 replaces or drops a reported message,
     * and 3 raises share counts and inserts shares. A null data intent returns at once.
     */
    public static void handleActivityResult(Context context, ArrayList<MessagePO> datas, MessageListAdapter adapter, int requestCode, int resultCode, Intent data, int current_group_id) {
        if (null == data) {
            return;
        }
        switch (requestCode) {
            case 0:
                // Only request 0 checks resultCode; the other cases act on whatever data came
                // back.
                if (resultCode == Activity.RESULT_OK) {
                    MessagePO newItemPost = ((MessagePO) data.getSerializableExtra("messagePO"));
                    newItemPost.setDraftItem(true);
                    // A new draft goes to the top of the list.
                    datas.add(0, newItemPost);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                // Each reply is added to the first list item with the same thread id.
                ArrayList<MessagePO> result_list = (ArrayList<MessagePO>) data.getSerializableExtra("reply");
                if (result_list != null && !result_list.isEmpty()) {
                    for (MessagePO messagePO : result_list) {
                        int thread_id = messagePO.getThreadVO().getId();
                        for (MessagePO messagePO_select : datas) {
                            if (messagePO_select.getThreadVO().getId() == thread_id) {
                                if (messagePO_select.getReplyList() == null) {
                                    messagePO_select.setReplyList(new ArrayList<MessagePO>());
                                }
                                messagePO_select.getReplyList().add(messagePO);
                                // reply_count is the item's update count before this reply. The
                                // reply's thread VO then replaces the item's, so the stats shown
                                // afterwards are the ones the reply carries.
                                int reply_count = messagePO_select.getThreadVO().getStats().getUpdates();
                                messagePO_select.getThreadVO().getStats().setUpdates(reply_count + 1);
                                messagePO_select.setThreadVO(messagePO.getThreadVO());
                                // Once the thread already had 3 or more updates, the inline reply
                                // list is trimmed from the front. With exactly 3 entries, index 0
                                // is removed. Otherwise size minus 2 entries are removed, so 5
                                // entries lose 3. Both branches leave the last two replies when
                                // there were at least 3.
                                if (reply_count >= 3) {
                                    if (messagePO_select.getReplyList().size() == 3) {
                                        messagePO_select.getReplyList().remove(0);
                                    } else {
                                        ArrayList<MessagePO> tmp_reply = messagePO_select.getReplyList();
                                        for (int loop = tmp_reply.size() - 2; loop > 0; loop--) {
                                            tmp_reply.remove(0);
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case 1:
                // Only a non-null operator is processed; the operated message comes from the
                // "message" extra.
                MessageOperator operator = (MessageOperator) data.getSerializableExtra("operator");
                if (operator != null) {
                    MessagePO operatedMessage = (MessagePO) data.getSerializableExtra("message");
                    MessagePO select_item = null;
                    int position = 0;
                    for (int i = 0; i < datas.size(); i++) {
                        MessageItemPO item_detail_po = datas.get(i).getSharedMessagePO();
                        boolean isContinue = true;
                        // An item whose shared message has the operated message's id gets the
                        // deleted notice in both body fields on DELETE; the scan stops at the
                        // first item whose own thread id matches.
                        if (item_detail_po == null || item_detail_po.getId() != operatedMessage.getMessageItemPO().getId()) {
                            isContinue = false;
                        }
                        if (isContinue && operator == MessageOperator.DELETE) {
                            // 共享消息有可能是在当前版块，也可能是在其他版块，只要被删除，当前版块的详情/列表，都进行一次提示
                            item_detail_po.getBody().setPlain(context.getString(R.string.mx_warnning_message_have_been_deleted));
                            item_detail_po.getBody().setRich(context.getString(R.string.mx_warnning_message_have_been_deleted));
                        }
                        if (datas.get(i).getThreadVO().getId() == operatedMessage.getThreadVO().getId()) {
                            select_item = datas.get(i);
                            position = i;
                            break;
                        }
                    }
                    // The matched item is removed; DELETE leaves it out and UPDATE puts the
                    // returned message back at the same position.
                    if (select_item != null) {
                        datas.remove(select_item);
                        switch (operator) {
                            case DELETE:
                                adapter.notifyDataSetChanged();
                                break;
                            case UPDATE:
                                datas.add(position, operatedMessage);
                                adapter.notifyDataSetChanged();
                                break;
                        }
                    }

                    // Shares from the result go to the top. With a group filter (current_group_id
                    // other than -1), only shares posted into that group are kept, so group 12
                    // keeps shares whose GroupPO id is 12.
                    ArrayList<MessagePO> share_list = (ArrayList<MessagePO>) data.getSerializableExtra("share");
                    if (null != share_list && share_list.size() > 0) {
                        if (current_group_id != -1) {
                            List<MessagePO> tmpList = new ArrayList<MessagePO>();
                            for (MessagePO po : share_list) {
                                if (po.getGroupPO() != null && po.getGroupPO().getId() == current_group_id) {
                                    tmpList.add(po);
                                }
                            }

                            if (!tmpList.isEmpty()) {
                                datas.addAll(0, tmpList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            datas.addAll(0, share_list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            // Finds the reported message by thread id and removes it. It is put back at the same
            // place only when the circle manager is set to display reported messages.
            case 10003:
                MessagePO report_message_item = (MessagePO) data.getSerializableExtra("message");
                MessagePO select_item = null;
                int position = 0;
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getThreadVO().getId() == report_message_item.getThreadVO().getId()) {
                        select_item = datas.get(i);
                        position = i;
                        break;
                    }
                }
                if (select_item != null) {
                    datas.remove(select_item);
                    if (MXUIEngine.getInstance().getCircleManager().isDisplayReported()) {
                        datas.add(position, report_message_item);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                ArrayList<MessagePO> share_messages = (ArrayList<MessagePO>) data.getSerializableExtra("share");
                // messageID goes through Integer.valueOf, so it must be numeric text. Every item
                // in that thread gets its share count raised by one.
                String messageId = data.getStringExtra("messageID");
                for (MessagePO item : datas) {
                    if (item.getThreadVO().getId() == Integer.valueOf(messageId)) {
                        WBThreadStatusPO status = item.getThreadVO().getStats();
                        status.setShares(status.getShares() + 1);
                    }
                }
                if (null != share_messages && share_messages.size() > 0) {
                    if (current_group_id != -1) {
                        List<MessagePO> tmpList = new ArrayList<MessagePO>();
                        for (MessagePO po : share_messages) {
                            if (po.getGroupPO() != null && po.getGroupPO().getId() == current_group_id) {
                                tmpList.add(po);
                            }
                        }
                        if (!tmpList.isEmpty()) {
                            datas.addAll(0, tmpList);
                        }
                    } else {
                        datas.addAll(0, share_messages);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Does nothing when watermarks are disabled in the kit configuration or the view is null.
     * Otherwise it loads the per-user image from getWatermarkUrl through the shared ImageLoader
     * and sets it as the view's background, scaled and tiled in both directions.
     */
    public static void applyWatermark(final View targetView, final float scale) {

        if (!MXKit.getInstance().getKitConfiguration().isWaterMarkEnable()) {
            return;
        }

        if (null == targetView) {
            return;
        }

        String url = getWatermarkUrl();

        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                Matrix matrix = new Matrix();
                // The bitmap is scaled by half of scale, so a scale of 1 halves it and 2 keeps its
                // size.
                matrix.postScale(0.5f * scale, 0.5f * scale);
                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                BitmapDrawable drawable = new BitmapDrawable(scaledBitmap);
                drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                drawable.setDither(true);

                targetView.setBackgroundDrawable(drawable);

                super.onLoadingComplete(s, view, bitmap);
            }

        });
    }

    /**
     * Uses the kit's avatar display options and the shared default loading listener;
     * initImageLoader must have run first.
     */
    public static void loadAvatar(String url, ImageView targetImageView) {
        ImageLoader.getInstance().displayImage(url, targetImageView, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
    }

    /**
     * Serializes obj to <app ROM cache>/serializable/<key>.so under serializableLock, creating the
     * folder when needed and replacing any earlier file for the key. An IOException, which
     * includes NotSerializableException, deletes the file so loadSerializable finds no partial
     * object.
     */
    public static void saveSerializable(String key, Serializable obj) {
        synchronized (serializableLock) {
            try {
                File tempFolder = new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/serializable/");
                if (!tempFolder.exists()) {
                    tempFolder.mkdirs();
                }
                File tempFile = new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/serializable/" + key + ".so");
                if (!tempFile.exists()) {
                    tempFile.createNewFile();
                }
                ObjectOutputStream objectOutputStream;
                objectOutputStream = new ObjectOutputStream(new FileOutputStream(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/serializable/"
                        + key + ".so"));
                try {
                    objectOutputStream.writeObject(obj);
                    objectOutputStream.flush();
                } finally {
                    // The finally closes the stream even when writeObject throws, before the
                    // IOException handler deletes the file.
                    objectOutputStream.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/serializable/" + key + ".so").delete();
            }
        }

    }

    /**
     * Returns two HTML snippets. Index 0 links every actor found in personMap, and index 1 links
     * targets chosen by notification type. Ids missing from the maps are skipped, and names are
     * escaped through htmlText. For example, actor 42 named Ann gives <a href='#users/42'>Ann</a>
     * followed by a space.
     */
    public static String[] buildNotificationTexts(WBNotificationPO notification, HashMap<String, WBPersonPO> personMap, HashMap<String, GroupPO> groupMap) {
        String fromPersonNames = "";
        String targetsGroupNames = "";

        JSONArray actorIds = notification.getActivityPO().getActor_ids();
        for (int loop = 0; loop < actorIds.size(); loop++) {
            // Actor ids are cast to Integer and turned into strings to match personMap keys; an
            // entry of another type throws ClassCastException.
            WBPersonPO person = personMap.get(String.valueOf((Integer) actorIds.get(loop)));
            if (person == null) {
                continue;
            }

            fromPersonNames = fromPersonNames + "<a href='#users/" + person.getId() + "'>" + htmlText(person.getName()) + "</a> ";
        }

        // Message notifications link only the group of the first message. A deleted first message
        // gives an empty target, and an empty or null message list falls through to the final
        // return with an empty target.
        if (notification.getNotificationType().equals(NotificationType.NOTIFICATION_MESSAGE)) {
            if (notification.getMessagePOList() != null && notification.getMessagePOList().size() > 0) {
                MessagePO messagePO = notification.getMessagePOList().get(0);
                if (messagePO.isDeleted()) {
                    return new String[] { fromPersonNames, "" };
                } else {
                    GroupPO group = groupMap.get(String.valueOf(messagePO.getMessageItemPO().getGroup_id()));
                    if (group != null) {
                        targetsGroupNames = "<a href='group:" + group.getId() + "'>" + htmlText(group.getName()) + "</a> ";
                    }

                    return new String[] { fromPersonNames, targetsGroupNames };
                }
            }
        } else if (notification.getNotificationType().equals(NotificationType.NOTIFICATION_OTHERS)) {
            targetsGroupNames = "";
            List<WBTargetPO> targetList = notification.getActivityPO().getTargetList();
            for (WBTargetPO WBTargetPO : targetList) {
                if (WBTargetPO.getType().equals("group")) {
                    GroupPO group = groupMap.get(String.valueOf(WBTargetPO.getId()));
                    if (group == null) {
                        continue;
                    }
                    targetsGroupNames = targetsGroupNames + "<a href='group:" + group.getId() + "'>" + htmlText(group.getName()) + "</a> ";
                } else {
                    if (WBTargetPO.getType().equals("user")) {
                        WBPersonPO person = personMap.get(String.valueOf(WBTargetPO.getId()));
                        if (person == null) {
                            continue;
                        }

                        targetsGroupNames = targetsGroupNames + "<a href='#users/" + person.getId() + "'>" + htmlText(person.getName()) + "</a> ";
                    }
                }
            }
        } else {
            // Any remaining type links the network, group and user targets of each request, then
            // appends a link for every group in the activity's targets JSON, found by its id
            // field.
            targetsGroupNames = "";
            for (WBRequestPO requestPO : notification.getRequestPOList()) {
                if (requestPO.getTargetPO().getType().equals("network")) {

                    targetsGroupNames = targetsGroupNames + "<a href='network:" + requestPO.getNetworkPO().getId() + "'>" + htmlText(requestPO.getNetworkPO().getName()) + "</a> ";

                } else if (requestPO.getTargetPO().getType().equals("group")) {
                    GroupPO group = groupMap.get(String.valueOf(requestPO.getTargetPO().getId()));
                    if (group == null) {
                        continue;
                    }
                    targetsGroupNames = targetsGroupNames + "<a href='group:" + group.getId() + "'>" + htmlText(group.getName()) + "</a> ";
                } else if (requestPO.getTargetPO().getType().equals("user")) {
                    WBPersonPO person = personMap.get(String.valueOf(requestPO.getTargetPO().getId()));
                    if (person == null) {
                        continue;
                    }
                    targetsGroupNames = targetsGroupNames + "<a href='#users/" + person.getId() + "'>" + htmlText(person.getName()) + "</a> ";
                }
            }

            JSONArray targetIds = notification.getActivityPO().getTargets();
            for (int loop = 0; loop < targetIds.size(); loop++) {
                GroupPO group = groupMap.get(String.valueOf(((JSONObject) targetIds.get(loop)).getIntValue("id")));

                if (group == null) {
                    continue;
                }
                targetsGroupNames = targetsGroupNames + "<a href='group:" + group.getId() + "'>" + htmlText(group.getName()) + "</a> ";
            }
        }

        return new String[] { fromPersonNames, targetsGroupNames };
    }

    /**
     * Null stays null, so string concatenation then puts the word null into the link text.
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Maps the four known status strings with exact, case-sensitive matches; null or any other
     * text gives null, so callers must handle a null result.
     */
    public static ScheduleStatus parseScheduleStatus(String status) {
        ScheduleStatus scheduleStatus = null;
        if (status != null && status.equals("ongoing")) {
            scheduleStatus = ScheduleStatus.ONGOING;
        } else if (status != null && status.equals("ending")) {
            scheduleStatus = ScheduleStatus.ENDING;
        } else if (status != null && status.equals("overdue")) {
            scheduleStatus = ScheduleStatus.OVERDUE;
        } else if (status != null && status.equals("unsetting")) {
            scheduleStatus = ScheduleStatus.UNSETTING;
        }
        return scheduleStatus;
    }

    /**
     * Formats with the default locale and time zone; an invalid pattern throws
     * IllegalArgumentException.
     */
    public static String formatCurrentTime(String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(new Date());
    }

    /**
     * Deletes <key>.so under the lock. Only when that exact file is missing does it delete every
     * file in the folder whose name starts with key, so key user then removes user_1.so and
     * users.so alike.
     */
    public static void deleteSerializable(final String key) {
        synchronized (serializableLock) {
            File tempFile = new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/serializable/" + key + ".so");
            if (tempFile.exists()) {
                tempFile.delete();
            } else {
                File folder = new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/serializable");
                if (folder.exists() && folder.isDirectory()) {
                    File[] deleteFiles = folder.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return filename.startsWith(key);
                        }
                    });
                    if (deleteFiles.length > 0) {
                        for (int j = 0; j < deleteFiles.length; j++) {
                            if (deleteFiles[j].exists()) {
                                deleteFiles[j].delete();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the object that saveSerializable stored for key, under the same lock. A missing file
     * gives null, and any read or class error is printed and also gives null.
     */
    public static Serializable loadSerializable(String key) {
        synchronized (serializableLock) {
            ObjectInputStream objectInputStream = null;
            Serializable obj = null;
            try {
                if (new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/serializable/" + key + ".so").exists()) {

                    objectInputStream = new ObjectInputStream(new FileInputStream(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/serializable/" + key
                            + ".so"));
                    obj = (Serializable) objectInputStream.readObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Returning from the catch still runs the finally, so the stream is closed on this
                // path too.
                return null;
            } finally {
                if (null != objectInputStream) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return obj;
        }
    }

    /**
     * Points into the kit's own databases folder under the app ROM cache, the folder that
     * clearUserData deletes.
     */
    public static String getDatabasePath(String dbName) {
        return MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/databases/" + dbName;
    }

    public static boolean databaseExists(String dbName) {
        File dbFle = new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/databases/", dbName);
        return dbFle.exists();
    }

    /**
     * Returns false when the file is absent as well as when the delete fails.
     */
    public static boolean deleteDatabase(String dbName) {
        boolean deleteResult = false;
        File filePath = new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/databases/", dbName);
        if (filePath.exists()) {
            deleteResult = filePath.delete();
        }
        return deleteResult;
    }

    /**
     * Decodes the image subsampled toward 480 by 800 and rotates it upright from its EXIF
     * orientation. The result is written as a JPEG at quality 90 to a new file named after the
     * current milliseconds in the image cache folder. It returns that path, or null on failure,
     * including OutOfMemoryError. Being static and synchronized, calls run one at a time on
     * CommonUtils.class.
     */
    public static synchronized String compressAndSaveImage(String imagePath) {
        FileOutputStream outputStream = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        // The first pass reads only the dimensions, with no pixel memory, so calculateSampleSize
        // can pick the subsampling.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        options.inSampleSize = calculateSampleSize(options, 480, 800);
        // The second pass decodes the pixels with that sample size.
        options.inJustDecodeBounds = false;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

            int degree = 0;

            try {
                ExifInterface exif = new ExifInterface(imagePath);

                // A missing tag gives -1 and other orientations such as flips are not matched, so
                // degree stays 0 and the image is not rotated.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degree = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degree = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degree = 270;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            if (degree != 0 && bitmap != null) {
                Matrix matrix = new Matrix();
                // Rotates about the centre; createBitmap with this matrix returns a bitmap whose
                // width and height swap for 90 and 270 degrees.
                matrix.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
                Bitmap resultant = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap can return the same object, and only a different result lets the
                // source be recycled.
                if (bitmap != resultant) {
                    bitmap.recycle();
                    bitmap = resultant;
                }

            }

            File f = new File(MediaFileHelper.getImageCacheDir(), System.currentTimeMillis() + ".jpg");
            try {
                f.createNewFile();
                outputStream = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null bitmap from a failed decode, or a stream that could not be opened, leads to
            // the null return below.
            if (bitmap != null && outputStream != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                return f.getAbsolutePath();
            }

            return null;

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Runs the same decode, rotate and JPEG steps as compressAndSaveImage, but is not
     * synchronized. Whenever no new file is produced, it returns the original imagePath, so
     * callers always get a path back. Every decodable image is re-encoded, including ones already
     * within 480 by 800.
     */
    public static String compressImageIfNeeded(String imagePath) {
        String resultPath = null;
        FileOutputStream outputStream = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        options.inSampleSize = calculateSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

            int degree = 0;

            try {
                ExifInterface exif = new ExifInterface(imagePath);

                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degree = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degree = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degree = 270;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            if (degree != 0 && bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
                Bitmap resultant = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (bitmap != resultant) {
                    bitmap.recycle();
                    bitmap = resultant;
                }

            }

            File f = new File(MediaFileHelper.getImageCacheDir(), System.currentTimeMillis() + ".jpg");
            try {
                f.createNewFile();
                outputStream = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null && outputStream != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                bitmap.recycle();

                resultPath = f.getAbsolutePath();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // An empty result means no new file was written, for example when the image could not be
        // decoded or memory ran out.
        if (TextUtils.isEmpty(resultPath)) {
            return imagePath;
        } else {
            return resultPath;
        }

    }

    /**
     * Removes the URL from both the disk and the memory cache of the shared loader, so the next
     * display fetches the image again.
     */
    public static void removeImageCache(String imageUrl) {
        DiskCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance().getMemoryCache());
    }

    /**
     * Maps the server type names; any other value, including null, counts as a third-party
     * message, because the literal is on the left of equals.
     */
    public static MessageType parseMessageType(String type) {
        MessageType messageType = MessageType.MESSAGE_TYPE_THIRDPART;
        if ("update".equals(type)) {
            messageType = MessageType.MESSAGE_TYPE_TEXT;
        } else if ("mini_task".equals(type)) {
            messageType = MessageType.MESSAGE_TYPE_TASK;
        } else if ("event".equals(type)) {
            messageType = MessageType.MESSAGE_TYPE_ACTIVITY;
        } else if ("poll".equals(type)) {
            messageType = MessageType.MESSAGE_TYPE_POLL;
        } else if ("announcement".equals(type)) {
            messageType = MessageType.MESSAGE_TYPE_ANNOUCEMENT;
        }
        return messageType;
    }

    /**
     * Runs CRC32 over the int's four big-endian bytes, ByteBuffer's default order, and returns the
     * unsigned value as decimal text from 0 to 4294967295.
     */
    public static String crc32Hash(int data) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(data);
        CRC32 crc = new CRC32();
        crc.update(buffer.array());
        return Long.toString(crc.getValue());
    }

    /**
     * Masks part of a number using the kit's encrypt-cellphone config, written as begin,end.
     * Dashes are removed, only the last 11 characters are kept, and positions begin up to end-1
     * become asterisks. This happens only when begin < end, both are at most 10, and
     * StringHelper.isChinaMobile accepts the number. With config 3,7, 138-1234-5678 becomes
     * 138****5678.
     */
    public static String maskPhoneNumber(String number) {
        String result = number;
        String config = MXKit.getInstance().getKitConfiguration().getEncryptCellphone();
        // A null or empty config, or one that does not split into exactly two parts, returns the
        // number unchanged, dashes included.
        if (config != null && !"".equals(config)) {
            String[] positions = config.split(",");
            if (positions.length == 2) {
                try {
                    int begin = Integer.parseInt(positions[0]);
                    int end = Integer.parseInt(positions[1]);
                    String phone = number.replaceAll("-", "");
                    if (phone.length() > 11) {
                        // Keeps the last 11 characters, so anything before them, such as a prefix,
                        // is dropped from the masked result.
                        phone = phone.substring(phone.length() - 11);
                    }
                    if (begin < end && begin <= 10 && end <= 10 && StringHelper.isChinaMobile(phone)) {
                        String mask = "";
                        for (int i = 0; i < (end - begin); i++) {
                            mask += "*";
                        }
                        StringBuilder final_phone = new StringBuilder(phone);
                        final_phone.replace(begin, end, mask);
                        result = final_phone.toString();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * On API 17 and later this is the real display height minus the app-usable height, which
     * includes a navigation bar; it is 0 on older versions or when the two heights are equal. For
     * example, a real height of 1920 and a usable height of 1794 give 126.
     */
    public static int getBottomBarHeight(Activity activity) {
        int bottomBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int noNavBar = outMetrics.heightPixels;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
            int hasNavBar = outMetrics.heightPixels;
            if (hasNavBar > noNavBar) {
                bottomBarHeight = hasNavBar - noNavBar;
            }
        }
        return bottomBarHeight;
    }

    /**
     * Formats a byte count with two decimals as KB, M or G in steps of 1024, using the default
     * locale's decimal separator. The M and G thresholds are strict, so exactly 1,048,576 bytes
     * shows as 1024.00KB, while 5,242,880 gives 5.00M and 512 gives 0.50KB.
     */
    public static String formatFileSize(double file_size) {
        double size = file_size / 1024 / 1024;
        if (size > 1024) {
            DecimalFormat df = new DecimalFormat("#0.00");
            return df.format(file_size / 1024 / 1024 / 1024) + "G";
        }

        if (size > 1) {
            DecimalFormat df = new DecimalFormat("#0.00");
            return df.format(size) + "M";
        }
        DecimalFormat df = new DecimalFormat("#0.00");

        return df.format(file_size / 1024) + "KB";
    }

    public static void hideSoftKeyboard(Context context, View contentView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
    }

    /**
     * A null or blank number does nothing; otherwise WaitForCallActivity is started with the name,
     * avatar and number extras.
     */
    public static void startCall(Context context, String name, String avatar, String number) {
        if (number == null || "".equals(number.trim())) {
            return;
        }

        Intent intent = new Intent(context, WaitForCallActivity.class);
        intent.putExtra("call_name", name);
        intent.putExtra("call_avatar", avatar);
        intent.putExtra("call_number", number);
        context.startActivity(intent);
    }

    /**
     * Copies in 5 KB chunks through buffered streams, creating or truncating the target. Any error
     * is printed rather than thrown, and both streams are closed in the finally.
     */
    public static void copyFile(File sourceFile, File targetFile) {
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            inBuff = new BufferedInputStream(new FileInputStream(sourceFile));
            outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));

            byte[] buffer = new byte[1024 * 5];
            int len;
            while ((len = inBuff.read(buffer)) != -1) {
                outBuff.write(buffer, 0, len);
            }
            outBuff.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inBuff != null) {
                try {
                    inBuff.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outBuff != null) {
                try {
                    outBuff.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the joined network whose id equals the current identity's network id, or null when
     * there is no cached user or no network matches.
     */
    public static WBNetworkPO getCurrentNetwork() {
        UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
        if (userAccount != null) {
            int current_network_id = userAccount.getCurrentIdentity().getNetwork_id();
            for (WBNetworkPO networkPO : userAccount.getJoined_networks()) {
                if (networkPO.getId() == current_network_id) return networkPO;
            }

        }
        return null;
    }

    /**
     * Builds the server host plus /photos/watermark, the URL-encoded login name and the encoded
     * display name; without a cached user it returns null. UTF-8 is used, and the raw values are
     * used only if that charset is rejected.
     */
    public static String getWatermarkUrl() {
        String watermarkUrl = null;
        UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
        if (userAccount == null) {
            return watermarkUrl;
        }

        String request_host = MXKit.getInstance().getKitConfiguration().getServerHost();
        String name = userAccount.getCurrentIdentity().getName();
        String tmpName;
        String tmpLoginName;
        try {
            tmpName = URLEncoder.encode(name, "UTF-8");
            tmpLoginName = URLEncoder.encode(userAccount.getLogin_name(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            tmpLoginName = userAccount.getLogin_name();
            tmpName = name;
        }
        // The encoded display name follows the & without a parameter name.
        String request_url = "/photos/watermark?loginname=" + tmpLoginName + "&" + tmpName;

        watermarkUrl = request_host + request_url;

        return watermarkUrl;
    }

    /**
     * True only when all three ciphered database files exist in the kit's databases folder; any
     * one missing gives false.
     */
    public static boolean hasCipheredDatabases() {
        boolean preferenceDbExists = databaseExists("PREFERENCE_CIPHERED.db");
        boolean localCacheDbExists = databaseExists("LOCALCACHE_CIPHERED.db");
        boolean conversationDbExists = databaseExists("CONVERSATION_CIPHERED.db");
        return preferenceDbExists && localCacheDbExists && conversationDbExists;
    }

    /**
     * Reads the qemu.hw.mainkeys system property by reflection on the hidden
     * android.os.SystemProperties.get, only on KitKat and later. Older versions and any failure
     * give null, which hasNavigationBar treats as no override.
     */
    private static String getHardwareKeysProperty() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Class<?> systemProperties = null;
            try {
                systemProperties = Class.forName("android.os.SystemProperties");
                Method getMethod = systemProperties.getDeclaredMethod("get", String.class);
                getMethod.setAccessible(true);
                return (String) getMethod.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return null;
    }

    /**
     * Copies five fields into the public MXAppInfo; app_order becomes the chat display order.
     */
    public static MXAppInfo convertAppInfo(AppInfo appInfo) {
        MXAppInfo newAppInfo = new MXAppInfo();

        newAppInfo.setAppID(appInfo.getApp_id());
        newAppInfo.setAvatarUrl(appInfo.getAvatar_url());
        newAppInfo.setChatDisplayOrder(appInfo.getApp_order());
        newAppInfo.setId(appInfo.getId());
        newAppInfo.setName(appInfo.getName());

        return newAppInfo;
    }

    /**
     * When offline it shows the no-network toast instead of opening the screen. CLEAR_TOP removes
     * the activities above an existing contact screen in the task so that screen is reused.
     */
    public static void openContactDetail(Context context, int person_id) {

        if (!CommonUtils.isNetworkAvailable(context)) {
            CommonUtils.showToast(context, R.string.mx_error_no_network, Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent(context, ContactDetailActivity.class);
            intent.putExtra("person_id", person_id);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Broadcasts com.welbefen.kit.dispatch.unread. With refresh_from_server set, it first waits
     * for NotificationApi.getUnreadCount to succeed, and a failed request sends no broadcast.
     */
    public static void sendUnreadBroadcast(final Context context, boolean refresh_from_server) {
        final Intent unread_intent = new Intent();
        unread_intent.setAction("com.welbefen.kit.dispatch.unread");
        if (refresh_from_server) {
            NotificationApi notificationApi = new NotificationApi();
            notificationApi.getUnreadCount(new ErrorToastCallBack(context) {
                @Override
                public void success(Object resp) {
                    context.sendBroadcast(unread_intent);
                }
            });
        } else {
            context.sendBroadcast(unread_intent);
        }

    }

    /**
     * Same offline check as openContactDetail, but it opens ContactDetailPublicActivity and adds
     * no CLEAR_TOP flag.
     */
    public static void openPublicContact(Context context, int person_id) {
        if (!CommonUtils.isNetworkAvailable(context)) {
            CommonUtils.showToast(context, R.string.mx_error_no_network, Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent(context, ContactDetailPublicActivity.class);
            intent.putExtra("person_id", person_id);
            context.startActivity(intent);
        }

    }

    /**
     * Turns MXWebActivity on or off as a manifest component, writing a new state only when it
     * differs from the current one. A component in its default state does not read as ENABLED, so
     * enabling writes an explicit enabled state. DONT_KILL_APP keeps the running process alive.
     */
    public static void setWebActivityEnabled(Context context, boolean enabled) {
        PackageManager pm = context.getPackageManager();
        Class<?>[] classes = new Class<?>[] { MXWebActivity.class, };

        for (Class<?> cls : classes) {
            boolean moduleEnabled = pm.getComponentEnabledSetting(new ComponentName(context, cls)) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;

            if (enabled != moduleEnabled) {
                pm.setComponentEnabledSetting(new ComponentName(context, cls), enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }
        }
    }

    /**
     * Scans every installed package for an exact name match; packagename must be non-null because
     * equals is called on it.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);
        if (packageList != null) {
            for (int i = 0; i < packageList.size(); i++) {
                if (packagename.equals(packageList.get(i).packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same scan, returning the matching PackageInfo; a null or empty name returns null before the
     * package list is read.
     */
    public static PackageInfo getInstalledPackageInfo(Context context, String packagename) {
        if (TextUtils.isEmpty(packagename)) {
            return null;
        }

        List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);
        if (packageList != null) {
            for (int i = 0; i < packageList.size(); i++) {
                if (packagename.equals(packageList.get(i).packageName)) {
                    return packageList.get(i);
                }
            }
        }

        return null;
    }

    /**
     * Same offline check as openContactDetail, but it opens ContactDetailMeActivity without
     * CLEAR_TOP.
     */
    public static void openMeContact(Context context, int person_id) {
        if (!CommonUtils.isNetworkAvailable(context)) {
            CommonUtils.showToast(context, R.string.mx_error_no_network, Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent(context, ContactDetailMeActivity.class);
            intent.putExtra("person_id", person_id);
            context.startActivity(intent);
        }
    }

    /**
     * getDimension returns pixels as a float, and the cast truncates, so 10.7 becomes 10.
     */
    public static int getDimensionPx(Context context, int resId) {
        return (int) context.getResources().getDimension(resId);
    }

    /**
     * 安装apk
     *
     */
    public static void installApk(Context context, String path) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer; the direct extra is passed as
        // given.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("direct", true);
        context.startActivity(i);
    }

    /**
     * ACTION_DIAL opens the dialer with the trimmed number filled in and does not place the call;
     * a null or blank number does nothing.
     */
    public static void dialPhone(Context context, String phone_number) {
        if (phone_number == null || "".equals(phone_number.trim())) {
            return;
        }

        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_number.trim())));
    }

    /**
     * True only for an existing file of at most 52,428,800 bytes, which is 50 × 1024 × 1024; a
     * null or empty path and a missing file give false.
     */
    public static boolean isFileSizeAllowed(Context context, String fileUrl) {
        boolean allowed = false;

        if (fileUrl == null || "".equals(fileUrl)) {
            return allowed;
        }

        File file = new File(fileUrl);
        if (file.exists() && file.length() <= 52428800L) {
            allowed = true;
        }

        return allowed;
    }

    /**
     * Checks whether the app key may be used by the current account. Keys that
     * are not in the license map are allowed.
     */
    public static Boolean getAllowedFlag(Context context, String app_key) {
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        // No cached user or no current identity denies the key, and so does a missing license map
        // for the account.
        if (null == user || null == user.getCurrentIdentity()) {
            return false;
        }

        int accountId = user.getAccount_id();

        HashMap<String, Boolean> licensed_maplist = AppDataCache.getInstance().getLicenseApps(accountId);

        if (licensed_maplist == null) {
            return false;
        }

        List<String> key_list = PreferenceMapUtils.getKeys(licensed_maplist);

        // A null key list allows every key.
        if (key_list == null) {
            return true;
        }

        boolean allowed = false;

        // The loop only tests whether app_key is listed and keeps scanning after a match.
        for (int k = 0; k < key_list.size(); k++) {
            if (key_list.get(k).equals(app_key)) {
                allowed = true;
            }
        }

        if (!allowed) {

            return true;

        } else {
            // For a listed key the stored value is read as text: empty denies, otherwise
            // Boolean.parseBoolean decides, so only "true" in any letter case allows.
            String enable = PreferenceMapUtils.getValue(licensed_maplist, app_key);
            if (TextUtils.isEmpty(enable)) {
                return false;
            } else {
                return Boolean.parseBoolean(enable);
            }
        }
    }

    /**
     * 链接合法性参数校验
     *
     * @param context
     * @param url
     * @return true 链接合法, false 链接非法
     */
    public static boolean isWhitelistedUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] whiteList = context.getResources().getStringArray(R.array.mx_web_param_white_list);
            for (int i = 0; i < whiteList.length; i++) {
                // A plain prefix match against each entry of mx_web_param_white_list; a null or
                // empty URL is rejected without reading the list.
                if (url.startsWith(whiteList[i])) {
                    return true;
                }
            }
        }
        return false;
    }
}
