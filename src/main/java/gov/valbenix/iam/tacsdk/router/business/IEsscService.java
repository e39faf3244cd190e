/*
 * Routed provider contract that checks whether its SDK is present, initializes it with the
 * Application, opens its pages, issues a signature for a name and card details as
 * Observable<Msg<String>>, and requests a login answered through a Callback.
 */
package gov.valbenix.iam.tacsdk.router.business;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import gov.valbenix.iam.tacsdk.rpc.msg.Callback;
import gov.valbenix.iam.tacsdk.rpc.msg.Msg;

import io.reactivex.Observable;

public interface IEsscService extends IProvider {
    boolean isHasEsscSdk();

    void esscInit(Application context);

    void openEssc(Activity context);

    Observable<Msg<String>> issueSignature(String personName, String cardType, String cardNumber);

    void openIssuePage(Context context, String certId);

    void requestEsscLogin(Activity context,Callback callback);
}
