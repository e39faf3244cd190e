/*
 * Base ViewModel bound to the Application that also implements LifecycleObserver, so subclasses
 * can receive lifecycle callbacks, and holds the shared UI event holders that a page observes.
 */
package gov.valbenix.iam.tacsdk.base.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import gov.valbenix.iam.tacsdk.utils.SingleLiveEvent;

/**
 * @Desc ViewModel基类
 */
public class BaseViewModel extends AndroidViewModel implements LifecycleObserver {

    public static final String Tag = "BaseViewModel";

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    //UI事件
    public SingleLiveEvent<Boolean> showLoading = new SingleLiveEvent<>();
    public SingleLiveEvent<String> showToast = new SingleLiveEvent<>();
    /**
     * A MutableLiveData keeps its last value, so a page that starts observing later still gets the
     * current title.
     */
    public MutableLiveData<String> pageTitle = new MutableLiveData<>();
}
