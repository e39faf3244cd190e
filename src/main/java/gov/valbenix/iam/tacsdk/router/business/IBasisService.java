/*
 * Routed provider contract with one call that opens the profile screen from a Context.
 */
package gov.valbenix.iam.tacsdk.router.business;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IBasisService extends IProvider {

    void openProfile(Context context);
}
