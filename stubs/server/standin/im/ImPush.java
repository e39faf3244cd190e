package standin.im;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The push side of the IM server: an MQTT broker on this machine (TLS, certificate signed by the
 * stand-in CA the app pins, see ImBroker) to which the kit's push service connects with the
 * user's push client id and the MQTT password of its sign-in, and which the server publishes to
 * on the user's push channel. Every push is also kept in {@link #sent()}.
 */
public class ImPush {

    /** The app's setting of the push server (see ResourceUtil.getConfString). */
    public static final String PUSH_PROPERTY = "emportal.mqtt";
    public static final String DEFAULT_PUSH = "ssl://127.0.0.1:8883";

    private final List<String> sent = new ArrayList<>();

    /** The broker (ImBroker) started on the port (0: a free one). */
    static ImPush start(ImState state, int port) throws Exception {
        ImPush push = new ImBroker();
        push.begin(state, port);
        return push;
    }

    /** Starts serving; this base keeps the pushes only. */
    void begin(ImState state, int port) throws Exception {
    }

    /** Back to the data file: no sessions, no queued pushes. */
    void reset(ImState state) {
        synchronized (sent) {
            sent.clear();
        }
    }

    /** Publishes the JSON on the topic (a user's push channel). */
    void publish(String topic, JSONObject payload) {
        synchronized (sent) {
            sent.add(topic + " " + payload.toJSONString());
        }
    }

    /** The pushes so far, as "topic json". */
    public List<String> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    void stop() {
    }
}
