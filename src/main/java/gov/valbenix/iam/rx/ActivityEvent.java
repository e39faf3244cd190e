/*
 * Activity lifecycle stages that LifecycleManager emits and binds streams to.
 */
package gov.valbenix.iam.rx;

public enum ActivityEvent {
    onCreate,
    onStart,
    onResume,
    onPause,
    onStop,
    onDestory
}
