/*
 * Static helpers that each take an ILoginService as _this and ignore it. Both getLoginIntent forms
 * return null, and the other three methods do nothing.
 */
package gov.valbenix.iam.tacsdk.router.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import gov.valbenix.iam.tacsdk.api.UserType;

public abstract class ILoginService$$CC {
    /**
     * Callers must handle the null Intent rather than pass it straight to startActivity.
     */
    public static Intent getLoginIntent(ILoginService _this, Context context) {
        return null;
    }

    public static Intent getLoginIntent(ILoginService _this, Context context, UserType userType) {
        return null;
    }

    public static void saveTokenToVisitsSdk(ILoginService _this, Activity context, String token) {
    }

    public static void openNatureLoginPage(ILoginService _this, Context context) {
    }

    public static void openCorpLoginPage(ILoginService _this, Context context) {
    }
}
