/*
 * Thrown when registration finds that the account already exists. Every constructor passes
 * straight to ApiException, so the Msg forms take both message and code from the Msg.
 */
package gov.valbenix.iam.tacsdk.api;

import gov.valbenix.iam.tacsdk.rpc.msg.Msg;

/**
 * 用于登记接口账户已存在
 */
public class AccountExistException extends ApiException {
    public AccountExistException(String message) {
        super(message);
    }

    public AccountExistException(String message, Throwable tr) {
        super(message, tr);
    }

    public AccountExistException(Msg msg) {
        super(msg);
    }

    public AccountExistException(Msg msg, Throwable tr) {
        super(msg, tr);
    }

    public AccountExistException(String message, String code) {
        super(message, code);
    }
}
