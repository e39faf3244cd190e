/*
 * Builds one outgoing request from three parts: a URL, an optional suffix appended to it, and a
 * RequestParams holder. The holder can receive query-string pairs, a JSON body built from a string
 * map, or an arbitrary request object. When withCommonParams is true, which is the default,
 * setJSONParameter first merges the device and app fields from buildCommonParams into the caller's
 * map. Callers construct the entity, chain the add/set calls, and then read the result through
 * getUrl, getPOSTBody, getParamsMap or getRequestParams.
 */
package com.lorravan.emportal.net;

import android.text.TextUtils;

import com.lorravan.commonx.base.http.RequestParams;
import com.lorravan.commonx.util.DeviceUtils;
import com.lorravan.emportal.LorravanApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名称：HttpRequestEntity
 */
public class HttpRequestEntity {

    /**
     * Final request address; the suffix from the constructor is concatenated as is, with no
     * separator inserted.
     */
    private String url;

    /**
     * Collects every parameter set on this entity; getRequestParams hands out this same instance.
     */
    private RequestParams mParams;
    /**
     * 是否携带固定参数
     */
    private boolean withCommonParams = true;

    /**
     * Common parameters stay enabled. For example, url "a/b" with addStr "?x=1" gives "a/b?x=1"; a
     * null or empty addStr leaves the url unchanged.
     */
    public HttpRequestEntity(String url, String addStr) {
        this.url = url;
        mParams = new RequestParams();
        if (!TextUtils.isEmpty(addStr)) {
            this.url += addStr;// 往URL后面追加
        }
    }

    /**
     * Same as the other constructor, but httpRequestConfig decides withCommonParams; false sends
     * the caller's map exactly as given.
     */
    public HttpRequestEntity(String url, boolean httpRequestConfig, String addStr) {
        this.url = url;
        mParams = new RequestParams();
        this.withCommonParams = httpRequestConfig;
        if (!TextUtils.isEmpty(addStr)) {
            this.url += addStr;// 往URL后面追加
        }
    }

    /**
     * 添加参数
     */
    public HttpRequestEntity addQueryStringParameter(String key, String value) {
        // A pair with a null or empty key, or a null value, is dropped silently; an empty-string
        // value is still added.
        if (!TextUtils.isEmpty(key) && value != null) {
            mParams.addQueryStringParameter(key, value);
        }
        return this;
    }

    /**
     * Writes into the caller's own map, so common keys overwrite caller entries with the same name
     * and stay in that map afterwards. A null or empty map sets nothing, so no common parameters
     * are sent either.
     */
    public HttpRequestEntity setJSONParameter(HashMap<String, String> mMap) {
        if (mMap != null && mMap.size() > 0) {
            if (withCommonParams) {
                // 携带固定参数
                mMap.putAll(buildCommonParams());
            }
            Iterator<Map.Entry<String, String>> iter = mMap.entrySet().iterator();
            JSONObject mJsonObject = new JSONObject();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // The same key/value filter as addQueryStringParameter applies to each entry.
                if (!TextUtils.isEmpty(key) && value != null) {
                    try {
                        mJsonObject.put(key, value);
                    } catch (JSONException e) {
                        // A failed put only logs; that key is left out and the remaining entries
                        // are still added.
                        e.printStackTrace();
                    }
                }
            }
            mParams.setJSONParameter(mJsonObject);
        }
        return this;
    }

    public HttpRequestEntity setRequestObject(Object requestobject) {
        mParams.setRequestObject(requestobject);
        return this;
    }

    /**
     * Reads the device and app values fresh through DeviceUtils and the application instance on
     * every call. Numbers become strings through + "", and longitude and latitude are the fixed
     * text "1.0".
     */
    private HashMap<String, String> buildCommonParams() {
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put(NetParamUrlConstant.COMMON_PARAM_KEY_DEVICEID, DeviceUtils.getDeviceId(LorravanApplication.instance()));// 设备编号
        mHashMap.put(NetParamUrlConstant.COMMON_PARAM_KEY_MAC, DeviceUtils.getWifiMacAddress(LorravanApplication.instance()));// mac地址
        mHashMap.put(NetParamUrlConstant.COMMON_PARAM_KEY_PLATFORM, "3");// 平台标识３就是安卓
        mHashMap.put(NetParamUrlConstant.COMMON_PARAM_KEY_OS_VERSION, DeviceUtils.getSystemVersion()); // 操作系统版本号
        mHashMap.put(NetParamUrlConstant.COMMON_PARAM_KEY_LONGITUDE, "1.0");// GPS经度
        mHashMap.put(NetParamUrlConstant.COMMON_PARAM_KEY_LATITUDE, "1.0");// GPS纬度
        mHashMap.put(NetParamUrlConstant.COMMON_PARAM_KEY_APPVER, DeviceUtils.getAppVersionCode(LorravanApplication.instance()) + ""); // 客户端版本号
        mHashMap.put(NetParamUrlConstant.COMMON_PARAM_KEY_SCREENWIDTH, DeviceUtils.getScreenWidthPx(LorravanApplication.instance()) + ""); // 屏幕宽度(像素)
        mHashMap.put(NetParamUrlConstant.COMMON_PARAM_KEY_SCREENHEIGHT, DeviceUtils.getScreenHeightPx(LorravanApplication.instance()) + ""); // 屏幕高度(像素)
        mHashMap.put(NetParamUrlConstant.COMMON_PARAM_KEY_SCREENDPI, DeviceUtils.getScreenScal(LorravanApplication.instance()) + ""); // 屏幕像素密度DPI
        mHashMap.put(NetParamUrlConstant.COMMON_PARAM_KEY_DEVICETYPE, "3");// 设备类型 默认３
        return mHashMap;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns RequestParams' string form, so it reflects whatever was set on mParams at the moment
     * of the call.
     */
    public String getPOSTBody() {
        return mParams.toString();
    }

    public List<NameValuePair> getParamsMap() {
        return mParams.getQueryStringParams();
    }

    public RequestParams getRequestParams() {
        return mParams;
    }
}
