/*
 * Builds an ICallLogin according to a flag: appFlag 1 gives NotEMILogin and any other value gives
 * EMILogin. The login listener is attached before the object is returned.
 */
package lorravan.com.componentlibrary.content;

import lorravan.com.componentlibrary.listener.ICallLogin;
import lorravan.com.componentlibrary.listener.ICallLoginMXListener;
import lorravan.com.componentlibrary.listener.ICallMXInit;

public class LoginFactory {
    public ICallLogin createLogin(int appFlag, ICallLoginMXListener mMXListener, ICallMXInit mICallMXInit) {
        ICallLogin mICallLogin;
        if (appFlag==1) {
            mICallLogin=new NotEMILogin();
        } else {
            mICallLogin=new EMILogin();
        }
        mICallLogin.setICallLoginMXListener(mMXListener);
        mICallLogin.setICallMXInit(mICallMXInit);
        return mICallLogin;
    }

    /**
     * Makes the same choice as the method above, but sets no ICallMXInit, so callers that need the
     * init callback must use the three-argument form.
     */
    public ICallLogin createLogin(int appFlag,ICallLoginMXListener mMXListener) {
        ICallLogin mICallLogin;
        if (appFlag==1) {
            mICallLogin=new NotEMILogin();
        } else {
            mICallLogin=new EMILogin();
        }
        mICallLogin.setICallLoginMXListener(mMXListener);
        return mICallLogin;
    }
}
