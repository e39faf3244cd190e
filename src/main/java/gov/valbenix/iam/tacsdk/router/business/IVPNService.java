/*
 * Routed provider contract that connects a VPN from an Activity as Observable<String>, accepts a
 * Callback<String>, and supplies an OkHttp Interceptor to add to a client.
 */
package gov.valbenix.iam.tacsdk.router.business;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import gov.valbenix.iam.tacsdk.rpc.msg.Callback;

import io.reactivex.Observable;

import okhttp3.Interceptor;

public interface IVPNService extends IProvider {

    void setVpnCallBack(Callback<String> cb);

    Interceptor createVPNInterceptor();

    Observable<String> connectVpn(Activity activity, String vpntip);
}
