/*
 * Wraps the app-store HTTP endpoints. Each public network method builds an ApiRequest (method,
 * interface, params), wraps the caller's ErrorToastCallBack in a ViewCallBackHolder that turns the
 * raw JSON reply into AppInfo lists, AppUpgradeInfo, OcuImageInfo or a token string, and runs it
 * on a new HttpRequestTask. Failures are forwarded unchanged to the caller's callback.
 * loadCurrentNetworkApps layers on loadInterfaceApps: it reads the cached apps from the local
 * database, fetches the user's apps from the server, writes the server list through the app center
 * controller, deletes local rows the server no longer returns, and broadcasts a refresh for the
 * current identity.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.AppUpgradeInfo;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.appstore.OcuImageInfo;
import com.welbefen.kit.internal.common.bean.appstore.OcuImgItemInfo;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;
import com.welbefen.kit.ui.appcenter.internal.AppCenterController;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.LOG;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppStoreService {
    /**
     * Fetches the apps of one category; a missing or empty reply array delivers null, otherwise a
     * list of AppInfo each stamped with currentUserId.
     */
    public void loadCategoryApps(Context mContext, final int currentUserId, int category_id, ErrorToastCallBack callBackParam) {
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.GET);
        request.setParams(null);

        // The category id is substituted into the interface path by insertParam rather than sent
        // as a query parameter.
        request.setInterface(MXInterface.APPSTORE_APPS_CATEGORY_APPS.insertParam(category_id));
        request.setHeaders(null);
        request.setUploadFiles(null);

        ViewCallBackHolder callBack = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                this.mCallBack.failure(error);
            }

            @Override
            public void success(Object data) {
                JSONArray array = (JSONArray) data;
                if (array == null) {
                    this.mCallBack.success(null);
                    return;
                }
                if (array == null || array.size() == 0) {
                    this.mCallBack.success(null);
                    return;
                }

                List<AppInfo> appInfos = new ArrayList<AppInfo>();
                // The double cast treats the fastjson array as a list of JSONObject, so every
                // element must be a JSON object or iteration throws ClassCastException.
                for (JSONObject app : (List<JSONObject>) (Object) array) {
                    AppInfo appInfo = new AppInfo();
                    // fastjson's getIntValue and getBooleanValue yield 0 and false for absent
                    // keys, while getString yields null, so missing fields become those defaults.
                    appInfo.setOid(app.getIntValue("id"));
                    appInfo.setApp_id(app.getString("app_id"));
                    appInfo.setName(app.getString("name"));
                    appInfo.setDescription(app.getString("description"));
                    appInfo.setType(app.getIntValue("type"));
                    appInfo.setIs_default_install(app.getBooleanValue("is_default_install"));
                    appInfo.setShow_in_flipper(app.getIntValue("show_in_flipper"));
                    appInfo.setFlipper_avatar_url(app.getString("flipper_avatar_url"));
                    appInfo.setNetwork_id(app.getIntValue("network_id"));
                    appInfo.setVersion(app.getString("version"));
                    appInfo.setVersion_code(app.getIntValue("version_code"));
                    appInfo.setAvatar_url(app.getString("avatar_url"));
                    appInfo.setUpgrade_info_url(app.getString("upgrade_info_url"));
                    appInfo.setUrl(app.getString("url"));
                    appInfo.setAndroid_launcher(app.getString("android_launcher"));
                    appInfo.setPackage_name(app.getString("package_name"));
                    appInfo.setCurrent_user_id(currentUserId);

                    // Categories are always set, as an empty list when the reply has no categories
                    // array.
                    List<String> categories = new ArrayList<>();
                    JSONArray categoryA = app.getJSONArray("categories");
                    if (categoryA != null) {
                        for (int j = 0; j < categoryA.size(); j++) {
                            categories.add(categoryA.getString(j));
                        }
                    }
                    appInfo.setCategories(categories);
                    appInfos.add(appInfo);
                }

                this.mCallBack.success(appInfos);

            }
        };
        callBack.setViewCallBack(callBackParam);
        HttpRequestTask task = new HttpRequestTask(callBack);
        task.startRequest(request);
    }

    /**
     * Fetches an app list from the given interface with include_category=true; the network id is
     * attached as the request code unless it is -1.
     */
    public void loadInterfaceApps(MXInterface mxInterface, final int current_user_id, int network_id, ErrorToastCallBack callBackParam) {
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setMethod(MXMethod.GET);
        request.setInterface(mxInterface);
        if (network_id != -1)
            request.setRequestCode(network_id);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("include_category",
                String.valueOf(true)));
        request.setParams(params);
        ViewCallBackHolder callBack = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                this.mCallBack.failure(error);
            }

            @Override
            public void success(Object data) {
                JSONArray array = (JSONArray) data;
                // Unlike loadCategoryApps, only a null array yields null here; an empty array
                // delivers an empty list.
                if (array == null) {
                    this.mCallBack.success(null);
                    return;
                }
                List<AppInfo> appInfos = new ArrayList<>();

                if (array == null || array.size() == 0) {
                    this.mCallBack.success(appInfos);
                    return;
                }

                AppInfo appInfo;
                for (JSONObject appObject : (List<JSONObject>) (Object) array) {
                    appInfo = new AppInfo();
                    // Type 0 entries get only a bundled_install flag and an apps list of ids;
                    // every other type gets the full install, version, flipper and category
                    // fields.
                    int type = appObject.getIntValue("type");
                    appInfo.setType(appObject.getIntValue("type"));
                    appInfo.setApp_id(appObject.getString("app_id"));
                    appInfo.setOid(appObject.getIntValue("id"));
                    appInfo.setName(appObject.getString("name"));
                    appInfo.setDescription(appObject.getString("description"));
                    appInfo.setNetwork_id(appObject.getIntValue("network_id"));
                    appInfo.setAvatar_url(appObject.getString("avatar_url"));
                    appInfo.setCurrent_user_id(current_user_id);
                    // The server's display_order is stored as the app order.
                    appInfo.setApp_order(appObject.getIntValue("display_order"));
                    if (type != 0) {
                        appInfo.setAndroid_launcher(appObject.getString("android_launcher"));
                        appInfo.setIs_default_install(appObject.getBooleanValue("is_default_install"));
                        appInfo.setPackage_name(appObject.getString("package_name"));
                        appInfo.setUpgrade_info_url(appObject.getString("upgrade_info_url"));
                        appInfo.setUrl(appObject.getString("url"));
                        appInfo.setCurrent_user_id(current_user_id);
                        appInfo.setVersion(appObject.getString("version"));
                        appInfo.setVersion_code(appObject.getIntValue("version_code"));
                        appInfo.setShow_in_flipper(appObject.getIntValue("show_in_flipper"));
                        appInfo.setFlipper_avatar_url(appObject.getString("flipper_avatar_url"));
                        List<String> categories = new ArrayList<String>();
                        JSONArray categoryA = appObject.getJSONArray("categories");
                        // Categories are set only when the array is present; otherwise the AppInfo
                        // keeps whatever default it has.
                        if (categoryA != null) {
                            for (int j = 0; j < categoryA.size(); j++) {
                                categories.add(categoryA.getString(j));
                            }
                            appInfo.setCategories(categories);
                        }

                    } else {
                        appInfo.setBundled_install(appObject.getBooleanValue("bundled_install"));
                        List<String> appIds = new ArrayList<>();
                        // For type 0 the apps array is read without a null check, so such entries
                        // must include it or a NullPointerException follows.
                        JSONArray packagesA = appObject.getJSONArray("apps");
                        for (int j = 0; j < packagesA.size(); j++) {
                            appIds.add(packagesA.getString(j));
                        }
                        appInfo.setApps(appIds);
                    }
                    appInfos.add(appInfo);
                }
                this.mCallBack.success(appInfos);

            }
        };
        callBack.setViewCallBack(callBackParam);
        HttpRequestTask task = new HttpRequestTask(callBack);
        task.startRequest(request);
    }

    /**
     * Asks the server for upgrade data for app_id given the installed version_code, and always
     * delivers an AppUpgradeInfo, populated only when an upgrade is newer.
     */
    public void loadUpgradeInfo(String app_id, final int version_code, ErrorToastCallBack callBackParam) {
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);

        request.setMethod(MXMethod.GET);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("version_code", String
                .valueOf(version_code)));
        request.setParams(params);
        request.setInterface(MXInterface.COMMON_SERVER_REQUEST.insertParam(app_id));

        ViewCallBackHolder callBack = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                this.mCallBack.failure(error);
            }

            @Override
            public void success(Object data) {
                AppUpgradeInfo upgradeInfo = new AppUpgradeInfo();

                if (data != null) {
                    JSONObject upgradeObject = (JSONObject) data;
                    int versionCode = upgradeObject.getIntValue("version_code");
                    // E.g. installed 5 and server 6 fills in the upgrade fields; server 5, or an
                    // absent version_code read as 0, delivers an empty info object.
                    if (versionCode > version_code) {
                        upgradeInfo.setNeedUpgrade(true);
                        upgradeInfo.setApp_name(upgradeObject.getString("app_name"));
                        // created_at is reformatted by DateTimeHelper into the pattern yyyy-M-d.
                        upgradeInfo.setUpdateTime(DateTimeHelper.formatDateTime(upgradeObject.getString("created_at"), "yyyy-M-d"));
                        upgradeInfo.setSize(upgradeObject
                                .getLongValue("size"));
                        upgradeInfo.setFingerprint(upgradeObject.getString("fingerprint"));
                        upgradeInfo.setVersion(upgradeObject.getString("version"));
                        upgradeInfo.setVersion_code(versionCode);
                        upgradeInfo.setDescription(upgradeObject.getString("description"));
                        upgradeInfo.setUpgrade_url(upgradeObject.getString("upgrade_url"));
                        upgradeInfo.setApp_id(upgradeObject.getString("app_id"));
                        upgradeInfo.setMandatoryUpgrade(upgradeObject.getBooleanValue("mandatory_upgrade"));
                        String smart_url = upgradeObject.getString("smart_url");
                        // Smart-upgrade fields are filled only for a non-empty smart_url;
                        // otherwise smartUpgrade keeps its default.
                        if (smart_url != null && !"".equals(smart_url)) {
                            upgradeInfo.setSmart_url(smart_url);
                            upgradeInfo.setSmart_size(upgradeObject
                                    .getLongValue("smart_size"));
                            upgradeInfo.setSmartUpgrade(true);

                        }
                    }
                }

                this.mCallBack.success(upgradeInfo);

            }
        };
        callBack.setViewCallBack(callBackParam);
        HttpRequestTask task = new HttpRequestTask(callBack);
        task.startRequest(request);
    }

    /**
     * Loads the banner images together with the server's last_timestamps value.
     */
    public void loadOcuBanner(ErrorToastCallBack callBackParam) {
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.GET);
        request.setParams(null);

        request.setInterface(MXInterface.APPCENTER_OCU_BANNER);
        request.setHeaders(null);
        request.setUploadFiles(null);

        ViewCallBackHolder callBack = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                this.mCallBack.failure(error);
            }

            @Override
            public void success(Object data) {
                // With null data no success call is made, so the caller's callback receives
                // neither success nor failure.
                if (data != null) {
                    JSONObject imgInfoObject = (JSONObject) data;
                    String last_timestamps = imgInfoObject.getString("last_timestamps");
                    OcuImageInfo imgInfo = new OcuImageInfo();
                    imgInfo.setLast_timestamps(last_timestamps);
                    List<OcuImgItemInfo> dataList = new ArrayList<>();
                    JSONArray dataA = imgInfoObject.getJSONArray("data");
                    // A missing or empty data array still delivers an OcuImageInfo with an empty
                    // item list.
                    if (dataA != null) {
                        if (dataA.size() == 0) {

                        } else {
                            for (int i = 0; i < dataA.size(); i++) {
                                OcuImgItemInfo itemInfo = new OcuImgItemInfo();
                                JSONObject itemObject = dataA.getJSONObject(i);
                                itemInfo.setPic_url(itemObject.getString("pic_url"));
                                itemInfo.setTitle(itemObject.getString("title"));
                                itemInfo.setUrl(itemObject.getString("url"));
                                dataList.add(itemInfo);
                            }
                        }

                    }

                    imgInfo.setData(dataList);
                    this.mCallBack.success(imgInfo);
                }
            }
        };
        callBack.setViewCallBack(callBackParam);
        HttpRequestTask task = new HttpRequestTask(callBack);
        task.startRequest(request);
    }

    /**
     * Posts app_id to add it to the user's apps; the reply is forwarded as is.
     */
    public void addMineApp(String app_id, int position, ErrorToastCallBack callBackParam) {
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);

        request.setMethod(MXMethod.POST);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("app_id", app_id));
        request.setParams(params);

        request.setInterface(MXInterface.APPSTORE_APPS_MINE_ADD);
        ViewCallBackHolder callBack = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                this.mCallBack.failure(error);
            }

            @Override
            public void success(Object data) {
                // Both branches forward data unchanged, so a null reply also reaches success.
                if (data != null) {
                    this.mCallBack.success(data);
                } else
                    this.mCallBack.success(data);
            }
        };
        callBack.setViewCallBack(callBackParam);
        HttpRequestTask task = new HttpRequestTask(callBack);
        task.startRequest(request);

    }

    /**
     * Sends a DELETE with app_id inserted into the path and forwards the reply unchanged.
     */
    public void deleteMineApp(String app_id, ErrorToastCallBack callBackParam) {
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.DELETE);
        request.setParams(null);
        request.setInterface(MXInterface.APPSTORE_APPS_MINE_DELETE.insertParam(app_id));
        request.setHeaders(null);
        request.setUploadFiles(null);
        ViewCallBackHolder callBack = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                this.mCallBack.failure(error);
            }

            @Override
            public void success(Object data) {
                this.mCallBack.success(data);
            }
        };
        callBack.setViewCallBack(callBackParam);
        HttpRequestTask task = new HttpRequestTask(callBack);
        task.startRequest(request);
    }

    /**
     * Requests an SSO token for app_id; a non-empty token is cached under the current identity and
     * app, then delivered, while a missing or empty token delivers null.
     */
    public void loadSsoToken(String app_id, ErrorToastCallBack callBackParam) {

        ViewCallBackHolder callBack = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                this.mCallBack.failure(error);
            }

            @Override
            public void success(Object data) {
                JSONObject object = (JSONObject) data;
                if (object != null) {
                    String sso_token = object.getString("sso_token");
                    if (sso_token == null || "".equals(sso_token)) {
                    } else {
                        UserAccount account = AppDataCache.getInstance()
                                .getCachedUser();
                        // With no cached user the handler returns without calling the callback at
                        // all, so the caller gets no reply.
                        if (account == null) {
                            return;
                        }
                        // The cache key uses the current identity's id, so each identity keeps its
                        // own token per app.
                        int identity_id = account.getCurrentIdentity().getId();
                        AppDataCache.getInstance().setAppSsoToken(identity_id, app_id,
                                sso_token);
                        this.mCallBack.success(sso_token);
                        return;
                    }
                }
                this.mCallBack.success(null);
            }
        };
        ApiRequest request = new ApiRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("app_id", app_id));
        request.setHeaders(null);
        request.setUploadFiles(null);

        request.setParams(params);
        request.setMethod(MXMethod.POST);
        request.setInterface(MXInterface.APP_SSO_TOKEN);
        callBack.setViewCallBack(callBackParam);
        HttpRequestTask task = new HttpRequestTask(callBack);
        task.startRequest(request);

    }

    /**
     * Synchronous read of the cached apps for one user from the local database.
     */
    public List<AppInfo> loadAppList(Context context, int user_id) {
        return ConversationDbHelper.getInstance(context).listAppInfos(user_id);
    }

    public void loadCurrentNetworkApps(final Context context, final int current_user_id, int network_id, final ErrorToastCallBack callBackParam) {
        // A snapshot taken before the request; the success handler later removes entries from this
        // list.
        final List<AppInfo> localApps = loadAppList(context, current_user_id);

        ErrorToastCallBack seriCallBack = new ErrorToastCallBack(context) {
            @Override
            public void success(Object data) {
                // network api
                if (data != null) {
                    // data is the AppInfo list built by loadInterfaceApps.
                    List<AppInfo> appInfoList = (ArrayList<AppInfo>) data;
                    List<AppInfo> needAddApps = new ArrayList<>();
                    for (int j = 0; j < appInfoList.size(); j++) {
                        AppInfo networkAppInfo = appInfoList.get(j);
                        String app_id = networkAppInfo.getApp_id();
                        // Each server app whose id matches a local entry removes that entry, so
                        // afterwards localApps holds only apps the server no longer lists; e.g.
                        // local [a,b,c] and server [a,c,d] leave [b].
                        if (localApps != null && !localApps.isEmpty()) {
                            for (int i = 0; i < localApps.size(); i++) {
                                AppInfo localAppInfo = localApps.get(i);
                                if (localAppInfo.getApp_id() != null && !"".equals(localAppInfo.getApp_id())) {
                                    if (localAppInfo.getApp_id().equals(app_id)) {
                                        //更新APP信息
                                        localApps.remove(localAppInfo);
                                        // Stopping right after the removal keeps the index loop
                                        // from continuing over the shifted list.
                                        break;
                                    }
                                }

                            }
                        }
                        // Every server app is added whether or not it matched, so needAddApps is
                        // the full server list.
                        needAddApps.add(networkAppInfo);

                    }
                    if (!needAddApps.isEmpty()) {
                        //add into db
                        //insert db

                        AppCenterController.getInstance().updateAppList(mContext, needAddApps);
                    }
                    // Stale local rows are deleted only when the server returned at least one app,
                    // so an empty server list leaves the database untouched.
                    if (localApps != null && !needAddApps.isEmpty())
                        ConversationDbHelper.getInstance(mContext).deleteAppInfos(localApps);
                    UserAccount cachedUser = AppDataCache.getInstance().getCachedUser();
                    //如果进来的APP的network_id和当前的的一样，则发广播
                    if (cachedUser != null && current_user_id == cachedUser.getCurrentIdentity().getId()) {
                        Intent intent = new Intent("com.welbefen.appstore.refresh");
                        intent.putExtra("com.welbefen.appstore.refresh.isNeedReoload", true);
                        context.sendBroadcast(intent, MXKit.getInstance().getAppSignaturePermission());
                    }
                    // The caller gets the original server list, not the computed differences.
                    if (callBackParam != null)
                        callBackParam.success(data);
                }
            }

            @Override
            public void failure(MXError e) {
                // A failed fetch changes nothing locally; it is logged and forwarded.
                Log.i("[AppCenterService]",
                        "[loadCurrentNetworkApps]init load apps error!");
                if (callBackParam != null)
                    callBackParam.failure(e);
            }

        };
        loadInterfaceApps(MXInterface.APPSTORE_APPS_MINE, current_user_id, network_id, seriCallBack);
    }

    /**
     * Reports a use of app id to the analysis endpoint with "1" and the id inserted into the path;
     * failures are ignored and success is only logged.
     */
    public void reportAppAnalysis(Context context, final int id) {
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setMethod(MXMethod.GET);
        request.setInterface(MXInterface.ANALYSIS.insertParam("1", String.valueOf(id)));

        ViewCallBackHolder callBack = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
            }

            @Override
            public void success(Object data) {
                LOG.i("AppCenterService", "analysys app success id is:" + id);
            }
        };

        // The holder still gets a view callback built from the context, but neither handler above
        // calls it.
        ErrorToastCallBack viewCallBack = new ErrorToastCallBack(context);
        callBack.setViewCallBack(viewCallBack);
        HttpRequestTask task = new HttpRequestTask(callBack);
        task.startRequest(request);
    }
}
