/*
 * Routed provider contract with one call that opens its page from a Context.
 */
package gov.valbenix.iam.tacsdk.router.business;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IisscService extends IProvider {

    void openIsscPage(Context context);
}
