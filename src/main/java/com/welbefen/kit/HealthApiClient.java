/*
 * Issues the health and app-store HTTP calls, one public method per endpoint, and turns JSON
 * replies into beans for the caller. Each method builds an ApiRequest with an HTTP method and an
 * MXInterface endpoint whose parameters are filled through insertParam; headers are left null, and
 * upload files are too except in the avatar upload. It then wraps the caller's ErrorToastCallBack
 * in an anonymous ViewCallBackHolder and hands that to a new HttpRequestTask. Replies arrive in
 * the holder's success or failure, which forward the raw object or parse it first. The client
 * keeps no state of its own.
 */
package com.welbefen.kit;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.health.bean.HealthSettingPO;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HealthApiClient {

    public HealthApiClient() {
    }

    /**
     * The account id is turned into a string so both values can be substituted into the endpoint;
     * the empty params list is still set, as in the other POST calls except the avatar upload.
     */
    public void praise(int account_id, String running_date, ErrorToastCallBack callBack) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setMethod(MXMethod.POST);
        apiRequest.setHeaders(null);
        apiRequest.setUploadFiles(null);
        apiRequest.setParams(new ArrayList<NameValuePair>());
        apiRequest.setInterface(MXInterface.HEALTH_POST_PRAISE.insertParam(String.valueOf(account_id), running_date));
        // Both overrides pass results through unchanged, so the caller receives the raw reply
        // object.
        ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object s) {
                mCallBack.success(s);
            }
        };
        // The callback is attached before startRequest so it is in place when the reply comes
        // back.
        viewCallBackHolder.setViewCallBack(callBack);
        HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
        task.startRequest(apiRequest);
    }

    /**
     * GET with no params set; the reply is expected to be a JSON object of setting fields.
     */
    public void getHealthSettings(ErrorToastCallBack callBack) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setMethod(MXMethod.GET);
        apiRequest.setHeaders(null);
        apiRequest.setUploadFiles(null);
        apiRequest.setInterface(MXInterface.HEALTH_GET_SETTING_INFO);
        ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object s) {
                // fastjson's getInteger and getBoolean return boxed values, null when a key is
                // absent, and these are passed to the bean setters as read.
                JSONObject jsonOb = (JSONObject) s;
                HealthSettingPO healthSettingPO = new HealthSettingPO();
                healthSettingPO.setAccount_id(jsonOb.getInteger("account_id"));
                healthSettingPO.setImage_url(jsonOb.getString("image_url"));
                healthSettingPO.setJoin_ranking(jsonOb.getBoolean("join_ranking"));
                healthSettingPO.setRev_like(jsonOb.getBoolean("rev_like"));
                healthSettingPO.setRev_ranking(jsonOb.getBoolean("rev_ranking"));
                mCallBack.success(healthSettingPO);
            }
        };
        viewCallBackHolder.setViewCallBack(callBack);
        HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
        task.startRequest(apiRequest);
    }

    /**
     * Looks up one app-store entry by app_id through insertParam; the reply object is copied field
     * by field into an AppInfo.
     */
    public void getAppInfo(String app_id, ErrorToastCallBack callBack) {
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.GET);
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setInterface(MXInterface.APPSTORE_APPS_INFO.insertParam(app_id));
        ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object s) {
                JSONObject jsonOb = (JSONObject) s;
                AppInfo appInfo = new AppInfo();
                appInfo.setApp_id(jsonOb.getString("app_id"));
                appInfo.setAvatar_url(jsonOb.getString("avatar_url"));
                appInfo.setDescription(jsonOb.getString("description"));
                appInfo.setName(jsonOb.getString("name"));
                mCallBack.success(appInfo);
            }
        };
        viewCallBackHolder.setViewCallBack(callBack);
        HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
        task.startRequest(request);
    }

    /**
     * The query string is built by hand and passed as one insertParam value, so the endpoint
     * receives lastDate plus its query. room_id is sent under the user_id key, and
     * TextUtils.isEmpty counts null or zero length as empty; with both empty the value is lastDate
     * alone.
     */
    public void getRankingPoly(String lastDate, String step, String room_id, boolean half_past_ten, ErrorToastCallBack callBack) {
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.GET);
        request.setHeaders(null);
        request.setUploadFiles(null);
        String url = lastDate;
        // Example: step "100" and room_id "7" give lastDate + "?step=100&user_id=7"; empty step
        // with room_id "7" gives lastDate + "?user_id=7".
        if (!TextUtils.isEmpty(step) && !TextUtils.isEmpty(room_id)) {
            url = lastDate + "?step=" + step + "&user_id=" + room_id;
        } else if (TextUtils.isEmpty(step) && !TextUtils.isEmpty(room_id)) {
            url = lastDate + "?user_id=" + room_id;
        } else if (!TextUtils.isEmpty(step) && TextUtils.isEmpty(room_id)) {
            url = lastDate + "?step=" + step;
        }
        // The flag joins with & when a query already exists and opens one with ? otherwise; with
        // both values empty and the flag set the result is lastDate + "?half_past_ten=true".
        if (half_past_ten) {
            if (url.contains("?")) {
                url += ("&half_past_ten=true");
            } else {
                url += ("?half_past_ten=true");
            }
        }
        request.setInterface(MXInterface.HEALTH_GET_RANKING_POLY.insertParam(url));
        ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object s) {
                if (s == null) {
                    mCallBack.success(null);
                }
                mCallBack.success(s);
            }
        };
        viewCallBackHolder.setViewCallBack(callBack);
        HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
        task.startRequest(request);
    }

    /**
     * The boolean reaches the server through insertParam on the endpoint while the params list
     * stays empty; setRevRanking and setRevLike follow the same pattern.
     */
    public void joinRanking(boolean isJoin, ErrorToastCallBack callBack) {
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.POST);
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setInterface(MXInterface.HEALTH_JOIN_RANKING.insertParam(isJoin));
        request.setParams(new ArrayList<NameValuePair>());
        ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object s) {
                mCallBack.success(s);
            }
        };
        viewCallBackHolder.setViewCallBack(callBack);
        HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
        task.startRequest(request);
    }

    /**
     * A GET that does carry params: date is sent as the range parameter, while account_id is
     * converted to a string for the endpoint.
     */
    public void getMainPage(int account_id, String date, ErrorToastCallBack callBack) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setMethod(MXMethod.GET);
        apiRequest.setHeaders(null);
        apiRequest.setUploadFiles(null);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("range", date));
        apiRequest.setParams(nameValuePairs);
        apiRequest.setInterface(MXInterface.HEALTH_MAIN_PAGE.insertParam(String.valueOf(account_id)));
        ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {

            // This holder guards each call against a null mCallBack, as the avatar upload's holder
            // also does.
            @Override
            public void failure(MXError error) {
                if (mCallBack != null) {
                    mCallBack.failure(error);
                }
            }

            @Override
            public void success(Object s) {
                JSONObject personDetail = (JSONObject) s;
                // A null reply is forwarded as success(null) instead of a profile, so callers must
                // handle both outcomes.
                if (personDetail == null) {
                    if (mCallBack != null) {
                        mCallBack.success(null);
                    }
                } else {
                    AccountProfile profile = new AccountProfile();
                    // getIntValue returns 0 for a missing key, unlike getInteger, so these ids are
                    // never null.
                    profile.setAccount_id(personDetail.getIntValue("account_id"));
                    profile.setUser_id(personDetail.getIntValue("user_id"));
                    profile.setAvatar_url(personDetail.getString("avatar_url"));
                    profile.setImage_url(personDetail.getString("image_url"));
                    // A missing or empty steps array leaves an empty list, never null; otherwise
                    // each element is unboxed in order, so [1200, 3400] becomes a two-element
                    // list.
                    JSONArray step_array = personDetail.getJSONArray("steps");
                    List<Integer> userIds = new ArrayList<Integer>();
                    if (step_array != null && !step_array.isEmpty()) {
                        for (int i = 0; i < step_array.size(); ++i) {
                            userIds.add(step_array.getInteger(i).intValue());
                        }
                    }
                    profile.setUserIds(userIds);
                    if (mCallBack != null) {
                        mCallBack.success(profile);
                    }
                }
            }
        };
        viewCallBackHolder.setViewCallBack(callBack);
        HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
        task.startRequest(apiRequest);
    }

    /**
     * date is substituted into the endpoint; the reply is expected to be a JSON array of praise
     * records, or null.
     */
    public void getPraiseMe(String date, ErrorToastCallBack callBack) {
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.GET);
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setInterface(MXInterface.HEALTH_GET_PRAISE_ME.insertParam(date));
        ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object s) {
                // Returning here keeps a null reply away from the cast below, so the caller gets
                // success(null) exactly once.
                if (s == null) {
                    mCallBack.success(null);
                    return;
                }
                List<AccountBean> praises = new ArrayList<AccountBean>();
                JSONArray jsonArr = (JSONArray) s;
                // Keys are renamed on the way in: running_date fills the title, avatar_url the
                // image URL and user_name the name; an empty array yields an empty list.
                for (int i = 0; i < jsonArr.size(); i++) {
                    JSONObject jsonOb = jsonArr.getJSONObject(i);
                    AccountBean bean = new AccountBean();
                    bean.setTitle(jsonOb.getString("running_date"));
                    bean.setAccount_id(jsonOb.getInteger("account_id"));
                    bean.setImage_url(jsonOb.getString("avatar_url"));
                    bean.setName(jsonOb.getString("user_name"));
                    bean.setTime(jsonOb.getLong("time"));
                    praises.add(bean);
                }
                mCallBack.success(praises);
            }
        };
        viewCallBackHolder.setViewCallBack(callBack);
        HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
        task.startRequest(request);
    }

    /**
     * b is placed into the endpoint through insertParam and the reply is forwarded unparsed.
     */
    public void setRevRanking(boolean b, ErrorToastCallBack callBack) {
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.POST);
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setParams(new ArrayList<NameValuePair>());
        request.setInterface(MXInterface.HEALTH_REV_RANKING.insertParam(b));

        ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object s) {
                mCallBack.success(s);
            }
        };
        viewCallBackHolder.setViewCallBack(callBack);
        HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
        task.startRequest(request);
    }

    /**
     * Sends the file at avatarPath as the single upload and sets no params list; the path is
     * wrapped in a File without any check here.
     */
    public void uploadMainAvatar(String avatarPath, ErrorToastCallBack callBack) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setMethod(MXMethod.POST);
        apiRequest.setInterface(MXInterface.HEALTH_MAIN_PAGE_AVATAR);
        apiRequest.setHeaders(null);
        List<UploadFile> imageList = new ArrayList<UploadFile>();
        imageList.add(new UploadFile(new File(avatarPath)));
        apiRequest.setUploadFiles(imageList);
        ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                if (mCallBack != null) {
                    mCallBack.failure(error);
                }
            }

            @Override
            public void success(Object s) {
                if (mCallBack != null) {
                    mCallBack.success(s);
                }
            }
        };
        viewCallBackHolder.setViewCallBack(callBack);
        HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
        task.startRequest(apiRequest);
    }

    /**
     * Like setRevRanking, revLike goes into its endpoint through insertParam and the reply is
     * forwarded unparsed.
     */
    public void setRevLike(boolean revLike, ErrorToastCallBack callBack) {
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.POST);
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setParams(new ArrayList<NameValuePair>());
        request.setInterface(MXInterface.HEALTH_REV_LIKE.insertParam(revLike));
        ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object s) {
                mCallBack.success(s);
            }
        };
        viewCallBackHolder.setViewCallBack(callBack);
        HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
        task.startRequest(request);
    }
}
