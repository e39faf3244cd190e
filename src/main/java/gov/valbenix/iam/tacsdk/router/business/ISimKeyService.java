/*
 * Routed provider contract with initialization, an OTP fetched as Observable<String>, an OTP page,
 * and a sign call that takes kid.
 */
package gov.valbenix.iam.tacsdk.router.business;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.Observable;

public interface ISimKeyService extends IProvider {

    void initSimKeySdk(Context context);

    Observable<String> getOtp(Context context);

    void goToOtpPage(Context context);

    void sign(Context context, String kid);
}
