/*
 * Signals that a second identity check is needed. Every constructor delegates to ApiException, so
 * the code is null unless given directly or through a Msg.
 */
package gov.valbenix.iam.tacsdk.api;

import gov.valbenix.iam.tacsdk.rpc.msg.Msg;

/**
 * 需要二次认证
 */
public class NeedFaceAuthException extends ApiException {
    public NeedFaceAuthException(String message) {
        super(message);
    }

    public NeedFaceAuthException(String message, Throwable tr) {
        super(message, tr);
    }

    public NeedFaceAuthException(Msg msg) {
        super(msg);
    }

    public NeedFaceAuthException(Msg msg, Throwable tr) {
        super(msg, tr);
    }

    public NeedFaceAuthException(String message, String code) {
        super(message, code);
    }
}
