package standin.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The service accounts (服务号) of the "ocus" of the data file, each the account of a user who
 * sends its messages: those the caller subscribed and the others, subscribing and unsubscribing
 * (kept in the account's subscribed_by), an account by its ocu_id and by its user, its history
 * page (the articles and texts it sent) and the caller's token for it.
 */
final class ImOcuRoutes {

    private final ImService s;

    ImOcuRoutes(ImService s) {
        this.s = s;
    }

    void register() {
        s.on("GET", "api/v1/ocus/subscribed", c -> {
            JSONObject r = new JSONObject(true);
            r.put("items", list(s.state(), c.myId(), true));
            c.json(r);
        });
        s.on("GET", "api/v1/ocus/unsubscribed", c -> c.json(list(s.state(), c.myId(), false)));
        s.on("POST", "api/v1/ocus/subscribed/{id}", c -> subscribe(c, true));
        s.on("DELETE", "api/v1/ocus/subscribed/{id}", c -> subscribe(c, false));
        s.on("GET", "api/v1/ocus/users/{id}", c -> answer(c, find(s.state(), "user_id", c.path("id"))));
        s.on("GET", "api/v1/ocus/{id}", c -> answer(c, find(s.state(), "ocu_id", c.path("id"))));
        s.on("GET", "api/v1/ocus/{id}/sso_token", this::ssoToken);
        s.open("GET", "ocus/{id}/messages", this::history);
    }

    /** The accounts of the data file (themselves: a subscription changes them). */
    static List<JSONObject> ocus(ImState st) {
        JSONArray a = st.im.getJSONArray("ocus");
        return a == null ? new ArrayList<>() : a.toJavaList(JSONObject.class);
    }

    /** The account with this value of the key, "ocu_id" or "user_id" (null if none). */
    static JSONObject find(ImState st, String key, String value) {
        return ocus(st).stream().filter(o -> o.getString(key).equals(value)).findFirst().orElse(null);
    }

    /**
     * An account as the kit's owner parsers read it, for the caller: its user (id, name, avatar)
     * with its signature, whether the caller follows it, and ocu_info.
     */
    static JSONObject ocuJson(ImState st, JSONObject o, int me) {
        JSONObject r = st.userRef(st.user(o.getIntValue("user_id")));
        boolean mine = ImCircleRoutes.ints(o, "subscribed_by").contains(me);
        r.put("signature", o.getString("signature"));
        r.put("following", mine);
        r.put("followed_by_current", mine);
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"id", "ocu_id", "account_level", "ocu_type", "auto_subscribed"}) {
            info.put(key, o.get(key));
        }
        r.put("ocu_info", info);
        return r;
    }

    /** The accounts the user subscribed (else those he didn't). */
    static JSONArray list(ImState st, int me, boolean subscribed) {
        JSONArray r = new JSONArray();
        for (JSONObject o : ocus(st)) {
            if (ImCircleRoutes.ints(o, "subscribed_by").contains(me) == subscribed) {
                r.add(ocuJson(st, o, me));
            }
        }
        return r;
    }

    private void answer(ImCall c, JSONObject o) throws Exception {
        if (o == null) {
            c.error(404, "没有该服务号");
            return;
        }
        c.json(ocuJson(s.state(), o, c.myId()));
    }

    /** Subscribes the caller to the account of the user of the path, or unsubscribes him. */
    private void subscribe(ImCall c, boolean on) throws Exception {
        JSONObject o = find(s.state(), "user_id", c.path("id"));
        if (o != null) {
            o.getJSONArray("subscribed_by").remove(Integer.valueOf(c.myId()));
            if (on) {
                o.getJSONArray("subscribed_by").add(c.myId());
            }
        }
        answer(c, o);
    }

    /** The caller's single sign-on token for the account, made as an app's is. */
    private void ssoToken(ImCall c) throws Exception {
        JSONObject o = find(s.state(), "ocu_id", c.path("id"));
        if (o == null) {
            c.error(404, "没有该服务号");
            return;
        }
        JSONObject r = new JSONObject();
        r.put("sso_token", ImAccountRoutes.digest(o.getString("ocu_id"), c.me().getString("loginName")));
        c.json(r);
    }

    /** The account's history page: what its user sent, newest first (each article once, a link to its page). */
    private void history(ImCall c) throws Exception {
        ImState st = s.state();
        JSONObject o = find(st, "ocu_id", c.path("id"));
        if (o == null) {
            c.error(404, "没有该服务号");
            return;
        }
        int user = o.getIntValue("user_id");
        List<JSONObject> sent = new ArrayList<>();
        for (ImState.Conv conv : st.conversations.values()) {
            for (JSONObject m : conv.messages) {
                if (m.getIntValue("sender_id") == user) {
                    sent.add(m);
                }
            }
        }
        sent.sort((a, b) -> b.getString("created_at").compareTo(a.getString("created_at")));
        Set<String> items = new LinkedHashSet<>();
        for (JSONObject m : sent) {
            if (m.get("body") instanceof JSONObject) {
                JSONArray articles = m.getJSONObject("body").getJSONArray("articles");
                for (int i = 0; i < articles.size(); i++) {
                    JSONObject a = articles.getJSONObject(i);
                    items.add("<li><a href=\"" + a.getString("url") + "\">" + a.getString("title") + "</a></li>");
                }
            } else {
                items.add("<li>" + m.getString("body") + "</li>");
            }
        }
        String name = st.user(user).getString("name");
        c.page(name, "<h1>" + name + "</h1><ul>" + String.join("", items) + "</ul>");
    }
}
