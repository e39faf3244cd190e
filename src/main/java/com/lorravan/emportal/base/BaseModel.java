package com.lorravan.emportal.base;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Runs the requests of one screen: getDataFromServerByType asks the subclass for the task body
 * of a type (createTask) and sends it through a BaseNetRequestHandler, one at a time; requests
 * made while one is running wait in order. The results go to the IBaseCallback on the main
 * thread.
 */
public abstract class BaseModel implements BaseModelImp {

    private final IBaseCallback mCallback;
    private final BaseNetRequestHandler mRequestHandler;
    private final LinkedList<BaseTaskBody> mWaiting = new LinkedList<BaseTaskBody>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mHasResult;

    public BaseModel(IBaseCallback callback) {
        mCallback = callback;
        mRequestHandler = new BaseNetRequestHandler(this);
    }

    /**
     * @return the task body of this type for string parameters, null for a type the model has none
     */
    protected BaseTaskBody createTask(int taskType, HashMap<String, String> params) {
        return null;
    }

    /**
     * @return the task body of this type for a parameter object, null for a type the model has none
     */
    protected BaseTaskBody createTask(int taskType, Object params) {
        return null;
    }

    @Override
    public void getDataFromServerByType(int taskType, HashMap<String, String> params) {
        start(createTask(taskType, params));
    }

    @Override
    public void getDataFromServerByType(int taskType, Object params) {
        start(createTask(taskType, params));
    }

    private synchronized void start(BaseTaskBody task) {
        if (task == null) {
            return;
        }
        if (mRequestHandler.isIdle()) {
            mHasResult = false;
            mRequestHandler.getData(task);
        } else {
            mWaiting.add(task);
        }
    }

    /**
     * Called by the handler when a task is done: sends the next waiting one.
     */
    public synchronized void next(BaseTaskBody done) {
        BaseTaskBody task = mWaiting.poll();
        if (task != null) {
            mHasResult = false;
            mRequestHandler.getData(task);
        }
    }

    /**
     * @return true once the running request delivered data (from the server or the disk cache)
     */
    public boolean hasResult() {
        return mHasResult;
    }

    public void notifySuccess(final int taskType, final Object result) {
        mHasResult = true;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onSuccess(taskType, result);
                }
            }
        });
    }

    public void notifyFail(final int taskType, final int statusCode, final String errorMsg, final Object result) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onFail(taskType, statusCode, errorMsg, result);
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
