/*
 * Routed provider contract for login state: querying and clearing the session, registering status
 * listeners, reporting the user type, opening login pages, building login Intents, and handing a
 * token on through saveTokenToVisitsSdk.
 */
package gov.valbenix.iam.tacsdk.router.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.api.UserType;

public interface ILoginService extends IProvider {

    boolean isLogin();

    void logout();

    void addOnStatusChangedListener(TacSdk.OnStatusChangedListener listener);

    void removeOnStatusChangedListener(TacSdk.OnStatusChangedListener listener);

    UserType getLoginUserType();

    void openNatureLoginPage(Context context);

    void openCorpLoginPage(Context context);

    void openLoginActivity(Context context);

    Intent getLoginIntent(Context context);

    Intent getLoginIntent(Context context, UserType type);

    void saveTokenToVisitsSdk(Activity activity, String data);
}
