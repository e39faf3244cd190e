package standin.portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers. The clients name one value differently from screen to screen ("userId",
 * "UserID", "user_id"), so values are looked up ignoring case and "_".
 */
final class JsonUtils {

    private JsonUtils() {
    }

    static String norm(String key) {
        return key.replace("_", "").toLowerCase();
    }

    /** The member of o whose name matches key ignoring case and "_", else null. */
    static Object get(JSONObject o, String key) {
        if (o == null) {
            return null;
        }
        if (o.containsKey(key)) {
            return o.get(key);
        }
        String n = norm(key);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (norm(e.getKey()).equals(n)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** The first of the keys that has a non-empty value, as text (null if none). */
    static String str(JSONObject o, String... keys) {
        for (String k : keys) {
            Object v = get(o, k);
            if (v != null && !String.valueOf(v).isEmpty()) {
                return String.valueOf(v);
            }
        }
        return null;
    }

    static String str(JSONObject o, String key, String def) {
        String v = str(o, key);
        return v == null ? def : v;
    }

    static int integer(JSONObject o, String key, int def) {
        String v = str(o, key);
        if (v == null) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JSONObject obj(JSONObject o, String key) {
        Object v = get(o, key);
        return v instanceof JSONObject ? (JSONObject) v : null;
    }

    static JSONArray arr(JSONObject o, String key) {
        Object v = get(o, key);
        return v instanceof JSONArray ? (JSONArray) v : new JSONArray();
    }

    /** An ordered object of name, value, name, value ... */
    static JSONObject of(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return o;
    }

    /** A copy of o (one level deep plus nested objects, through the text form). */
    static JSONObject copy(JSONObject o) {
        return com.alibaba.fastjson.JSON.parseObject(o.toJSONString(), com.alibaba.fastjson.parser.Feature.OrderedField);
    }

    /** Elements [from, from + count) of the list (bounded). */
    static <T> List<T> slice(List<T> list, int from, int count) {
        List<T> out = new ArrayList<>();
        if (from < 0) {
            from = 0;
        }
        for (int i = from; i < list.size() && out.size() < count; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getJSONObject(i));
            }
        }
        return out;
    }

    static boolean contains(String text, String part) {
        return part == null || part.isEmpty() || (text != null && text.contains(part));
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
