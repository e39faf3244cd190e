/*
 * Opens another screen from a given Activity and hands its result back as an Observable of Intent.
 * The work goes through an RxUtilFragment attached to that activity under its class name as tag.
 * startForResult finds that fragment or adds it, gives it a new PublishSubject, asks it to start
 * the intent with the request code, and returns the same subject to the caller.
 */
package gov.valbenix.iam.tacsdk.utils.rx_start_activity_for_result_util;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**用于启动打开其他页面并回传结果
 */
public class RxCallBackUtil {
    /**
     * Returns a new instance on each call; the class has no fields, so any instance behaves the
     * same.
     */
    public static RxCallBackUtil getInstance(){
        return new RxCallBackUtil();
    }

    private RxUtilFragment getRxUtilFragment(Activity activity) {
        RxUtilFragment rxUtilFragment = findRxUtilFragment(activity);
        if (rxUtilFragment==null){
            rxUtilFragment=new RxUtilFragment();
            FragmentManager fragmentManager=activity.getFragmentManager();
            fragmentManager.beginTransaction()
                    .add(rxUtilFragment,RxUtilFragment.class.getName())
                    .commitAllowingStateLoss();
            // Runs the add at once so that a later findFragmentByTag on this activity finds the
            // fragment instead of adding a second one.
            fragmentManager.executePendingTransactions();
        }
        return rxUtilFragment;
    }

    private RxUtilFragment findRxUtilFragment(Activity activity) {
        return (RxUtilFragment) activity.getFragmentManager().findFragmentByTag(RxUtilFragment.class.getName());
    }

    public Observable<Intent> startForResult(Activity activity, Intent requestIntent, int requestCode){
        RxUtilFragment rxUtilFragment=getRxUtilFragment(activity);
        // A new subject on each call. A PublishSubject passes on only items emitted after
        // subscription, so the caller should subscribe before the result comes back.
        PublishSubject<Intent> subject=PublishSubject.create();
        rxUtilFragment.setSubject(subject);
        rxUtilFragment.startForResult(requestIntent,requestCode);
        return subject;
    }
}
