/*
 * Static no-op helpers for both face-image calls of ISenstimeService, each taking the service as
 * _this and doing nothing.
 */
package gov.valbenix.iam.tacsdk.router.business;

import android.app.Activity;

import gov.valbenix.iam.tacsdk.rpc.msg.Callback;

public abstract class ISenstimeService$$CC {
    public static void goToGetFaceImgNoToast(ISenstimeService _this, Activity context, Callback cb) {
    }

    public static void goToGetFaceImg(ISenstimeService _this, Activity context, Callback cb) {
    }
}
