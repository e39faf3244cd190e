package com.welbefen.kit;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.KitFixture;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import lorravan.com.componentlibrary.content.ConcreteLogin;
import lorravan.com.componentlibrary.listener.ICallLoginMXListener;
import lorravan.com.componentlibrary.unit.ResourceUtil;
import standin.StandInServer;

/**
 * For the IM tests: the app's IM sign-in as the login screen starts it, and a second user of the
 * IM server on another device (his sign-in over HTTP as the kit sends it, his push client).
 */
public final class ImTestSupport {

    /** the other devices' push clients of the running test */
    private static final List<org.eclipse.paho.client.mqttv3.MqttClient> PUSH_CLIENTS = new ArrayList<>();

    private ImTestSupport() {
    }

    /**
     * Ends what the test started in the background before the test ends, so that none of it runs
     * into the next test (whose kit stores it would write): the other devices' push clients close,
     * and the kit's worker threads (its HTTP requests, MessageSendManager's sends, the AsyncTasks of
     * downloads and uploads) finish, their answers coming back on the main looper.
     */
    public static void awaitBackground() throws Exception {
        for (org.eclipse.paho.client.mqttv3.MqttClient client : PUSH_CLIENTS) {
            client.disconnect();
            client.close();
        }
        PUSH_CLIENTS.clear();
        assertTrue("the kit's requests did not end", idleUntil(() -> idle(ReflectionHelpers.getStaticField(HttpRequestTask.class, "threadPool"))
                && idle(ReflectionHelpers.getStaticField(MessageSendManager.class, "threadPool"))
                && idle(android.os.AsyncTask.THREAD_POOL_EXECUTOR)));
    }

    private static boolean idle(Object pool) {
        return pool == null || ((ThreadPoolExecutor) pool).getActiveCount() == 0 && ((ThreadPoolExecutor) pool).getQueue().isEmpty();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The kit as the app's start leaves it in a new process: this test's stores
     * (KitFixture.resetKitSingletons) and the kit configured from the server settings. ConcreteLogin
     * is a process-wide singleton that keeps the type of an earlier test's sign-in: after a
     * portal-only user (type 1) the app's start skips the kit (NotEMILogin.mXInit), which then
     * keeps an earlier test's server; so the start's configuration runs again with type 0.
     */
    public static void freshKit() {
        KitFixture.resetKitSingletons();
        ConcreteLogin.getInstance().setType(0);
        // as LorravanApplication.init
        ConcreteLogin.getInstance().mXInit(app(), null, false, false, false, false, null, false, "2",
                false, false, null, null);
    }

    /** The IM login of ConcreteLogin with the IM kit; "ok" or "fail:<message>". */
    public static String signIn(String loginName, String password) {
        final AtomicReference<String> result = new AtomicReference<>();
        ConcreteLogin login = ConcreteLogin.getInstance();
        login.setType(0);
        login.setICallLoginMXListener(new ICallLoginMXListener() {
            @Override
            public void onMXSuccess() {
                result.set("ok");
            }

            @Override
            public void onMXFail(String message) {
                result.set("fail:" + message);
            }
        });
        login.login(app(), loginName, password);
        assertTrue("no answer to the sign-in", idleUntil(() -> result.get() != null));
        if ("ok".equals(result.get())) {
            // the sign-in goes on in the background (push registration, conversation and data sync):
            // it ends here, so that none of it runs into the test's own steps or the next test
            idleUntil(() -> StandInServer.current().calls().containsAll(java.util.Arrays.asList(
                    "POST /im/api/v1/notifications/register 200", "GET /im/api/v1/conversations/sync 200",
                    "GET /im/api/v1/sync/all 200")));
        }
        return result.get();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static boolean idleUntil(java.util.concurrent.Callable<Boolean> condition) {
        return KitFixture.idleUntil(condition, 10000);
    }

    /** The next service of this class that the app started (the test plays the system starting it), null if none within 10 s. */
    public static android.content.Intent startedService(Class<?> service) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            android.content.Intent next = org.robolectric.Shadows.shadowOf((android.app.Application) app()).getNextStartedService();
            if (next == null) {
                Thread.sleep(50);
            } else if (next.getComponent() != null && service.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    public static String imUrl() {
        return StandInServer.current().url() + "/im";
    }

    public static String sha256(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The other device: a user's sign-in answer (token, user_info) as the kit requests it. */
    public static JSONObject otherSignIn(String loginName, String password) throws Exception {
        String nonce = "0123456789abcdef";
        String form = "grant_type=password&login_name=" + loginName + "&nonce=" + nonce + "&password="
                + sha256(nonce + ":" + password) + "&client_id=2&mqtt=true";
        return JSONObject.parseObject(http("POST", "/api/v1/oauth2/token", null, form));
    }

    public static String http(String method, String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(imUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        }
    }

    public static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** A voice of 3 s in AMR: its header and 150 frames of 20 ms. */
    public static byte[] threeSecondsOfAmr() throws Exception {
        java.io.ByteArrayOutputStream amr = new java.io.ByteArrayOutputStream();
        amr.write("#!AMR\n".getBytes("ISO-8859-1"));
        for (int i = 0; i < 150; i++) {
            amr.write(0x3C); // a 12.2 kbit/s frame: its header and 31 bytes
            amr.write(new byte[31]);
        }
        return amr.toByteArray();
    }

    /**
     * The other device's push client: connects to the app's push setting with TLS, trusting the CA the
     * app ships (res/raw/client_2016), and collects what arrives on its channel.
     */
    public static BlockingQueue<String> pushClient(JSONObject signIn) throws Exception {
        JSONObject info = signIn.getJSONObject("user_info");
        final BlockingQueue<String> arrived = new LinkedBlockingQueue<>();
        org.eclipse.paho.client.mqttv3.MqttClient client = new org.eclipse.paho.client.mqttv3.MqttClient(
                ResourceUtil.getConfString(app(), "client_conf_push_host"), info.getString("push_client_id"),
                new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName("mobile");
        options.setPassword(signIn.getString("mqtt_password").toCharArray());
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        store.setCertificateEntry("ca", CertificateFactory.getInstance("X.509")
                .generateCertificate(app().getResources().openRawResource(R.raw.client_2016)));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext ssl = SSLContext.getInstance("TLSv1.2");
        ssl.init(null, tmf.getTrustManagers(), null);
        options.setSocketFactory(ssl.getSocketFactory());
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                arrived.add(new String(message.getPayload(), StandardCharsets.UTF_8));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        client.connect(options);
        client.subscribe(new String[]{info.getString("push_channel_id")}, new int[]{1});
        PUSH_CLIENTS.add(client);
        return arrived;
    }

    /** Brings a screen back in front: paused and resumed, as when the screen on top of it finishes. */
    public static void backInFront(android.app.Activity screen) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Whether a TextView in the activity's window shows the text (or text containing it). */
    public static boolean shows(android.app.Activity activity, String text) {
        return shows(laidOut(activity), text);
    }

    /** The activity's window after a layout pass (lists make their rows then), as a frame does on a device. */
    private static android.view.View laidOut(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return root;
    }

    private static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && String.valueOf(((android.widget.TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts the activity's window shows (for failure messages). */
    public static String texts(android.app.Activity activity) {
        StringBuilder sb = new StringBuilder();
        texts(laidOut(activity), sb);
        return sb.toString();
    }

    private static void texts(android.view.View view, StringBuilder sb) {
        if (view instanceof android.widget.TextView && view.isShown()) {
            sb.append('[').append(((android.widget.TextView) view).getText()).append(']');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), sb);
            }
        }
    }
}
