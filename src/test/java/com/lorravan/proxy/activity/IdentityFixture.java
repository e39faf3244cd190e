package com.lorravan.proxy.activity;

import android.app.Activity;
import android.widget.TextView;

import com.lorravan.emportal.LorravanApplication;
import com.lorravan.proxy.ProxyFixture;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpUser;
import gov.valbenix.iam.tacsdk.rpc.msg.LoginUser;
import gov.valbenix.iam.tacsdk.rpc.msg.NaturalUser;
import gov.valbenix.iam.tacsdk.utils.MsgObserver;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import standin.iam.IamService;

/**
 * What the tests of the identity-service screens share: the stand-in servers back at the data
 * file with the SDK pointed at them (the app's start reads the setting once), a natural person or
 * a company signed in as the app keeps them, and waiting for the SDK's answers on the main looper.
 */
public final class IdentityFixture {

    private IdentityFixture() {
    }

    public static StandInServer server() throws Exception {
        StandInServer server = StandInServer.startForTests();
        TacSdk.init(RuntimeEnvironment.getApplication(), server.url() + "/iam/", "tacsdk_cert.properties");
        return server;
    }

    public static IamService iam() {
        return StandInServer.current().service(IamService.class);
    }

    /** Signs the person in through the SDK and keeps the sign-in as the login screen does. */
    public static LoginUser<NaturalUser> person(String loginName, String password) throws Exception {
        ProxyFixture.identitySignIn(Robolectric.buildActivity(Activity.class).setup().get(), loginName, password);
        return LorravanApplication.naturalLoginUser;
    }

    /** Signs the company (or one of its agents) in through the SDK and keeps the sign-in as the app reads it. */
    public static LoginUser<CorpUser> company(String loginNo, String password) {
        final AtomicReference<LoginUser<CorpUser>> login = new AtomicReference<>();
        TacSdk.corpLogin(Robolectric.buildActivity(Activity.class).setup().get(), loginNo, password,
                new MsgObserver<LoginUser<CorpUser>>() {
                    @Override
                    protected void onData(LoginUser<CorpUser> data) {
                        login.set(data);
                    }
                });
        await("the company's sign-in", () -> login.get() != null);
        PreferenceUtils.saveUserState(1);
        LorravanApplication.corpLoginUser = login.get();
        return login.get();
    }

    /** Whether the stand-in has answered this call, e.g. "POST /iam/tacs-app/nature/register 200". */
    public static boolean answered(String call) {
        return StandInServer.current().calls().contains(call);
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; calls: " + StandInServer.current().calls());
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the answer of this call, then lets the app take it. */
    public static void awaitCall(String call) {
        await(call, () -> answered(call));
        long end = System.currentTimeMillis() + 300;
        await("the app to take the answer", () -> System.currentTimeMillis() > end);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
