package gov.valbenix.iam.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Ends a stream (it completes) at a lifecycle event. With an event, at that event; without one,
 * at the event that closes the stage current at subscription (onCreate - onDestory,
 * onStart - onStop, onResume - onPause, onPause - onStop, onStop - onDestory; after onDestory at
 * once).
 */
public class LifecycleTransformer<T> implements ObservableTransformer<T, T> {

    private final BehaviorSubject<ActivityEvent> lifecycle;
    private final ActivityEvent event;

    public LifecycleTransformer(BehaviorSubject<ActivityEvent> lifecycle) {
        this(lifecycle, null);
    }

    public LifecycleTransformer(BehaviorSubject<ActivityEvent> lifecycle, ActivityEvent event) {
        this.lifecycle = lifecycle;
        this.event = event;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(until());
    }

    private Observable<ActivityEvent> until() {
        if (event != null) {
            return lifecycle.filter(is(event)).take(1);
        }
        return lifecycle.take(1).flatMap(new Function<ActivityEvent, Observable<ActivityEvent>>() {
            @Override
            public Observable<ActivityEvent> apply(ActivityEvent current) {
                if (current == ActivityEvent.onDestory) {
                    return Observable.just(current);
                }
                return lifecycle.skip(1).filter(is(endOf(current))).take(1);
            }
        });
    }

    private static Predicate<ActivityEvent> is(final ActivityEvent target) {
        return new Predicate<ActivityEvent>() {
            @Override
            public boolean test(ActivityEvent e) {
                return e == target;
            }
        };
    }

    static ActivityEvent endOf(ActivityEvent e) {
        switch (e) {
            case onCreate:
                return ActivityEvent.onDestory;
            case onStart:
                return ActivityEvent.onStop;
            case onResume:
                return ActivityEvent.onPause;
            case onPause:
                return ActivityEvent.onStop;
            default:
                return ActivityEvent.onDestory;
        }
    }
}
