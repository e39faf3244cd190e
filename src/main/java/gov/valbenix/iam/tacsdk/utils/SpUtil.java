/*
 * Keeps the SDK's login state in an encrypted preference store: the logged-in natural and
 * corporate users, the token, login modes, remembered account lists, corporation data, device id
 * and per-modality FIDO ids. The static prefs field is filled by init, and every other method
 * reads it, so init must run before any of them. Objects are stored as Gson JSON strings and
 * parsed back on each read. Single values are saved with commit, while the list, set and map
 * setters use apply. setLoginToken also posts a login or logout Status on RxBus and can pass the
 * token's serial number to the login service.
 */
package gov.valbenix.iam.tacsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import devliving.online.securedpreferencestore.DefaultRecoveryHandler;
import devliving.online.securedpreferencestore.SecuredPreferenceStore;

import gov.valbenix.iam.tacsdk.api.LoginMode;
import gov.valbenix.iam.tacsdk.api.Status;
import gov.valbenix.iam.tacsdk.api.UserType;
import gov.valbenix.iam.tacsdk.router.business.ILoginService;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpUser;
import gov.valbenix.iam.tacsdk.rpc.msg.MyCorp;
import gov.valbenix.iam.tacsdk.rpc.msg.NaturalUser;
import gov.valbenix.iam.tacsdk.rpc.msg.Token;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpUtil {

    private static final String MY_PROXY_CORPS = "my_proxy_corps";
    private static final String MY_CORPS = "my_corps";
    private static final String LAST_LOGIN_TYPE = "last_login_type";
    private static final String LAST_LOGIN_NATURAL = "last_login_natural";
    private static final String LAST_LOGIN_CORP = "last_login_corp";
    private static final String LAST_LOGIN_TIME = "last_login_time";
    private static final String LOGIN_NATURE = "login_nature";
    private static final String LOGIN_CORPORATION = "login_corporation";
    private static final String LOGIN_TOKEN = "login_token";
    private static final String LOGIN_MODE = "login_mode";
    private static final String CORP_LOGIN_MODE = "corp_login_mode";
    private static final String IS_LOGIN = "is_login";
    private static final String FIDO_FP = "fido_fp";
    private static final String FIDO_GESTURE = "fido_gesture";
    private static final String FIDO_FACE = "fido_face";
    private static final String FIDO_VOICE = "fido_voice";
    private static final String LOGIN_NATURAL_LST = "login_natural_lst";
    private static final String LOGIN_CORP_LST = "login_corp_lst";
    private static final String CORP_TYPE = "corp_type";
    /**
     * Null until init runs. Every accessor below dereferences it directly.
     */
    private static SecuredPreferenceStore prefs;
    private static final String DEVICE_ID = "device_id";

    public static void init(Context ctx) {
        try {
            // A failed init is only printed. The shared instance is fetched afterwards in either
            // case.
            SecuredPreferenceStore.init(ctx, "00O0000o00", "00O00oOooO", "000O0000oOo".getBytes(), new DefaultRecoveryHandler());
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefs = SecuredPreferenceStore.getSharedInstance();
    }


    /**
     * Returns the editor with the change pending but not saved. Callers must call commit or apply
     * on it, as the setters in this class do.
     */
    public static SharedPreferences.Editor putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        return editor.putString(key, value);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public static boolean remove(String key) {
        return prefs.edit().remove(key).commit();
    }

    public static boolean getIsLogin() {
        return prefs.getBoolean(IS_LOGIN, false);
    }

    public static void setIsLogin(boolean isLogin) {
        prefs.edit().putBoolean(IS_LOGIN, isLogin).commit();
    }

    public static UserType getLastLoginType() {
        // NATURE is the default when nothing is stored. valueOf needs the stored text to be a
        // UserType constant name, which setLastLoginType writes via type.name().
        String user = prefs.getString(LAST_LOGIN_TYPE, UserType.NATURE.name());
        return UserType.valueOf(user);
    }

    public static void setLastLoginType(UserType type) {
        prefs.edit().putString(LAST_LOGIN_TYPE, type.name()).commit();
    }

    public static String getLastLoginNatural() {
        return getString(LAST_LOGIN_NATURAL, "");
    }

    public static void setLastLoginNatural(String userName) {
        putString(LAST_LOGIN_NATURAL, userName).commit();
    }

    public static String getLastLoginCorp() {
        return getString(LAST_LOGIN_CORP, "");
    }

    public static void setLastLoginCorp(String userName) {
        putString(LAST_LOGIN_CORP, userName).commit();
    }


    /**
     * 0 when no login time has been saved.
     */
    public static long getLastLoginTime() {
        return prefs.getLong(LAST_LOGIN_TIME, 0);
    }

    public static void setLastLoginTime(long lastLoginTime) {
        prefs.edit().putLong(LAST_LOGIN_TIME, lastLoginTime).commit();
    }

    /**
     * A missing or cleared value (an empty string) gives null. Malformed JSON is printed and also
     * gives null.
     */
    public static NaturalUser getLoginNature() {
        NaturalUser user = null;
        String jsonStr = getString(LOGIN_NATURE, "");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                user = new Gson().fromJson(jsonStr, NaturalUser.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    public static void setLoginNature(NaturalUser nature) {
        putString(LOGIN_NATURE, new Gson().toJson(nature)).commit();
    }

    public static CorpUser getLoginCorporation() {
        CorpUser user = null;
        String jsonStr = getString(LOGIN_CORPORATION, "");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                user = new Gson().fromJson(jsonStr, CorpUser.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    public static void setLoginCorporation(CorpUser corp) {
        putString(LOGIN_CORPORATION, new Gson().toJson(corp)).commit();
    }

    /**
     * Writes empty strings instead of removing the keys; both getters treat an empty string as
     * absent and return null. The token and the login flag are left untouched.
     */
    public static void clearLoginUserInfo() {
        putString(LOGIN_NATURE, "").commit();
        putString(LOGIN_CORPORATION, "").commit();
    }

    public static Token getLoginToken() {
        Token token = null;
        String jsonStr = getString(LOGIN_TOKEN, "");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                token = new Gson().fromJson(jsonStr, Token.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return token;
    }

    public static void setLoginToken(Token token) {
        // With a null activity, no serial-number check or login service call is made; only the
        // store write and the status event happen.
        setLoginToken(null, token);
    }

    /**
     * With an activity, a null token or one with an empty serial number returns early, so nothing
     * is written and no event is posted. Otherwise the save to the login service is queued on the
     * UI thread, while the write below runs at once on the calling thread.
     */
    public static void setLoginToken(Activity activity, Token token) {
        if (activity != null) {
            // With an activity, only a token carrying a serial number is stored
            if (token == null || TextUtils.isEmpty(token.getTokenSNO())) {
                return;
            }
            activity.runOnUiThread(() -> {
                // Looks up the login service by route path. If navigation returns null, the save
                // is skipped and the token is still stored.
                ILoginService loginServcie = (ILoginService) ARouter.getInstance().build("/tac_login/TacLoginServiceImpl").navigation();
                if (loginServcie != null) {
                    loginServcie.saveTokenToVisitsSdk(activity, token.getTokenSNO());
                }
            });
        }
        // A null token, reachable only with a null activity, is written as the JSON text null,
        // which getLoginToken parses back to null. It also makes the event below LOGOUT.
        String jsonStr = new Gson().toJson(token);
        putString(LOGIN_TOKEN, jsonStr).commit();
        // The status event is posted once the token is written.
        RxBus.post(token != null ? Status.LOGIN : Status.LOGOUT);
    }

    public static LoginMode getLoginMode() {
        String loginMode = prefs.getString(LOGIN_MODE, null);
        // Null when unset or empty. Otherwise the text must be a LoginMode constant name.
        return !TextUtils.isEmpty(loginMode) ? LoginMode.valueOf(loginMode) : null;
    }

    /**
     * loginMode must be non-null, because name() is called on it.
     */
    public static void setLoginMode(LoginMode loginMode) {
        prefs.edit().putString(LOGIN_MODE, loginMode.name()).commit();
    }

    public static LoginMode getCorpLoginMode() {
        String loginMode = prefs.getString(CORP_LOGIN_MODE, null);
        return !TextUtils.isEmpty(loginMode) ? LoginMode.valueOf(loginMode) : null;
    }

    public static void setCorpLoginMode(LoginMode loginMode) {
        prefs.edit().putString(CORP_LOGIN_MODE, loginMode.name()).commit();
    }

    /**
     * For the default empty string, Gson returns null, so this returns null when nothing is
     * stored, unlike getNaturalList. Any Throwable during parsing is printed and also yields null.
     */
    public static List<MyCorp> getMyCorps() {
        List<MyCorp> list = null;
        try {
            String jsonStr = prefs.getString(MY_CORPS, "");
            list = new Gson().fromJson(jsonStr, new TypeToken<List<MyCorp>>() {
            }.getType());
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return list;
    }

    public static void setMyCorps(List<MyCorp> corps) {
        // Saved with apply, so no success result is available to the caller.
        putString(MY_CORPS, new Gson().toJson(corps)).apply();
    }

    public static List<MyCorp> getMyProxyCorps() {
        List<MyCorp> list = null;
        try {
            String jsonStr = getString(MY_PROXY_CORPS, "");
            list = new Gson().fromJson(jsonStr, new TypeToken<List<MyCorp>>() {
            }.getType());
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return list;
    }

    public static void setMyProxyCorps(List<MyCorp> corps) {
        putString(MY_PROXY_CORPS, new Gson().toJson(corps)).apply();
    }

    public static String getDeviceId() {
        return prefs.getString(DEVICE_ID, "");
    }

    public static void setDeviceId(String deviceId) {
        prefs.edit().putString(DEVICE_ID, deviceId).commit();
    }

    /**
     * Never returns null. For example, on a first run the empty string parses to null, which is
     * replaced by a new empty HashSet the caller can add to and pass to setNaturalList.
     */
    public static Set<NaturalUser> getNaturalList() {
        Set<NaturalUser> list = null;
        try {
            String jsonStr = getString(LOGIN_NATURAL_LST, "");
            list = new Gson().fromJson(jsonStr, new TypeToken<HashSet<NaturalUser>>() {
            }.getType());
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        if (list == null) {
            list = new HashSet<>();
        }
        return list;
    }

    public static void setNaturalList(Set<NaturalUser> naturalUsers) {
        putString(LOGIN_NATURAL_LST, new Gson().toJson(naturalUsers)).apply();
    }

    /**
     * Same fallback as getNaturalList: a missing or unparsable value gives an empty HashSet.
     */
    public static Set<CorpUser> getCorpList() {
        Set<CorpUser> list = null;
        try {
            String jsonStr = getString(LOGIN_CORP_LST, "");
            list = new Gson().fromJson(jsonStr, new TypeToken<HashSet<CorpUser>>() {
            }.getType());
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        if (list == null) {
            list = new HashSet<>();
        }
        return list;
    }

    public static void setCorpList(Set<CorpUser> corps) {
        putString(LOGIN_CORP_LST, new Gson().toJson(corps)).apply();
    }


    /**
     * Unlike the set getters, this can return null when nothing is stored or parsing fails.
     */
    public static Map<String, String> getCorpType() {
        Map<String, String> list = null;
        try {
            String jsonStr = getString(CORP_TYPE, "");
            list = new Gson().fromJson(jsonStr, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return list;
    }

    public static void setCorpType(Map<String, String> corptype) {
        putString(CORP_TYPE, new Gson().toJson(corptype)).apply();
    }

    /**
     * Each FIDO getter returns the uid saved for its modality, or an empty string if none was
     * saved.
     */
    public static String getFidoFp() {
        return getString(FIDO_FP, "");
    }

    public static void setFidoFp(String uid) {
        putString(FIDO_FP, uid).commit();
    }

    public static String getFidoGesture() {
        return getString(FIDO_GESTURE, "");
    }

    public static void setFidoGesture(String uid) {
        putString(FIDO_GESTURE, uid).commit();
    }

    public static String getFidoFace() {
        return getString(FIDO_FACE, "");
    }

    public static void setFidoFace(String uid) {
        putString(FIDO_FACE, uid).commit();
    }

    public static String getFidoVoice() {
        return getString(FIDO_VOICE, "");
    }

    public static void setFidoVoice(String uid) {
        putString(FIDO_VOICE, uid).commit();
    }

}
