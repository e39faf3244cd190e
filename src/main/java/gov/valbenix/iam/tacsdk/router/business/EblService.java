/*
 * Declares the eBL signing entry point that a routed provider implements, started from an
 * Activity.
 */
package gov.valbenix.iam.tacsdk.router.business;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface EblService extends IProvider {
    /**
     * eBL签名
     *
     * @param context 上下文
     */
    void eblSign(Activity context);
}
