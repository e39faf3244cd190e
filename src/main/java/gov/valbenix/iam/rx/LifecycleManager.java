/*
 * Exposes activity lifecycle events as an Observable and supplies transformers that bind streams
 * to them.
 */
package gov.valbenix.iam.rx;

import io.reactivex.Observable;

public interface LifecycleManager {

    Observable<ActivityEvent> getLife();

    <T> LifecycleTransformer<T> bindToLifecycle();

    <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event);

    <T> LifecycleTransformer<T> bindOnDestroy();

}
