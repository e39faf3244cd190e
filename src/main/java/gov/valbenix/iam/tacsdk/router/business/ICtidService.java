/*
 * Routed provider contract for a locally stored credential: checking, reading, deleting and
 * showing it, loading a QR code, and downloading it in several ways, with results passed back
 * through Callback or Observable.
 */
package gov.valbenix.iam.tacsdk.router.business;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import gov.valbenix.iam.tacsdk.rpc.msg.Callback;

import io.reactivex.Observable;

public interface ICtidService extends IProvider {

    boolean isLocalHasCtid();

    String getLocalCtid();

    boolean deleteCurrentUsersCtid();

    void showCtid(Activity context);

    <T> void loadQrcode(Activity context, Callback<T> callback);

    void openCtid(Activity context, Callback<Integer> callback);

    <T> void downloadCtidByCertInfo(Activity context, String qrcode, String name, String idno, String date, Callback<T> callback);

    <T> void downloadCtidByToken(Activity context, Callback<T> callback);

    void downloadCtid(Activity activity);

    void gotoDownloadCtidByFourInfo(Activity context, Callback callback);

    Observable ctidlogin(Activity activity);

    boolean deleteLocalCtid();
}
