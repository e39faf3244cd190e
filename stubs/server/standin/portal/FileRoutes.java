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
 * sizes) and the client package named by appclient_version.
 */
final class FileRoutes {

    private FileRoutes() {
    }

    static void register(Router r) {
        r.add("empapi:logfileuploadcontroller/uploadLogFilesByFormdata", TOKEN, FileRoutes::uploadLog);
        r.add("java:filecontroller/client/{name}", OPEN, FileRoutes::clientPackage);
    }

    static void uploadLog(Req r) throws Exception {
        Map<String, Call.Part> parts = r.call.parts();
        Call.Part file = parts.get("uploadFile");
        if (file == null || file.data.length == 0) {
            r.empFail(400, "日志文件为空");
            return;
        }
        Call.Part type = parts.get("logType");
        r.st.list("logUploads").add(J.of("userId", r.session.userId, "fileName", file.fileName, "size", file.data.length,
                "logType", type == null ? "" : type.text(), "lines", file.text().split("\n").length, "time", State.now()));
        r.call.json(J.of("code", 200, "message", "上传成功"));
    }

    static void clientPackage(Req r) throws Exception {
        for (JSONObject v : J.objects(r.st.table("appclient_version"))) {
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
