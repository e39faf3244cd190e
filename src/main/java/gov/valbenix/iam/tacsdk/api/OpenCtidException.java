/*
 * ApiException subclass with no extra state. Its five constructors delegate directly, so a Msg
 * supplies both message and code.
 */
package gov.valbenix.iam.tacsdk.api;

import gov.valbenix.iam.tacsdk.rpc.msg.Msg;

public class OpenCtidException extends ApiException {
    public OpenCtidException(String message) {
        super(message);
    }

    public OpenCtidException(String message, Throwable tr) {
        super(message, tr);
    }

    public OpenCtidException(Msg msg) {
        super(msg);
    }

    public OpenCtidException(Msg msg, Throwable tr) {
        super(msg, tr);
    }

    public OpenCtidException(String message, String code) {
        super(message, code);
    }
}
