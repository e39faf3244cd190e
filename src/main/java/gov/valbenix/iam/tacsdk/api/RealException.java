/*
 * An ApiException that can also carry the logged-in natural-person user along with the error. Only
 * the (String, LoginUser) constructor and setLoginUser fill that user, so every other constructor
 * leaves it null.
 */
package gov.valbenix.iam.tacsdk.api;

import gov.valbenix.iam.tacsdk.rpc.msg.LoginUser;
import gov.valbenix.iam.tacsdk.rpc.msg.Msg;
import gov.valbenix.iam.tacsdk.rpc.msg.NaturalUser;

public class RealException extends ApiException {

    /***
     *
     * 登陆用户信息
     */
    private LoginUser<NaturalUser> loginUser;

    public RealException(String msg) {
        super(msg);
    }

    public RealException(String message, Throwable ex) {
        super(message, ex);
    }

    /**
     * Used when the failure still has a known user, so callers can read it back through
     * getLoginUser.
     */
    public RealException(String msg, LoginUser<NaturalUser> loginUser) {
        super(msg);
        this.loginUser = loginUser;
    }

    public RealException(Msg msg, Throwable ex) {
        super(msg, ex);
    }

    public RealException(String message, String errorCode) {
        super(message, errorCode);
    }

    public LoginUser<NaturalUser> getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(LoginUser<NaturalUser> loginUser) {
        this.loginUser = loginUser;
    }

    @Override
    public String toString() {
        // The login user is printed first, then the superclass text after a space.
        return "RealException{" +
                "loginUser=" + loginUser +
                "} " + super.toString();
    }
}
