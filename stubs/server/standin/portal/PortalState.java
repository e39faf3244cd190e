package standin.portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.State;

/**
 * The portal server's state, built from the "portal" part of the data file and the shared
 * accounts: the tables the address-book sync delivers (portals, apps, menus, versions, the
 * organisation and its people), the business records of the screens (documents, notices,
 * folders, favourites ...), and the sessions of signed-in users. Every route changes it under
 * the service's lock.
 */
final class PortalState {

    /** A signed-in user's tokens. */
    static final class Session {
        final String loginName;
        final String userId;
        final String accessToken;
        final String refreshToken;
        long accessExpires;
        final long refreshExpires;

        Session(String loginName, String userId, long accessTtl, long refreshTtl) {
            this.loginName = loginName;
            this.userId = userId;
            this.accessToken = "AT-" + UUID.randomUUID();
            this.refreshToken = "RT-" + UUID.randomUUID();
            long now = System.currentTimeMillis();
            this.accessExpires = now + accessTtl;
            this.refreshExpires = now + refreshTtl;
        }
    }

    final State shared;
    final JSONObject data;
    private final JSONObject tables;
    private final Map<String, Long> changed = new HashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    /** Big uploads under way: the chunks received so far by "batch number/task", and their count. */
    final Map<String, java.io.ByteArrayOutputStream> chunks = new HashMap<>();
    final Map<String, Integer> chunkCounts = new HashMap<>();
    /** Pictures the clients sent (avatars), by the file name the picture route serves them under. */
    final Map<String, byte[]> pictures = new HashMap<>();
    private long nextId = 900000;
    final long accessTtl;
    final long refreshTtl;
    /** Log entries received (function and behaviour logs), newest last. */
    final List<JSONObject> logs = new ArrayList<>();

    PortalState(State shared) {
        this.shared = shared;
        this.data = shared.section("portal");
        JSONObject t = data.getJSONObject("tables");
        this.tables = t == null ? new JSONObject(true) : t;
        long now = System.currentTimeMillis();
        for (String name : tables.keySet()) {
            changed.put(name, now);
        }
        this.accessTtl = data.getLongValue("tokenTtlSeconds") > 0 ? data.getLongValue("tokenTtlSeconds") * 1000L : 7200_000L;
        this.refreshTtl = data.getLongValue("refreshTtlSeconds") > 0 ? data.getLongValue("refreshTtlSeconds") * 1000L : 7 * 86400_000L;
    }

    // ---- ids

    synchronized long newId() {
        return ++nextId;
    }

    // ---- users and sessions

    /** The shared account with this login name or mobile number. */
    JSONObject user(String loginName) {
        return shared.account(loginName);
    }

    JSONObject userById(String userId) {
        return shared.accountById(userId);
    }

    Session signIn(JSONObject account) {
        Session s = new Session(account.getString("loginName"), account.getString("userId"), accessTtl, refreshTtl);
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
        return s;
    }

    /** The live session of this access token, null if unknown or expired. */
    Session byAccessToken(String token) {
        Session s = token == null ? null : byAccess.get(token);
        if (s == null || s.accessExpires < System.currentTimeMillis()) {
            return null;
        }
        return s;
    }

    /** A new token pair for a live refresh token (the old pair ends), null if unknown or expired. */
    Session refresh(String refreshToken) {
        Session s = refreshToken == null ? null : byRefresh.get(refreshToken);
        if (s == null || s.refreshExpires < System.currentTimeMillis()) {
            return null;
        }
        signOut(s);
        JSONObject account = user(s.loginName);
        return account == null ? null : signIn(account);
    }

    void signOut(Session s) {
        byAccess.remove(s.accessToken);
        byRefresh.remove(s.refreshToken);
    }

    /** Ends the access tokens now (their refresh tokens stay): the next call gets code 401. */
    void expireAccessTokens() {
        for (Session s : byAccess.values()) {
            s.accessExpires = 0;
        }
    }

    // ---- tables of the sync

    /** The rows of a table (created empty if the data file has none). */
    JSONArray table(String name) {
        JSONArray rows = tables.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            tables.put(name, rows);
            changed.put(name, System.currentTimeMillis());
        }
        return rows;
    }

    List<String> tableNames() {
        return new ArrayList<>(tables.keySet());
    }

    /** Marks a table changed: the next sync sends it. */
    void touch(String name) {
        changed.put(name, System.currentTimeMillis());
    }

    long changedAt(String name) {
        Long t = changed.get(name);
        return t == null ? 0 : t;
    }

    /** The first row of the table whose column has this value. */
    JSONObject row(String table, String column, Object value) {
        for (JSONObject r : JsonUtils.objects(table(table))) {
            if (value != null && String.valueOf(value).equals(r.getString(column))) {
                return r;
            }
        }
        return null;
    }

    List<JSONObject> rows(String table, String column, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : JsonUtils.objects(table(table))) {
            if (value != null && String.valueOf(value).equals(r.getString(column))) {
                out.add(r);
            }
        }
        return out;
    }

    // ---- records of the screens

    /** A list of the data file's "portal" part (created empty if missing), e.g. "notices". */
    JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            data.put(name, a);
        }
        return a;
    }

    /** An object of the data file's "portal" part (created empty if missing). */
    JSONObject object(String name) {
        JSONObject o = data.getJSONObject(name);
        if (o == null) {
            o = new JSONObject(true);
            data.put(name, o);
        }
        return o;
    }

    /** Per-user records: object(name).get(userId) as a list. */
    JSONArray userList(String name, String userId) {
        JSONObject o = object(name);
        JSONArray a = o.getJSONArray(String.valueOf(userId));
        if (a == null) {
            a = new JSONArray();
            o.put(String.valueOf(userId), a);
        }
        return a;
    }

    static Map<String, String> strings(JSONObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        if (o != null) {
            for (Map.Entry<String, Object> e : o.entrySet()) {
                m.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        return m;
    }
}
