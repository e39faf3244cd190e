/*
 * Routed provider that starts an authorization page for an app id and reports the result as
 * Observable<Msg<String>>.
 */
package gov.valbenix.iam.tacsdk.router.business;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import gov.valbenix.iam.tacsdk.rpc.msg.Msg;

import io.reactivex.Observable;

public interface IAlipayService extends IProvider {

    Observable<Msg<String>> startAuthPage(Activity context, String appId);
}
