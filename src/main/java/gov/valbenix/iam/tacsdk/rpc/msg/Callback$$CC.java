package gov.valbenix.iam.tacsdk.rpc.msg;

/**
 * Default (no-op) implementations of Callback's onFailed methods.
 */
public abstract class Callback$$CC {
    /**
     * Both overloads ignore their arguments, so failures passed here are dropped.
     */
    public static void onFailed(Callback _this, String errCode) {
    }

    public static void onFailed(Callback _this, Throwable error) {
    }
}
