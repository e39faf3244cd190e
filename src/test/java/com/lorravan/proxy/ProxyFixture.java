package com.lorravan.proxy;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorravan.api.BookInit;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.proxy.util.DesUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import lorravan.com.componentlibrary.db.DBCipherManager;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import net.sqlcipher.database.SQLiteDatabase;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.rpc.msg.LoginUser;
import gov.valbenix.iam.tacsdk.rpc.msg.NaturalUser;
import gov.valbenix.iam.tacsdk.utils.MsgObserver;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** What the proxy tests share: the app database with apps in it, a signed-in user of the stand-in server, waiting. */
public final class ProxyFixture {

    /** The portal of the stand-in's first user (numeric: the DAO writes it into its SQL). */
    public static final String PORTAL = "1001";

    private ProxyFixture() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The database of this test's app (the manager is a process-wide singleton), with the current portal. */
    public static SQLiteDatabase freshDatabase() throws Exception {
        serverReset = false;
        Field instance = DBCipherManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        SQLiteDatabase db = DBCipherManager.getInstance(app()).db;
        ContentValues portal = new ContentValues();
        portal.put("portal_id", PORTAL);
        portal.put("portal_name", "教育门户");
        portal.put("is_default", 1);
        portal.put("status_flag", 1);
        portal.put("corp_id", 1);
        db.insert("emp_portal", null, portal);
        ContentValues corp = new ContentValues();
        corp.put("corp_id", 1);
        corp.put("portal_id", PORTAL);
        corp.put("status_flag", 1);
        db.insert("emp_corp_portal", null, corp);
        BookInit.getInstance().setPortalId(PORTAL);
        return db;
    }

    /** An app of the current portal that the user uses. */
    public static void app(SQLiteDatabase db, long id, String code, String name, int type, String compCode) {
        ContentValues info = new ContentValues();
        info.put("app_id", String.valueOf(id));
        info.put("app_code", code);
        info.put("app_name", name);
        info.put("app_shortname", name);
        info.put("app_type", type);
        info.put("comp_code", compCode);
        info.put("plugin_code", "");
        info.put("parent_app_id", "0");
        info.put("status_flag", 1);
        db.insert("app_info", null, info);
        ContentValues portalApp = new ContentValues();
        portalApp.put("portal_id", PORTAL);
        portalApp.put("app_id", String.valueOf(id));
        portalApp.put("appcenter_include", 1);
        portalApp.put("appcenter_include_atfirst", 1);
        portalApp.put("appcenter_diplay_order", (int) id);
        portalApp.put("status_flag", 1);
        db.insert("portal_app", null, portalApp);
        ContentValues using = new ContentValues();
        using.put("portal_id", PORTAL);
        using.put("app_id", String.valueOf(id));
        using.put("user_using", 1);
        using.put("display_order", (int) id);
        using.put("status_flag", 1);
        db.insert("user_apc_portal_app", null, using);
    }

    /** A version of the app with configuration values code1, value1, code2, value2 ... */
    public static void version(SQLiteDatabase db, long appId, long versionId, long number, String location, String... config) {
        ContentValues version = new ContentValues();
        version.put("app_version_id", String.valueOf(versionId));
        version.put("app_id", String.valueOf(appId));
        version.put("version_number", number);
        version.put("version_name", number + ".0");
        version.put("version_type", 1);
        version.put("app_filesize", 2048);
        version.put("file_location", location);
        version.put("package_name", "");
        version.put("package_main", "");
        version.put("status_flag", 1);
        db.insert("app_version", null, version);
        for (int i = 0; i + 1 < config.length; i += 2) {
            ContentValues value = new ContentValues();
            value.put("app_version_id", String.valueOf(versionId));
            value.put("app_id", String.valueOf(appId));
            value.put("config_code", config[i]);
            value.put("config_value", config[i + 1]);
            value.put("status_flag", 1);
            db.insert("app_version_config", null, value);
        }
    }

    /** Whether this test (since freshDatabase) has reset the stand-in servers already. */
    private static boolean serverReset;

    /**
     * The stand-in servers, started or reset once per test (freshDatabase begins a test), so a
     * test that signs in at both the portal and the identity service keeps both sessions.
     */
    public static StandInServer server() throws Exception {
        if (!serverReset || StandInServer.current() == null) {
            serverReset = true;
            return StandInServer.startForTests();
        }
        return StandInServer.current();
    }

    /**
     * Starts the stand-in servers (the app's setting then points at them) and signs the user in
     * as the login screen does: tokens and user kept in the preferences, the portal current.
     */
    public static JSONObject signIn(String loginName, String password) throws Exception {
        StandInServer server = server();
        JSONObject body = new JSONObject();
        body.put("loginName", loginName);
        body.put("loginPassword", DesUtil.encode("DES_KEY_PLACEHOLDER", password));
        JSONObject reply = post(server.url() + "/empapi/logincontroller/login", body.toJSONString());
        JSONObject result = reply.getJSONObject("result");
        PreferenceUtils.saveAccessToken(result.getString("accessToken"));
        PreferenceUtils.saveRefreshToken(result.getString("refreshToken"));
        PreferenceUtils.saveUserInfo(app(), result.getString("userName"), result.getString("userId"), "",
                result.getString("userName"), "", "", result.getIntValue("isEMIUser"),
                result.getString("groupCorpId"), result.getString("loginName"));
        BookInit.getInstance().setCrrentUserId(result.getString("userId"));
        JSONArray portals = result.getJSONArray("pnList");
        if (portals != null && !portals.isEmpty()) {
            BookInit.getInstance().setPortalId(portals.getJSONObject(0).getString("portalId"));
        }
        return result;
    }

    /**
     * Signs the natural person in at the identity service (the app's setting points the SDK at
     * the stand-in), keeping the login as the login screen does.
     */
    public static void identitySignIn(Activity activity, String loginName, String password) throws Exception {
        StandInServer server = server();
        TacSdk.init(app(), server.url() + "/iam/", "tacsdk_cert.properties");
        final AtomicReference<LoginUser<NaturalUser>> login = new AtomicReference<>();
        TacSdk.natural_Login(activity, loginName, password, new MsgObserver<LoginUser<NaturalUser>>() {
            @Override
            protected void onData(LoginUser<NaturalUser> data) {
                login.set(data);
            }
        });
        await(() -> login.get() != null);
        PreferenceUtils.saveUserState(0);
        LorravanApplication.naturalLoginUser = login.get();
        LorravanApplication.naturalUser = login.get().getUser().decrypte();
    }

    private static JSONObject post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return JSON.parseObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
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

    /** The shown view whose text is this, laid out as on the screen. */
    public static View viewWithText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return find(root, text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list (the child of the list) that holds this view. */
    public static View rowOf(View view) {
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)
                && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
