/*
 * Entry points that queue background work on ThreadPoolUtils. Each network method first calls
 * Network.checkNetWork. When offline, it calls the callback's notNetwork on the caller's thread
 * and returns without queuing anything. Otherwise it hands the context, payload, URL, request type
 * and callback to a new RequestThread, or to DownAsyncTaskManager for downloads. fileParsing
 * queues a FileThread with no network check.
 */
package com.lorravan.thread;

import android.content.Context;

import com.lorravan.downmanage.DownAsyncTaskManager;
import com.lorravan.downmanage.DownTaskHandler;

import lorravan.com.componentlibrary.listener.ObserverCallBack;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;

public class AnsynHttpRequest {

	/**
	 * Identical to requestByGet: both pass the same arguments to the same RequestThread
	 * constructor, so only requestType tells the two apart.
	 */
	public static void requestByPost(Context context, Object entity,
			String url, int requestType, ObserverCallBack mObserverCallBack) {
		if (!Network.checkNetWork(context)) {
			mObserverCallBack.notNetwork();
			return;
		}
		ThreadPoolUtils.execute(new RequestThread(context, entity, url,
				requestType, mObserverCallBack));
	}


    /**
     * Same body as requestByPostWithToken and requestByPostWithTokenUpLoad; the typed callback,
     * request name and function code are passed on to RequestThread.
     */
    public static void requestByPost(Context context, Object entity,
                                     String url, int requestType, ObserverCallBackType mObserverCallBackType,String requestName, String funactionCode) {
        if (!Network.checkNetWork(context)) {
            mObserverCallBackType.notNetwork();
            return;
        }
        ThreadPoolUtils.execute(new RequestThread(context, entity, url,
                requestType, mObserverCallBackType,requestName,funactionCode));
    }

	/**
	 * The only variant that pairs a plain ObserverCallBack with a function code.
	 */
	public static void requestByPostWithHeader(Context context, Object entity, String url, int requestType, ObserverCallBack mObserverCallBack, String funactionCode) {
		if (!Network.checkNetWork(context)) {
			mObserverCallBack.notNetwork();
			return;
		}
		ThreadPoolUtils.execute(new RequestThread(context, entity, url, requestType, mObserverCallBack, funactionCode));
	}

    public static void requestByPostWithToken(Context context, Object entity,
                                              String url, int requestType, ObserverCallBackType mObserverCallBack, String RequestName, String funactionCode) {
        if (!Network.checkNetWork(context)) {
            mObserverCallBack.notNetwork();
            return;
        }
        ThreadPoolUtils.execute(new RequestThread(context, entity, url, requestType,
                mObserverCallBack,RequestName,funactionCode));

    }

	public static void requestByGet(Context context, Object entity, String url,
			int requestType, ObserverCallBack mObserverCallBack) {
		if (!Network.checkNetWork(context)) {
			mObserverCallBack.notNetwork();
			return;
		}
		ThreadPoolUtils.execute(new RequestThread(context, entity, url,
				requestType, mObserverCallBack));
	}

	/**
	 * Local unzip and database work, so there is no connectivity check. The FileThread built here
	 * takes its Handler from the calling thread's Looper.
	 */
	public static void fileParsing(Context context,String zipName, boolean backGround, ObserverCallBack mObserverCallBack) {
		ThreadPoolUtils.execute(new FileThread(context, zipName, backGround, mObserverCallBack));
	}

	public static void requestByPostWithTokenUpLoad(Context context, Object entity,
			String url, int requestType, ObserverCallBackType mObserverCallBack, String RequestName, String funactionCode) {
		if (!Network.checkNetWork(context)) {
			mObserverCallBack.notNetwork();
			return;
		}
		ThreadPoolUtils.execute(new RequestThread(context, entity, url, requestType,
				mObserverCallBack,RequestName,funactionCode));

	}

	/**
	 * When offline, the download handler's notNetwork runs instead and nothing is queued.
	 */
	public static void downLoadTask(Context context, int postion, String fileUrl, String destFileDir, DownTaskHandler handler){
		if (!Network.checkNetWork(context)) {
			handler.notNetwork();
			return;
		}
		ThreadPoolUtils.execute(new DownAsyncTaskManager(fileUrl, postion, destFileDir, handler));
	}

}
