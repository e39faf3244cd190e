package gov.valbenix.iam.rx;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.Map;
import java.util.WeakHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Lifecycle binding of Rx streams. injectRxLifecycle (TacSdk.init) follows every activity of the
 * app through ActivityLifecycleCallbacks; with(activity) gives that activity's LifecycleManager.
 * A support Fragment is followed through its own Lifecycle.
 */
public final class RxLifecycle {

    private static final Map<Object, Manager> MANAGERS = new WeakHashMap<>();
    private static boolean injected;

    private RxLifecycle() {
    }

    public static synchronized void injectRxLifecycle(Application application) {
        if (injected) {
            return;
        }
        injected = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                emit(activity, ActivityEvent.onCreate);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                emit(activity, ActivityEvent.onStart);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                emit(activity, ActivityEvent.onResume);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                emit(activity, ActivityEvent.onPause);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                emit(activity, ActivityEvent.onStop);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                emit(activity, ActivityEvent.onDestory);
                synchronized (RxLifecycle.class) {
                    MANAGERS.remove(activity);
                }
            }
        });
    }

    private static void emit(Activity activity, ActivityEvent event) {
        manager(activity).subject.onNext(event);
    }

    private static synchronized Manager manager(Object key) {
        Manager m = MANAGERS.get(key);
        if (m == null) {
            m = new Manager();
            MANAGERS.put(key, m);
        }
        return m;
    }

    /**
     * The manager of an activity. If the activity was created before injectRxLifecycle, it starts
     * without a current event, and bindToLifecycle then never ends the stream.
     */
    public static <T> LifecycleManager with(Activity activity) {
        return manager(activity);
    }

    public static <T> LifecycleManager with(Fragment fragment) {
        synchronized (RxLifecycle.class) {
            Manager m = MANAGERS.get(fragment);
            if (m != null) {
                return m;
            }
        }
        final Manager m = manager(fragment);
        fragment.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                switch (event) {
                    case ON_CREATE:
                        m.subject.onNext(ActivityEvent.onCreate);
                        break;
                    case ON_START:
                        m.subject.onNext(ActivityEvent.onStart);
                        break;
                    case ON_RESUME:
                        m.subject.onNext(ActivityEvent.onResume);
                        break;
                    case ON_PAUSE:
                        m.subject.onNext(ActivityEvent.onPause);
                        break;
                    case ON_STOP:
                        m.subject.onNext(ActivityEvent.onStop);
                        break;
                    case ON_DESTROY:
                        m.subject.onNext(ActivityEvent.onDestory);
                        source.getLifecycle().removeObserver(this);
                        break;
                    default:
                        break;
                }
            }
        });
        return m;
    }

    private static final class Manager implements LifecycleManager {
        private final BehaviorSubject<ActivityEvent> subject = BehaviorSubject.create();

        @Override
        public Observable<ActivityEvent> getLife() {
            return subject;
        }

        @Override
        public <T> LifecycleTransformer<T> bindToLifecycle() {
            return new LifecycleTransformer<>(subject);
        }

        @Override
        public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
            return new LifecycleTransformer<>(subject, event);
        }

        @Override
        public <T> LifecycleTransformer<T> bindOnDestroy() {
            return bindUntilEvent(ActivityEvent.onDestory);
        }
    }
}
