package gov.valbenix.iam.tacsdk.rpc.msg;

/**
 * Result callback of the SDK's module services. Only onSuccess must be implemented; both onFailed
 * forms default to Callback$$CC, which ignores them.
 */
public interface Callback<T> {

    void onSuccess(T data);

    default void onFailed(String errMsg) {
        Callback$$CC.onFailed(this, errMsg);
    }

    default void onFailed(Throwable e) {
        Callback$$CC.onFailed(this, e);
    }
}
