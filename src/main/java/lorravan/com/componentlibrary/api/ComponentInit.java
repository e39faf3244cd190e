package lorravan.com.componentlibrary.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.listener.CallBackImageSelectImpJava;
import lorravan.com.componentlibrary.listener.CallBackSuccess;
import lorravan.com.componentlibrary.listener.CallbackFormListener;
import lorravan.com.componentlibrary.listener.ICallCheckUserListener;
import lorravan.com.componentlibrary.listener.IFindKeyByValueListener;
import lorravan.com.componentlibrary.listener.ILogUpdateCallListener;
import lorravan.com.componentlibrary.log.StatisLog;
import lorravan.com.componentlibrary.unit.PreferenceUtils;

/**
 * Process-wide entry of the component library: the application context, the app whose forms are
 * open, and the callbacks the form controls report to. {@link #init(Context)} runs once at start.
 */
public class ComponentInit {

    private static ComponentInit mComponentInit;

    private Context context;
    private String appId;
    private CallBackSuccess success;
    private CallbackFormListener mCallbackFormListener = new CallbackFormListener.DefaultCallbackFormListener();
    private final List<ICallCheckUserListener> mICallCheckUserListener = new ArrayList<ICallCheckUserListener>();
    private IFindKeyByValueListener mIFindKeyByValueListener = new IFindKeyByValueListener.DefaultFindKeyByValueListener();
    private CallBackImageSelectImpJava mCallBackImageSelectImpJava;
    private ILogUpdateCallListener mILogUpdateCallListener;

    public static synchronized ComponentInit getInstance() {
        if (mComponentInit == null) {
            mComponentInit = new ComponentInit();
        }
        return mComponentInit;
    }

    /**
     * Keeps the application context (also for the settings store) and starts the statistics log.
     * Call on the main thread.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PreferenceUtils.mContext = this.context;
        if (mILogUpdateCallListener == null) {
            mILogUpdateCallListener = new StatisLog();
        }
    }

    public Context getContext() {
        return context;
    }

    /** App id of the form application that is open now. */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOAUserName() {
        return PreferenceUtils.getOAUserName(context);
    }

    public String getEMPUserID() {
        return PreferenceUtils.getEMPUserID(context);
    }

    /** Screen that shows synchronisation progress; null when none is registered. */
    public CallBackSuccess getSuccess() {
        return success;
    }

    public void setSuccess(CallBackSuccess success) {
        this.success = success;
    }

    public CallbackFormListener getmCallbackFormListener() {
        return mCallbackFormListener;
    }

    public void setmCallbackFormListener(CallbackFormListener mCallbackFormListener) {
        this.mCallbackFormListener = mCallbackFormListener == null
                ? new CallbackFormListener.DefaultCallbackFormListener() : mCallbackFormListener;
    }

    /** Registered people / department choosers; the list itself is kept, callers add to it. */
    public List<ICallCheckUserListener> getmICallCheckUserListener() {
        return mICallCheckUserListener;
    }

    public IFindKeyByValueListener getmIFindKeyByValueListener() {
        return mIFindKeyByValueListener;
    }

    public CallBackImageSelectImpJava getmCallBackImageSelectImpJava() {
        return mCallBackImageSelectImpJava;
    }

    public void setmCallBackImageSelectImpJava(CallBackImageSelectImpJava mCallBackImageSelectImpJava) {
        this.mCallBackImageSelectImpJava = mCallBackImageSelectImpJava;
    }

    public ILogUpdateCallListener getmILogUpdateCallListener() {
        return mILogUpdateCallListener;
    }
}
