/*
 * Exposes native services to web pages running in a Cordova container. execute picks a branch by
 * testing whether the action name contains a keyword, in a fixed order, and every branch returns
 * true. The last branch answers user-info requests: it splits a comma-separated key list, looks up
 * each key through the Dictionary enum and returns a JSON object of key to value. Dictionary
 * entries read either fields of ClassUtil.appInfo by reflection or the logged-in natural or
 * corporate user held on LorravanApplication, chosen by the static userState, which that branch
 * refreshes before the lookup. Other branches close or open web views, log out, report display
 * settings, and fetch a certificate PDF over HTTP, decode it from Base64 and hand it to a viewer
 * app.
 */
package com.lorravan.emportal.ui.plugin.h5;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.lorravan.addressbook.InitWebView;
import com.lorravan.api.BookInit;
import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.common.CommonSettings;
import com.lorravan.htworkflowformpluginnew.util.Base64Utils;
import com.lorravan.proxy.util.ClassUtil;
import com.lorravan.proxy.util.ZTActivityUnit;
import com.welbefen.client.util.MD5Util;

import gov.valbenix.iam.tacsdk.rpc.msg.CorpUser;
import gov.valbenix.iam.tacsdk.rpc.msg.LoginUser;
import gov.valbenix.iam.tacsdk.rpc.msg.NaturalUser;

import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持Cordova插件请求登录用户信息
 */
public class HTMICordovaSuport extends CordovaPlugin {
    private static final String TAG = HTMICordovaSuport.class.getName();
    //0 自然人登录 1企业登录
    private static int userState;
    /**
     * Snapshots of the application's login objects, refreshed on each user-info request; the
     * Dictionary entries read LorravanApplication directly, not these fields.
     */
    private LoginUser<NaturalUser> naturalLoginUser;
    private LoginUser<CorpUser> corpLoginUser;
    /**
     * Maps each key a web page may ask for to the way its value is found. Entries that call
     * value(...) read the same-named field of ClassUtil.appInfo; the account_* entries read the
     * current login user, taking the natural-person user when userState is 0 and the corporate
     * user for any other value.
     */
    public enum Dictionary {
        USER_ID("user_id") {
            @Override
            public String getValue(String value) {
                return value(value);
            }
        },
        USER_NAME("user_name") {
            @Override
            public String getValue(String value) {
                return value(value);
            }
        },
        USER_CODE("user_code") {
            @Override
            public String getValue(String value) {
                return value(value);
            }
        },
        LOGIN_NAME("login_name") {
            @Override
            public String getValue(String value) {
                return value(value);
            }
        },
        GROUP_CORP_ID("group_corp_id") {
            @Override
            public String getValue(String value) {
                return value(value);
            }
        },
        ORG_ID("org_id") {
            @Override
            public String getValue(String value) {
                return value(value);
            }
        },
        ORG_NAME("org_name") {
            @Override
            public String getValue(String value) {
                return value(value);
            }
        },
        PARENT_ORG_ID("parent_org_id") {
            @Override
            public String getValue(String value) {
                return value(value);
            }
        },
        PORTAL_ID("portal_id") {
            @Override
            public String getValue(String value) {
                return value(value);
            }
        },
        APP_ID("app_id") {
            @Override
            public String getValue(String value) {
                return value(value);
            }
        },
        PARENT_APP_ID("parent_app_id") {
            @Override
            public String getValue(String value) {
                return value(value);
            }
        },
        ACCOUNT_MOBILE("account_mobile") {
            @Override
            public String getValue(String value) {
                // A null login user, user or account here throws a NullPointerException, which
                // neither success nor execute catches.
                return userState == 0 ? LorravanApplication.naturalLoginUser.getUser().getAccount().getMobileSec() : LorravanApplication.corpLoginUser.getUser().getAccount().getLoginNo();
            }
        },
        ACCOUNT_LOGINNO("account_loginNo") {
            @Override
            public String getValue(String value) {
                return userState == 0 ? LorravanApplication.naturalLoginUser.getUser().getAccount().getLoginNo() : LorravanApplication.corpLoginUser.getUser().getAccount().getLoginNo();
            }
        },
        ACCOUNT_TOKENSNO("account_tokenSNO") {
            @Override
            public String getValue(String value) {
                return userState == 0 ? LorravanApplication.naturalLoginUser.getToken().getTokenSNO() : LorravanApplication.corpLoginUser.getToken().getTokenSNO();
            }
        },
        ACCOUNT_NAME("account_name") {
            @Override
            public String getValue(String value) {
                return userState == 0 ? LorravanApplication.naturalLoginUser.getUser().getAccount().getNameSec() : LorravanApplication.corpLoginUser.getUser().getAccount().getNameSec();
            }
        },
        ACCOUNT_CERTTYPE("account_certType") {
            @Override
            public String getValue(String value) {
                // Natural users give their certificate type, while corporate users give the
                // account's type.
                return userState == 0 ? LorravanApplication.naturalLoginUser.getUser().getAccount().getCertType() : LorravanApplication.corpLoginUser.getUser().getAccount().getType();
            }
        },
        ACCOUNT_CERT("account_cert") {
            @Override
            public String getValue(String value) {
                // Corporate accounts give the legal representative's certificate number in place
                // of a personal certificate.
                return userState == 0 ? LorravanApplication.naturalLoginUser.getUser().getAccount().getCertSec() : LorravanApplication.corpLoginUser.getUser().getAccount().getLegalCertNoSec();
            }
        },
        APP_NAME("app_name") {
            @Override
            public String getValue(String value) {
                return value(value);
            }
        },

        /**
         * The lone semicolon ends the constant list so that the field, constructors and methods
         * can follow.
         */
        ;
        /**
         * Key string that each constant answers to, matched exactly and case-sensitively in
         * getDictionary.
         */
        String value;

        Dictionary(String value) {
            this.value = value;
        }

        Dictionary() {
        }

        /**
         * getDictionary passes each constant its own key, so value(value) reads the appInfo field
         * whose name equals the key, e.g. key user_name reads field user_name.
         */
        public abstract String getValue(String value);

        /**
         * Reads a field declared on the runtime class of ClassUtil.appInfo, not on its
         * superclasses, by name through reflection; setAccessible lets private fields be read.
         * Concatenating with an empty string turns a null field into the text null. Any failure,
         * such as no such field or a null appInfo, is printed and yields an empty string.
         */
        public String value(String fieldName) {
            String fieldValue = "";
            try {
                Field field = ClassUtil.appInfo.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                fieldValue = field.get(ClassUtil.appInfo) + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fieldValue;
        }

        /**
         * Linear search over all constants for an exact key match. A key that matches nothing
         * falls back to the app_name entry, so an unknown key such as foo still appears in the
         * reply, paired with the app name.
         */
        public static String getDictionary(String value) {
            for (Dictionary mDictionary : Dictionary.values()) {
                if (mDictionary.value.equals(value)) {
                    return mDictionary.getValue(value);
                }
            }
            return Dictionary.APP_NAME.getValue(Dictionary.APP_NAME.value);
        }
    }
    /**
     * Cordova entry point. Branches are tested with contains in the order written, so an action is
     * handled by the first keyword it includes, and an action that matches none of them is treated
     * as a user-info request. Only the branches that call success send a result back.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        // nativeFinish and goBack both just finish the current activity through ZTActivityUnit and
        // send no callback.
        if (action.contains("nativeFinish")) {
            ZTActivityUnit.finsh();
        } else if (action.contains("goBack")) {
            ZTActivityUnit.finsh();
        } else if (action.contains("openNewWebView")) {
            // The activity start is posted to the UI thread of the current activity.
            ZTActivityUnit.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A JSON null first argument serialises as [null] and is rejected with a
                        // toast; any other exception in this block shows the same toast.
                        if (!args.toString().contains("[null]")) {
                            Intent intent = new Intent(ZTActivityUnit.getActivity(), InitWebView.class);
                            // Passes 0 for native_title_is_showing and the first argument as url.
                            intent.putExtra("native_title_is_showing", "0");
                            try {
                                // If reading the first argument fails, the exception is only
                                // printed and the web view still starts, without a url extra.
                                intent.putExtra("url", args.getString(0));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ZTActivityUnit.getActivity().startActivity(intent);
                        } else {
                            ToastUtil.showLong(ZTActivityUnit.getActivity(), "url error");
                        }
                    } catch (Exception e) {
                        ToastUtil.showLong(ZTActivityUnit.getActivity(), "url error");
                    }
                }
            });
        } else if (action.contains("webLoginOut")) {
            // Logout clears the stored token and user info and blanks every portal and network
            // value held by BookInit before leaving the UI.
            PreferenceUtils.clearToken();
            PreferenceUtils.resetUserInfo(LorravanApplication.getApplication());
            BookInit.getInstance().setPortalId("");
            BookInit.getInstance().setPortalName("");
            BookInit.getInstance().setEmi_network_id("");
            BookInit.getInstance().setMx_appid("");
            BookInit.getInstance().setNetwork_name("");
            BookInit.getInstance().setNetwork_code("");
            // Starts the client tab activity by class name with action finish. CLEAR_TOP brings an
            // existing instance forward and drops the activities above it; NEW_TASK is required
            // because the application context, not an activity, starts it.
            ComponentName comp = new ComponentName(LorravanApplication.getApplication(), "com.welbefen.client.ClientTabActivity");
            Intent finishIntent = new Intent();
            finishIntent.setComponent(comp);
            finishIntent.setAction("finish");
            finishIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            LorravanApplication.getApplication().startActivity(finishIntent);
            ZTActivityUnit.finsh();
        } else if (action.contains("getFontSize")) {
            // Font size and color style come from the user-defined portal settings held by
            // BookInit and are passed straight to the callback.
            callbackContext.success(BookInit.getInstance().getmApcUserdefinePortal().getUsing_font_style());
        } else if (action.contains("getColorStyle")) {
            callbackContext.success(BookInit.getInstance().getmApcUserdefinePortal().getUsing_color_style());
        } else if (action.contains("getConfigValue")) {
            // Returns the extra on the hosting activity's intent whose name is the first argument,
            // which is null when the intent has no such extra.
            String parmas = args.getString(0);
            callbackContext.success(cordova.getActivity().getIntent().getStringExtra(parmas));
        } else if (action.contains("addBehaviorLog")) {
            // Echoes each comma-separated item back as both key and value; nothing is recorded
            // here.
            String parmas = args.getString(0);
            String[] parmasStr = parmas.split(",");
            callbackContext.success(BehaviorLogsuccess(parmasStr));
        } else if (action.contains("downloadPDF")) {
            // Each field becomes an empty string when it is absent or JSON null, so the URL and
            // signature below never contain the text null.
            JSONObject object = args.getJSONObject(0);
            String exam_id;
            if (object.isNull("exam_id")) {
                exam_id = "";
            } else {
                exam_id = object.getString("exam_id");
            }
            String zkzh;
            if (object.isNull("zkzh")) {
                zkzh = "";
            } else {
                zkzh = object.getString("zkzh");
            }
            String name;
            if (object.isNull("name")) {
                name = "";
            } else {
                name = object.getString("name");
            }
            String sfzh;
            if (object.isNull("sfzh")) {
                sfzh = "";
            } else {
                sfzh = object.getString("sfzh");
            }
            String sf;
            if (object.isNull("sf")) {
                sf = "";
            } else {
                sf = object.getString("sf");
            }
            String bkjb;
            if (object.isNull("bkjb")) {
                bkjb = "";
            } else {
                bkjb = object.getString("bkjb");
            }
            String type;
            if (object.isNull("type")) {
                type = "";
            } else {
                type = object.getString("type");
            }
            String url = "";
            String secCode = "";
            // Type 1 or MHK and type 2 or NTCE select different endpoints and signing suffixes.
            // Any other type leaves url and secCode empty.
            if (type.equals("1") || type.equals("MHK")) {
                // Only the path of the fixed URL is kept and appended to the configured server
                // host. Query values are appended as given; only name is trimmed.
                url = ServerUrlConstant.SERVER_HOST() + Uri.parse("http://203.0.113.10:9999/api/neeaEdu/mobile/mhkCertiDownPDF").getPath() + "?exam_id=" + exam_id + "&zkzh=" + zkzh + "&name=" + name.trim() + "&sfzh=" + sfzh + "&sf=" + sf + "&bkjb=" + bkjb;
                // The signature is the MD5 of exam_id, zkzh, sfzh, sf and bkjb concatenated in
                // that order, followed by a fixed suffix for the type; name is not part of it. The
                // pm header lists the same fields in the same order, so the two must change
                // together.
                secCode = MD5Util.getMD5String(exam_id + zkzh + sfzh + sf + bkjb + "MHK_CERT_SALT_PLACEHOLDER");
            } else if (type.equals("2") || type.equals("NTCE")) {
                url = ServerUrlConstant.SERVER_HOST() + Uri.parse("http://203.0.113.10:9999/api/neeaEdu/mobile/ntceCertiDownPDF").getPath() + "?exam_id=" + exam_id + "&zkzh=" + zkzh + "&name=" + name.trim() + "&sfzh=" + sfzh + "&sf=" + sf + "&bkjb=" + bkjb;
                secCode = MD5Util.getMD5String(exam_id + zkzh + sfzh + sf + bkjb + "NTCE_CERT_SALT_PLACEHOLDER");
            }
            // A new client is made per request. The call runs asynchronously and execute returns
            // before it completes, and this branch sends no result to the callback.
            OkHttpClient client = new OkHttpClient();
            Request mRequest = new Request.Builder().get().addHeader("secCode", secCode).addHeader("reqType", "2")
                    .addHeader("pm", "exam_id,zkzh,sfzh,sf,bkjb").url(url).build();
            Call call = client.newCall(mRequest);
            try {
                // OkHttp runs these callbacks on a background thread; each toast inside them sits
                // in its own try, and failures there are ignored.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        try {
                            ToastUtil.showLong(ZTActivityUnit.getActivity(), "" + e.toString());
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        com.alibaba.fastjson.JSONObject object;
                        int code;
                        try {
                            // The body is parsed with fastjson and code is cast straight to int. A
                            // non-JSON body, or a missing or non-integer code, lands in the catch
                            // and only shows the exception as a toast.
                            object = com.alibaba.fastjson.JSONObject.parseObject(response.body().string());
                            code = (int) object.get("code");
                        } catch (Exception e) {
                            try {
                                ToastUtil.showLong(ZTActivityUnit.getActivity(), "" + e.toString());
                            } catch (Exception ignored) {
                            }
                            return;
                        }
                        // Success requires code 200. The data object then carries either pdf, a
                        // Base64 string, or err, a message that is shown when pdf is empty.
                        if (TextUtils.equals("" + code, "200")) {
                            com.alibaba.fastjson.JSONObject data = object.getJSONObject("data");
                            String base64 = (String) data.get("pdf");
                            String err = (String) data.get("err");
                            if (TextUtils.isEmpty(base64)) {
                                try {
                                    ToastUtil.showLong(ZTActivityUnit.getActivity(), "" + err);
                                } catch (Exception ignored) {
                                }
                            } else {
                                // A random UUID name keeps repeated downloads from overwriting one
                                // another; the folder constant is joined directly to the name.
                                File mFile = new File(CommonSettings.DEFAULT_DOCFILE_CACHE_FOLDER + UUID.randomUUID().toString() + ".pdf");
                                try {
                                    Base64Utils.decoderBase64File(base64, mFile.getAbsolutePath());
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri contentUri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        //设置为需要分享的文件的Uri
                                        contentUri = FileProvider.getUriForFile(ZTActivityUnit.getActivity(), ZTActivityUnit.getActivity().getPackageName() + ".FileProvider", mFile.getAbsoluteFile());
                                        intent.setDataAndType(contentUri, "application/pdf");
                                    } else {
                                        intent.setDataAndType(Uri.parse("file://" + mFile.getAbsolutePath()), "application/pdf");
                                    }
                                    // no X5 file-reader check: TBS 44286's (canOpenFile, canOpenMimeFileType) always throw
                                    ZTActivityUnit.getActivity().startActivity(intent);
                                } catch (Exception e) {
                                    // Decoding failures end here, and so does the
                                    // ActivityNotFoundException raised when no installed app can
                                    // view PDFs; both log a line and show a toast.
                                    e.printStackTrace();
                                    LogUtil.d("Spider", "系统无法打开文件！请下载相关辅助软件");
                                    try {
                                        ToastUtil.showLong(ZTActivityUnit.getActivity(), "系统无法打开文件！请下载相关辅助软件");
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        } else {
                            try {
                                // A non-200 code shows the server's message field.
                                ToastUtil.showLong(ZTActivityUnit.getActivity(), "" + object.get("message"));
                            } catch (Exception ignored) {
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Errors raised while enqueueing are only logged.
                LogUtil.d("Spider", "" + e.toString());
            }

        } else {
            // userState must be set before success runs, because the account_* Dictionary entries
            // read it; it is reloaded from preferences on every such request.
            userState = PreferenceUtils.getUserState(LorravanApplication.instance());
            naturalLoginUser = LorravanApplication.naturalLoginUser;
            corpLoginUser = LorravanApplication.corpLoginUser;
            String parmas = args.getString(0);
            // Keys arrive as one comma-separated string in the first argument, e.g.
            // user_id,account_name.
            String[] parmasStr = parmas.split(",");
            Log.d(TAG, parmas);
            callbackContext.success(success(parmasStr));
        }

        // Returning true tells Cordova the action was handled, including for branches that never
        // call back.
        return true;
    }


    /**
     * Builds the user-info reply. Empty items from the split are skipped and pipe characters,
     * escaped because replaceAll takes a regex, are stripped from each key; the cleaned key is
     * used both for the lookup and as the JSON name. For |user_id|,,org_name the result holds
     * user_id and org_name. A repeated key is looked up again, and its later value replaces the
     * earlier one.
     */
    public JSONObject success(String[] parmasStr) {
        String par;
        String value;
        JSONObject object = new JSONObject();
        for (String curPar : parmasStr) {
            if (!TextUtils.isEmpty(curPar)) {
                par = curPar.replaceAll("\\|", "");
                value = Dictionary.getDictionary(par);
                try {
                    object.put(par, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

    /**
     * Uses the same key cleanup as success, but each value is the key itself, e.g. a,b gives {a:a,
     * b:b}.
     */
    public JSONObject BehaviorLogsuccess(String[] parmasStr) {
        String par;
        String value;
        JSONObject object = new JSONObject();
        for (String curPar : parmasStr) {
            if (!TextUtils.isEmpty(curPar)) {
                par = curPar.replaceAll("\\|", "");
                value = par;
                try {
                    object.put(par, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }
}
