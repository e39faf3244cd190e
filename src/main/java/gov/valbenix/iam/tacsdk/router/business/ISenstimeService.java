/*
 * Routed provider contract for face capture: initialization, registering auth-result listeners, a
 * quick real-person check, cancelling, reading the version, fetching a face image, and building an
 * NFC card reader Intent from bytes.
 */
package gov.valbenix.iam.tacsdk.router.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.rpc.msg.Callback;

public interface ISenstimeService extends IProvider {

    /**
     * Implicitly public static final keys, "face_bitmap" and "dn_base64", that both
     * implementations and callers can use.
     */
    String RESULT_FACE = "face_bitmap";

    String RESULT_DNBASE64 = "dn_base64";

    void senstimeInit(Context context);

    void addOnAuthResultListener(TacSdk.OnAuthResultListener listener);

    void removeOnAuthResultListener(TacSdk.OnAuthResultListener listener);

    void fastAuthRealMan(Activity context, TacSdk.OnAuthResultListener listener);

    String getVersion();

    void cancel();

    <T> void goToGetFaceImgNoToast(Activity context, Callback<T> cb);

    <T> void goToGetFaceImg(Activity context, Callback<T> cb);

    Intent getIDCardNFCReaderActivityIntent(Context context,byte[] data);
}
