/*
 * Turns host lifecycle callbacks into an RxJava stream. Once this object is added as an observer
 * of a Lifecycle, each annotated method pushes the matching ActivityEvent into one shared
 * BehaviorSubject. getLife exposes that subject, and the bind methods wrap it in
 * LifecycleTransformer objects that callers apply to their own Observables. Nothing is emitted
 * until the host reaches ON_CREATE after registration.
 */
package gov.valbenix.iam.tacsdk.base.vm;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;

import gov.valbenix.iam.rx.ActivityEvent;
import gov.valbenix.iam.rx.LifecycleManager;
import gov.valbenix.iam.rx.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * @desc ViewModel 基类
 */
public class RxViewModel extends BaseViewModel implements LifecycleManager {

    /**
     * A BehaviorSubject hands its latest value to each new subscriber, so a transformer built
     * after ON_START sees onStart at once.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    public RxViewModel(@NonNull Application application) {
        super(application);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        lifecycleSubject.onNext(ActivityEvent.onCreate);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        lifecycleSubject.onNext(ActivityEvent.onStart);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        lifecycleSubject.onNext(ActivityEvent.onResume);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        lifecycleSubject.onNext(ActivityEvent.onPause);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        lifecycleSubject.onNext(ActivityEvent.onStop);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destory() {
        lifecycleSubject.onNext(ActivityEvent.onDestory);
    }

    /**
     * ON_ANY fires alongside every specific event, and the empty body adds nothing to the subject.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void any() {

    }

    @Override
    public Observable<ActivityEvent> getLife() {
        return lifecycleSubject;
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return new LifecycleTransformer<>(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return new LifecycleTransformer<>(lifecycleSubject);
    }

    @Override
    public <T> LifecycleTransformer<T> bindOnDestroy() {
        // Fixes the event to onDestory, the value that destory() emits on ON_DESTROY.
        return bindUntilEvent(ActivityEvent.onDestory);
    }
}
