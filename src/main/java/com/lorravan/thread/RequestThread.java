/*
 * Runs one HTTP request off the calling thread and returns the result through a Handler built with
 * the no-argument constructor, so callbacks run on the Looper of the thread that created this
 * object. run() picks the MyHttp call by requestType and posts a Message whose what code selects
 * the callback: 1 and 2 go to ObserverCallBack, and 3 and 4 go to ObserverCallBackType with arg1
 * and requestName. For POST_LOG, run() sets logStartFlag before the request, and the handler reads
 * it to decide whether to store a function log id from the response.
 */
package com.lorravan.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorravan.entity.LogFunctionResult;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.utils.FastJsonUtils;

import lorravan.com.componentlibrary.listener.ObserverCallBack;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.lang.ref.WeakReference;

public class RequestThread implements Runnable {
    public int requestType;
    public Object entity;
    public String url;
    /**
     * Only a weak reference is held; get() can return null once the context is collected, and that
     * null is passed straight to MyHttp.
     */
    public WeakReference<Context> weakReference;
    /**
     * Each constructor sets only one of the two callback fields, so the other stays null; GET,
     * POST and POSTWITHHEADER need mObserverCallBack, and the other three request types need
     * mObserverCallBackType.
     */
    public ObserverCallBack mObserverCallBack;
    public ObserverCallBackType mObserverCallBackType;
    public String requestName;

    /**
     * Written by run() on the worker thread and read in handleMessage on the handler thread; it is
     * 1 when interceptLog() matched and 0 otherwise, and only POST_LOG writes it.
     */
    private int logStartFlag;

    public String funactionCode = "";


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // obj holds the response body on success, or the exception message on failure, which
            // may be null.
            String body = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    mObserverCallBack.success(body);
                    break;

                case 2:
                    mObserverCallBack.fail(body);
                    break;

                case 3:
                    //三方日志
                    LogManagerEnum mLogManagerEnum = LogManagerEnum.getLogManagerEnum(funactionCode);
                    // logStartFlag is nonzero only for type 4101 with a LogFunctionStart url, which forces
                    // the log id to be read from this response.
                    if (null != mLogManagerEnum && 0 != logStartFlag) {
                        mLogManagerEnum.functionId = "0";
                    }
                    //获得Result
                    if ((null != mLogManagerEnum) && (null != mLogManagerEnum.functionId) && mLogManagerEnum.functionId.equals("0")) {
                        // A log id is taken only when the parsed object and its result both exist
                        // and code is 200. For example, code 200 with functionLogId 57 stores
                        // "57"; code 500 or a null parse result stores "0".
                        LogFunctionResult logFunctionResult = FastJsonUtils.getPerson(body, LogFunctionResult.class);
                        String functionLogId = "0";
                        if ((null != logFunctionResult) && (null != logFunctionResult.result)) {
                            if (logFunctionResult.code == 200) {
                                functionLogId = "" + logFunctionResult.result.functionLogId;
                            }
                        }
                        if (null == functionLogId) {
                            functionLogId = "0";
                        }
                        // Once a non-"0" id is stored here, later responses that get this same
                        // instance skip the parsing above unless logStartFlag forces it back to
                        // "0".
                        mLogManagerEnum.functionId = functionLogId;
                    }
                    // arg1 is 1 only for the access-token URL and 2 for any other POSTWITHTOKEN or
                    // POST_LOG URL.
                    mObserverCallBackType.success(body, msg.arg1, requestName);
                    break;

                case 4:
                    mObserverCallBackType.fail(body, msg.arg1, requestName);
                    break;
            }
        }
    };

    /**
     * Used with GET, POST or POSTWITHHEADER, which post what 1 or 2; funactionCode stays empty.
     */
    public RequestThread(Context context, Object entity, String url, int requestType, ObserverCallBack mObserverCallBack) {
        this.weakReference = new WeakReference<>(context);
        this.entity = entity;
        this.url = url;
        this.requestType = requestType;
        this.mObserverCallBack = mObserverCallBack;
    }

    public RequestThread(Context context, Object entity, String url, int requestType, ObserverCallBack mObserverCallBack, String funactionCode) {
        this.weakReference = new WeakReference<>(context);
        this.entity = entity;
        this.url = url;
        this.requestType = requestType;
        this.mObserverCallBack = mObserverCallBack;
        this.funactionCode = funactionCode;
    }

    /**
     * Used with request types that post what 3 or 4; requestName is handed back unchanged in each
     * callback.
     */
    public RequestThread(Context context, Object entity, String url, int requestType, ObserverCallBackType mObserverCallBackType, String requestName) {
        this.weakReference = new WeakReference<>(context);
        this.entity = entity;
        this.url = url;
        this.requestType = requestType;
        this.mObserverCallBackType = mObserverCallBackType;
        this.requestName = requestName;
    }

    public RequestThread(Context context, Object entity, String url, int requestType, ObserverCallBackType mObserverCallBackType, String requestName, String funactionCode) {
        this.weakReference = new WeakReference<>(context);
        this.entity = entity;
        this.url = url;
        this.requestType = requestType;
        this.mObserverCallBackType = mObserverCallBackType;
        this.requestName = requestName;
        this.funactionCode = funactionCode;
    }

    @Override
    public void run() {
        switch (requestType) {
            case CHTTP.GET:
                Message msgs = new Message();
                try {
                    String request = MyHttp.requestGet(url);
                    msgs.what = 1;
                    msgs.obj = request;
                    mHandler.sendMessage(msgs);
                } catch (Exception e) {
                    msgs.what = 2;
                    msgs.obj = e.getMessage();
                    mHandler.sendMessage(msgs);
                    e.printStackTrace();
                }
                break;

            case CHTTP.POST:
                Message msg = new Message();
                try {
                    String request = MyHttp.requestByHttpPost(weakReference.get(), entity, url, funactionCode);
                    msg.what = 1;
                    msg.obj = request;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = 2;
                    msg.obj = e.getMessage();
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
                break;

            case CHTTP.POSTWITHHEADER:
                Message msgh = new Message();
                try {
                    String request = MyHttp.requestByHttpPostWithHeader(weakReference.get(), entity, url, funactionCode);
                    msgh.what = 1;
                    msgh.obj = request;

                    mHandler.sendMessage(msgh);
                } catch (Exception e) {
                    msgh.what = 2;
                    msgh.obj = e.getMessage();
                    mHandler.sendMessage(msgh);
                    e.printStackTrace();
                }
                break;

            case CHTTP.POSTWITHTOKEN:
                Message msgt = new Message();
                try {
                    String request = MyHttp.requestByHttpPostWithToken(weakReference.get(), entity, url, funactionCode);
                    msgt.what = 3;
                    msgt.obj = request;

                    int type=2;
                    // Uses full string equality with the server base URL plus the access-token
                    // path; any other URL, including one with extra query text, keeps type 2.
                    if(url.equals(ServerUrlConstant.SERVER_EMPAPI_URL() + "accesstokencontroller/accesstoken")) {
                        type= 1;
                    }
                    msgt.arg1 = type;
                    mHandler.sendMessage(msgt);
                } catch (Exception e) {
                    msgt.what = 4;
                    msgt.obj = e.getMessage();
                    int type=2;
                    if(url.equals(ServerUrlConstant.SERVER_EMPAPI_URL() + "accesstokencontroller/accesstoken")) {
                        type= 1;
                    }
                    msgt.arg1 = type;
                    mHandler.sendMessage(msgt);
                    e.printStackTrace();
                }
                break;

            case CHTTP.POST_LOG:

                Message msg2 = new Message();

                // Set before the request so the flag is already in place when the handler
                // processes this response.
                logStartFlag = interceptLog() ? 1 : 0;

                try {
                    String request = MyHttp.requestByHttpPost(weakReference.get(), entity, url, funactionCode);
                    msg2.what = 3;
                    msg2.obj = request;

                    int type=2;
                    if(url.equals(ServerUrlConstant.SERVER_EMPAPI_URL() + "accesstokencontroller/accesstoken")) {
                        type= 1;
                    }
                    msg2.arg1 = type;
                    mHandler.sendMessage(msg2);
                } catch (Exception e) {
                    msg2.what = 4;
                    msg2.obj = e.getMessage();
                    int type=2;
                    if(url.equals(ServerUrlConstant.SERVER_EMPAPI_URL() + "accesstokencontroller/accesstoken")) {
                        type= 1;
                    }
                    msg2.arg1 = type;
                    mHandler.sendMessage(msg2);
                    e.printStackTrace();
                }
                break;

            // Posts what 3 or 4 like POSTWITHTOKEN but never sets arg1, so ObserverCallBackType
            // receives 0 as the type.
            case CHTTP.POSTWITHTOKEN_UPLOAD:
                Message msgh2 = new Message();
                try {
                    String request = MyHttp.requestByHttpPostWithTokenUpLoad(weakReference.get(), entity, url, funactionCode);
                    msgh2.what = 3;
                    msgh2.obj = request;

                    mHandler.sendMessage(msgh2);
                } catch (Exception e) {
                    msgh2.what = 4;
                    msgh2.obj = e.getMessage();
                    mHandler.sendMessage(msgh2);
                    e.printStackTrace();
                }
                break;

            // A requestType that matches no case posts nothing, so no callback is invoked.
            default:
                break;
        }
    }

    //给出是否需要拦截三方日志
    public boolean interceptLog() {

        // This is a substring match, so a URL that contains LogFunctionStart anywhere, even in a
        // query parameter, returns true.
        if (url.contains("LogFunctionStart")) {
            return true;
        }
        return false;
    }


}
