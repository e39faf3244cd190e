/*
 * ApiException for activation failures, with no extra state. Each constructor delegates unchanged,
 * so the message and the optional code follow ApiException's rules.
 */
package gov.valbenix.iam.tacsdk.api;

import gov.valbenix.iam.tacsdk.rpc.msg.Msg;

/**
 * 激活异常
 */
public class ActivateException extends ApiException {
    public ActivateException(String message) {
        super(message);
    }

    public ActivateException(String message, Throwable tr) {
        super(message, tr);
    }

    public ActivateException(Msg msg) {
        super(msg);
    }

    public ActivateException(Msg msg, Throwable tr) {
        super(msg, tr);
    }

    public ActivateException(String message, String code) {
        super(message, code);
    }
}
