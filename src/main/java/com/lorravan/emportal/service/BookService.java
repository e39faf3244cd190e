/*
 * Android service that syncs the address book, started with extras and never bound. On each start
 * with a logged-in user it reads the flags isSys, isback and from, then posts a sync request
 * carrying user id, last sync time and corp ids. A successful reply is passed through
 * GetFinalRefreshTokenAfterRequestValue, parsed into a result whose URL names a zip file, and
 * dowmZip downloads that file with DownLoaderTask and hands it to AnsynHttpRequest.fileParsing.
 * Outcomes go out as broadcasts on the "com.lorravan.fragment.AddressFragment" action with a
 * "value" code, or as EventBus ClassEvent posts, chosen by the three flags. The IBaseCallback
 * methods onSuccess and onFail run a similar download-and-report path for SyncDataResultInfo
 * results.
 */
package com.lorravan.emportal.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.lorravan.Task.DownLoaderTask;
import com.lorravan.addressbook.ClassEvent;
import com.lorravan.api.BookInit;
import com.lorravan.app.Constant;
import com.lorravan.commonx.util.UIUtil;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.emportal.entity.DataCrabSyncDataParameter;
import com.lorravan.emportal.entity.DataCrabSyncDataResultInfo;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.entity.SyncDataResultInfo;
import com.lorravan.listener.WatcherBook;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.CHTTP;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.listener.ObserverCallBack;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.Utils;

import org.greenrobot.eventbus.EventBus;

// 通讯录界面的服务
// 包括同步通讯录，更新通讯录等
public class BookService extends Service implements IBaseCallback, ObserverCallBackType {

    public static final int STOP = 0;
    public static String DOWNPATH = null;
    private static final String TAG = "Spider";
    /**
     * Read from the "isSys" extra; when true, failure toasts and broadcasts are suppressed, and
     * unless isback is also set, completion is reported only through EventBus.
     */
    public boolean isSys = false;
    /**
     * Read from the "isback" extra; it is checked first in the completion callbacks, so it wins
     * over isSys and causes both an EventBus post and a value-1 broadcast.
     */
    public boolean isback = false;
    private boolean isLoading;
    /**
     * Created lazily in onFail on the thread that calls it.
     */
    private Handler mHandler;
    private String loginName;

    /**
     * Kept between starts, so a later start with a null intent reapplies the extras of the
     * previous start.
     */
    private Bundle bundle;

    /**
     * Built once when the class loads, from the server base URL held by ServerUrlConstant.
     */
    private static final String getDataSync = ServerUrlConstant.SERVER_EMPAPI_URL() + "syncdatacontroller/getSyncData"; // 获取同步数据文件下载地址
    /**
     * Passed as the urlCode of the sync request and compared in success and fail to pick out this
     * request's replies.
     */
    private static final String HTTPSYNCDATA = "syncdata"; // 同步通讯录文件

    private Gson mGson = new Gson();

    /**
     * Keeps the request body so the reply handler can pass it back to
     * GetFinalRefreshTokenAfterRequestValue along with the URL.
     */
    private String stringToJson;

    /**
     * Returns null, so clients can only start the service, not bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Syncs only when OAConText has a non-empty UserID; otherwise the start does nothing
        // beyond the default return.
        if (OAConText.getInstance(LorravanApplication.instance()) != null
                && OAConText.getInstance(LorravanApplication.instance()).UserID != null
                && OAConText.getInstance(LorravanApplication.instance()).UserID.length() > 0) {

            if (intent != null) {
                bundle = intent.getExtras();
            }
            // On a first start with no intent, bundle is null and the flags keep their field
            // defaults (false, false, "").
            if (bundle != null) {
                isSys = bundle.getBoolean("isSys", false);
                isback = bundle.getBoolean("isback", false);
                // A missing "from" becomes "", which no check treats as "login", so the login-only
                // extras are left off.
                if (bundle.getString("from") != null) {
                    from = bundle.getString("from");
                } else {
                    from = "";
                }
            }

            loginName = OAConText.getInstance(LorravanApplication.instance()).UserID;
            syncBook();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void syncBook() {
        DataCrabSyncDataParameter dataCrabSyncDataParameter = new com.lorravan.emportal.entity.DataCrabSyncDataParameter();
        // The progress text is shown only when a success listener is registered and the app is not
        // doing a background update.
        if (ComponentInit.getInstance().getSuccess() != null && !LorravanApplication.isBackGroundUpdate()) {
            ComponentInit.getInstance().getSuccess().setProgressbar("正在下载数据文件...");
        }
        dataCrabSyncDataParameter.userId = OAConText.getInstance(LorravanApplication.instance()).UserID;
        dataCrabSyncDataParameter.lastSyncTime = PreferenceUtils.getLastTime();
        dataCrabSyncDataParameter.groupCorpId = OAConText.getInstance(LorravanApplication.instance()).group_corp_id;
        // corpId is set only when BookInit holds a non-blank corp id, for example " " is skipped
        // after trim.
        if (BookInit.getInstance().getCorp_id() != null) {
            if (!BookInit.getInstance().getCorp_id().trim().equals("")) {
                dataCrabSyncDataParameter.corpId = BookInit.getInstance().getCorp_id();
            }
        }
        stringToJson = mGson.toJson(dataCrabSyncDataParameter);


        // The reply arrives through this object's success or fail, tagged with HTTPSYNCDATA as
        // urlCode.
        AnsynHttpRequest.requestByPostWithToken(this, stringToJson,
                getDataSync, CHTTP.POSTWITHTOKEN, this,
                HTTPSYNCDATA, LogManagerEnum.GGENERAL.functionCode);
    }


    @Override
    public void success(String val, int web_type, String urlCode) {
        // Replies with any other urlCode are ignored here.
        if (HTTPSYNCDATA.equals(urlCode)) {
            // The helper gets the raw reply together with the original URL, body, callback and
            // function code, and returns the value that is parsed next.
            String finalRequestValue = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(BookService.this, val, web_type,
                    getDataSync, stringToJson, BookService.this, urlCode, LogManagerEnum.GGENERAL.functionCode);

            // A null or empty final value ends the sync here, with no download and no broadcast.
            if (finalRequestValue != null && !finalRequestValue.equals("")) {
                com.lorravan.emportal.entity.DataCrabSyncDataResultInfo mSyncDataResult = mGson.fromJson(finalRequestValue.toString(), com.lorravan.emportal.entity.DataCrabSyncDataResultInfo.class);
                dowmZip(mSyncDataResult);
            }
        }

    }

    @Override
    public void fail(String exception, int web_type, String urlCode) {
        if (HTTPSYNCDATA.equals(urlCode)) {
            // Failure is reported as value 11 only when not a silent sync; a start from login also
            // gets isSuccess false and from.
            if (!isSys) {
                Intent mIntent = new Intent("com.lorravan.fragment.AddressFragment");
                mIntent.putExtra("value", 11);
                Log.d("hzw", "dowmZip -fail-11");
                if (from != null && from.equals("login")) {
                    mIntent.putExtra("isSuccess", false);
                    mIntent.putExtra("from", from);
                }
                sendBroadcast(mIntent);
            }
        }


    }


    /**
     * Both remaining ObserverCallBackType callbacks are no-ops.
     */
    @Override
    public void notNetwork() {

    }

    @Override
    public void callbackMainUI(String successMessage) {

    }

    /**
     * Only a non-null SyncDataResultInfo starts a download; other result types are ignored.
     */
    @Override
    public void onSuccess(int requestTypeId, Object resultBean) {
        if (null != resultBean && resultBean instanceof SyncDataResultInfo) {

            SyncDataResultInfo mSyncDataResult = (SyncDataResultInfo) resultBean;

            String zipUrl = mSyncDataResult.getResult();
            // Downloads the zip at the result URL into Constant.SDCARD_PATH and reports back
            // through the WatcherBook below.
            DownLoaderTask mDownLoaderTask = new DownLoaderTask(zipUrl,
                    Constant.SDCARD_PATH, this, new WatcherBook() {

                private Handler downLoadFail;

                @Override
                public void update(boolean success, String value) {

                    // Parses whatever value the download reports, and the boolean passed to update
                    // is not read.
                    AnsynHttpRequest.fileParsing(BookService.this, value, LorravanApplication.backGroundUpdate, new ObserverCallBack() {

                        @Override
                        public void success(String requestValue) {
                        }

                        @Override
                        public void fail(String exceptionMessage) {
                            // Unlike dowmZip, a parse failure here also broadcasts value 1, with
                            // isSuccess false for a login start.
                            if (!isSys) {
                                UIUtil.showToast(BookService.this, exceptionMessage);
                                Intent mIntent = new Intent("com.lorravan.fragment.AddressFragment");
                                mIntent.putExtra("value", 1);
                                if (from != null && from.equals("login")) {
                                    mIntent.putExtra("isSuccess", false);
                                    mIntent.putExtra("from", from);
                                }
                                sendBroadcast(mIntent);
                            }
                        }

                        @Override
                        public void notNetwork() {
                        }

                        @Override
                        public void callbackMainUI(String resultMessage) {
                            // Branch order: isback posts the event and broadcasts, isSys only
                            // posts, otherwise only a value-1 broadcast goes out.
                            if (isback) {
                                ClassEvent mClassEvent = new ClassEvent();
                                mClassEvent.msg = "ynchronizeData";
                                EventBus.getDefault().post(mClassEvent);
                                Intent mIntents = new Intent("com.lorravan.fragment.AddressFragment");
                                mIntents.putExtra("value", 1);
                                sendBroadcast(mIntents);
                            } else if (isSys) {
                                ClassEvent mClassEvent = new ClassEvent();
                                mClassEvent.msg = "ynchronizeData";
                                EventBus.getDefault().post(mClassEvent);
                            } else {
                                Log.d("BookService", resultMessage + "------------");
                                Intent intent = new Intent("com.lorravan.fragment.AddressFragment");
                                intent.putExtra("value", 1);
                                Log.d("hzw", "onSuccess -onSuccess-update-callbackMainUI");
                                if (from != null && from.equals("login")) {
                                    intent.putExtra("isSuccess", true);
                                    intent.putExtra("from", from);
                                }
                                sendBroadcast(intent);
                            }
                        }
                    });
                }

                @Override
                public void DownLoadFail() {
                    if (downLoadFail == null) {
                        downLoadFail = new Handler(Looper.getMainLooper());
                    }
                    downLoadFail.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 60 * 1000);
                    // Only a start from login hears about a failed download, as value 1 with
                    // isSuccess false.
                    if (from != null && from.equals("login")) {
                        Log.d("hzw", "onSuccess -onSuccess-update-DownLoadFail");
                        Intent mIntent = new Intent("com.lorravan.fragment.AddressFragment");
                        mIntent.putExtra("value", 1);
                        mIntent.putExtra("isSuccess", false);
                        mIntent.putExtra("from", from);
                        sendBroadcast(mIntent);
                    }
                }

            });
            mDownLoaderTask.execute();
        }
    }

    /**
     * Reset from the extras on each start that carries a bundle; "login" adds isSuccess and from
     * extras to broadcasts.
     */
    private String from = "";

    /**
     * Download-and-parse path for the reply to syncBook, like onSuccess but a parse failure only
     * shows a toast and a failed download sends nothing.
     */
    private void dowmZip(com.lorravan.emportal.entity.DataCrabSyncDataResultInfo mSyncDataResult) {
        String zipUrl = mSyncDataResult.getResult();
        DownLoaderTask mDownLoaderTask = new DownLoaderTask(zipUrl, Constant.SDCARD_PATH, BookService.this, new WatcherBook() {

            private Handler downLoadFail;

            @Override
            public void update(boolean isSucces, String value) {

                AnsynHttpRequest.fileParsing(BookService.this, value, LorravanApplication.backGroundUpdate, new ObserverCallBack() {

                    @Override
                    public void success(String requestValue) {
                    }

                    @Override
                    public void fail(String exceptionMessage) {
                        if (!isSys) {
                            UIUtil.showToast(BookService.this, exceptionMessage);
                        }
                    }

                    @Override
                    public void notNetwork() {

                    }

                    @Override
                    public void callbackMainUI(String backResult) {
                        if (isback) {
                            ClassEvent mClassEvent = new ClassEvent();
                            mClassEvent.msg = "ynchronizeData";
                            EventBus.getDefault().post(mClassEvent);
                            Intent mIntents = new Intent("com.lorravan.fragment.AddressFragment");
                            mIntents.putExtra("value", 1);
                            sendBroadcast(mIntents);
                        } else if (isSys) {
                            ClassEvent mClassEvent = new ClassEvent();
                            mClassEvent.msg = "ynchronizeData";
                            EventBus.getDefault().post(mClassEvent);
                        } else {
                            // Value 0 is sent only when the parse result equals "同步数据完成" ignoring
                            // case and no background update is running; any other message, or a
                            // background update, gives value 1.
                            if (backResult.equalsIgnoreCase("同步数据完成") && !LorravanApplication.isBackGroundUpdate()) {
                                Log.d("BookService", backResult + "------------");
                                Intent mIntent = new Intent("com.lorravan.fragment.AddressFragment");
                                mIntent.putExtra("value", 0);
                                Log.d("YZJ", "dowmZip-Success同步数据完成" + System.currentTimeMillis() + "-----" + Utils.getCurrentTime());
                                if (from != null && from.equals("login")) {
                                    mIntent.putExtra("isSuccess", true);
                                    mIntent.putExtra("from", from);
                                }
                                sendBroadcast(mIntent);
                            } else {
                                Log.d("BookService", backResult + "------------");
                                Intent mIntent = new Intent("com.lorravan.fragment.AddressFragment");
                                mIntent.putExtra("value", 1);
                                Log.d("hzw", "dowmZip -Suucess" + backResult);
                                if (from != null && from.equals("login")) {
                                    mIntent.putExtra("isSuccess", true);
                                    mIntent.putExtra("from", from);
                                }
                                sendBroadcast(mIntent);
                            }
                        }
                    }
                });
            }

            // No broadcast is sent here, so listeners hear nothing when the download itself fails.
            @Override
            public void DownLoadFail() {
                if (downLoadFail == null) {
                    downLoadFail = new Handler(Looper.getMainLooper());
                }
                downLoadFail.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 60 * 1000);
            }

        });
        mDownLoaderTask.execute();
    }


    /**
     * When not a silent sync, any failure is broadcast as value 11, with isSuccess false and from
     * added for a login start.
     */
    @Override
    public void onFail(int requestTypeId, int errorType,
                       String exceptionString, Object rowReturnResult) {
        if (!isSys) {
            if (requestTypeId == 2) {
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 60 * 1000);

            }
            Intent mIntent = new Intent("com.lorravan.fragment.AddressFragment");
            mIntent.putExtra("value", 11);
            Log.d("hzw", "dowmZip -onFail");
            if (from != null && from.equals("login")) {
                mIntent.putExtra("isSuccess", false);
                mIntent.putExtra("from", from);
            }
            sendBroadcast(mIntent);
        }
    }


}
