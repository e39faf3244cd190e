package standin.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.Call;
import standin.State;

/**
 * What the IM server knows, built from the "im" section of the data file (users by the login
 * names of the shared accounts, whose names, mobiles and passwords they take) and changed by the
 * calls: tokens, conversations with their messages and read marks, files, circle posts, favourites,
 * installed apps. The JSON forms the kit parses are built here (users, identities, conversations,
 * messages).
 */
final class ImState {

    /** A conversation with its members, messages (in the form the kit parses) and read marks. */
    static final class Conv {
        int id;
        List<Integer> users = new ArrayList<>();
        boolean multi;
        String name;
        int creator;
        String announcement = "";
        String updatedAt;
        final List<JSONObject> messages = new ArrayList<>();
        /** the last message id each member has read */
        final Map<Integer, Integer> readUpTo = new HashMap<>();
        /** members who removed it from their list */
        final Set<Integer> hiddenFor = new LinkedHashSet<>();
        final Map<Integer, Boolean> remind = new HashMap<>();
        /** members who keep it in their address book */
        final Set<Integer> inContactsOf = new LinkedHashSet<>();
    }

    final State shared;
    final JSONObject im;
    final String base;
    final JSONObject network;
    final List<JSONObject> users = new ArrayList<>();
    final Map<Integer, JSONObject> departments = new LinkedHashMap<>();
    final Map<Integer, Conv> conversations = new LinkedHashMap<>();
    final Map<String, Integer> accessTokens = new HashMap<>();
    final Map<String, Integer> refreshTokens = new HashMap<>();
    final Map<String, Integer> mqttPasswords = new HashMap<>();
    final Map<Integer, List<Integer>> personalContacts = new HashMap<>();
    final Map<Integer, List<Integer>> vipContacts = new HashMap<>();
    final Map<Integer, JSONObject> files = new LinkedHashMap<>();
    final Map<Integer, byte[]> fileData = new HashMap<>();
    /** circle posts and replies, one list (a reply has replied_to_id and its thread's thread_id) */
    final List<JSONObject> posts = new ArrayList<>();
    final List<JSONObject> groups = new ArrayList<>();
    final List<JSONObject> topics = new ArrayList<>();
    final List<JSONObject> favourites = new ArrayList<>();
    /** the pictures the users sent as their avatars */
    final Map<Integer, Call.Part> avatars = new HashMap<>();
    private int nextId = 100000;

    ImState(State shared) {
        this.shared = shared;
        this.im = shared.section("im");
        this.base = shared.baseUrl() + "/im";
        JSONObject n = im.getJSONObject("network");
        this.network = n == null ? new JSONObject() : n;
        JSONArray depts = im.getJSONArray("departments");
        for (int i = 0; depts != null && i < depts.size(); i++) {
            JSONObject d = depts.getJSONObject(i);
            departments.put(d.getIntValue("id"), d);
        }
        JSONArray us = im.getJSONArray("users");
        for (int i = 0; us != null && i < us.size(); i++) {
            users.add(us.getJSONObject(i));
        }
        readContacts("personalContacts", personalContacts);
        readContacts("vipContacts", vipContacts);
        JSONArray cs = im.getJSONArray("conversations");
        for (int i = 0; cs != null && i < cs.size(); i++) {
            JSONObject o = cs.getJSONObject(i);
            Conv c = new Conv();
            c.id = o.getIntValue("id");
            c.users.addAll(o.getJSONArray("users").toJavaList(Integer.class));
            c.multi = o.getBooleanValue("multi_user");
            c.name = o.getString("name");
            c.creator = o.getIntValue("creator_id");
            c.announcement = o.getString("announcement") == null ? "" : o.getString("announcement");
            JSONArray ms = o.getJSONArray("messages");
            for (int k = 0; ms != null && k < ms.size(); k++) {
                JSONObject m = ms.getJSONObject(k);
                JSONObject msg = message(c, m.getIntValue("id"), m.getIntValue("sender_id"), m.getString("body"), null,
                        m.getString("created_at"));
                if (m.getString("message_type") != null) {
                    // an article or notification message: its body (article_count, articles) as sent
                    msg.put("message_type", m.getString("message_type"));
                    msg.put("body", m.get("body"));
                }
                c.messages.add(msg);
                nextId = Math.max(nextId, m.getIntValue("id") + 1);
                // a member has read what he sent himself
                c.readUpTo.put(m.getIntValue("sender_id"), m.getIntValue("id"));
            }
            c.updatedAt = c.messages.isEmpty() ? now() : c.messages.get(c.messages.size() - 1).getString("created_at");
            conversations.put(c.id, c);
            nextId = Math.max(nextId, c.id + 1);
        }
        JSONObject circle = im.getJSONObject("circle") == null ? new JSONObject() : im.getJSONObject("circle");
        addAll(groups, circle.getJSONArray("groups"));
        addAll(topics, circle.getJSONArray("topics"));
        addAll(favourites, im.getJSONArray("favourites"));
        JSONArray ps = circle.getJSONArray("posts");
        for (int i = 0; ps != null && i < ps.size(); i++) {
            JSONObject p = ps.getJSONObject(i);
            JSONArray replies = (JSONArray) p.remove("replies");
            p.put("thread_id", p.getIntValue("id"));
            posts.add(p);
            for (int k = 0; replies != null && k < replies.size(); k++) {
                JSONObject r = replies.getJSONObject(k);
                r.put("thread_id", p.getIntValue("id"));
                r.put("group_id", p.getIntValue("group_id"));
                r.put("replied_to_id", p.getIntValue("id"));
                posts.add(r);
                nextId = Math.max(nextId, r.getIntValue("id") + 1);
            }
            nextId = Math.max(nextId, p.getIntValue("id") + 1);
        }
        for (JSONObject g : groups) {
            nextId = Math.max(nextId, g.getIntValue("id") + 1);
        }
        for (JSONObject f : favourites) {
            nextId = Math.max(nextId, f.getIntValue("id") + 1);
        }
        JSONArray fs = im.getJSONArray("files");
        for (int i = 0; fs != null && i < fs.size(); i++) {
            JSONObject f = fs.getJSONObject(i);
            byte[] data = f.getString("text") == null ? new byte[0] : f.getString("text").getBytes(StandardCharsets.UTF_8);
            f.remove("text");
            putFile(f, data);
            nextId = Math.max(nextId, f.getIntValue("id") + 1);
        }
    }

    private static void addAll(List<JSONObject> into, JSONArray from) {
        for (int i = 0; from != null && i < from.size(); i++) {
            into.add(from.getJSONObject(i));
        }
    }

    private void readContacts(String key, Map<Integer, List<Integer>> into) {
        JSONObject o = im.getJSONObject(key);
        if (o != null) {
            for (String k : o.keySet()) {
                into.put(Integer.valueOf(k), new ArrayList<>(o.getJSONArray(k).toJavaList(Integer.class)));
            }
        }
    }

    synchronized int nextId() {
        return nextId++;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date());
    }

    int networkId() {
        return network.getIntValue("id");
    }

    // ---- users

    /** The IM user with the shared account's name, mobile and e-mail filled in. */
    private JSONObject full(JSONObject u) {
        JSONObject a = shared.account(u.getString("loginName"));
        if (a != null) {
            u.put("name", a.getString("userName"));
            u.put("cellvoice1", a.getString("mobile"));
            u.put("email", a.getString("email"));
        }
        return u;
    }

    JSONObject user(int id) {
        for (JSONObject u : users) {
            if (u.getIntValue("id") == id) {
                return full(u);
            }
        }
        return null;
    }

    JSONObject userByLogin(String loginName) {
        for (JSONObject u : users) {
            if (u.getString("loginName").equals(loginName)) {
                return full(u);
            }
        }
        JSONObject a = shared.account(loginName);
        return a == null ? null : userByLoginName(a.getString("loginName"));
    }

    private JSONObject userByLoginName(String loginName) {
        for (JSONObject u : users) {
            if (u.getString("loginName").equals(loginName)) {
                return full(u);
            }
        }
        return null;
    }

    /** The shared account's password (a change through any service counts). */
    String password(JSONObject u) {
        JSONObject a = shared.account(u.getString("loginName"));
        return a == null ? null : a.getString("password");
    }

    void setPassword(JSONObject u, String password) {
        JSONObject a = shared.account(u.getString("loginName"));
        if (a != null) {
            a.put("password", password);
        }
    }

    JSONObject userOfToken(String token) {
        Integer id = accessTokens.get(token);
        return id == null ? null : user(id);
    }

    /** New tokens for the user: access_token, refresh_token, mqtt_password ... as the kit reads them. */
    JSONObject issueToken(JSONObject u) {
        int id = u.getIntValue("id");
        String access = "im-" + UUID.randomUUID();
        String refresh = "imr-" + UUID.randomUUID();
        String mqtt = "mq-" + UUID.randomUUID().toString().substring(0, 12);
        accessTokens.put(access, id);
        refreshTokens.put(refresh, id);
        mqttPasswords.put(mqtt, id);
        JSONObject t = new JSONObject(true);
        t.put("access_token", access);
        t.put("token_type", "bearer");
        t.put("expires_in", 7200);
        t.put("refresh_token", refresh);
        t.put("mqtt_password", mqtt);
        return t;
    }

    /** A user's avatar; one he sent has an address of its own (by its content), so no cache keeps the last one. */
    String avatarUrl(int userId) {
        Call.Part sent = avatars.get(userId);
        return "/api/v1/users/" + userId + "/avatar" + (sent == null ? "" : "?v=" + Integer.toHexString(Arrays.hashCode(sent.data)));
    }

    JSONObject department(int id) {
        return departments.get(id);
    }

    /** A user as the kit's person cache and contact parser read it ("user" reference). */
    JSONObject userRef(JSONObject u) {
        JSONObject d = department(u.getIntValue("dept_id"));
        JSONObject r = new JSONObject(true);
        r.put("type", "user");
        r.put("id", u.getIntValue("id"));
        r.put("name", u.getString("name"));
        r.put("login_name", u.getString("loginName"));
        r.put("account_id", u.getIntValue("account_id"));
        r.put("avatar_url", avatarUrl(u.getIntValue("id")));
        r.put("pinyin", u.getString("pinyin"));
        r.put("short_pinyin", u.getString("short_pinyin"));
        r.put("role_code", 1); // a person (the kit lists only role 1 among personal and VIP contacts)
        // what the person may be reached by: 1 phone (call_phones), 2 chat (every user of this server), 4 mail
        r.put("permission", (u.getString("cellvoice1") == null ? 0 : 1) | 2 | (u.getString("email") == null ? 0 : 4));
        r.put("call_phones", u.getString("cellvoice1"));
        r.put("cellvoice1", u.getString("cellvoice1"));
        r.put("workvoice", u.getString("workvoice"));
        r.put("email", u.getString("email"));
        r.put("title", u.getString("title"));
        r.put("dept_id", u.getIntValue("dept_id"));
        if (d != null) {
            r.put("dept_name", d.getString("name"));
            r.put("dept_code", d.getString("code"));
        }
        r.put("network_id", networkId());
        r.put("online", "false");
        return r;
    }

    /** A department as the contact parser reads it. */
    JSONObject deptRef(JSONObject d) {
        JSONObject r = new JSONObject(true);
        r.put("type", "department");
        r.put("id", d.getIntValue("id"));
        r.put("short_name", d.getString("short_name"));
        r.put("full_name", d.getString("name"));
        r.put("dept_code", d.getString("code"));
        int parent = d.getIntValue("parent_id");
        r.put("parent_dept_id", parent);
        JSONObject p = department(parent);
        r.put("parent_dept_code", p == null ? "" : p.getString("code"));
        return r;
    }

    // ---- conversations

    Conv conversation(int id) {
        return conversations.get(id);
    }

    List<Conv> conversationsOf(int userId) {
        List<Conv> out = new ArrayList<>();
        for (Conv c : conversations.values()) {
            if (c.users.contains(userId) && !c.hiddenFor.contains(userId)) {
                out.add(c);
            }
        }
        return out;
    }

    /** The one-to-one conversation of two users (created when there is none). */
    Conv single(int a, int b) {
        for (Conv c : conversations.values()) {
            if (!c.multi && c.users.size() == 2 && c.users.contains(a) && c.users.contains(b)) {
                c.hiddenFor.remove(a);
                return c;
            }
        }
        Conv c = new Conv();
        c.id = nextId();
        c.users.add(a);
        c.users.add(b);
        c.creator = a;
        c.updatedAt = now();
        conversations.put(c.id, c);
        return c;
    }

    Conv group(int creator, List<Integer> members) {
        if (members.size() == 2 && members.contains(creator)) {
            int other = members.get(0) == creator ? members.get(1) : members.get(0);
            return single(creator, other);
        }
        Conv c = new Conv();
        c.id = nextId();
        c.users.addAll(members);
        c.multi = true;
        c.creator = creator;
        StringBuilder name = new StringBuilder();
        for (int id : members) {
            JSONObject u = user(id);
            if (u != null && name.length() < 20) {
                name.append(name.length() == 0 ? "" : "、").append(u.getString("name"));
            }
        }
        c.name = name.toString();
        c.updatedAt = now();
        conversations.put(c.id, c);
        return c;
    }

    int unread(Conv c, int userId) {
        int read = c.readUpTo.containsKey(userId) ? c.readUpTo.get(userId) : 0;
        int n = 0;
        for (JSONObject m : c.messages) {
            if (m.getIntValue("id") > read && m.getIntValue("sender_id") != userId) {
                n++;
            }
        }
        return n;
    }

    /** A conversation as ConversationParser reads it, seen by the user. */
    JSONObject conversationJson(Conv c, int userId) {
        JSONObject r = new JSONObject(true);
        r.put("type", "conversation");
        r.put("id", c.id);
        String name = c.name;
        int ocu = 0;
        if (!c.multi) {
            for (int id : c.users) {
                if (id != userId && user(id) != null) {
                    name = user(id).getString("name");
                    // a chat with a service account's user is the account's chat, its ocu_id that user (as the kit keys it)
                    ocu = ImOcuRoutes.find(this, "user_id", String.valueOf(id)) == null ? 0 : id;
                }
            }
        }
        r.put("name", name);
        r.put("creator_id", c.creator);
        r.put("network_id", networkId());
        r.put("is_multi_user", String.valueOf(c.multi));
        Boolean remind = c.remind.get(userId);
        r.put("remind", String.valueOf(remind == null || remind));
        JSONObject ids = new JSONObject();
        ids.put("ids", new JSONArray(new ArrayList<Object>(c.users)));
        r.put("user_ids", ids);
        r.put("close_friends", new JSONArray());
        if (!c.messages.isEmpty()) {
            JSONObject last = c.messages.get(c.messages.size() - 1);
            if (last.get("body") instanceof JSONObject) {
                // an article or notification message: the list shows its first article's title
                last = new JSONObject(new LinkedHashMap<>(last));
                last.put("body", last.getJSONObject("body").getJSONArray("articles").getJSONObject(0).getString("title"));
            }
            r.put("last_message", last);
        }
        JSONObject stats = new JSONObject();
        stats.put("unread_messages_count", unread(c, userId));
        r.put("stats", stats);
        r.put("ocu_id", ocu);
        r.put("updated_at", c.updatedAt);
        r.put("avatar_url", c.multi ? "/api/v1/conversations/" + c.id + "/avatar" : avatarUrl(c.creator));
        r.put("display_order", 0);
        r.put("message_order", "asc");
        r.put("invite_confirm", "false");
        return r;
    }

    /** A file's kind by its content type: image, video, else the names given for audio and the others. */
    static String kind(String type, String audio, String other) {
        type = type == null ? "" : type;
        return type.startsWith("image/") ? "image" : type.startsWith("video/") ? "video" : type.startsWith("audio/") ? audio : other;
    }

    /** A message as ConversationParser.parseConversationMessage reads it. */
    JSONObject message(Conv c, int id, int sender, String body, JSONObject file, String createdAt) {
        JSONObject m = new JSONObject(true);
        m.put("id", id);
        m.put("conversation_id", c.id);
        m.put("network_id", networkId());
        m.put("type", "message");
        m.put("created_at", createdAt == null ? now() : createdAt);
        m.put("sender_id", sender);
        m.put("system", "false");
        if (file == null) {
            m.put("message_type", "text_message");
            m.put("body", body);
        } else {
            String type = file.getString("content_type") == null ? "" : file.getString("content_type");
            m.put("message_type", kind(type, "voice_file", "file"));
            m.put("body", file.getString("name"));
            m.put("content_type", type);
            m.put("file_id", file.getIntValue("id"));
            m.put("name", file.getString("name"));
            m.put("size", file.getLongValue("size"));
            m.put("download_url", file.getString("download_url"));
            if (type.startsWith("image/")) {
                m.put("thumbnail_url", file.getString("download_url"));
            }
        }
        return m;
    }

    /**
     * Stores a message of the sender in the conversation (text, or a file of this server), marks
     * it read for the sender, and pushes it to the other members (none without push).
     */
    JSONObject addMessage(Conv c, int sender, String body, JSONObject file, ImPush push) {
        JSONObject m = message(c, nextId(), sender, body, file, null);
        c.messages.add(m);
        c.updatedAt = m.getString("created_at");
        c.readUpTo.put(sender, m.getIntValue("id"));
        c.hiddenFor.clear();
        return pushMessage(c, m, push);
    }

    /** Pushes a stored message to the conversation's members but its sender; answers it. */
    JSONObject pushMessage(Conv c, JSONObject m, ImPush push) {
        for (int member : c.users) {
            if (member != m.getIntValue("sender_id")) {
                JSONObject payload = new JSONObject(true);
                payload.put("type", "private_message");
                payload.put("data", m);
                pushTo(push, member, payload);
            }
        }
        return m;
    }

    /** The push channel (MQTT topic) of a user, and his push client id. */
    String pushChannel(int userId) {
        return "mx/" + networkId() + "/users/" + userId;
    }

    int pushClientId(int userId) {
        return 200000 + userId;
    }

    void pushTo(ImPush push, int userId, JSONObject payload) {
        if (push != null) {
            push.publish(pushChannel(userId), payload);
        }
    }

    // ---- files

    JSONObject putFile(JSONObject f, byte[] data) {
        int id = f.getIntValue("id");
        if (id == 0) {
            id = nextId();
            f.put("id", id);
        }
        f.put("size", data.length);
        f.put("download_url", "/api/v1/files/" + id + "/download");
        if (f.getString("created_at") == null) {
            f.put("created_at", now());
        }
        files.put(id, f);
        fileData.put(id, data);
        return f;
    }
}
