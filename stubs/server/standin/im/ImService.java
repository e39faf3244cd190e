package standin.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Call;
import standin.State;
import standin.StandInService;

/**
 * Stand-in of the IM server under /im/ (the kit's server host is the setting emportal.server +
 * "/im", its paths those of the kit's endpoint catalogue MXInterface): sign-in with OAuth tokens,
 * users, contacts, conversations and messages, service accounts, files, the work circle, the app
 * store, favourites and health steps, all from the "im" section of the data file and the shared
 * accounts. Calls change the state (a sent message is stored, listed in its members' conversations
 * and pushed to the others through the MQTT broker of {@link ImPush}).
 * <p>
 * Answers are what the kit parses: JSON bodies on success, and status 400 or more with
 * {"errors":{"message":...}} on a mistake (401 without a valid access token).
 */
public final class ImService implements StandInService {

    /** One route: "GET api/v1/conversations/{id}" with the call and its path parameters. */
    interface Route {
        void handle(ImCall c) throws Exception;
    }

    private static final class Entry {
        final String method;
        final String[] pattern;
        final boolean open;
        final Route route;

        Entry(String method, String[] pattern, boolean open, Route route) {
            this.method = method;
            this.pattern = pattern;
            this.open = open;
            this.route = route;
        }
    }

    private final List<Entry> routes = new ArrayList<>();
    private ImState state;
    private ImPush broker;

    public ImService() {
        new ImAccountRoutes(this).register();
        new ImContactRoutes(this).register();
        new ImChatRoutes(this).register();
        new ImOcuRoutes(this).register();
        new ImCircleRoutes(this).register();
        new ImFileRoutes(this).register();
        new ImAppRoutes(this).register();
    }

    /** A route that needs a signed-in user (else 401). */
    void on(String method, String path, Route route) {
        routes.add(new Entry(method, path.split("/", -1), false, route));
    }

    /** A route open to anyone (sign-in, pictures and pages). */
    void open(String method, String path, Route route) {
        routes.add(new Entry(method, path.split("/", -1), true, route));
    }

    ImState state() {
        return state;
    }

    ImPush broker() {
        return broker;
    }

    @Override
    public List<String> prefixes() {
        List<String> p = new ArrayList<>();
        p.add("/im/");
        return p;
    }

    @Override
    public synchronized void load(State shared) throws Exception {
        state = new ImState(shared);
        if (broker == null) {
            broker = ImPush.start(state, brokerPort(shared.baseUrl()));
        } else {
            broker.reset(state);
        }
    }

    /**
     * The broker's port: the property standin.mqtt.port when given; else, with the server at its
     * default address (the program's main), the port of the app's push setting (emportal.mqtt,
     * 8883 by default); else (tests on a free port) a free one, and the push setting is pointed
     * at it by the broker.
     */
    static int brokerPort(String baseUrl) {
        String p = System.getProperty("standin.mqtt.port");
        if (p != null && !p.isEmpty()) {
            return Integer.parseInt(p);
        }
        if (URI.create(baseUrl).getPort() == standin.StandInServer.DEFAULT_PORT) {
            int port = URI.create(System.getProperty(ImPush.PUSH_PROPERTY, ImPush.DEFAULT_PUSH)).getPort();
            return port > 0 ? port : 8883;
        }
        return 0;
    }

    @Override
    public void stop() {
        if (broker != null) {
            broker.stop();
        }
    }

    @Override
    public void handle(Call call) throws Exception {
        String[] segs = call.path().split("/", -1);
        for (Entry e : routes) {
            if (!e.method.equals(call.method())) {
                continue;
            }
            Map<String, String> params = match(e.pattern, segs);
            if (params == null) {
                continue;
            }
            ImCall c = new ImCall(call, params, state);
            synchronized (this) {
                if (!e.open && c.me() == null) {
                    c.error(401, "登录已过期，请重新登录");
                    return;
                }
                e.route.handle(c);
            }
            return;
        }
    }

    private static Map<String, String> match(String[] pattern, String[] segs) {
        if (pattern.length != segs.length) {
            return null;
        }
        Map<String, String> p = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String pat = pattern[i];
            if (pat.startsWith("{") && pat.endsWith("}")) {
                p.put(pat.substring(1, pat.length() - 1), segs[i]);
            } else if (!pat.equals(segs[i])) {
                return null;
            }
        }
        return p;
    }

    // ---- for tests: a look at the state

    /** The messages stored in a conversation (as the kit receives them), oldest first. */
    public synchronized JSONArray messagesOf(int conversationId) {
        JSONArray out = new JSONArray();
        ImState.Conv c = state.conversation(conversationId);
        if (c != null) {
            for (JSONObject m : c.messages) {
                out.add(JSON.parseObject(m.toJSONString()));
            }
        }
        return out;
    }

    /** Lets every access token expire (as they do after expires_in): the next call is answered 401. */
    public synchronized void expireAccessTokens() {
        state.accessTokens.clear();
    }

    /**
     * Sends a message as the given user to a conversation, as the kit's send does (stored and
     * pushed to the other members); returns the message.
     */
    public synchronized JSONObject sendAs(String loginName, int conversationId, String body) {
        JSONObject u = state.userByLogin(loginName);
        return state.addMessage(state.conversation(conversationId), u.getIntValue("id"), body, null, broker);
    }
}
