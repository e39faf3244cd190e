/*
 * Routed provider contract that stores, checks, clears and reads token data for each Context, with
 * getToken returning it as Observable<String>.
 */
package gov.valbenix.iam.tacsdk.router.business;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.Observable;

public interface IVisitsService extends IProvider {

    boolean isHasToken(Context context);

    void saveToken(Activity context, String tokenData);

    void clearToken(Context context);

    String getTokenData(Context context);

    Observable<String> getToken(Context context);
}
