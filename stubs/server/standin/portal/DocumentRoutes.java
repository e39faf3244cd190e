package standin.portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static standin.portal.Router.Access.OPEN;
import static standin.portal.Router.Access.TOKEN;

/**
 * The document library (fsdocnode/...): the top folders a user may see, the folders and
 * documents of a folder, the configured folders of a library plug-in, and the documents' bytes.
 * Folders are "docNodes" of the data file (_users: who may see a top folder, none for all),
 * documents are "docFiles".
 */
final class DocumentRoutes {

    private DocumentRoutes() {
    }

    static void register(Router r) {
        r.add("empapi:fsdocnode/getDocumentNodeTopLevel/{user}", TOKEN, DocumentRoutes::topLevel);
        r.add("base:fsdocnode/getDocumentNodeTopLevel", TOKEN, DocumentRoutes::topLevel);
        r.add("*:fsdocnode/findList", TOKEN, DocumentRoutes::findList);
        r.add("empapi:fsdocnode/screeningDocumentNode", TOKEN, DocumentRoutes::screening);
        r.add("java:filecontroller/document/{id}/{name}", OPEN, DocumentRoutes::download);
    }

    static boolean visibleTo(JSONObject node, String userId) {
        JSONArray users = node.getJSONArray("_users");
        return users == null || users.contains(userId);
    }

    static void topLevel(Req r) throws Exception {
        String user = r.param("user") != null ? r.param("user") : r.arg("userid");
        if (!r.session.userId.equals(user)) {
            r.empFail(403, "无权查看其他用户的目录");
            return;
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : JsonUtils.objects(r.st.list("docNodes"))) {
            if ("0".equals(n.getString("parentId")) && n.getIntValue("statusFlag") > 0 && visibleTo(n, user)) {
                out.add(n);
            }
        }
        r.emp(EduRoutes.visible(out));
    }

    /** The sub-folders (type 1) and documents (type 2) of a folder; name filters by name. */
    static void findList(Req r) throws Exception {
        String parent = r.arg("parentId");
        JSONObject folder = null;
        for (JSONObject n : JsonUtils.objects(r.st.list("docNodes"))) {
            if (n.getString("id").equals(parent)) {
                folder = n;
            }
        }
        if (folder == null) {
            r.empFail(404, "目录不存在");
            return;
        }
        String name = r.arg("name");
        List<JSONObject> entries = new ArrayList<>();
        for (JSONObject n : JsonUtils.objects(r.st.list("docNodes"))) {
            if (parent.equals(n.getString("parentId")) && n.getIntValue("statusFlag") > 0 && JsonUtils.contains(n.getString("name"), name)) {
                entries.add(JsonUtils.of("type", 1, "id", n.getString("id"), "name", n.getString("name"), "picPath", n.getString("picPath"),
                        "updateBy", n.getString("createBy"), "createTime", n.getString("createTime")));
            }
        }
        for (JSONObject f : JsonUtils.objects(r.st.list("docFiles"))) {
            if (parent.equals(f.getString("parentId")) && JsonUtils.contains(f.getString("name"), name)) {
                entries.add(JsonUtils.of("type", 2, "id", f.getString("id"), "name", f.getString("name"), "picPath", "",
                        "filename", f.getString("filename"), "extname", f.getString("extname"),
                        "filePath", r.st.shared.baseUrl() + "/java/filecontroller/document/" + f.getString("id") + "/" + f.getString("filename"),
                        "updateBy", f.getString("updateBy"), "createTime", f.getString("createTime")));
            }
        }
        int size = r.intArg("pageSize", 1000);
        int num = Math.max(1, r.intArg("pageNum", 1));
        r.emp(JsonUtils.of("fsDocList", JsonUtils.slice(entries, (num - 1) * Math.max(1, size), Math.max(1, size))));
    }

    /** The folders the plug-in's configuration names (nodeIds, comma-separated). */
    static void screening(Req r) throws Exception {
        String ids = r.arg("nodeIds");
        if (JsonUtils.isEmpty(ids)) {
            r.empFail(400, "未配置资料库目录");
            return;
        }
        List<String> wanted = Arrays.asList(ids.split(","));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : JsonUtils.objects(r.st.list("docNodes"))) {
            if (wanted.contains(n.getString("id")) && n.getIntValue("statusFlag") > 0 && visibleTo(n, r.session.userId)
                    && JsonUtils.contains(n.getString("name"), r.arg("name"))) {
                out.add(n);
            }
        }
        r.emp(EduRoutes.visible(out));
    }

    static void download(Req r) throws Exception {
        for (JSONObject f : JsonUtils.objects(r.st.list("docFiles"))) {
            if (f.getString("id").equals(r.param("id"))) {
                r.call.bytes("application/octet-stream", f.getString("_content").getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        r.call.status(404, "no such document");
    }
}
