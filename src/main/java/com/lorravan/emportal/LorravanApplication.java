package com.lorravan.emportal;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lorravan.broadcastReceiver.MyBroadcastReceiver;
import com.lorravan.commonx.base.app.BaseApplication;
import com.lorravan.emportal.push.TestActivityManager;
import com.welbefen.client.ClientTabActivity;
import com.welbefen.client.LoadingActivity;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.api.bean.MXError;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpUser;
import gov.valbenix.iam.tacsdk.rpc.msg.LoginUser;
import gov.valbenix.iam.tacsdk.rpc.msg.NaturalUser;
import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.content.ConcreteLogin;
import lorravan.com.componentlibrary.unit.PreferenceUtils;

/**
 * The app's Application: holds the signed-in identity users and the start-up flags the screens
 * share, caches small objects in the app's files, and starts the parts in init().
 */
public class LorravanApplication extends BaseApplication {

    private static LorravanApplication instance;

    /** Identity-service login of a natural person / of a company, and their decrypted users. */
    public static LoginUser<NaturalUser> naturalLoginUser;
    public static LoginUser<CorpUser> corpLoginUser;
    public static NaturalUser naturalUser;
    public static CorpUser corpUser;
    public static String accountType = "";

    /** True when the address book is brought up to date in the background after login. */
    public static boolean backGroundUpdate;
    public static boolean isWelcom;
    public static boolean isPortalSwitch;
    public static boolean isHomeBack;

    public static LorravanApplication instance() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }

    public static boolean isBackGroundUpdate() {
        return backGroundUpdate;
    }

    public static void setBackGroundUpdate(boolean backGroundUpdate) {
        LorravanApplication.backGroundUpdate = backGroundUpdate;
    }

    @Override
    public void init() {
        instance = this;
        PreferenceUtils.mContext = this;
        ComponentInit.getInstance().init(this);
        // the screen in front, for the dialogs that pushes open
        registerActivityLifecycleCallbacks(TestActivityManager.getInstance());
        // the identity service: the setting emportal.server points it at this machine
        TacSdk.init(this, System.getProperty("emportal.server", "http://127.0.0.1:8765") + "/iam/",
                "tacsdk_cert.properties");
        // the address book's sync results (implicit broadcasts, which reach no manifest receiver)
        registerReceiver(new MyBroadcastReceiver(), new IntentFilter("com.lorravan.fragment.AddressFragment"));
        // the IM kit; its server comes from the configuration (client_conf_http_host)
        ConcreteLogin.getInstance().setICallMXInit(new ChatNotifier());
        ConcreteLogin.getInstance().mXInit(this, null, false, false, false, false, null, false, "2",
                false, false, null, null);
        MXKit.getInstance().initForeBackgroundDetector(this);
        MXKit.getInstance().setConflictListener(new MXKit.MXKitUserConflictListener() {
            @Override
            public void onUserConflict(final MXError error) {
                // signed in elsewhere: the kit has cleared itself, the user signs in again
                PreferenceUtils.clearToken();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null && error.getMessage() != null) {
                            Toast.makeText(LorravanApplication.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        MXKit.getInstance().reLaunchApp(LorravanApplication.this);
                    }
                });
            }
        });
        MXKit.getInstance().setMXUIListener(new MXKit.MXUIListener() {
            @Override
            public void reLaunchApp(Context context) {
                context.startActivity(new Intent(context, LoadingActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }

            @Override
            public void switchToMainScreen(Context context) {
                context.startActivity(new Intent(context, ClientTabActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
    }

    /** Keeps an object in the app's files under key. */
    public boolean saveObject(Serializable object, String key) {
        try (ObjectOutputStream out = new ObjectOutputStream(openFileOutput(key, Context.MODE_PRIVATE))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The object kept under key, or null when none is. */
    public Serializable readObject(String key) {
        if (!getFileStreamPath(key).exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(getFileStreamPath(key)))) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void delFileData(String key) {
        File file = getFileStreamPath(key);
        if (file.exists()) {
            file.delete();
        }
    }
}
