/*
 * Checked exception for API failures that carries an optional error code beside the message.
 */
package gov.valbenix.iam.tacsdk.api;

import gov.valbenix.iam.tacsdk.rpc.msg.Msg;

public class ApiException extends Exception {
    /**
     * Stays null when built by the two constructors that take no code.
     */
    private String code;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable tr) {
        super(message, tr);
    }

    public ApiException(Msg msg) {
        // Message and code both come from the Msg; a null Msg throws NullPointerException here.
        super(msg.getMsg());
        this.code = msg.getCode();
    }

    public ApiException(Msg msg, Throwable tr) {
        super(msg.getMsg(), tr);
        this.code = msg.getCode();
    }

    public ApiException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Puts the code first, followed by Throwable's own class name and message.
        return "ApiException{" +
                "code='" + code + '\'' +
                "} " + super.toString();
    }
}
