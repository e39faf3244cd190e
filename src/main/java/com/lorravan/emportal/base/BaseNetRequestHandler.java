/*
 * Runs one server request per BaseTaskBody and reports the result to a BaseModel. getData stores
 * the body, reads the token saved under its preference key, and starts a background disk-cache
 * read when the model has no result yet. It then clears the saved token and sends a GET or POST
 * whose callback parses the reply through the body. A fresh reply is cached, passed to
 * notifySuccess and has its token saved, while status or parse failures go to notifyFail. The
 * volatile mTaskHasDone flag, cleared by getData and set by both callback paths before model.next,
 * tells the cache read whether the network has already answered.
 */
package com.lorravan.emportal.base;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorravan.commonx.base.exception.HttpException;
import com.lorravan.commonx.base.http.ResponseInfo;
import com.lorravan.commonx.base.http.callback.RequestCallBack;
import com.lorravan.commonx.base.http.client.HttpRequest;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.common.AppPreferenceHelper;
import com.lorravan.emportal.common.CommonSettings;
import com.lorravan.emportal.net.HttpRequestEntity;
import com.lorravan.emportal.utils.MyLogUtil;

public class BaseNetRequestHandler {
    /**
     * STATUSSUCCESS is compared with getStatus() and CODE_STATUSSUCCESS with getStatusCode(); the
     * CODE_FAIL values are not compared anywhere in this class.
     */
    public final static int STATUSERROR = 0;//返回的状态码错误
    public final static int STATUSSUCCESS = 1;//返回的状态码正确
    /**
     * 1. 0 表示成功
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * 2. 1 表示失败
     */
    public static final int CODE_FAIL_STATUS = 1;
    /**
     * 3. 2 表示用户未登录或登录超时
     */
    public static final int CODE_FAIL_NO_LOGIN = 2;
    /**
     * 4. 3-参数无效，4-无效访问
     */
    public static final int CODE_FAIL_INVALID_PARAMS = 3;
    /**
     * 5. 3-参数无效，4-无效访问
     */
    public static final int CODE_FAIL_PERMISSION_DENIED = 4;
    /**
     * 6. 5 表示重复操作
     */
    public static final int CODE_FAIL_SPAM = 5;

    /**
     * 7. 6 业务数据被删除
     */
    public static final int CODE_FAIL_DELETED = 6;

    public static final int CODE_STATUSSUCCESS = 200;
    private BaseModel mModel;                    //获取数据之后的回调接口
    private BaseTaskBody mTaskBody;                //联网获取数据参数  根据type 不同的返回类型所需的参数不同
    private volatile boolean mTaskHasDone = true;//任务是否完成
    /**
     * Token loaded from preferences in getData; a reply carrying the same token while cached data
     * exists is not delivered again.
     */
    private String mToken = "";//网络请求返回唯一的标识
    AppPreferenceHelper mPreferenceHelper = AppPreferenceHelper.getInstance(LorravanApplication.instance());
    private NetWorkRequestCallback mNetWorkRequestCallback = new NetWorkRequestCallback();

    public BaseNetRequestHandler(BaseModel model) {
        mModel = model;
    }

    /**
     * 获取从服务器在成功或者失败之后的回调
     */
    private final class NetWorkRequestCallback extends RequestCallBack<String> {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                // A null or empty body is reported as CODE_FAIL_STATUS without calling parseJson.
                if (responseInfo == null || responseInfo.result == null || responseInfo.result.length() <= 0) {
                    mModel.notifyFail(mTaskBody.taskType, CODE_FAIL_STATUS, "数据返回异常", null);
                } else {

                    String result = responseInfo.result;
                    //有缓存  boolean result true 有缓存 false 没有缓存
                    boolean hasTempData = mTaskBody.hasDataEntity();
                    Object dataEntity = mTaskBody.parseJson(result);
                    String msg = null;
                    try {
                        msg = mTaskBody.getErrorMsg();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A missing message or failed parse falls back to a generic error text and
                    // logs the raw reply.
                    if (msg == null || dataEntity == null) {
                        msg = "数据读取错误";
                        MyLogUtil.e("BaseNetRequestHandler", result);
                    }

                    // Success needs all three: status code 200, status 1 and a parsed entity;
                    // anything else goes to notifyFail with the body's status code and the raw
                    // reply.
                    if (mTaskBody.getStatusCode() == CODE_STATUSSUCCESS && mTaskBody.getStatus() == STATUSSUCCESS && dataEntity != null) {
                        mTaskBody.getStatusCode();

                        // Unchanged non-empty token plus existing cached data: nothing is written
                        // or notified, so the cache delivery stands as the result.
                        if (!TextUtils.isEmpty(mToken) && TextUtils.equals(mToken, mTaskBody.getToken()) && hasTempData) {

                        } else {
                            mTaskBody.writeCache2Disk(dataEntity);
                            mModel.notifySuccess(mTaskBody.taskType, dataEntity);
                            mPreferenceHelper.putString(mTaskBody.getPreferenceKey(), mTaskBody.getToken());
                        }

                    } else {
                        if (mModel != null) {
                            mModel.notifyFail(mTaskBody.taskType, mTaskBody.getStatusCode(), msg, result);
                        }
                    }
                }
            } catch (Exception e) {
                MyLogUtil.e("BaseNetRequestHandler  error");
            }
            mTaskHasDone = true;
            if (mModel != null) {
                mModel.next(mTaskBody);
            }
        }


        @Override
        public void onFailure(HttpException error, String msg) {
            String returnMsg = "服务不可用请稍后再试";
            // Unless CommonSettings.DEBUG is set, the transport message is hidden behind a fixed
            // text.
            if (CommonSettings.DEBUG && !TextUtils.isEmpty(msg)) {
                returnMsg = "Message:" + msg;
            }
            mModel.notifyFail(mTaskBody.taskType, mTaskBody.getStatusCode(), "" + returnMsg, null);
            mTaskHasDone = true;
            if (mModel != null) {
                mModel.next(mTaskBody);
            }
        }
    }

    /**
     * 联网获取数据
     */
    public void getData(BaseTaskBody taskBody) {
        mTaskHasDone = false;
        if (taskBody != null) {
            mTaskBody = taskBody;
        }
        // The token must be read here, because getDataFromNet clears the stored value before
        // sending.
        if (!TextUtils.isEmpty(mTaskBody.getPreferenceKey())) {
            mToken = mPreferenceHelper.getString(mTaskBody.getPreferenceKey(), "");
        }
        // The cache read runs in parallel with the network send started on the next line.
        if (!mModel.hasResult()) {
            new ReadCacheFromTask().execute();
        }
        getDataFromNet();
    }

    private class ReadCacheFromTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // 在后台线程读取磁盘缓存
            Object entity = mTaskBody.readCacheFromDisk();

            // Runs on a background thread, so notifySuccess is called off the main thread; a
            // cached entity is delivered only if the network reply has not yet finished.
            if (!mTaskHasDone) {
                if (entity != null) {
                    if (mModel != null) {
                        mModel.notifySuccess(0, entity);
                    }
                } else {
                    // With no cache, the saved token is cleared so the next reply cannot be
                    // skipped as unchanged.
                    mPreferenceHelper.putString(mTaskBody.getPreferenceKey(), "");
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }


    private void getDataFromNet() {
        if (!TextUtils.isEmpty(mTaskBody.getPreferenceKey())) {
            mPreferenceHelper.putString(mTaskBody.getPreferenceKey(), "");
        }
        HttpRequestEntity entity = mTaskBody.buildRequestEntity();
        // With a null entity or an unknown request type nothing is sent, so mTaskHasDone stays
        // false and next is never called.
        if (entity != null) {
            switch (mTaskBody.getRequestType()) {
                case BaseTaskBody.GET_HTTP_REQUEST_TYPE:
                    mTaskBody.httpUtils.configHttpCacheSize(0);
                    mTaskBody.httpUtils.send(HttpRequest.HttpMethod.GET, entity.getUrl(), entity.getRequestParams(), mNetWorkRequestCallback);
                    break;
                case BaseTaskBody.POST_HTTP_REQUEST_TYPE:
                    mTaskBody.httpUtils.configHttpCacheSize(0);
                    mTaskBody.httpUtils.send(HttpRequest.HttpMethod.POST, entity.getUrl(), entity.getRequestParams(), mNetWorkRequestCallback);
                    break;
                default:
                    break;
            }
        }
    }

    //任务是否完成
    public boolean isIdle() {
        return mTaskHasDone;
    }
}
