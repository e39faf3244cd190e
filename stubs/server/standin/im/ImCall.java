package standin.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Call;

/**
 * One call to the IM server: its path parameters, its request parameters as the kit sends them
 * (query of a GET, form or multipart fields of a POST/PUT; names may repeat, e.g. "attached[]"),
 * the signed-in user of its bearer token, and the answers.
 */
final class ImCall {

    final Call call;
    private final Map<String, String> path;
    private final ImState state;
    private List<String[]> fields;

    ImCall(Call call, Map<String, String> path, ImState state) {
        this.call = call;
        this.path = path;
        this.state = state;
    }

    /** A path parameter, e.g. {id}. */
    String path(String name) {
        return path.get(name);
    }

    int pathInt(String name) {
        try {
            return Integer.parseInt(path.get(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The user of the bearer token (null without a valid one). */
    JSONObject me() {
        String auth = call.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        return state.userOfToken(auth.substring("Bearer ".length()).trim());
    }

    int myId() {
        return me().getIntValue("id");
    }

    private List<String[]> fields() {
        if (fields == null) {
            fields = new ArrayList<>();
            for (Map.Entry<String, String> q : call.queryMap().entrySet()) {
                fields.add(new String[]{q.getKey(), q.getValue()});
            }
            String type = call.header("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                for (Call.Part p : call.parts().values()) {
                    if (p.fileName == null) {
                        fields.add(new String[]{p.name, p.text()});
                    }
                }
            } else if (!"GET".equals(call.method())) {
                addPairs(call.text());
            }
        }
        return fields;
    }

    private void addPairs(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            fields.add(new String[]{decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1))});
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The (last) value of a request parameter, null when absent. */
    String param(String name) {
        String v = null;
        for (String[] f : fields()) {
            if (f[0].equals(name)) {
                v = f[1];
            }
        }
        return v;
    }

    String param(String name, String fallback) {
        String v = param(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Every value of a repeated parameter ("attached[]"), and the comma-separated parts of each. */
    List<String> params(String name) {
        List<String> out = new ArrayList<>();
        for (String[] f : fields()) {
            if (f[0].equals(name)) {
                for (String part : f[1].split(",")) {
                    if (!part.trim().isEmpty()) {
                        out.add(part.trim());
                    }
                }
            }
        }
        return out;
    }

    /** The uploaded files of a multipart body. */
    List<Call.Part> files() {
        List<Call.Part> out = new ArrayList<>();
        for (Call.Part p : call.parts().values()) {
            if (p.fileName != null) {
                out.add(p);
            }
        }
        return out;
    }

    // ---- answers

    void json(Object value) throws IOException {
        call.send(200, "application/json;charset=UTF-8",
                JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    /** A plain success the kit takes as a value ("{}"). */
    void ok() throws IOException {
        json(new JSONObject());
    }

    /** A mistake: status and {"errors":{"message":...}}, the form MXHttpClient reads. */
    void error(int status, String message) throws IOException {
        JSONObject errors = new JSONObject();
        errors.put("message", message);
        JSONObject body = new JSONObject();
        body.put("errors", errors);
        call.send(status, "application/json;charset=UTF-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    void bytes(String type, byte[] data) throws IOException {
        call.bytes(type, data);
    }

    /** A plain web page of this title and body. */
    void page(String title, String body) throws IOException {
        bytes("text/html;charset=UTF-8", ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
                + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
