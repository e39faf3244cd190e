package standin.im;

import com.alibaba.fastjson.JSONObject;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.netty.handler.ssl.SslContextBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;

/**
 * The push broker of the IM server: moquette on 127.0.0.1 with TLS only, its certificate
 * (stubs/server/im-broker.crt, key im-broker.key) signed by the stand-in CA that the app's push
 * service pins (res/raw/client_2016). A client signs in with the user name "mobile", its push
 * client id and the MQTT password of a current sign-in; it may read only its own push channel and
 * publish nothing. When it can't take the port asked for (0, or one another run holds), it takes
 * a free one and points the app's push setting (emportal.mqtt) at it.
 */
public class ImBroker extends ImPush {

    private Server server;
    /** the push setting this broker answers at when it chose its own port, else null */
    private String setting;
    private volatile ImState state;

    @Override
    void begin(ImState state, int port) throws Exception {
        this.state = state;
        File dir = state.shared.dataFile().getAbsoluteFile().getParentFile();
        final File cert = new File(dir, "im-broker.crt");
        final File key = new File(dir, "im-broker.key");
        // the port is chosen here (the broker binds in the background and can't tell it at once):
        // the one asked for, else (0, or taken by another run) a free one, which the push setting
        // then names for the app started after it
        int asked = port;
        try (java.net.ServerSocket probe = new java.net.ServerSocket(port, 1, java.net.InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        } catch (java.net.BindException e) {
            try (java.net.ServerSocket probe = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
                port = probe.getLocalPort();
            }
        }
        if (port != asked) {
            setting = "ssl://127.0.0.1:" + port;
            System.setProperty(PUSH_PROPERTY, setting);
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", "disabled");
        p.setProperty("websocket_port", "disabled");
        p.setProperty("ssl_port", String.valueOf(port));
        p.setProperty("allow_anonymous", "false");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        server = new Server();
        server.startServer(new MemoryConfig(p), Collections.emptyList(),
                () -> {
                    try {
                        return SslContextBuilder.forServer(cert, key).build();
                    } catch (Exception e) {
                        throw new IllegalStateException("broker certificate " + cert, e);
                    }
                },
                new IAuthenticator() {
                    @Override
                    public boolean checkValid(String clientId, String username, byte[] password) {
                        if (password == null || !"mobile".equals(username)) {
                            return false;
                        }
                        Integer user = ImBroker.this.state.mqttPasswords.get(new String(password, StandardCharsets.UTF_8));
                        return user != null && String.valueOf(ImBroker.this.state.pushClientId(user)).equals(clientId);
                    }
                },
                new IAuthorizatorPolicy() {
                    @Override
                    public boolean canWrite(Topic topic, String user, String client) {
                        return false;
                    }

                    @Override
                    public boolean canRead(Topic topic, String user, String client) {
                        ImState st = ImBroker.this.state;
                        for (JSONObject u : st.users) {
                            int id = u.getIntValue("id");
                            if (String.valueOf(st.pushClientId(id)).equals(client)) {
                                return topic.toString().equals(st.pushChannel(id));
                            }
                        }
                        return false;
                    }
                });
    }

    @Override
    void reset(ImState state) {
        super.reset(state);
        this.state = state;
        if (setting != null) {
            // a test's start: the app reads the push setting again
            System.setProperty(PUSH_PROPERTY, setting);
        }
        for (io.moquette.broker.ClientDescriptor client : server.listConnectedClients()) {
            server.disconnectAndPurgeClientState(client.getClientID());
        }
    }

    @Override
    void publish(String topic, JSONObject payload) {
        super.publish(topic, payload);
        MqttPublishMessage message = MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(payload.toJSONString().getBytes(StandardCharsets.UTF_8)))
                .build();
        server.internalPublish(message, "standin-im");
    }

    @Override
    void stop() {
        server.stopServer();
    }
}
