package gov.valbenix.iam.tacsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import gov.valbenix.iam.tacsdk.api.LoginMode;
import gov.valbenix.iam.tacsdk.rpc.msg.LoginUser;
import gov.valbenix.iam.tacsdk.rpc.msg.NaturalAccount;
import gov.valbenix.iam.tacsdk.rpc.msg.NaturalUser;
import gov.valbenix.iam.tacsdk.rpc.msg.Token;
import gov.valbenix.iam.tacsdk.rpc.transport.sec.SM4Utils;
import gov.valbenix.iam.tacsdk.utils.CertUtils;
import gov.valbenix.iam.tacsdk.utils.RxBus;
import gov.valbenix.iam.tacsdk.utils.RxUtil;
import gov.valbenix.iam.tacsdk.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TacSdkTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TacSdk.init(app, "http://127.0.0.1:8765/iam/", "tacsdk_cert.properties");
    }

    @Test
    public void initPointsTheServiceAtTheSettingAndLoadsTheCertFile() {
        assertEquals("http://127.0.0.1:8765/iam/tacs-app/", RxUtil.getRetrofit().baseUrl().toString());
        assertNotNull(RxUtil.getTacSdkService());
        assertEquals("emportal-app", CertUtils.accessId);
        assertEquals(32, CertUtils.accessSecret.length());
    }

    @Test
    public void naturalLoginStoresTheDecryptedUserAndLogoutTellsTheListeners() {
        final List<String> events = new ArrayList<>();
        TacSdk.OnStatusChangedListener listener = new TacSdk.OnStatusChangedListener() {
            @Override
            public void onLogin() {
                events.add("login");
            }

            @Override
            public void onLogout() {
                events.add("logout");
            }
        };
        TacSdk.addOnStatusChangedListener(listener);
        // the bus's LOGIN and LOGOUT come once the token they tell of is stored
        io.reactivex.disposables.Disposable bus = RxBus.toObservable().subscribe(event ->
                events.add(event + " " + (SpUtil.getLoginToken() != null ? SpUtil.getLoginToken().getTokenSNO() : null)));
        SM4Utils sm4 = new SM4Utils();
        NaturalAccount account = new NaturalAccount();
        account.setName(sm4.encryptData_ECB("张三", CertUtils.accessSecret));
        account.setMobile(sm4.encryptData_ECB("13800000000", CertUtils.accessSecret));
        NaturalUser user = new NaturalUser();
        user.setAccount(account);
        LoginUser<NaturalUser> login = new LoginUser<>();
        login.setUser(user);
        Token token = new Token();
        token.setTokenSNO("sno-1");
        login.setToken(token);

        Manager.getInst().onNaturalLogin(LoginMode.PASSWORD, login, "zhangsan");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TacSdk.isLogin());
        assertEquals("张三", SpUtil.getLoginNature().getAccount().getName());
        assertEquals("13800000000", SpUtil.getLoginNature().getAccount().getMobile());

        TacSdk.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TacSdk.isLogin());
        TacSdk.removeOnStatusChangedListener(listener);
        bus.dispose();
        assertEquals("[LOGIN sno-1, login, LOGOUT null, logout]", events.toString());

        // logged out, the ticket is refused with code 400 and no request
        try {
            TacSdk.getTicket().blockingFirst();
            throw new AssertionError("no ticket without a login");
        } catch (RuntimeException e) {
            assertEquals("400", ((gov.valbenix.iam.tacsdk.api.ApiException) e.getCause()).getCode());
        }
    }
}
