package standin.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Call;

/**
 * Files: multipart upload, chunked upload (HttpUploadConnection: one POST per chunk with
 * Content-Range "bytes start-end/total" and Session-ID; 201 while chunks are missing, 200 with the
 * file after the last), download (with Range), the file lists of the circle, following, deleting.
 */
final class ImFileRoutes {

    private static final Pattern RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");

    private final ImService s;
    /** chunked uploads in progress: "user/session" -> bytes so far */
    private final Map<String, ByteArrayOutputStream> sessions = new HashMap<>();

    ImFileRoutes(ImService s) {
        this.s = s;
    }

    void register() {
        s.on("POST", "api/v1/files", this::upload);
        s.on("POST", "api/v1/files/chunked", this::chunk);
        s.on("POST", "api/v1/conversations/files/chunked", this::chunk);
        s.on("GET", "api/v1/files/{id}/download", this::download);
        s.on("GET", "api/v1/files/{id}/download/{size}", this::download);
        s.on("GET", "api/v1/files/following", c -> list(c, f -> followers(f).contains(c.myId())));
        s.on("GET", "api/v1/files/uploaded", c -> list(c, f -> f.getIntValue("creator_id") == c.myId()));
        s.on("GET", "api/v1/files/groups/{id}", c -> list(c, f -> f.getIntValue("group_id") == c.pathInt("id")));
        s.on("GET", "api/v1/files/users/{id}", c -> list(c, f -> f.getIntValue("creator_id") == c.pathInt("id")));
        s.on("GET", "api/v1/files/topics/{id}", this::topicFiles);
        s.on("GET", "api/v1/files/{id}/follow", c -> follow(c, true));
        s.on("POST", "api/v1/files/{id}/follow", c -> follow(c, true));
        s.on("DELETE", "api/v1/files/{id}/follow", c -> follow(c, false));
        s.on("DELETE", "api/v1/files/{id}", this::delete);
    }

    interface Filter {
        boolean keep(JSONObject file);
    }

    private static List<Integer> followers(JSONObject f) {
        return ImCircleRoutes.ints(f, "followers");
    }

    /** A stored file as FilePO reads it. */
    static JSONObject fileJson(ImState st, JSONObject f, int me) {
        JSONObject r = new JSONObject(true);
        r.put("id", f.getIntValue("id"));
        r.put("name", f.getString("name"));
        r.put("content_type", f.getString("content_type"));
        r.put("size", f.getLongValue("size"));
        r.put("download_url", f.getString("download_url"));
        r.put("created_at", f.getString("created_at"));
        r.put("update_at", f.getString("created_at"));
        r.put("creator_id", f.getIntValue("creator_id"));
        r.put("group_id", String.valueOf(f.getIntValue("group_id")));
        r.put("type", "uploaded_file");
        r.put("is_followed_by", followers(f).contains(me));
        String type = f.getString("content_type") == null ? "" : f.getString("content_type");
        if (type.startsWith("image/")) {
            r.put("thumbnail_url", f.getString("download_url"));
            r.put("preview_url", f.getString("download_url"));
        }
        return r;
    }

    /** A file the user uploaded, of the type sent, else (none, or octet-stream) the type its name tells. */
    private JSONObject store(ImCall c, String name, String type, byte[] data) {
        ImState st = s.state();
        if (type == null || type.isEmpty() || "application/octet-stream".equals(type)) {
            type = name.endsWith(".amr") ? "audio/amr" : java.net.URLConnection.guessContentTypeFromName(name);
        }
        JSONObject f = new JSONObject(true);
        f.put("name", name);
        f.put("content_type", type == null ? "application/octet-stream" : type);
        f.put("creator_id", c.myId());
        return st.putFile(f, data);
    }

    /** Multipart: parts "[uploading][]data" with the names in "[uploading][]data_file_name". */
    private void upload(ImCall c) throws Exception {
        ImState st = s.state();
        List<Call.Part> parts = c.files();
        if (parts.isEmpty()) {
            c.error(400, "请选择要上传的文件");
            return;
        }
        String name = c.param("[uploading][]data_file_name");
        JSONArray r = new JSONArray();
        for (Call.Part p : parts) {
            JSONObject f = store(c, name != null && parts.size() == 1 ? name : p.fileName, p.contentType, p.data);
            r.add(fileJson(st, f, c.myId()));
        }
        c.json(r);
    }

    private void chunk(ImCall c) throws Exception {
        ImState st = s.state();
        String range = c.call.header("Content-Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m == null || !m.find()) {
            c.error(400, "上传参数错误");
            return;
        }
        long start = Long.parseLong(m.group(1));
        long total = Long.parseLong(m.group(3));
        String key = c.myId() + "/" + c.call.header("Session-ID");
        ByteArrayOutputStream buf = sessions.get(key);
        if (buf == null || start == 0) {
            buf = new ByteArrayOutputStream();
            sessions.put(key, buf);
        }
        if (start != buf.size()) {
            // a chunk out of order: the client starts this file again
            sessions.remove(key);
            c.error(400, "上传中断，请重新上传");
            return;
        }
        buf.write(c.call.body());
        if (buf.size() < total) {
            c.call.send(201, "application/json;charset=UTF-8", "{}".getBytes("UTF-8"));
            return;
        }
        sessions.remove(key);
        String name = "file";
        String disposition = c.call.header("Content-Disposition");
        if (disposition != null && disposition.contains("filename=\"")) {
            int i = disposition.indexOf("filename=\"") + "filename=\"".length();
            name = URLDecoder.decode(disposition.substring(i, disposition.indexOf('"', i)), "UTF-8");
        }
        JSONObject f = store(c, name, c.call.header("Content-Type"), buf.toByteArray());
        JSONArray r = new JSONArray();
        r.add(fileJson(st, f, c.myId()));
        c.json(r);
    }

    private void download(ImCall c) throws Exception {
        ImState st = s.state();
        JSONObject f = st.files.get(c.pathInt("id"));
        if (f == null || f.getBooleanValue("deleted")) {
            c.error(404, "文件不存在或已被删除");
            return;
        }
        byte[] data = st.fileData.get(f.getIntValue("id"));
        String type = f.getString("content_type");
        String range = c.call.header("Range");
        if (range != null && range.startsWith("bytes=")) {
            int from = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
            if (from > 0 && from <= data.length) {
                byte[] rest = new byte[data.length - from];
                System.arraycopy(data, from, rest, 0, rest.length);
                c.call.send(206, type, rest);
                return;
            }
        }
        c.bytes(type, data);
    }

    private void list(ImCall c, Filter filter) throws Exception {
        ImState st = s.state();
        int limit = c.intParam("limit", 20);
        int page = Math.max(1, c.intParam("page", 1));
        JSONArray items = new JSONArray();
        Set<Integer> users = new LinkedHashSet<>();
        Set<Integer> groups = new LinkedHashSet<>();
        List<JSONObject> all = new ArrayList<>(st.files.values());
        int skip = (page - 1) * limit;
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject f = all.get(i);
            if (!f.getBooleanValue("deleted") && filter.keep(f)) {
                if (skip-- > 0) {
                    continue;
                }
                if (items.size() < limit) {
                    items.add(fileJson(st, f, c.myId()));
                    users.add(f.getIntValue("creator_id"));
                    if (f.getIntValue("group_id") != 0) {
                        groups.add(f.getIntValue("group_id"));
                    }
                }
            }
        }
        JSONArray refs = new JSONArray();
        for (int id : users) {
            JSONObject u = st.user(id);
            if (u != null) {
                refs.add(st.userRef(u));
            }
        }
        for (int id : groups) {
            JSONObject g = ImCircleRoutes.group(st, id);
            if (g != null) {
                refs.add(ImCircleRoutes.groupJson(st, g, c.myId()));
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("items", items);
        r.put("references", refs);
        c.json(r);
    }

    /** Files attached to the posts of a topic. */
    private void topicFiles(ImCall c) throws Exception {
        ImState st = s.state();
        Set<Integer> ids = new LinkedHashSet<>();
        for (JSONObject p : st.posts) {
            if (ImCircleRoutes.ints(p, "topics").contains(c.pathInt("id"))) {
                ids.addAll(ImCircleRoutes.ints(p, "files"));
            }
        }
        list(c, f -> ids.contains(f.getIntValue("id")));
    }

    private void follow(ImCall c, boolean follow) throws Exception {
        JSONObject f = s.state().files.get(c.pathInt("id"));
        if (f == null || f.getBooleanValue("deleted")) {
            c.error(404, "文件不存在或已被删除");
            return;
        }
        followers(f);
        JSONArray list = f.getJSONArray("followers");
        list.remove(Integer.valueOf(c.myId()));
        if (follow) {
            list.add(c.myId());
        }
        c.json(fileJson(s.state(), f, c.myId()));
    }

    private void delete(ImCall c) throws Exception {
        JSONObject f = s.state().files.get(c.pathInt("id"));
        if (f == null || f.getBooleanValue("deleted")) {
            c.error(404, "文件不存在或已被删除");
            return;
        }
        if (f.getIntValue("creator_id") != c.myId()) {
            c.error(403, "只能删除自己上传的文件");
            return;
        }
        f.put("deleted", true);
        c.ok();
    }
}
