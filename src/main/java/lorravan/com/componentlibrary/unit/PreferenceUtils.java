/*
 * Stores and reads app settings, login details, tokens and cached form data as key-value pairs,
 * all through static methods. Most methods open a SecuritySharedPreference on one named store,
 * read or write a single key, and return. The stores are system_preference for user and
 * per-account settings, system_preference2 for URLs and global flags, a token store that also
 * keeps text size and the current portal, and a few single-purpose stores. Many methods open their
 * store through the static mContext rather than a parameter, so mContext must be assigned before
 * they run. URL getters fall back to ResourceUtil config values when nothing is saved, and
 * per-account settings build their key by appending the login name to a fixed prefix.
 */
package lorravan.com.componentlibrary.unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import gov.valbenix.iam.tacsdk.rpc.msg.LoginUser;
import gov.valbenix.iam.tacsdk.rpc.msg.NaturalUser;

import java.lang.reflect.Type;

/**
 * Every member is static and no store object is cached: each call builds a new
 * SecuritySharedPreference, so methods share data only by opening the same store name with the
 * same key.
 */
public class PreferenceUtils {

    /**
     * Public key names such as this one are exposed so callers can refer to them; the methods in
     * this class never read or write them.
     */
    public static final String AllPortal_NUM = "all_portal_num";
    private static final String CHILDTABLEOBJECT = "childtableobject";
    //当前页面缓存 登录门户页面显示
    private static final String CURRENT_PORTAL = "current_portal";
    private static final String JWIFI_UPDATE = "j_wifi_update";

    public static final String NEW_TABLE = "system_new_table";
    public static final String OTHERINFO = "otherInfo";
    public static final String PDFSIGNSAVE = "pdf_sign_save";
    public static final String SONFORMSDATAID = "SonFormsDataId";

    /**
     * Most key constants below are private, so callers reach those entries only through the
     * getters and setters here.
     */
    private static final String DEFAULT_SETTING = "default_setting";
    //系统SP表名
    public static final String PREFERENCE_SYSTEM = "system_preference";
    //临时SP表名  用于保存全局的key value
    public static final String PREFERENCE_SYSTEM_2 = "system_preference2";
    //token SP表名
    private static final String PREFERENCE_TOKEN = "system_preference_token";
    //是否自动登录
    private static final String PREFERENCE_ITEM_AUTOLOGIN = "isAutoLogin";

    //APP是不是第一次启动
    private static final String PREFERENCE_ITEM_IS_APP_FRIATSTART = "isAPPFRISTSTART";


    // 是不是第一次启动
    private static final String PREFERENCE_ITEM_IS_FTT = "isAPPFTT";


    //系统表中的用户名
    public static final String PREFERENCE_login_name = "login_name";

    //手势密码
    private static final String PREFERENCE_ITEM_GESTURE_PWD = "gesture_pwd";

    /**
     * Prefix for a second gesture password, kept apart from gesture_pwd; like that key it gets the
     * login name appended.
     */
    private static final String PREFERENCE_ITEM_GESTURE_ZW_PWD = "gesture_ZW_pwd";

    /**
     * Public key, so code outside this class can name the same entry that saveUserInfo writes and
     * getEMPUserID reads.
     */
    public static final String PREFERENCE_ITEM_EMP_USERID = "UserID";

    private static final String PREFERENCE_ITEM_EMP_USERNAME = "UserName";

    public static final String PREFERENCE_ITEM_OA_USERID = "OA_UserId";

    private static final String PREFERENCE_ITEM_OA_USERNAME = "OA_UserName";

    private static final String PREFERENCE_ITEM_OA_USERUNITID = "OA_UnitId";

    private static final String PREFERENCE_THIRD_DEPARTMENT_Id = "ThirdDepartmentId";

    private static final String PREFERENCE_THIRD_DEPARTMENT_NAME = "ThirdDepartmentName";


    /**
     * Read by getAttribute1 and removed by resetUserInfo; saveUserInfo does not write it.
     */
    private static final String PREFERENCE_ATTRIBUTE1 = "Attribute1";
    //标记是不是EMI账号
    private static final String PREFERENCE_IsEMIUser = "IsEMIUser";


    //group_corp_id
    private static final String PREFERENCE_group_corp_id = "group_corp_id";

    /**
     * Holds the same string as PREFERENCE_login_name, so getLogin_name, getLoginName,
     * saveLoginName and saveUserInfo all touch one entry in the system store.
     */
    private static final String PREFERENCE_ITEM_LOGIN_NAME = "login_name";

    // 曾经登陆成功的账号
    private static final String PREFERENCE_ITEM_LAST_SUCCESS_LOGIN_NAME = "last_login_success";


    // OA 版本登录时,记录最近成功登陆的网络
    private static final String PREFERENCE_ITEM_OA_NETWORk = "YNSCZ";

    /**
     * Per-account flag key: enableGesturePwd and disableGesturePwd append the login name, so each
     * account keeps its own on or off state.
     */
    private static final String PREFERENCE_ITEM_GESTURE_PWD_ENABLE = "gesture_pwd_enable";


    /**
     * This key and the notification, sound, shake, mail and disturb keys below are prefixes joined
     * with a login name, for example a prefix plus "u1" for account u1.
     */
    private static final String PREFERENCE_ITEM_SYSTEM_NOTIFICATION = "preference_notification";

    private static final String PREFERENCE_ITEM_NOTIFICATION_SOUND = "preference_notification_sound";

    private static final String PREFERENCE_ITEM_NOTIFICATION_SHAKE = "preference_notification_shake";

    private static final String PREFERENCE_ITEM_MAIL_NOTIFICATION = "preference_mail_notification";

    private static final String PREFERENCE_ITEM_DISTURB = "preference_disturb";


    // 标记客户端升级
    private static final String PREFERENCE_ITEM_UPGRADE_MARK = "client_upgrade";

    // 配置文件是否被修改
    private static final String PREFERENCE_URL_CONFIG = "UrlConfig";
    /**
     * 配置文件的url替代
     * **/
    //调试的Ip
    private static final String PREFERENCE_OADEBUG_URL = "OaDebugUrl";

    /**
     * Override keys for server addresses: when one is saved, the matching getter returns it
     * instead of the ResourceUtil config value.
     */
    private static final String PREFERENCE_PUSH_URL = "PushUrl";

    private static final String PREFERENCE_IM_URL = "ImUrl";
    //电子证照Url
    private static final String PREFERENCE_DZ_URL = "DZUrl";

    // token
    private static final String PREFERENCE_ACCESS_TOKEN = "accessToken";
    /**
     * Lives in the token store beside accessToken, so clearToken wipes both.
     */
    private static final String PREFERENCE_REFRESH_TOKEN = "refreshToken";

    //App id 软件唯一识别码
    private static final String PREFERENCE_APP_ID = "APPID";
    //ServerIp
    private static final String PREFERENCE_SERVER_IP = "ServerIp";

    /**
     * No method in this class reads or writes this key.
     */
    private static final String PREFERENCE_API_URL = "ApiDir";

    //字体大小
    private static final String TEXTSIZE = "text_size";

    //当前选中的主页缓存
    private static final String PREFERENCE_CURRENT_HOMEPAGE = "homepage";
    /**
     * Flag read by getIsSetHomePage, which returns false until setIsSetHomePage stores a value.
     */
    private static final String PREFERENCE_ISSETHOMEPAGE = "sethomepage";


//  计算下次同步时间缓存
    public static final String PREFERENCE_LAST_TIME = "lastTime";


//  弹层用
    private static final String PREFERENCE_FIRST_LOGIN_FORM = "firstLoginForm";
    /**
     * The five first-login flags below all default to true in their getters, so each one reads as
     * "first time" until its setter stores false.
     */
    private static final String PREFERENCE_FIRST_LOGIN_DAIYIBAN = "firstLoginDaiYiban";
    private static final String PREFERENCE_FIRST_LOGIN_CALL = "firstLoginCall";
    private static final String PREFERENCE_FIRST_LOGIN_CIRCLE = "firstLoginCircle";
    private static final String PREFERENCE_FIRST_LOGIN_CENTER = "firstLoginCenter";

    /**
     * Shared Context that most no-argument methods use to open their store; it must be set before
     * any of them are called, or building the store gets a null Context.
     */
    public static Context mContext = null;

    /**
     * Opens the system store through mContext, not through the context argument, so it depends on
     * mContext being set.
     */
    public static void setLoginForm(Context context, Boolean isFirstLogin) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);

        sp.edit().putBoolean(PREFERENCE_FIRST_LOGIN_FORM, isFirstLogin).apply();
    }

    /**
     * Returns true when nothing is stored, so a fresh install or a cleared system store counts as
     * a first login.
     */
    public static boolean isLoginForm(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        return sp.getBoolean(PREFERENCE_FIRST_LOGIN_FORM, true);
    }


    /**
     * Same pattern as setLoginForm, under its own key, so each screen's first-login state is
     * tracked on its own.
     */
    public static void setLoginDaiYiBan(Context context, Boolean isFirstLogin) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);

        sp.edit().putBoolean(PREFERENCE_FIRST_LOGIN_DAIYIBAN, isFirstLogin).apply();
    }

    /**
     * Default true until setLoginDaiYiBan stores false.
     */
    public static boolean isLoginDaiYiBan(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        return sp.getBoolean(PREFERENCE_FIRST_LOGIN_DAIYIBAN, true);

    }

    /**
     * Writes through mContext like the other first-login setters.
     */
    public static void setLoginCall(Context context, Boolean isFirstLogin) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);

        sp.edit().putBoolean(PREFERENCE_FIRST_LOGIN_CALL, isFirstLogin).apply();
    }

    /**
     * Default true until setLoginCall stores false.
     */
    public static boolean isLoginCall(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        return sp.getBoolean(PREFERENCE_FIRST_LOGIN_CALL, true);

    }

    /**
     * Writes through mContext like the other first-login setters.
     */
    public static void setLoginCircle(Context context, Boolean isFirstLogin) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);

        sp.edit().putBoolean(PREFERENCE_FIRST_LOGIN_CIRCLE, isFirstLogin).apply();
    }

    /**
     * Default true until setLoginCircle stores false.
     */
    public static boolean isLoginCircle(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        return sp.getBoolean(PREFERENCE_FIRST_LOGIN_CIRCLE, true);

    }

    /**
     * Writes through mContext like the other first-login setters.
     */
    public static void setLoginCenter(Context context, Boolean isFirstLogin) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);

        sp.edit().putBoolean(PREFERENCE_FIRST_LOGIN_CENTER, isFirstLogin).apply();
    }

    /**
     * Default true until setLoginCenter stores false.
     */
    public static boolean isLoginCenter(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        return sp.getBoolean(PREFERENCE_FIRST_LOGIN_CENTER, true);

    }
    /**
     * ************************************************************************
     *                          和配置文件相关的
     *
     */

    public static void saveLastTime(String lastTime ) {
        // Keeps the last sync time as a string in the global store; clearAllPreference wipes it,
        // and getLastTime then falls back to its default.
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        sp.edit().putString(PREFERENCE_LAST_TIME, lastTime).apply();
    }

    public static String getLastTime() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Logs the stored value, then reads it a second time to return it; when unset, both reads
        // yield a fixed early timestamp in yyyy-MM-dd HH:mm:ss form, so the first sync looks as if
        // it came long after any stored time.
        Log.e("Tag",""+ sp.getString(PREFERENCE_LAST_TIME, "1999-01-01 00:00:00"));
        return sp.getString(PREFERENCE_LAST_TIME, "1999-01-01 00:00:00");
    }




    /**
     * One-shot flag: true until setUrlConfig runs, and true again after clearAllPreference empties
     * the global store.
     */
    public static boolean isUrlConfig() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        return sp.getBoolean(PREFERENCE_URL_CONFIG,true);
    }

    public static boolean setUrlConfig() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Uses commit instead of apply and returns its boolean result, so a caller can check that
        // the flag was written before going on.
        return sp.edit().putBoolean(PREFERENCE_URL_CONFIG,false).commit();
    }


    //保存调试Ip
    public static void saveDebugUrl(String url) {
        // The stored value replaces the config host in both getDebugUrl and getDebugUrlFromSP.
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        sp.edit().putString(PREFERENCE_OADEBUG_URL, url).apply();
    }
    //取出调试Ip
    public  static String getDebugUrlFromSP() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // The default argument is worked out first by calling getDebugUrl, which reads the same
        // key with the config host as its fallback, so both methods return the same value.
        return sp.getString(PREFERENCE_OADEBUG_URL, getDebugUrl());
    }

    //保存推送地址
    public static void savePushUrl(String url) {
        // Stored value takes precedence over client_conf_push_host in getPushUrl.
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        sp.edit().putString(PREFERENCE_PUSH_URL, url).apply();
    }


    /**
     * IM 地址
     **/
    public static void saveImUrl(String url) {
        // Stored value takes precedence over client_conf_http_host in getImUrl.
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        sp.edit().putString(PREFERENCE_IM_URL, url).apply();
    }


    /**
     * App 电子证照地址
     **/
    public static void saveDZUrl(String url) {
        // Stored value takes precedence over client_conf_dz_ip in getDzUrl.
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        sp.edit().putString(PREFERENCE_DZ_URL, url).apply();
    }

    //保存App 软件唯一标识码
    public static void saveSoftWareCode(String url) {
        // Stored under the APPID key; getSoftWareCode returns it in place of the
        // client_conf_http_emmappid config value.
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        sp.edit().putString(PREFERENCE_APP_ID, url).apply();
    }

    //保存ServerIp
    public static void saveServerIp(String url) {
        // Written to the ServerIp key; getServerIp does not read it and instead works its result
        // out from the debug URL.
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        sp.edit().putString(PREFERENCE_SERVER_IP, url).apply();
    }



    //取出调试Ip
    public  static String getDebugUrl(){
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // The config host is loaded on every call, even when a saved override will be returned.
        String url = ResourceUtil.getConfString(mContext, "client_conf_http_empapi_host");
        return sp.getString(PREFERENCE_OADEBUG_URL, url);
    }
    //取出推送地址
    public static String getPushUrl() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Same fallback pattern as getDebugUrl: a saved push URL wins, otherwise the
        // client_conf_push_host config value is used.
        String url = ResourceUtil.getConfString(mContext, "client_conf_push_host");
        return sp.getString(PREFERENCE_PUSH_URL, url);
    }
    //取出IM Ip
    public static String getImUrl() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Saved IM URL if present, otherwise the client_conf_http_host config value.
        String url = ResourceUtil.getConfString(mContext, "client_conf_http_host");
        return sp.getString(PREFERENCE_IM_URL, url);
    }
    //取出电子证照 Url
    public static String getDzUrl() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Saved certificate URL if present, otherwise the client_conf_dz_ip config value.
        String url = ResourceUtil.getConfString(mContext, "client_conf_dz_ip");
        return sp.getString(PREFERENCE_DZ_URL, url);
    }


    //取软件标识码
    public static String getSoftWareCode() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Saved APPID if present, otherwise the client_conf_http_emmappid config value.
        String url = ResourceUtil.getConfString(mContext, "client_conf_http_emmappid");
        return sp.getString(PREFERENCE_APP_ID, url);
    }


    // 去掉协议头 (https:// 或 http://)
    public static String getServerIp(){
        // Starts from the effective debug URL, whether it is a saved override or the config host.
        String server = getDebugUrlFromSP();
        if (server.startsWith("https")){
            server = server.substring(8);
        }else{
            // A string shorter than the skipped prefix makes substring throw
            // StringIndexOutOfBoundsException, and a null URL throws NullPointerException at
            // startsWith.
            server = server.substring(7);
        }
        return server;
    }


    /**
     * 清空对应全部Preference
     *
     */
    public static void clearAllPreference(Context context) {
        // Empties both the global and the system store. The token store, the privacy and bind
        // stores and the sub-form store keep their contents.
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        sp.edit().clear().apply();

        // Clearing the system store also removes every per-account gesture and notification
        // setting, so their getters return their defaults afterwards.
        SecuritySharedPreference sp2 = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        sp2.edit().clear().apply();
    }


    //保存用户信息的方法
    public static void saveUserInfo(Context context, String mEMP_UserName, String mEMP_UserID, String mOA_UserID, String mOA_UserName, String mThirdDepartmentId, String mThirdDepartmentName, int isEMIUser, String group_corp_id, String login_name) {
        // Uses the context argument rather than mContext, so it works before mContext is set.
        SecuritySharedPreference securitySharedPreference = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        SecuritySharedPreference.SecurityEditor securityEditor = securitySharedPreference.edit();
        securityEditor.putString(PREFERENCE_ITEM_EMP_USERID, mEMP_UserID);
        securityEditor.putString(PREFERENCE_ITEM_OA_USERID, mOA_UserID);
        securityEditor.putString(PREFERENCE_ITEM_EMP_USERNAME, mEMP_UserName);
        securityEditor.putString(PREFERENCE_ITEM_OA_USERNAME, mOA_UserName);
        securityEditor.putString(PREFERENCE_THIRD_DEPARTMENT_Id, mThirdDepartmentId);
        securityEditor.putString(PREFERENCE_THIRD_DEPARTMENT_NAME, mThirdDepartmentName);
        securityEditor.putInt(PREFERENCE_IsEMIUser, isEMIUser);
        securityEditor.putString(PREFERENCE_group_corp_id, group_corp_id);
        securityEditor.putString(PREFERENCE_ITEM_LOGIN_NAME, login_name);

        // All nine values go through one editor and a single apply, so they are written as one
        // batch.
        securityEditor.apply();
    }

    public static void resetUserInfo(Context context) {
        // Removes the identity fields, the password and the last-success name, but keeps
        // login_name; resetLoginName removes that entry.
        SecuritySharedPreference securitySharedPreference = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        SecuritySharedPreference.SecurityEditor securityEditor = securitySharedPreference.edit();
        // Every remove is followed by its own apply on the same editor, so each key is written
        // separately rather than as one batch.
        securityEditor.remove(PREFERENCE_ITEM_EMP_USERID).apply();
        securityEditor.remove(PREFERENCE_ITEM_EMP_USERNAME).apply();

        securityEditor.remove(PREFERENCE_ITEM_OA_USERID).apply();
        securityEditor.remove(PREFERENCE_ITEM_OA_USERNAME).apply();
        securityEditor.remove(PREFERENCE_ITEM_OA_USERUNITID).apply();
        securityEditor.remove(PREFERENCE_THIRD_DEPARTMENT_Id).apply();
        securityEditor.remove(PREFERENCE_THIRD_DEPARTMENT_NAME).apply();

        securityEditor.remove(PREFERENCE_ATTRIBUTE1).apply();

        securityEditor.remove(PREFERENCE_IsEMIUser).apply();
        securityEditor.remove(PREFERENCE_group_corp_id).apply();

        // Removes the value that savePassword stores under the "password" key.
        securityEditor.remove(PassWord).apply();
        securityEditor.remove(PREFERENCE_ITEM_LAST_SUCCESS_LOGIN_NAME).apply();
    }

    public static String getEMPUserID(Context context) {
        SecuritySharedPreference sharedpreference = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Returns "0" when no user ID has been saved, so callers receive a string instead of null.
        return sharedpreference.getString(PREFERENCE_ITEM_EMP_USERID, "0");
    }

    public static String getEMPUserName(Context context) {
        SecuritySharedPreference sharedpreference = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Returns "common" when unset, the same default that getLoginName and getLogin_name use.
        return sharedpreference.getString(PREFERENCE_ITEM_EMP_USERNAME, "common");
    }

    public static String getOAUserID(Context context) {
        SecuritySharedPreference sharedpreference = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Returns null when unset, unlike the EMP getters, so callers must handle null.
        return sharedpreference.getString(PREFERENCE_ITEM_OA_USERID, null);
    }

    public static String getOAUserName(Context context) {
        SecuritySharedPreference sharedpreference = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        return sharedpreference.getString(PREFERENCE_ITEM_OA_USERNAME, null);
    }

    public static String getThirdDepartmentId(Context context) {
        SecuritySharedPreference sharedpreference = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        return sharedpreference.getString(PREFERENCE_THIRD_DEPARTMENT_Id, null);
    }

    /**
     * Reads the unit ID key, which resetUserInfo removes and saveUserInfo does not write.
     */
    public static String getOAUnitId(Context context) {
        SecuritySharedPreference sharedpreference = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        return sharedpreference.getString(PREFERENCE_ITEM_OA_USERUNITID, null);
    }

    public static String getAttribute1(Context context) {
        SecuritySharedPreference sharedpreference = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        return sharedpreference.getString(PREFERENCE_ATTRIBUTE1, null);
    }

    public static String getThirdDepartmentName(Context context) {
        SecuritySharedPreference sharedpreference = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        return sharedpreference.getString(PREFERENCE_THIRD_DEPARTMENT_NAME, null);
    }

    public static int getIsEMIUser(Context context) {
        SecuritySharedPreference sharedpreference = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Returns 0 when unset; saveUserInfo stores whatever int it is given.
        return sharedpreference.getInt(PREFERENCE_IsEMIUser, 0);
    }

    public static String getLogin_name(Context context) {
        SecuritySharedPreference sharedpreference = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Reads the same login_name entry as getLoginName, with the same "common" default.
        return sharedpreference.getString(PREFERENCE_login_name, "common");
    }


    public static String getGroup_corp_id(Context context) {
        SecuritySharedPreference sharedpreference = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        return sharedpreference.getString(PREFERENCE_group_corp_id, null);
    }

    /**
     * Stored in the system store, so clearAllPreference or clearUser brings it back to its
     * default.
     */
    public static void setIsAutoLogin(Context context, Boolean isAutoLogin) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        sp.edit().putBoolean(PREFERENCE_ITEM_AUTOLOGIN, isAutoLogin).apply();
    }

    public static boolean isAutoLogin(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Defaults to true, so auto-login is on until it is explicitly turned off.
        return sp.getBoolean(PREFERENCE_ITEM_AUTOLOGIN, true);
    }

    /**
     * 保存app是不是首次启动状态
     * 并保存不是首次启动状态，这样之后的启动就不在是第一次启动了
     */
    public static void saveAPPFTTStatus(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Stores false, so later isAPPFTT calls return false until the system store is cleared.
        sp.edit().putBoolean(PREFERENCE_ITEM_IS_FTT, false).apply();
    }

    /**
     * 是不是首次启动
     */
    public static boolean isAPPFTT(Context context) {

        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // This flag lives in the system store and is separate from isFristStartApp, which uses the
        // global store.
        return sp.getBoolean(PREFERENCE_ITEM_IS_FTT, true);
    }

    /**
     * 记录登录用LoginName
     */
    public static void saveLoginName(Context context, String name) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Writes the same login_name entry that saveUserInfo sets.
        sp.edit().putString(PREFERENCE_ITEM_LOGIN_NAME, name).apply();
    }

    /**
     * 记录登录用 密码
     */

    private static final String PassWord = "password";
    public static void savePassword(Context context, String name) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM  , Context.MODE_PRIVATE);
        // Stored in the system store under the "password" key; resetUserInfo, clearUser and
        // clearAllPreference remove it.
        sp.edit().putString(PassWord, name).apply();
    }

    public static String getPassword(Context context) {
        SecuritySharedPreference sharedpreference = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // When nothing is saved, returns the literal string "DEFAULT_PASSWORD_PLACEHOLDER" rather
        // than null or an empty string.
        return sharedpreference.getString(PassWord, "DEFAULT_PASSWORD_PLACEHOLDER");
    }



    public static void resetLoginName(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Only removes the entry; getLoginName then returns "common".
        sp.edit().remove(PREFERENCE_ITEM_LOGIN_NAME).apply();
    }

    public static String getLoginName(Context context) {
        SecuritySharedPreference sharedpreference = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Default "common" matches getEMPUserName and getLogin_name.
        return sharedpreference.getString(PREFERENCE_ITEM_LOGIN_NAME, "common");
    }


    /**
     * 最新登录成功的用户
     */
    public static void saveLastSuccessName(Context context, String name) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // resetUserInfo also removes this entry, besides resetLastSuccessName.
        sp.edit().putString(PREFERENCE_ITEM_LAST_SUCCESS_LOGIN_NAME, name).apply();
    }

    public static String getLastSuccessName(Context context) {
        SecuritySharedPreference sharedpreference = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Returns null when no successful login has been recorded.
        return sharedpreference.getString(PREFERENCE_ITEM_LAST_SUCCESS_LOGIN_NAME, null);
    }

    public static void resetLastSuccessName(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        sp.edit().remove(PREFERENCE_ITEM_LAST_SUCCESS_LOGIN_NAME).apply();
    }

    /**
     * 最近成功登陆的网络
     */
    public static String getNetworkName(Context context) {
        SecuritySharedPreference sharedpreference = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Returns null when unset.
        return sharedpreference.getString(PREFERENCE_ITEM_OA_NETWORk, null);
    }


    public static void saveGesturePwd(Context context, String loginName, String gesturePwd) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // The key is the prefix joined with the login name, so each account has its own gesture
        // password; a null loginName gives the suffix "null".
        sp.edit().putString(PREFERENCE_ITEM_GESTURE_PWD + loginName, gesturePwd).apply();
    }

    public static void saveZWGesturePwd(Context context, String loginName, String gesturePwd) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Uses the gesture_ZW_pwd prefix, so it never overwrites the value saved by saveGesturePwd
        // for the same account.
        sp.edit().putString(PREFERENCE_ITEM_GESTURE_ZW_PWD + loginName, gesturePwd).apply();
    }

    public static boolean isInitZWGesturePwd(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Treats a missing entry and a stored empty string alike: both return false.
        return !"".equals(sp.getString(PREFERENCE_ITEM_GESTURE_ZW_PWD + loginName, ""));
    }

    public static boolean isInitGesturePwd(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // A gesture password counts as set only when a non-empty value is stored for that login
        // name.
        return !"".equals(sp.getString(PREFERENCE_ITEM_GESTURE_PWD + loginName, ""));
    }


    public static boolean checkGesturePwd(Context context, String loginName, String gesturePwd) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // A null or empty input returns false at once. Otherwise it must equal the stored value
        // exactly, and since the input is non-empty, an account with nothing stored also gives
        // false.
        return gesturePwd == null || "".equals(gesturePwd) ? false : gesturePwd.equals(sp.getString(PREFERENCE_ITEM_GESTURE_PWD + loginName, ""));
    }


    public static void resetGesturePwd(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Removes only the password; the enable flag under gesture_pwd_enable stays as it was.
        sp.edit().remove(PREFERENCE_ITEM_GESTURE_PWD + loginName).apply();
    }

    public static void enableGesturePwd(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Sets the per-account enable flag; it is separate from whether a password exists, so
        // callers check both.
        sp.edit().putBoolean(PREFERENCE_ITEM_GESTURE_PWD_ENABLE + loginName, true).apply();
    }

    public static void disableGesturePwd(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        sp.edit().putBoolean(PREFERENCE_ITEM_GESTURE_PWD_ENABLE + loginName, false).apply();
    }

    public static boolean isGesturePwdEnable(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Defaults to false, so gesture unlock stays off for an account until enableGesturePwd
        // runs.
        return sp.getBoolean(PREFERENCE_ITEM_GESTURE_PWD_ENABLE + loginName, false);
    }


    public static void enableMessageNotification(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Enable and disable write explicit booleans rather than removing the key, so the true
        // default only applies before the first write.
        sp.edit().putBoolean(PREFERENCE_ITEM_SYSTEM_NOTIFICATION + loginName, true).apply();
    }

    public static void disableMessageNotification(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        sp.edit().putBoolean(PREFERENCE_ITEM_SYSTEM_NOTIFICATION + loginName, false).apply();
    }

    public static boolean isMessageNotification(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Defaults to true: message notification is on for any account that has never set it.
        return sp.getBoolean(PREFERENCE_ITEM_SYSTEM_NOTIFICATION + loginName, true);
    }

    public static void enableNotificationSound(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        sp.edit().putBoolean(PREFERENCE_ITEM_NOTIFICATION_SOUND + loginName, true).apply();
    }

    public static void disableNotificationSound(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        sp.edit().putBoolean(PREFERENCE_ITEM_NOTIFICATION_SOUND + loginName, false).apply();
    }

    public static boolean isNotificationSound(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Defaults to true per account.
        return sp.getBoolean(PREFERENCE_ITEM_NOTIFICATION_SOUND + loginName, true);
    }

    public static void enableNotificationShake(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        sp.edit().putBoolean(PREFERENCE_ITEM_NOTIFICATION_SHAKE + loginName, true).apply();
    }

    public static void disableNotificationShake(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        sp.edit().putBoolean(PREFERENCE_ITEM_NOTIFICATION_SHAKE + loginName, false).apply();
    }

    public static boolean isNotificationShake(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Defaults to true per account.
        return sp.getBoolean(PREFERENCE_ITEM_NOTIFICATION_SHAKE + loginName, true);
    }

    public static void enableMailNotification(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        sp.edit().putBoolean(PREFERENCE_ITEM_MAIL_NOTIFICATION + loginName, true).apply();
    }

    public static void disableMailNotification(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        sp.edit().putBoolean(PREFERENCE_ITEM_MAIL_NOTIFICATION + loginName, false).apply();
    }

    public static boolean isMailNotification(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Defaults to true per account.
        return sp.getBoolean(PREFERENCE_ITEM_MAIL_NOTIFICATION + loginName, true);
    }


    public static void saveCurrentDisturbType(Context context, String loginName, int disturb) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Stores the int as given for the account; getCurrentDisturbType returns 0 when nothing is
        // saved.
        sp.edit().putInt(PREFERENCE_ITEM_DISTURB + loginName, disturb).apply();
    }

    public static int getCurrentDisturbType(Context context, String loginName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        return sp.getInt(PREFERENCE_ITEM_DISTURB + loginName, 0);
    }



    public static void saveUpgradeMark(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Paired with clearUpgradeMark and checkUpgradeMark: set, read, then removed once handled.
        sp.edit().putBoolean(PREFERENCE_ITEM_UPGRADE_MARK, true).apply();
    }

    public static void clearUpgradeMark(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Removes the key instead of writing false; checkUpgradeMark reads false either way.
        sp.edit().remove(PREFERENCE_ITEM_UPGRADE_MARK).apply();
    }

    public static boolean checkUpgradeMark(Context context) {
        // Builds the store and reads it in one expression; returns false when no mark is stored.
        return new SecuritySharedPreference(context, PREFERENCE_SYSTEM, Context.MODE_PRIVATE).getBoolean(PREFERENCE_ITEM_UPGRADE_MARK, false);
    }


    //保存token
    public static void saveAccessToken(String accessTokenString){
        // Token methods use mContext and the separate token store, so clearAllPreference does not
        // touch them.
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_TOKEN, Context.MODE_PRIVATE);
        sp.edit().putString(PREFERENCE_ACCESS_TOKEN,accessTokenString).apply();
    }
    public static void saveRefreshToken(String refreshTokenString) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_TOKEN, Context.MODE_PRIVATE);
        sp.edit().putString(PREFERENCE_REFRESH_TOKEN,refreshTokenString).apply();
    }
    //取token
    public static String getAccessToken() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_TOKEN, Context.MODE_PRIVATE);
        return sp.getString(PREFERENCE_ACCESS_TOKEN,"");
    }
    public static String getRefreshToken() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_TOKEN, Context.MODE_PRIVATE);
        // Returns an empty string when unset.
        return sp.getString(PREFERENCE_REFRESH_TOKEN,"");
    }
    public static void clearToken() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_TOKEN, Context.MODE_PRIVATE);
        // Clears the whole token store, which also resets text size and the current portal to
        // their defaults.
        sp.edit().clear().apply();
    }

    /**
     * Kept in the token store, so clearToken also discards it.
     */
    public static void saveTextSize(float textSize){
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_TOKEN, Context.MODE_PRIVATE);
        sp.edit().putFloat(TEXTSIZE,textSize).apply();
    }

    public static float getTextSize() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_TOKEN, Context.MODE_PRIVATE);
        // Returns -1 when nothing is saved, which lets callers tell an unset size from a real one.
        return sp.getFloat(TEXTSIZE,-1);
    }

    public static String getCurrentPortal() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_TOKEN, Context.MODE_PRIVATE);
        // Returns the string "-1" when no portal has been saved.
        return sp.getString(CURRENT_PORTAL,"-1");
    }


    public static void saveCurrentPortal(String currentPortal) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_TOKEN, Context.MODE_PRIVATE);
        // Stored in the token store, so clearToken resets it as well.
        sp.edit().putString(CURRENT_PORTAL,currentPortal).apply();
    }

    public static void saveCurrentPage(String page){
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // The home page is kept in the global store, unlike the current portal in the token store.
        sp.edit().putString(PREFERENCE_CURRENT_HOMEPAGE,page).apply();
    }

    public static String getCurrentPage() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Returns an empty string when nothing is saved.
        return sp.getString(PREFERENCE_CURRENT_HOMEPAGE,"");
    }

    public static void setIsSetHomePage(boolean isSet) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Stored in the global store; clearAllPreference resets it to false.
        sp.edit().putBoolean(PREFERENCE_ISSETHOMEPAGE,isSet).apply();

    }

    public static void clearUser(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        // Clears the whole system store, not only user identity keys: per-account gesture,
        // notification and first-login settings are removed too.
        sp.edit().clear().apply();
    }

    public static boolean getIsSetHomePage() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Defaults to false.
        return sp.getBoolean(PREFERENCE_ISSETHOMEPAGE,false);
    }


    public static boolean isFristStartApp(Context context) {

        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Separate from isAPPFTT: this first-start flag lives in the global store and defaults to
        // true.
        return sp.getBoolean(PREFERENCE_ITEM_IS_APP_FRIATSTART, true);
    }


    public static void saveFristStartApp(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // After this call isFristStartApp returns false until the global store is cleared.
        sp.edit().putBoolean(PREFERENCE_ITEM_IS_APP_FRIATSTART, false).apply();
    }


    /**
     * Key for an int setting kept in the global store.
     */
    private static final String SAVE_BIG_FILE = "saveBigFile";

    public static void saveUploadBigFileNet(Context context, int code) {

        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Uses the context argument instead of mContext.
        sp.edit().putInt(SAVE_BIG_FILE, code).apply();
    }

    public static int getUploadBigFileNet(Context context) {


        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Returns 3 when nothing has been saved.
        return sp.getInt(SAVE_BIG_FILE, 3);
    }



    /**
     * Plain SharedPreferences with MODE_PRIVATE, not SecuritySharedPreference. The
     * Context passed in is used here, not mContext.
     */
    public static void setEditSubForm(Context context, String tag, Object datalist) {
        //获取SharedPreferences对象
        SharedPreferences sp = context.getSharedPreferences(CHILDTABLEOBJECT, Context.MODE_PRIVATE);
        // The editor is opened on the sub-form store whatever datalist holds; with a null datalist
        // nothing is changed or committed.
        SharedPreferences.Editor editor = sp.edit();
        if (datalist != null) {
            Gson gson = new Gson();
            //转换成json数据，再保存
            String strJson = gson.toJson(datalist);
            // Clearing before the put leaves at most one tag in the store, so saving under a new
            // tag drops the data saved under any earlier tag.
            editor.clear();
            editor.putString(tag, strJson);
            // commit writes synchronously, so a getEditSubForm call that follows sees the new
            // data.
            editor.commit();
        }

    }


    public static Object getEditSubForm(Context context,String tag) {
        //获取SharedPreferences对象
        SharedPreferences sp = context.getSharedPreferences(CHILDTABLEOBJECT, Context.MODE_PRIVATE);
        // Reads from the same plain store that setEditSubForm writes, through the given context.
        String strJson = sp.getString(tag, null);
        // A tag never saved, or removed by a later save under another tag, throws
        // NullPointerException instead of returning null.
        if (strJson == null) {
            throw new NullPointerException("By DevUser The dataList is null");
        }
        // The JSON was written with Gson but is parsed back with fastjson into a plain Object, so
        // callers get fastjson's generic structure, not the original class.
        return JSON.parseObject(strJson, Object.class);
    }





    private static final String UPDATE = "isUpdate";

    /**
     * Writes through mContext, while getUpdateSelect reads through its context argument; both open
     * the same store name.
     */
    public static void saveUpdateSelect(boolean isSelect) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        sp.edit().putBoolean(UPDATE, isSelect).apply();
    }

    public static boolean getUpdateSelect(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Defaults to false.
        return sp.getBoolean(UPDATE, false);
    }


    // 用户状态
    private static final String USERSTATE = "userState";

    public static void saveUserState(int state) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Stored as an int in the global store.
        sp.edit().putInt(USERSTATE, state).apply();
    }

    public static int getUserState(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Returns 0 when unset.
        return sp.getInt(USERSTATE, 0);
    }


    // 隐私协议
    private static final String PRIVACYSTATE = "privacyState";

    public static void savePrivacyState(boolean b) {
        // Privacy consent has its own "userprivacy" store, so clearAllPreference and clearUser
        // leave it in place.
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, "userprivacy", Context.MODE_PRIVATE);
        sp.edit().putBoolean(PRIVACYSTATE, b).apply();
    }

    public static boolean getPrivacyState(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, "userprivacy", Context.MODE_PRIVATE);
        // Defaults to false, so consent counts as not given until savePrivacyState stores true.
        return sp.getBoolean(PRIVACYSTATE, false);
    }

    // 绑定账号
    private static final String BINDSTATE = "bindState";

    public static void saveBindState(int state) {
        // Uses a store named "bindState" that holds only this key.
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, "bindState", Context.MODE_PRIVATE);
        sp.edit().putInt(BINDSTATE, state).apply();
    }

    public static int getsaveBindState(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, "bindState", Context.MODE_PRIVATE);
        // Returns 0 when unset.
        return sp.getInt(BINDSTATE, 0);
    }

    public static void resetBindState(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, "bindState", Context.MODE_PRIVATE);
        // Writes 0 instead of removing the key; getsaveBindUserName reads 0 in both cases.
        sp.edit().putInt(BINDSTATE, 0).apply();
    }


    public static void saveBindUserName(String userName) {
        // The bound user name has a store of its own, "saveBindUserName", apart from the other
        // account data.
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, "saveBindUserName", Context.MODE_PRIVATE);
        sp.edit().putString("bindUserName", userName).apply();
    }

    public static void saveBindUserPwd(String userName) {
        // The bound password has its own store, "saveBindUserPwd".
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, "saveBindUserPwd", Context.MODE_PRIVATE);
        sp.edit().putString("bindUserPwd", userName).apply();
    }

    public static String getSaveBindUserName(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, "saveBindUserName", Context.MODE_PRIVATE);
        // Returns an empty string when unset.
        return sp.getString("bindUserName", "");
    }

    public static String getSaveBindUserPwd(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, "saveBindUserPwd", Context.MODE_PRIVATE);
        // Returns an empty string when unset.
        return sp.getString("bindUserPwd", "");
    }

    public static void resetbindUserName(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, "saveBindUserName", Context.MODE_PRIVATE);
        // Removes only the key; the store itself stays.
        sp.edit().remove("bindUserName").apply();
    }

    public static void resetbindUserPwd(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, "saveBindUserPwd", Context.MODE_PRIVATE);
        // Removes only the key; the store itself stays.
        sp.edit().remove("bindUserPwd").apply();
    }


    /**
     * 人脸识别
     *
     * @param isFace
     */

    public static void saveFaceState(boolean isFace) {
        // Face data is kept in the global store, so clearAllPreference removes it.
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        sp.edit().putBoolean("faceState", isFace).apply();
    }

    public static boolean getFaceState(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Defaults to false.
        return sp.getBoolean("faceState", false);
    }

    public static void saveFaceBase64(String face) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Keeps the string as given under the "face" key.
        sp.edit().putString("face", face).apply();
    }

    public static String getFaceBase64(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Returns an empty string when nothing is stored.
        return sp.getString("face", "");
    }

    public static void saveFaceUserName(String faceUserName) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Stored under "face_user_name" in the global store.
        sp.edit().putString("face_user_name", faceUserName).apply();
    }

    public static String getFaceUserName(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Returns an empty string when unset.
        return sp.getString("face_user_name", "");
    }

    public static LoginUser<NaturalUser> getFaceUserInfo(Context context) {

        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Reads the JSON that saveFaceUserInfo wrote.
        String json = sp.getString("face_user_info", "");
        // Empty or missing JSON returns null without parsing.
        if (!TextUtils.isEmpty(json)) {
            LoginUser<NaturalUser> faceUser = null;
            try {
                Gson gson = new Gson();
                // A TypeToken is needed because of Java generics: without it Gson could not know
                // that the payload inside LoginUser is a NaturalUser.
                Type type = new TypeToken<LoginUser<NaturalUser>>() {
                }.getType();
                // Any parse exception is caught and ignored, leaving faceUser null.
                faceUser = gson.fromJson(json, type);

            } catch (Exception e) {
            }
            // Returns null both when parsing fails and when the JSON itself is the literal null.
            return faceUser;
        } else {
            return null;
        }

    }

    public static void saveFaceUserInfo(LoginUser<NaturalUser> faceUser) {

        Gson gson = new Gson();
        // The JSON is built with Gson before the store is opened; a null faceUser is stored as the
        // text "null".
        String json = gson.toJson(faceUser);
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        sp.edit().putString("face_user_info", json).apply();
    }

    public static void saveUserId(String userId) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Stored under "userId" in the global store, separate from the UserID key that
        // saveUserInfo writes to the system store.
        sp.edit().putString("userId", userId).apply();
    }

    public static String getUserId(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Returns an empty string when unset.
        return sp.getString("userId", "");
    }


    public static void saveExt2(String userId) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Stores the given string under "ext2".
        sp.edit().putString("ext2", userId).apply();
    }

    public static String getExt2(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Returns an empty string when unset.
        return sp.getString("ext2", "");
    }


    public static void saveAppId(String userId) {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // The "appId" key is separate from the APPID key that saveSoftWareCode writes, even though
        // both live in the global store.
        sp.edit().putString("appId", userId).apply();
    }

    public static String getAppId(Context context) {
        SecuritySharedPreference sp = new SecuritySharedPreference(context, PREFERENCE_SYSTEM_2, Context.MODE_PRIVATE);
        // Returns an empty string when unset, with no fallback to a config value, unlike
        // getSoftWareCode.
        return sp.getString("appId", "");
    }
}
