/*
 * Public-field log record: ids, codes, request URL, result text and status, elapsed milliseconds,
 * plus a KeyvVlue list and one LogfunactionAppInfo.
 */
package entity;

import lorravan.com.componentlibrary.api.ComponentInit;

import java.util.ArrayList;

import utils.DeviceUtils;

public class Logfunction {
    public long functionLogId;
    public String appId;
    public String portalId;
    public String appVersionId;
    public String behaviorCode;
    public String functionCode;
    public long userId;
    /**
     * Each new Logfunction calls DeviceUtils.getDeviceId with the context from the ComponentInit
     * singleton at construction time.
     */
    public String deviceInfo = DeviceUtils.getDeviceId(ComponentInit.getInstance().getContext());
    public String reqUrl;
    public String resultInfo;
    public int resultStatus;//请求响应返回状态
    public long consumeMillis;
    public ArrayList<KeyvVlue> keyvalue = new ArrayList<>();
    public LogfunactionAppInfo appInfo;
}
