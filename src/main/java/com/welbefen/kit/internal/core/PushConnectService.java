/*
 * Keeps one MQTT connection per logged-in account so the server can push messages to the app, and
 * runs as a sticky Android service. Each start command, network change or alarm broadcast closes
 * the current client and builds a new one from the stored user token. That client uses a TLS
 * factory pinned to a bundled CA, and it connects on a worker thread. Connect results reach a
 * main-thread Handler as numbered codes, which subscribe, rebuild the socket factory, ping the
 * server or reconnect. Messages on the account channel are either broadcast as decoded "push"
 * payloads or handed to PushDataHandleService, and a shared lock serializes client replacement,
 * connecting and subscribing.
 */
package com.welbefen.kit.internal.core;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.FallbackTrustManager;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.SharedPreferenceKeys;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.PushErrorDetector;
import com.welbefen.kit.UserService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.PushBinder;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.Logger2;
import com.welbefen.kit.AppConstants2;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttToken;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class PushConnectService extends Service {
    private PushBinder binder;
    private MqttClient mqttClient = null;
    private String clientId;
    private static final String LOG_TAG = "PushConnectService";
    /**
     * Rebuilt by initClient; handler codes 4 and 6 replace only its socket factory, so the next
     * connect picks up freshly built trust managers.
     */
    private MqttConnectOptions connectOptions = null;
    private Handler mHandler = null;
    /**
     * Holds one element, the account's push channel id set in onCreate; only messages on topics[0]
     * are processed.
     */
    private String[] topics = null;
    /**
     * Parallel to topics: QoS 1 for the single channel, so the broker delivers each message at
     * least once.
     */
    private int[] subscribeQos;
    public final static String LIFE_LOG_TAG = "PushConnectServiceLife";

    /**
     * Created fresh with each client; connectionLost asks it whether to exit the service or
     * rebuild the client.
     */
    private PushErrorDetector pushErrorDetector;

    /**
     * Set true in isCaCertificateError and in connect, and never set back to false in this class,
     * so every later createTrustManagers call uses the fallback trust manager instead of the
     * bundled CA.
     */
    private boolean caCertError = false;

    /**
     * Handler code for a raw message body; the other codes 2 to 6 are literals shared by connect,
     * isCaCertificateError and handleMessage.
     */
    private final static int MSG_ARRIVED = 1;

    private boolean pendingReset = false;
    private int retryCount = 0;

    /**
     * Monitor shared by the connect worker thread, checkAndResetClient and the subscribe step, so
     * a connect never runs while the client is being closed or replaced inside those blocks.
     */
    private Object lock = new Object();

    /**
     * Handles the three actions registered in onCreate: the package-specific finish action,
     * connectivity changes and the "pushConnectService.alarm" action.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.log("mxpush", "[PC] [BroadcastReceiver Action:]" + intent.getAction());
            Log.e(LOG_TAG, "[PC] [BroadcastReceiver Action]" + intent.getAction());
            // Finish disconnects, closes and stops the service but, unlike exitService, does not
            // kill the process.
            if ((context.getPackageName() + ".finish").equals(intent.getAction())) {
                Logger2.log("mxpush", "[PC] [BroadcastReceiver]stopSelf!");
                if (mqttClient != null) {
                    try {
                        if (mqttClient.isConnected()) {
                            mqttClient.disconnect();
                        }
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "[PC] [onStartCommand]Exception!");
                        e.printStackTrace();
                    } finally {
                        try {
                            mqttClient.close();
                        } catch (MqttException e) {
                            Log.e(LOG_TAG, "[PC] [onStartCommand]client close Exception!");
                            e.printStackTrace();
                        }
                    }
                }

                PushConnectService.this.stopSelf();
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) ||
                    intent.getAction().equals("pushConnectService.alarm")) {
                Logger2.log("mxpush", "[PC] [onReceive]network status change!");
                if (CommonUtils.isNetworkAvailable(context)) {
                    UserAccount account = (UserAccount) CommonUtils.loadSerializable("user");
                    if (account != null) {
                        // On an alarm the client is rebuilt only when it is missing or
                        // disconnected; on a connectivity change it is rebuilt even when
                        // connected, so a connection made over the previous network is replaced.
                        if (mqttClient == null || !mqttClient.isConnected() || !intent.getAction().equals("pushConnectService.alarm")) {
                            // checkAndResetClient reuses the clientId field set in onCreate, so a
                            // reset runs only when no client exists or the running client's id
                            // still matches the loaded account; a client on id 1001 with an
                            // account now reporting 1002 is left alone.
                            if (mqttClient == null || mqttClient.getClientId().equals(String.valueOf(account.getPush_client_id()))) {
                                Logger2.log("mxpush", "[PC] [onReceive]network status change and reconnect");
                                retryCount = 0;
                                checkAndResetClient();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Builds a fresh client and its options but does not connect, so callers follow it with
     * connect(). Any exception is logged and swallowed, which can leave mqttClient and
     * connectOptions only partly set up for the following connect.
     */
    private void initClient(UserToken token, Context context) {
        Logger2.log("mxpush", "[PC] [initClient]");
        try {
            // A server URL stored in preferences takes precedence; the kit configuration's push
            // host is used only when none is stored.
            String serverUrl = PreferenceEngine.getInstance(context).getPushHostConfig();
            if (serverUrl == null) {
                serverUrl = MXKit.getInstance().getKitConfiguration().getPushHost();
            }

            pushErrorDetector = new PushErrorDetector();
            pushErrorDetector.setTopics(topics);
            pushErrorDetector.setClientId(clientId);

            // MemoryPersistence keeps in-flight QoS state only in memory, so it is lost when the
            // process dies.
            mqttClient = new MqttClient(serverUrl, clientId, new MemoryPersistence());

            Logger2.logf("mxpush", "[PC][initClient]pushErrorDetector hash is {}", pushErrorDetector.hashCode());
            Logger2.logf("mxpush", "[PC][initClient]client hash is {}", mqttClient.hashCode());
            // Ping callbacks only record state: a failed keep-alive marks the connection failed,
            // and a finished one stamps the ping time and marks the state suspended.
            mqttClient.setPingListener(new MqttClient.PingListener() {
                @Override
                public void onPingFail() {
                    Logger2.logf("mxpush", "[PC][onPingFail]pid is {}", Process.myPid());
                    SharedPreferenceKeys.setMqttConnectStatus(PushConnectService.this, AppConstants2.ConnectionState.stateFailed);
                }

                @Override
                public void onPingFinish(MqttToken token) {
                    Logger2.logf("mxpush", "[PC][onPingFinish]pid is {}", Process.myPid());
                    PreferenceEngine.getInstance(PushConnectService.this).setPushMqttPingTimestamp(System.currentTimeMillis());
                    SharedPreferenceKeys.setMqttConnectStatus(PushConnectService.this, AppConstants2.ConnectionState.stateSuspended);
                }
            });

            // MQTT的连接设置
            connectOptions = new MqttConnectOptions();
            // 设置是否清空session,这里如果设置为false表示服务器会保留客户端的连接记录，这里设置为true表示每次连接到服务器都以新的身份连接
            connectOptions.setCleanSession(false);
            // 设置连接的用户名
            connectOptions.setUserName("mobile");

            String mqttPassword = token.getMqtt_password();

            // A token without an MQTT password gets a fixed placeholder, so setPassword never
            // receives null.
            if (TextUtils.isEmpty(mqttPassword)) {
                Logger2.log("mxpush", "[PC][MXKit] [initClient]mqttPassword isEmpty");
                mqttPassword = "999999";
            }
            connectOptions.setPassword(mqttPassword.toCharArray());

            // Trusts the bundled CA, or the fallback trust manager once caCertError is set.
            SSLSocketFactory tlsFact = getSSLSocketFactory();
            connectOptions.setSocketFactory(tlsFact);

            mqttClient.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    Logger2.log("mxpush", "[PC][connectionLost]");
                    // A saved hash that no longer matches this client means a newer client
                    // registered, so this service exits instead of reconnecting; otherwise the
                    // state becomes connecting and the detector chooses between exiting and
                    // rebuilding the client.
                    if (isDupClientExist()) {
                        clearMqttService();
                    } else {
                        MqttException exception = (MqttException) cause;
                        SharedPreferenceKeys.setMqttConnectStatus(PushConnectService.this, AppConstants2.ConnectionState.stateConnecting);
                        Logger2.logf("mxpush", "[PC] [connectionLos]code is{} and cause is{}", exception.getReasonCode(), exception.getCause());
                        if (pushErrorDetector.onPushConnectLost(PushConnectService.this)) {
                            clearMqttService();
                        } else {
                            checkAndResetClient();
                        }
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                    Logger2.log("mxpush", "[PC] deliveryComplete ----------");
                }

                @Override
                public void messageArrived(String topic, MqttMessage message)
                        throws Exception {
                    Logger2.log("mxpush", "[PC] [messageArrived]");
                    Logger2.log("mxmessage", "[push] messageArrived----");
                    Log.d(LOG_TAG, " [messageArrived]");
                    // Messages that arrive before the encrypted databases exist are dropped, not
                    // queued.
                    if (!CommonUtils.hasCipheredDatabases()) {
                        Logger2.log("mxpush", "[PC] msg arrived but db not reday");
                    } else {
                        // Only the account channel is handled; a message on any other topic is
                        // just logged.
                        if (topics != null && topics.length > 0 && topic.equals(topics[0])) {
                            String json = message.toString();

                            // A copy of the body also goes to the main-thread handler,
                            // independently of the dispatch below.
                            Message msg = new Message();
                            msg.what = MSG_ARRIVED;
                            msg.obj = json;
                            mHandler.sendMessage(msg);

                            JSONObject jsonObj = null;
                            try {
                                jsonObj = JSONObject.parseObject(json);
                            } catch (Exception exception) {
                                Log.d(LOG_TAG, "error_json============>" + json);
                                Logger2.logf("mxpush", "[PC] parseObject fail  body: {}", json);
                                Logger2.logf("mxmessage", "[push]  msg parse error {}", exception);
                                exception.printStackTrace();
                            }
                            if (jsonObj == null) {
                                Logger2.log("mxmessage", "[push]  json of msg is null ");
                                return;
                            }
                            String jsonType = jsonObj.getString("type");
                            //if is outside of msg
                            if ("push".equals(jsonType)) {
                                Logger2.log("mxmessage", "[push]  outside msg!");
                                String jsonData = jsonObj.getString("data");
                                String message_data = null;
                                try {
                                    // The data field is Base64 without line wraps, and the decoded
                                    // bytes become a string in the platform default charset; a
                                    // decode failure leaves message_data null, so nothing is
                                    // broadcast.
                                    message_data = new String(Base64.decode(jsonData, Base64.NO_WRAP));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (message_data != null && !"".equals(message_data)) {
                                    //broadcast outside msg
                                    Intent intent = new Intent();
                                    intent.setAction("com.welbefen.kit.outside.push.message");
                                    intent.putExtra("outside_push_message_key", message_data);
                                    // Only receivers holding the app signature permission get the
                                    // decoded payload.
                                    sendBroadcast(intent, MXKit.getInstance().getAppSignaturePermission());
                                }
                                return;
                            }

                            // Every other message type is forwarded as the full JSON text to
                            // PushDataHandleService, which also reaches stopped packages.
                            Intent intent = new Intent(PushConnectService.this, PushDataHandleService.class);
                            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                            intent.putExtra("jsonData", json);
                            startService(intent);
                        } else {
                            Logger2.log("mxpush", "[PC] wrong msg Arrived! ");
                            Logger2.log("mxmessage", "[push] wrong msg Arrived!");
                            if (message != null) {
                                Logger2.logf("mxpush", "[PC] wrong  msg body {}", message.toString());
                            }
                        }

                    }
                }
            });
        } catch (Exception ex) {
            Logger2.log("mxpush", "[PC] [initClient]Exceptio!" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Matches only the chain connect exception, then SSLHandshakeException, then a
     * CertificateException whose message contains "Not a CA certificate". On a match it posts code
     * 6 and sets caCertError so the retry builds the fallback trust manager; any other cause
     * returns false with no side effects.
     */
    private boolean isCaCertificateError(MqttException exception) {
        boolean flag = false;
        Throwable cause = exception.getCause();
        if (cause != null && (cause instanceof SSLHandshakeException)) {
            SSLHandshakeException ex = (SSLHandshakeException) cause;
            cause = ex.getCause();
            if (cause instanceof CertificateException) {
                String message = cause.getMessage();
                if (!TextUtils.isEmpty(message) && message.contains("Not a CA certificate")) {
                    mHandler.sendEmptyMessage(6);
                    caCertError = true;
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Returns at once, because the blocking Paho connect runs on a new thread that first takes
     * lock and so waits for any reset in progress. Results go to the handler: 2 on success, 6 for
     * a CA certificate error, 5 for reason code 4, 4 for other MQTT errors and 3 for anything
     * else. A null or already connected client posts nothing.
     */
    private synchronized void connect() {
        Logger2.log("mxpush", "[PC]  [connect]");

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    try {
                        if (mqttClient != null) {
                            if (mqttClient.isConnected()) {
                                Logger2.log("mxpush", "[PC]  already connected, no need connect");
                                Log.e(LOG_TAG, "[PC]  already connected, no need connect");
                            } else {
                                // Stores this client's hash before connecting; isDupClientExist
                                // later compares the live client's hash with a saved value to spot
                                // a newer client.
                                SharedPreferenceKeys.setMutiMqttServiceHash(PushConnectService.this, mqttClient.hashCode());
                                mqttClient.connect(connectOptions);
                                mHandler.sendEmptyMessage(2);
                            }
                        }
                    } catch (MqttException exception) {
                        Logger2.log("mxpush", "[PC]  [connect] MqttException!!" + exception);
                        exception.printStackTrace();
                        if (isCaCertificateError(exception)) {
                            Logger2.log("mxpush", "[PC] [MqttException][isCAError!!!]");
                            Log.e(LOG_TAG, "[PC]  [MqttException][isCAError!!!]");
                            mHandler.sendEmptyMessage(6);
                            caCertError = true;
                        } else if (exception.getReasonCode() == 4) {
                            Logger2.log("mxpush", "[PC] [MqttException][Kicked]");
                            mHandler.sendEmptyMessage(5);
                        } else {
                            mHandler.sendEmptyMessage(4);
                        }
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "[PC]  [connect] Exception!!" + e);
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(3);
                    } catch (Throwable e) {
                        Log.e(LOG_TAG, "[PC]  [connect] Throwable!!" + e);
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(3);
                    }
                }
            }
        }).start();
    }

    /**
     * compare the current client hash with the last saved one, to detect dup client
     */
    private boolean isDupClientExist() {
        Logger2.log("mxpush", "[PC][isDupClientExist]");
        // The initial true is always overwritten. The result is true whenever the saved value
        // differs from this client's hashCode, e.g. saved 1234 against current 5678.
        boolean dupClientExist = true;
        int lastClientHash = SharedPreferenceKeys.getPushMqttServiceHash(this);
        int clientHash = mqttClient.hashCode();
        dupClientExist = clientHash != lastClientHash;
        Logger2.logf("mxpush", "[PC][isDupClientExist] clientHash is {} and lastClientHash is{}", clientHash, lastClientHash);
        return dupClientExist;
    }

    /**
     * close the mqtt client and exit the service
     */
    private synchronized void clearMqttService() {
        Logger2.log("mxpush", "[PC][clearMqttService]");
        // Does nothing when no client exists; otherwise the finally block ends the process through
        // exitService, so nothing after this call runs.
        if (mqttClient != null) {
            try {
                if (mqttClient.isConnected()) {
                    mqttClient.disconnect();
                }
            } catch (Exception disconnectException) {
                Logger2.logf("mxpush", "[PC] [clearMqttService]MqttClient disconnect Exception {}", disconnectException);
            }

            try {
                mqttClient.close();
            } catch (Exception closeException) {
                closeException.printStackTrace();
                Logger2.logf("mxpush", "[PC] [clearMqttService]MqttClient close Exception {}", closeException);
            } finally {
                mqttClient = null;
                pushErrorDetector = null;
                exitService();
            }
        }
    }

    /**
     * 创建MQTT连接使用的TLS SocketFactory。
     */
    private SSLSocketFactory getSSLSocketFactory() throws Exception {
        Logger2.logf("mxpush", "[PC] ", "[getSSLSocketFactory]");
        Log.e(LOG_TAG, "[getSSLSocketFactory]");

        // Trust managers are recreated on each call, so a change of caCertError applies to the
        // next factory.
        TrustManager[] trustManagers = createTrustManagers();
        String protocol = "TLSv1.2";
        SSLContext context = SSLContext.getInstance(protocol);
        Logger2.logf("mxpush", "[PC] ", "protocol is " + protocol);
        Log.e(LOG_TAG, "[getSSLSocketFactory]protocol is " + protocol);

        // Null key managers mean the client presents no certificate, and a null random source
        // selects the default one.
        context.init(null, trustManagers, null);

        return context.getSocketFactory();
    }

    private TrustManager[] createTrustManagers() throws Exception {
        TrustManager[] trustManagers;

        // Once a CA certificate error has been seen, the trust decision is handed to
        // FallbackTrustManager instead of the bundled certificate.
        if (caCertError) {
            trustManagers=new TrustManager[]{new FallbackTrustManager(null)};
        } else {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca;
            // 加载CA的证书
            InputStream caInput = new BufferedInputStream(this.getResources().openRawResource(R.raw.client_2016));

            try {
                // The normal path trusts only the single certificate read from the bundled raw
                // resource; the stream is closed even when parsing fails, and the error propagates
                // to initClient or the handler.
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore kStore = KeyStore.getInstance(keyStoreType);
            // Loading with null input creates an empty keystore, so the bundled CA is its only
            // entry.
            kStore.load(null, null);
            kStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(kStore);

            trustManagers = tmf.getTrustManagers();
        }
        return trustManagers;
    }

    /**
     * stopSelf and then an immediate kill of this process, which ends everything running in it,
     * including any main-thread work still queued.
     */
    private void exitService() {
        stopSelf();
        Process.killProcess(Process.myPid());
    }

    /**
     * Closes any current client and builds a new one from the stored token inside lock, then calls
     * connect. The connect worker takes lock itself, so it starts only after the new client is set
     * up. A close failure jumps to the outer catch and skips both init and connect.
     */
    private synchronized void checkAndResetClient() {
        Logger2.log("mxpush", "[PC] [checkAndResetClient]");
        try {
            synchronized (lock) {
            if (mqttClient != null) {
                try {
                    if (mqttClient.isConnected()) {
                        mqttClient.disconnect();
                    }
                } catch (Exception e) {
                    Logger2.log("mxpush", "[PC] [checkAndResetClient]disconnect Exception");
                }
                mqttClient.close();
                Logger2.log("mxpush", "[PC] [checkAndResetClient]disconnect and close");
            }
            initClient(PreferenceEngine.getInstance(this).getUserToken(), this);
            }
            connect();
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger2.log("mxpush", "[PC] [checkAndResetClient]Exception!" + exception.getMessage());
        }
    }

    /**
     * Used after a kick; it only calls the server ping API and logs the outcome, leaving the MQTT
     * client disconnected until a broadcast or a restart resets it.
     */
    private void pingServerNotReconnect() {
        Logger2.log("mxpush", "[PC][pingServerNotReconnect]");
        UserService userService = new UserService();
        userService.ping(new ErrorToastCallBack(PushConnectService.this) {
            @Override
            public void success(Object result) {
                Logger2.log("mxpush", "[PC][pingServerNotReconnect][Ping  success]");
            }

            @Override
            public void failure(MXError error) {
                Logger2.log("mxpush", "[PC][pingServerNotReconnect][Ping  Fail]");
            }
        });
    }

    /****************
     * Override
     ******************/
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made on every bind and kept in binder until onDestroy.
        binder = new PushBinder(this);
        return binder;
    }

    @Override
    public void onCreate() {
        Log.i(LOG_TAG, "[onCreate]");
        Logger2.logf("mxpush", "[PC] [onCreate]pid:{}", Process.myPid());

        // Each failed precondition below kills the process, so the service runs only with
        // encrypted databases, a configured push host, a saved account and a token.
        boolean dbReady = CommonUtils.hasCipheredDatabases();

        if (!dbReady) {
            Log.e(LOG_TAG, "dbReday not reday!");
            exitService();
            return;
        }

        String pushHost = MXKit.getInstance().getKitConfiguration().getPushHost();
        if (pushHost == null || "".equals(pushHost)) {
            exitService();
            return;
        }

        UserAccount account = (UserAccount) CommonUtils.loadSerializable("user");
        if (account == null) {
            exitService();
            return;
        }

        UserToken token = PreferenceEngine.getInstance(this).getUserToken();
        if (token == null) {
            exitService();
            return;
        }

        // Sets the ping timestamp at service creation, before any keep-alive has finished.
        PreferenceEngine.getInstance(this).setPushMqttPingTimestampNow();

        // Client id and topic come from the saved account and stay fixed for the life of this
        // service; every reset reuses them.
        clientId = String.valueOf(account.getPush_client_id());
        topics = new String[]{account.getPush_channel_id()};

        subscribeQos = new int[]{1};

        // Created without an explicit looper, so it binds to the thread running onCreate (the main
        // thread) and every code below runs there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // MSG_ARRIVED only parses the body here and logs a parse failure; dispatch already
                // happened in messageArrived.
                if (msg.what == MSG_ARRIVED) {
                    // push service
                    String task = (String) msg.obj;
                    JSONObject jsonObj = null;
                    try {
                        jsonObj = JSONObject.parseObject(task);
                    } catch (Exception exception) {
                        Logger2.logf("mxpush", "[PC] error_json=>{}", task);
                        exception.printStackTrace();
                    }

                } else if (msg.what == 2) {
                    // push service on connected
                    Logger2.log("mxpush", "[PC] >>>[Connected]");
                    SharedPreferenceKeys.setMqttConnectStatus(PushConnectService.this, AppConstants2.ConnectionState.CONNECTED);
                    Log.i(LOG_TAG, "[PC] >>>[Connected] Success");
                    try {
                        // The subscription runs under lock so it cannot overlap a client reset;
                        // success clears retryCount.
                        synchronized (lock) {
                            mqttClient.subscribe(topics, subscribeQos);
                        }
                        Logger2.log("mxpush", "[PC] >>>[Subscribed]");
                        retryCount = 0;

                        Log.i(LOG_TAG, "[PC] >>>[Subscribed] Success");
                    } catch (Exception exception) {
                        Logger2.log("mxpush", "[PC] client subscribe fail!");
                        Log.i(LOG_TAG, "[PC] client subscribe fail!");
                        exception.printStackTrace();
                    }

                } else if (msg.what == 3) {
                    // push service connect fail
                    Logger2.log("mxpush", "[PC] [Connect Failed]");
                } else if (msg.what == 4) {
                    // push service connect fail
                    Logger2.log("mxpush", "[PC] [Connect Failed]4");
                    // Code 4 rebuilds the socket factory but does not reconnect; the next attempt
                    // comes from a broadcast, a connection-lost reset or a restart.
                    Log.i(LOG_TAG, "[PC] Connect Failed]4");
                    try {
                        SSLSocketFactory tlsFact = getSSLSocketFactory();
                        connectOptions.setSocketFactory(tlsFact);
                    } catch (Exception e) {
                        Log.i(LOG_TAG, "[PC]  [Refresh SSLSocketFactory Failed]");
                        Logger2.log("mxpush", "[PC] [Refresh SSLSocketFactory Failed]");
                        e.printStackTrace();
                    }
                } else if (msg.what == 5) {
                    // push service kicked
                    Logger2.log("mxpush", "[PC] [Kicked]");
                    // A kicked client does not reconnect; only the server ping runs.
                    Log.i(LOG_TAG, "[PC][Kicked]");
                    pingServerNotReconnect();
                } else if (msg.what == 6) {
                    // CA证书errror

                    Logger2.log("mxpush", "[PC] [Connect Failed]");
                    // Code 6 rebuilds the factory, which uses the fallback trust manager once
                    // caCertError is set, and reconnects right away.
                    try {
                        SSLSocketFactory tlsFact = getSSLSocketFactory();
                        connectOptions.setSocketFactory(tlsFact);

                        connect();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(getPackageName() + ".finish");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("pushConnectService.alarm");
        // Registered with the app signature permission, so only broadcasters holding it reach this
        // receiver.
        registerReceiver(receiver, filter, MXKit.getInstance().getAppSignaturePermission(), null);
    }

    @Override
    public void onDestroy() {
        Logger2.log("mxpush", "[PC] [onDestroy]");
        if (mqttClient != null) {
            try {
                if (mqttClient.isConnected()) {
                    mqttClient.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    mqttClient.close();
                } catch (MqttException e) {
                    Log.e(LIFE_LOG_TAG, "[onDestroy] client.close Exception!");
                    e.printStackTrace();
                }
            }

        }
        // Pairs with the registration at the end of onCreate.
        unregisterReceiver(receiver);
        if (binder != null) {
            binder = null;
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Only logs; all start handling is in onStartCommand.
        Log.e(LIFE_LOG_TAG, "[onStart]");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.e(LIFE_LOG_TAG, "[onStartCommand]");

        Log.i("mxpush", "[onStartCommand]pid:" + Process.myPid());
        Logger2.log("mxpush", "[PC] [onStartCommand]");
        Log.e(LOG_TAG, "[PC] [onStartCommand]");

        retryCount = 0;

        // Every start command disposes of the current client, even a connected one, so repeated
        // starts always restart the connection.
        if (mqttClient != null) {
            try {
                if (mqttClient.isConnected()) {
                    mqttClient.disconnect();
                }
            } catch (Exception e) {

                Log.e(LOG_TAG,
                        "[PC] [onStartCommand]disconnect Exception!"
                                + e.getMessage());
                e.printStackTrace();
            } finally {
                try {
                    mqttClient.close();
                } catch (MqttException e) {
                    Log.e(LOG_TAG,
                            "[PC] [onStartCommand]close Exception!"
                                    + e.getMessage());
                    e.printStackTrace();
                }
            }

        }

        initClient(PreferenceEngine.getInstance(this).getUserToken(), this);
        connect();
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // never read here, so a restart with a null intent takes the same path.
        return Service.START_STICKY;
    }
}
