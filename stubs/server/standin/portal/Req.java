package standin.portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;

import standin.Call;

/**
 * One call to the portal server as a route sees it: the call, the path parameters, the portal
 * state, the signed-in user (if the call carries a valid access token) and the reply forms.
 * <ul>
 * <li>EMP API replies: {code: 200, message, result} (failures: another code and a message);</li>
 * <li>mobile-data replies (GetMobileData/...): {Status: 1, Message: {StatusCode: 200,
 * StatusMessage}, Result} (failures: Status 0).</li>
 * </ul>
 */
final class Req {

    final Call call;
    final PortalState st;
    final Map<String, String> params;
    final PortalState.Session session;
    private JSONObject json;

    Req(Call call, PortalState st, Map<String, String> params, PortalState.Session session) {
        this.call = call;
        this.st = st;
        this.params = params;
        this.session = session;
    }

    String param(String name) {
        return params.get(name);
    }

    /** The JSON body (cached); an empty object if the body is no JSON object. */
    JSONObject json() {
        if (json == null) {
            json = call.json();
        }
        return json;
    }

    JSONArray jsonArray() {
        return call.jsonArray();
    }

    /** A value of the JSON body, the form body or the query, by name (case and "_" ignored). */
    String arg(String... names) {
        String v = JsonUtils.str(json(), names);
        if (v != null) {
            return v;
        }
        JSONObject other = new JSONObject(true);
        other.putAll(call.queryMap());
        if (call.header("Content-Type") != null && call.header("Content-Type").contains("form-urlencoded")) {
            other.putAll(call.form());
        }
        return JsonUtils.str(other, names);
    }

    int intArg(String name, int def) {
        String v = arg(name);
        if (v == null) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The signed-in user's account, null without a session. */
    JSONObject user() {
        return session == null ? null : st.user(session.loginName);
    }

    /** The signed-in user's portal user id, else the one the request names. */
    String userId(String... names) {
        if (session != null) {
            return session.userId;
        }
        return arg(names.length == 0 ? new String[]{"userId", "UserID", "user_id"} : names);
    }

    // ---- replies

    void emp(Object result) throws IOException {
        call.json(JsonUtils.of("code", 200, "message", "成功", "result", result));
    }

    void empFail(int code, String message) throws IOException {
        call.json(JsonUtils.of("code", code, "message", message, "debugMsg", message));
    }

    void mobile(Object result) throws IOException {
        call.json(JsonUtils.of("Status", 1, "Message", JsonUtils.of("StatusCode", 200, "StatusMessage", "成功"), "Result", result));
    }

    void mobileFail(String message) throws IOException {
        call.json(JsonUtils.of("Status", 0, "Message", JsonUtils.of("StatusCode", 500, "StatusMessage", message), "Result", null));
    }
}
