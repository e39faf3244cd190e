package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to a stand-in service and its answer: the path below the service's prefix, the
 * query, headers and body (as text, JSON, form fields or multipart parts), and the ways to answer.
 */
public final class Call {

    /** One part of a multipart body. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private final HttpExchange exchange;
    private final String prefix;
    private final String path;
    private final Map<String, String> query;
    private final byte[] body;
    private boolean answered;
    private int status;

    Call(HttpExchange exchange, String prefix) throws IOException {
        this.exchange = exchange;
        this.prefix = prefix;
        String full = exchange.getRequestURI().getRawPath();
        String rest = full.length() >= prefix.length() ? full.substring(prefix.length()) : "";
        this.path = decode(rest);
        this.query = parseForm(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            this.body = readAll(in);
        }
    }

    /** GET, POST ... */
    public String method() {
        return exchange.getRequestMethod();
    }

    /** The prefix the call came in under, e.g. "/empapi/". */
    public String prefix() {
        return prefix;
    }

    /** The decoded path below the prefix, e.g. "logincontroller/login". */
    public String path() {
        return path;
    }

    /** The path split at "/" (empty segments kept, e.g. "dcuserdevicebind//findList"). */
    public String[] segments() {
        return path.split("/", -1);
    }

    public String query(String name) {
        return query.get(name);
    }

    public Map<String, String> queryMap() {
        return query;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public byte[] body() {
        return body;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object (an empty object for an empty or non-object body). */
    public JSONObject json() {
        Object parsed = parsedJson();
        if (parsed instanceof JSONObject) {
            return (JSONObject) parsed;
        }
        return new JSONObject(true);
    }

    /** The body as a JSON array (an empty array for an empty or non-array body). */
    public JSONArray jsonArray() {
        Object parsed = parsedJson();
        if (parsed instanceof JSONArray) {
            return (JSONArray) parsed;
        }
        return new JSONArray();
    }

    private Object parsedJson() {
        String t = text().trim();
        if (t.isEmpty()) {
            return null;
        }
        try {
            return JSON.parse(t, Feature.OrderedField);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Fields of a form-encoded body. */
    public Map<String, String> form() {
        return parseForm(text());
    }

    /** Parts of a multipart/form-data body, by name. */
    public Map<String, Part> parts() {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = header("Content-Type");
        if (type == null || !type.toLowerCase().startsWith("multipart/")) {
            return parts;
        }
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return parts;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineBreak(start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // the CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = null;
            String fileName = null;
            String contentType = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    contentType = line.substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                parts.put(name, new Part(name, fileName, contentType, data));
            }
            pos = next;
        }
        return parts;
    }

    private int skipLineBreak(int i) {
        if (i < body.length && body[i] == '\r') {
            i++;
        }
        if (i < body.length && body[i] == '\n') {
            i++;
        }
        return i;
    }

    private static String attribute(String header, String name) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(name + "=")) {
                String v = p.substring(name.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- answers

    /** Answers 200 with the object written as JSON (null members left out). */
    public void json(Object value) throws IOException {
        send(200, "application/json;charset=UTF-8",
                JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    /** Answers 200 with plain text. */
    public void text(String value) throws IOException {
        send(200, "text/plain;charset=UTF-8", value.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers 200 with bytes of the given type. */
    public void bytes(String contentType, byte[] data) throws IOException {
        send(200, contentType, data);
    }

    /** Answers 404: no such path. */
    public void notFound() throws IOException {
        send(404, "text/plain;charset=UTF-8", ("no stand-in for " + method() + " " + prefix + path).getBytes(StandardCharsets.UTF_8));
    }

    /** Answers with a status and a text body. */
    public void status(int code, String message) throws IOException {
        send(code, "text/plain;charset=UTF-8", message.getBytes(StandardCharsets.UTF_8));
    }

    public void send(int code, String contentType, byte[] data) throws IOException {
        if (answered) {
            throw new IllegalStateException("answered twice: " + prefix + path);
        }
        answered = true;
        status = code;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // one request a connection: a kept-alive connection that the client reuses may meet the
        // server between exchanges and see no answer until its read times out
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    boolean answered() {
        return answered;
    }

    int statusCode() {
        return status;
    }

    // ---- helpers

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decodeForm(k), decodeForm(v));
        }
        return map;
    }

    private static String decodeForm(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
