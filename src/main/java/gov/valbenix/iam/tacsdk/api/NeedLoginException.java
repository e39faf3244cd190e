/*
 * ApiException signalling that the user must log in. Constructors pass through unchanged and take
 * message and code from a Msg where one is given.
 */
package gov.valbenix.iam.tacsdk.api;

import gov.valbenix.iam.tacsdk.rpc.msg.Msg;

public class NeedLoginException extends ApiException {
    public NeedLoginException(String message) {
        super(message);
    }

    public NeedLoginException(String message, Throwable tr) {
        super(message, tr);
    }

    public NeedLoginException(Msg msg) {
        super(msg);
    }

    public NeedLoginException(Msg msg, Throwable tr) {
        super(msg, tr);
    }

    public NeedLoginException(String message, String code) {
        super(message, code);
    }
}
