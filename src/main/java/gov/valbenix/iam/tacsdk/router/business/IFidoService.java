/*
 * Routed provider contract for device authentication: capability checks for each method, a
 * registration lookup, registration and removal, and authentication that yields
 * Observable<Msg<LoginUser<NaturalUser>>>. onActivityResult lets the host pass an activity result
 * back to the implementation.
 */
package gov.valbenix.iam.tacsdk.router.business;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

import gov.valbenix.iam.tacsdk.rpc.msg.Callback;
import gov.valbenix.iam.tacsdk.rpc.msg.LoginUser;
import gov.valbenix.iam.tacsdk.rpc.msg.Msg;
import gov.valbenix.iam.tacsdk.rpc.msg.NaturalUser;

import io.reactivex.Observable;

public interface IFidoService extends IProvider {

    boolean isSupport();

    boolean isSupportFace();

    /**
     * Interface fields are implicitly public static final, so FACE, FINGER, GESTURE and VOICE are
     * shared constants. Some values differ from the bare names, such as "FACE_LOCAL" for FACE.
     */
    String FACE = "FACE_LOCAL";

    boolean isSupportFingerprint();

    String FINGER = "FINGER";

    boolean isSupportGesture();

    String GESTURE = "GESTURE";

    boolean isSupportVoice();

    String VOICE = "VOICE_REMOTE";

    Observable<Msg<Boolean>> isUserRegister(Activity activity, String phoneNum, String name);

    void init(Activity activity);

    Observable<Msg<LoginUser<NaturalUser>>> authenticate(Activity activity, String phoneNum, String type);

    void initUrl(String initUrl);

    void register(Activity activity, String phoneNum, String name, Callback callback);

    void unRegister(Activity activity, String phoneNum, String name, Callback callback);

    String getFidoType(String fidoType);

    String auth_type_face_local();

    String auth_type_finger();

    String auth_type_gesture();

    String auth_type_voice_remote();

    void onActivityResult(int requestCode, Intent data);
}
