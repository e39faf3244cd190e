package gov.valbenix.iam.tacsdk.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Process-wide event bus of the SDK (e.g. the api.Status LOGIN/LOGOUT events posted by SpUtil);
 * an event reaches only subscribers present when it is posted.
 */
public class RxBus {

    private static final Subject<Object> BUS = PublishSubject.create().toSerialized();

    public static void post(Object event) {
        BUS.onNext(event);
    }

    /** The events posted from now on. */
    public static Observable<Object> toObservable() {
        return BUS;
    }
}
