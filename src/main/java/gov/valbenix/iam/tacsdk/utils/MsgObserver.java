package gov.valbenix.iam.tacsdk.utils;

import android.util.Log;
import android.widget.Toast;

import gov.valbenix.iam.tacsdk.rpc.msg.Msg;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one SDK request. RxUtil.netTransformer validates each Msg before it arrives here, so
 * onData gets only the data of a successful reply; a failed reply, a network error or a token
 * error reaches onError, which shows the service's or the SDK's message to the user. Subclasses
 * that override onError call super.onError first.
 */
public abstract class MsgObserver<T> implements Observer<Msg<T>> {

    private static final String TAG = "MsgObserver";

    protected abstract void onData(T data);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Msg<T> msg) {
        onData(msg.getData());
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "request failed: " + e);
        if (e.getMessage() != null) {
            Toast.makeText(RxUtil.getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {
    }
}
