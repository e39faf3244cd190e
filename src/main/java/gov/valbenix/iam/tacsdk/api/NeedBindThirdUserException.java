/*
 * Signals that a third-party account must be bound to a user before going on. All constructors
 * delegate to ApiException and add no state.
 */
package gov.valbenix.iam.tacsdk.api;

import gov.valbenix.iam.tacsdk.rpc.msg.Msg;

/**
 * 需要绑定用户
 */
public class NeedBindThirdUserException extends ApiException {
    public NeedBindThirdUserException(String message) {
        super(message);
    }

    public NeedBindThirdUserException(String message, Throwable tr) {
        super(message, tr);
    }


    public NeedBindThirdUserException(Msg msg) {
        super(msg);
    }

    public NeedBindThirdUserException(Msg msg, Throwable tr) {
        super(msg, tr);
    }

    public NeedBindThirdUserException(String message, String code) {
        super(message, code);
    }
}
