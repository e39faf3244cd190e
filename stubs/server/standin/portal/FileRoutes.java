package standin.portal;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import standin.Call;
import standin.State;

import static standin.portal.Router.Access.OPEN;
import static standin.portal.Router.Access.TOKEN;

/**
 * Uploads and plain downloads: the statistics log files the app uploads (kept with their
 * sizes), the client package named by appclient_version, and the file uploads of the upload
 * screens: a batch number first, then a small file in one call or a big one in chunks (in order,
 * put together at the last one); each finished file is kept in "uploadedFiles".
 */
final class FileRoutes {

    private FileRoutes() {
    }

    static void register(Router r) {
        r.add("empapi:logfileuploadcontroller/uploadLogFilesByFormdata", TOKEN, FileRoutes::uploadLog);
        r.add("java:filecontroller/client/{name}", OPEN, FileRoutes::clientPackage);
        r.add("java:filecontroller/createBigfileBatch", TOKEN, FileRoutes::createBatch);
        r.add("java:filecontroller/uploadFile", TOKEN, FileRoutes::uploadFile);
        r.add("java:filecontroller/uploadBigFile", TOKEN, FileRoutes::uploadBigFile);
    }

    static void createBatch(Req r) throws Exception {
        String batch = "B" + r.st.newId();
        r.st.list("uploadBatches").add(batch);
        r.call.json(JsonUtils.of("code", 200, "message", "成功", "result", batch));
    }

    /** The file part of an upload, after the batch number is checked; null when answered with a failure. */
    private static Call.Part uploadPart(Req r, Map<String, Call.Part> parts) throws Exception {
        Call.Part batch = parts.get("batchNumber");
        if (batch == null || !r.st.list("uploadBatches").contains(batch.text())) {
            r.empFail(400, "批次号无效");
            return null;
        }
        Call.Part file = parts.get("file");
        if (file == null || file.fileName == null) {
            r.empFail(400, "没有文件");
            return null;
        }
        return file;
    }

    /** Keeps a finished upload and answers its file record (fsFileInfo). */
    private static JSONObject keep(Req r, String batch, String fileName, int size) {
        String now = State.now();
        int dot = fileName.lastIndexOf('.');
        JSONObject info = JsonUtils.of("fileId", "F" + r.st.newId(), "sourceName", fileName, "filename", fileName,
                "extname", dot < 0 ? "" : fileName.substring(dot + 1), "filesize", size,
                "filePath", "upload/" + batch + "/" + fileName, "groupCorpId", JsonUtils.str(r.user(), "groupCorpId"),
                "statusFlag", 1, "createBy", r.session.userId, "createTime", now, "updateBy", r.session.userId, "updateTime", now);
        JSONObject kept = JsonUtils.copy(info);
        kept.put("_batchNumber", batch);
        r.st.list("uploadedFiles").add(kept);
        return info;
    }

    static void uploadFile(Req r) throws Exception {
        Map<String, Call.Part> parts = r.call.parts();
        Call.Part file = uploadPart(r, parts);
        if (file != null) {
            r.emp(keep(r, parts.get("batchNumber").text(), file.fileName, file.data.length));
        }
    }

    /**
     * One chunk (0 .. chunks-1) of a big file of one task (taskNo); chunks must come in order.
     * The last one puts the file together, checks its size and answers the file record.
     */
    static void uploadBigFile(Req r) throws Exception {
        Map<String, Call.Part> parts = r.call.parts();
        Call.Part file = uploadPart(r, parts);
        if (file == null) {
            return;
        }
        String batch = parts.get("batchNumber").text();
        String task = parts.containsKey("taskNo") ? parts.get("taskNo").text() : "";
        int chunk = Integer.parseInt(parts.get("chunk").text());
        int chunks = Integer.parseInt(parts.get("chunks").text());
        String key = batch + "/" + task;
        java.io.ByteArrayOutputStream received = r.st.chunks.get(key);
        int next = received == null ? 0 : r.st.chunkCounts.get(key);
        if (chunk != next) {
            r.empFail(409, "分片顺序错误：应为第" + next + "片");
            return;
        }
        if (received == null) {
            received = new java.io.ByteArrayOutputStream();
            r.st.chunks.put(key, received);
        }
        received.write(file.data);
        r.st.chunkCounts.put(key, chunk + 1);
        if (chunk < chunks - 1) {
            r.call.json(JsonUtils.of("code", 200, "message", "分片已接收"));
            return;
        }
        r.st.chunks.remove(key);
        r.st.chunkCounts.remove(key);
        long expected = Long.parseLong(parts.containsKey("fileSize") ? parts.get("fileSize").text() : "-1");
        if (expected >= 0 && expected != received.size()) {
            r.empFail(400, "文件大小不符");
            return;
        }
        r.emp(JsonUtils.of("state", 1, "stateMsg", "上传完成", "fsFileInfo", keep(r, batch, file.fileName, received.size())));
    }

    static void uploadLog(Req r) throws Exception {
        Map<String, Call.Part> parts = r.call.parts();
        Call.Part file = parts.get("uploadFile");
        if (file == null || file.data.length == 0) {
            r.empFail(400, "日志文件为空");
            return;
        }
        Call.Part type = parts.get("logType");
        r.st.list("logUploads").add(JsonUtils.of("userId", r.session.userId, "fileName", file.fileName, "size", file.data.length,
                "logType", type == null ? "" : type.text(), "lines", file.text().split("\n").length, "time", State.now()));
        r.call.json(JsonUtils.of("code", 200, "message", "上传成功"));
    }

    static void clientPackage(Req r) throws Exception {
        for (JSONObject v : JsonUtils.objects(r.st.table("appclient_version"))) {
            String url = v.getString("download_url");
            if (url != null && url.endsWith("/" + r.param("name"))) {
                r.call.bytes("application/vnd.android.package-archive",
                        ("stand-in package " + v.getString("version_name")).getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        r.call.status(404, "no such package");
    }
}
