package standin.portal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.State;

import static standin.portal.Router.Access.OPEN;
import static standin.portal.Router.Access.TOKEN;

/**
 * Workflow documents (GetMobileData/...): the to-do, done, started and followed lists and their
 * counts, a document's detail (tabs with form regions, actions, attachments), its actions (submit
 * along a route to the people chosen, save, follow, mark read), its flow history, its text and
 * attachments, the user's common opinions, start forms that begin a new document, common forms,
 * form field events and dictionaries.
 * <p>
 * A document of the data file ("docs") names the users it waits for (_todo), who handled it
 * (_done), who started it (_starter) and who follows it (_attention); its form values (_values)
 * and its flow history (flow) change with the actions. The citizen's own applications of app
 * "032" (我的办件) are the user's "myWorks".
 */
final class WorkflowRoutes {

    private WorkflowRoutes() {
    }

    static void register(Router r) {
        r.add("base:GetMobileData/GetDbYbList", TOKEN, r2 -> list(r2, "todo"));
        r.add("base:GetMobileData/GetMySendFlowList", TOKEN, r2 -> list(r2, "started"));
        r.add("base:GetMobileData/GetMyAttentionFlowList", TOKEN, r2 -> list(r2, "followed"));
        r.add("base:GetMobileData/GetDbYbCount", TOKEN, WorkflowRoutes::count);
        r.add("base:GetMobileData/GetDocInfo", TOKEN, WorkflowRoutes::docInfo);
        r.add("base:GetMobileData/DoAction", TOKEN, WorkflowRoutes::doAction);
        r.add("base:GetMobileData/GetDocFlow", TOKEN, WorkflowRoutes::flow);
        r.add("base:GetMobileData/DownFileIsFinish_DocFile", TOKEN, r2 -> prepareFile(r2, true));
        r.add("base:GetMobileData/DownFileIsFinish_Attachment", TOKEN, r2 -> prepareFile(r2, false));
        r.add("java:gateway/flowClawController/transmit/downloadAttachmentFile", TOKEN, r2 -> prepareFile(r2, false));
        r.add("java:filecontroller/docfile/{docId}/{name}", OPEN, WorkflowRoutes::downloadDocFile);
        r.add("java:filecontroller/attachment/{docId}/{attId}/{name}", OPEN, WorkflowRoutes::downloadAttachment);
        r.add("base:GetMobileData/GetUserOptions", TOKEN, WorkflowRoutes::options);
        r.add("base:GetMobileData/AddUserOptions", TOKEN, WorkflowRoutes::addOption);
        r.add("base:GetMobileData/DeleteUserOptions", TOKEN, WorkflowRoutes::deleteOption);
        r.add("base:GetMobileData/EditUserOptions", TOKEN, WorkflowRoutes::editOption);
        r.add("base:GetMobileData/GetStartFormInfo", TOKEN, WorkflowRoutes::startForm);
        r.add("base:GetMobileData/StartDocFlow", TOKEN, WorkflowRoutes::startFlow);
        r.add("base:GetMobileData/FormFieldEvent", TOKEN, WorkflowRoutes::fieldEvent);
        r.add("base:GetMobileData/GetCommonFormList", TOKEN, WorkflowRoutes::commonForms);
        r.add("base:GetMobileData/GetCommonFormDetail", TOKEN, WorkflowRoutes::commonForm);
        r.add("base:GetMobileData/DoCommonFormAction", TOKEN, WorkflowRoutes::commonFormAction);
        r.add("java:gateway/flowClawController/transmit/getDicListByCondition", TOKEN, WorkflowRoutes::dictionarySearch);
        r.add("restApi:getFormDics", TOKEN, WorkflowRoutes::formDictionary);
    }

    // ---- helpers

    static boolean has(JSONObject o, String list, String userId) {
        JSONArray a = o.getJSONArray(list);
        return a != null && a.contains(userId);
    }

    static JSONArray arr(JSONObject o, String list) {
        JSONArray a = o.getJSONArray(list);
        if (a == null) {
            a = new JSONArray();
            o.put(list, a);
        }
        return a;
    }

    /** The app the request is for (appId, app_id or the context's app), null for all. */
    static String appOf(Req r) {
        return r.arg("appId", "app_id");
    }

    /** The app id of app code "032" (我的办件), null if the data has none. */
    static String myWorksApp(PortalState st) {
        JSONObject app = st.row("app_info", "app_code", "032");
        return app == null ? null : app.getString("app_id");
    }

    static JSONObject doc(Req r) {
        String id = r.arg("docId", "DocId", "DocID");
        for (JSONObject d : JsonUtils.objects(r.st.list("docs"))) {
            if (id != null && id.equals(d.getString("docId"))) {
                return d;
            }
        }
        return null;
    }

    /** The user's to-do flag for the document: "0" waiting for him, "1" handled or other. */
    static String todoFlag(JSONObject d, String userId) {
        return has(d, "_todo", userId) ? "0" : "1";
    }

    /** A list row as both list beans of the app read it. */
    static JSONObject row(JSONObject d, String userId) {
        return JsonUtils.of("docId", d.getString("docId"), "docTitle", d.getString("docTitle"),
                "docType", d.getString("flowName"), "kind", d.getString("systemCode"),
                "flowId", d.getString("flowId"), "flowName", d.getString("flowName"),
                "todoFlag", todoFlag(d, userId), "systemCode", d.getString("systemCode"),
                "sendFrom", d.getString("sendFrom"), "sendDate", d.getString("sendDate"),
                "iconUrl", d.getString("iconUrl"), "iconId", d.getString("iconUrl"),
                "importance", d.getString("importance"), "efs1", d.getString("module"),
                "ext2", d.getString("ext2"), "ext3", d.getString("ext3"),
                "businessKey", d.getString("businessKey"), "appraiseCode", d.getString("appraiseCode"),
                "actionList", d.getJSONArray("actionList"));
    }

    /**
     * The documents of a list for the user: kind "todo" (TodoFlag 0 to-do, 1 done), "started" or
     * "followed"; filtered by app, module (ModelName), title, importance and time; newest first.
     */
    static List<JSONObject> select(Req r, String kind) {
        String user = r.session.userId;
        String app = appOf(r);
        String worksApp = myWorksApp(r.st);
        String flag = r.arg("todoFlag");
        List<JSONObject> out = new ArrayList<>();
        if (worksApp != null && worksApp.equals(app)) {
            // 我的办件: the citizen's applications; the 已办 tab (todoFlag 1) lists the handled ones, 待办 the others
            for (JSONObject w : JsonUtils.objects(r.st.userList("myWorks", user))) {
                boolean ofTab = !kind.equals("todo") || "1".equals(flag) == "1".equals(w.getString("todoFlag"));
                if (ofTab && JsonUtils.contains(w.getString("docTitle"), r.arg("title"))) {
                    out.add(w);
                }
            }
            return out;
        }
        String module = r.arg("ModelName", "modelName");
        String importance = r.arg("importance");
        String from = r.arg("startTime");
        String to = r.arg("endTime");
        for (JSONObject d : JsonUtils.objects(r.st.list("docs"))) {
            if (app != null && d.getString("appId") != null && !app.equals(d.getString("appId"))) {
                continue;
            }
            if (!JsonUtils.isEmpty(module) && !module.equals(d.getString("module"))) {
                continue;
            }
            boolean mine;
            switch (kind) {
                case "started":
                    mine = user.equals(d.getString("_starter"));
                    break;
                case "followed":
                    mine = has(d, "_attention", user);
                    break;
                default:
                    mine = "1".equals(flag) ? has(d, "_done", user) : has(d, "_todo", user);
            }
            if (!mine || !JsonUtils.contains(d.getString("docTitle"), r.arg("title"))) {
                continue;
            }
            if (!JsonUtils.isEmpty(importance) && !importance.equals(d.getString("importance"))) {
                continue;
            }
            String date = String.valueOf(d.getString("sendDate"));
            if ((!JsonUtils.isEmpty(from) && date.compareTo(from) < 0) || (!JsonUtils.isEmpty(to) && date.compareTo(to + "~") > 0)) {
                continue;
            }
            out.add(d);
        }
        out.sort(Comparator.comparing((JSONObject d) -> String.valueOf(d.getString("sendDate"))).reversed());
        return out;
    }

    // ---- lists

    /** Rows recordStartIndex..recordEndIndex (zero-based, inclusive) of a list. */
    static void list(Req r, String kind) throws Exception {
        List<JSONObject> docs = select(r, kind);
        int start = Math.max(0, r.intArg("recordStartIndex", 0));
        int end = r.intArg("recordEndIndex", start + 14);
        JSONArray rows = new JSONArray();
        for (JSONObject d : JsonUtils.slice(docs, start, Math.max(0, end - start + 1))) {
            rows.add(d.containsKey("_state") ? EduRoutes.visible(d) : row(d, r.session.userId));
        }
        r.mobile(rows);
    }

    static void count(Req r) throws Exception {
        r.mobile(String.valueOf(select(r, "todo").size()));
    }

    // ---- detail and actions

    /**
     * The document's tabs with the values it holds now; to a reader it doesn't wait for (editable
     * false) every field and sub-form is read-only.
     */
    static JSONArray tabs(JSONObject d, boolean editable) {
        JSONArray tabs = JSON.parseArray(arr(d, "tabs").toJSONString());
        JSONObject values = d.getJSONObject("_values");
        for (JSONObject tab : JsonUtils.objects(tabs)) {
            for (JSONObject region : JsonUtils.objects(tab.getJSONArray("regions"))) {
                if (!editable && region.getJSONObject("tableInfo") != null) {
                    region.getJSONObject("tableInfo").put("editable", "0");
                }
                for (JSONObject field : JsonUtils.objects(region.getJSONArray("fieldItems"))) {
                    if (values != null && values.containsKey(field.getString("Key"))) {
                        field.put("Value", values.getString(field.getString("Key")));
                    }
                    if (!editable && "1".equals(field.getString("Mode"))) {
                        field.put("Mode", "0");
                    }
                }
            }
        }
        return tabs;
    }

    static void docInfo(Req r) throws Exception {
        JSONObject d = doc(r);
        String user = r.session.userId;
        if (d == null) {
            r.empFail(404, "文件不存在或已被删除");
            return;
        }
        if (!has(d, "_todo", user) && !has(d, "_done", user) && !user.equals(d.getString("_starter")) && !has(d, "_attention", user)) {
            r.empFail(403, "您无权查看该文件");
            return;
        }
        boolean todo = has(d, "_todo", user);
        JSONArray actions = new JSONArray();
        JSONObject node = node(d, d.getString("currentNodeId"));
        if (todo && node != null) {
            actions.addAll(node.getJSONArray("actions"));
        }
        actions.add(JsonUtils.of("actionID", "Attention", "actionName", has(d, "_attention", user) ? "取消关注" : "关注"));
        JSONArray attachments = new JSONArray();
        for (JSONObject a : JsonUtils.objects(d.getJSONArray("attachments"))) {
            attachments.add(EduRoutes.visible(a));
        }
        r.emp(JsonUtils.of("docId", d.getString("docId"), "docTitle", d.getString("docTitle"), "flowId", d.getString("flowId"),
                "flowName", d.getString("flowName"), "currentTrackId", d.getString("currentTrackId"),
                "currentNodeId", d.getString("currentNodeId"), "currentNodeName", node == null ? "" : node.getString("name"),
                "systemCode", d.getString("systemCode"), "todoFlag", todoFlag(d, user),
                "tabs", tabs(d, todo && node != null), "listActionInfo", actions, "listAttInfo", attachments, "editFields", new JSONArray()));
    }

    static JSONObject node(JSONObject d, String id) {
        for (JSONObject n : JsonUtils.objects(d.getJSONArray("nodes"))) {
            if (n.getString("id").equals(id)) {
                return n;
            }
        }
        return null;
    }

    /** The users named by a route: its fixed authors (user ids). */
    static JSONArray authors(PortalState st, JSONObject route) {
        JSONArray out = new JSONArray();
        for (Object id : route.getJSONArray("authors")) {
            JSONObject u = st.row("org_user", "user_id", id);
            out.add(JsonUtils.of("userId", String.valueOf(id), "userName", u == null ? String.valueOf(id) : u.getString("user_name"),
                    "thridThirdUserId", u == null ? "" : u.getString("login_name")));
        }
        return out;
    }

    /** Keeps the values sent, and the fields that the data's rule gives for them (the deadline of an urgency). */
    static void keepValues(PortalState st, JSONObject d, JSONObject body) {
        JSONObject values = d.getJSONObject("_values");
        if (values == null) {
            values = new JSONObject(true);
            d.put("_values", values);
        }
        JSONObject sent = values(body);
        values.putAll(sent);
        for (String key : sent.keySet()) {
            for (JSONObject f : JsonUtils.objects(eventFields(st, key, sent.getString(key)))) {
                values.put(f.getString("Key"), f.getString("Value"));
            }
        }
    }

    /** The values of the edited fields sent (editFields), by their keys. */
    static JSONObject values(JSONObject body) {
        JSONObject values = new JSONObject(true);
        for (JSONObject f : JsonUtils.objects(JsonUtils.arr(body, "editFields"))) {
            String key = JsonUtils.str(f, "key");
            if (key != null) {
                values.put(key, JsonUtils.str(f, "value", ""));
            }
        }
        return values;
    }

    /** Whether the document's form has the field of this key (a started leave form has no opinion field). */
    static boolean holds(JSONObject d, String key) {
        for (JSONObject tab : JsonUtils.objects(d.getJSONArray("tabs"))) {
            for (JSONObject region : JsonUtils.objects(tab.getJSONArray("regions"))) {
                for (JSONObject field : JsonUtils.objects(region.getJSONArray("fieldItems"))) {
                    if (key != null && key.equalsIgnoreCase(field.getString("Key"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The value of the document's opinion field among the edited fields ("" if none). */
    static String opinionOf(JSONObject d, JSONObject body) {
        String key = d.getString("opinionKey");
        for (JSONObject f : JsonUtils.objects(JsonUtils.arr(body, "editFields"))) {
            if (key != null && key.equalsIgnoreCase(JsonUtils.str(f, "key"))) {
                return JsonUtils.str(f, "value", "");
            }
        }
        String comments = JsonUtils.str(body, "comments");
        return comments == null ? "" : comments;
    }

    static void doAction(Req r) throws Exception {
        JSONObject d = doc(r);
        String user = r.session.userId;
        String action = r.arg("actionId");
        if (d == null) {
            r.empFail(404, "文件不存在或已被删除");
            return;
        }
        if ("Attention".equalsIgnoreCase(action)) {
            JSONArray followers = arr(d, "_attention");
            boolean followed = followers.remove(user);
            if (!followed) {
                followers.add(user);
            }
            r.call.json(JsonUtils.of("code", 200, "message", followed ? "已取消关注" : "关注成功", "result", JsonUtils.of("docId", d.getString("docId"))));
            return;
        }
        if (!has(d, "_todo", user)) {
            r.empFail(500, "该文件已办理，不能重复操作");
            return;
        }
        JSONObject node = node(d, d.getString("currentNodeId"));
        if (node == null) {
            r.empFail(500, "流程已结束");
            return;
        }
        boolean known = false;
        for (JSONObject a : JsonUtils.objects(node.getJSONArray("actions"))) {
            known |= a.getString("actionID").equalsIgnoreCase(action);
        }
        if (!known) {
            r.empFail(400, "当前环节不能执行该操作");
            return;
        }
        keepValues(r.st, d, r.json());
        if ("save".equalsIgnoreCase(action)) {
            r.call.json(JsonUtils.of("code", 200, "message", "保存成功", "result", JsonUtils.of("docId", d.getString("docId"))));
            return;
        }
        JSONObject account = r.user();
        String opinion = opinionOf(d, r.json());
        if ("readed".equalsIgnoreCase(action)) {
            finishStep(r.st, d, user, account, node.getString("name"), opinion.isEmpty() ? "已阅" : opinion);
            r.call.json(JsonUtils.of("code", 200, "message", "已阅", "result", JsonUtils.of("docId", d.getString("docId"))));
            return;
        }
        // submit: along the node's route; a route whose people are chosen asks for them first
        JSONArray routes = node.getJSONArray("routes");
        JSONArray chosen = JsonUtils.arr(r.json(), "selectRoutes");
        if (node.getBooleanValue("mustOpinion") && opinion.trim().isEmpty() && holds(d, d.getString("opinionKey"))) {
            r.empFail(400, "请填写办理意见");
            return;
        }
        if (routes != null && !routes.isEmpty() && chosen.isEmpty()) {
            boolean needChoice = false;
            for (JSONObject route : JsonUtils.objects(routes)) {
                needChoice |= route.getBooleanValue("isAllowSelectUser");
            }
            if (needChoice) {
                JSONArray infos = new JSONArray();
                for (JSONObject route : JsonUtils.objects(routes)) {
                    infos.add(JsonUtils.of("routeID", route.getString("routeID"), "routeName", route.getString("routeName"),
                            "routeAuthors", authors(r.st, route), "isAllowSelectUser", route.getBooleanValue("isAllowSelectUser"),
                            "isFreeSelectUser", route.getBooleanValue("isFreeSelectUser"),
                            "isMultiSelectUser", route.getBooleanValue("isMultiSelectUser")));
                }
                r.call.json(JsonUtils.of("code", 200, "message", "请选择下一步办理人", "result", JsonUtils.of("listRouteInfo", infos)));
                return;
            }
        }
        // the next node and its people
        JSONObject route = null;
        List<String> next = new ArrayList<>();
        if (!chosen.isEmpty()) {
            JSONObject pick = chosen.getJSONObject(0);
            for (JSONObject candidate : JsonUtils.objects(routes)) {
                if (candidate.getString("routeID").equals(JsonUtils.str(pick, "routeId", "routeID"))) {
                    route = candidate;
                }
            }
            if (route == null) {
                r.empFail(400, "所选路由不存在");
                return;
            }
            for (JSONObject a : JsonUtils.objects(JsonUtils.arr(pick, "routeAuthors"))) {
                String id = JsonUtils.str(a, "userId", "UserID");
                if (id != null && !next.contains(id)) {
                    next.add(id);
                }
            }
            if (next.isEmpty()) {
                r.empFail(400, "请选择下一步办理人");
                return;
            }
            if (!route.getBooleanValue("isMultiSelectUser") && next.size() > 1) {
                r.empFail(400, "该环节只能选择一位办理人");
                return;
            }
        } else if (routes != null && !routes.isEmpty()) {
            route = routes.getJSONObject(0);
            for (Object id : route.getJSONArray("authors")) {
                next.add(String.valueOf(id));
            }
        }
        finishStep(r.st, d, user, account, node.getString("name"), opinion);
        if (route == null || "end".equals(route.getString("to"))) {
            d.put("currentNodeId", "end");
            arr(d, "_todo").clear();
            r.call.json(JsonUtils.of("code", 200, "message", "办理完毕，流程已结束", "result", JsonUtils.of("docId", d.getString("docId"))));
            return;
        }
        d.put("currentNodeId", route.getString("to"));
        d.put("currentTrackId", "T" + r.st.newId());
        JSONArray todo = arr(d, "_todo");
        for (String id : next) {
            if (!todo.contains(id)) {
                todo.add(id);
            }
            arr(d, "_done").remove(id);
        }
        JSONObject target = node(d, route.getString("to"));
        r.call.json(JsonUtils.of("code", 200, "message", "已提交至" + (target == null ? "下一环节" : target.getString("name")),
                "result", JsonUtils.of("docId", d.getString("docId"))));
    }

    /** The user's step ends: off the to-do list, onto the done list, into the flow history. */
    static void finishStep(PortalState st, JSONObject d, String user, JSONObject account, String nodeName, String opinion) {
        arr(d, "_todo").remove(user);
        if (!has(d, "_done", user)) {
            arr(d, "_done").add(user);
        }
        arr(d, "flow").add(JsonUtils.of("NodeName", nodeName, "UserName", account.getString("userName"), "Time", State.now(), "Opinion", opinion));
    }

    static void flow(Req r) throws Exception {
        JSONObject d = doc(r);
        if (d == null) {
            r.mobileFail("文件不存在或已被删除");
            return;
        }
        if (!d.getString("flowId").equals(r.arg("flowId"))) {
            r.mobileFail("流程不存在");
            return;
        }
        r.mobile(arr(d, "flow"));
    }

    // ---- text and attachments

    /** The file is ready at once: the reply names its download address. */
    /** A file name as one segment of a download address (percent-encoded, the clients open it as given). */
    static String urlName(String name) throws java.io.UnsupportedEncodingException {
        return java.net.URLEncoder.encode(name, "UTF-8").replace("+", "%20");
    }

    /** The document holding the attachment the request names (an attachment request may name no document). */
    static JSONObject docOfAttachment(Req r) {
        String id = r.arg("docAttachmentID", "attachmentID");
        String system = r.arg("systemCode");
        for (JSONObject d : JsonUtils.objects(r.st.list("docs"))) {
            if (system != null && !system.isEmpty() && !system.equals(d.getString("systemCode"))) {
                continue;
            }
            for (JSONObject a : JsonUtils.objects(d.getJSONArray("attachments"))) {
                if (a.getString("attachmentID").equals(id)) {
                    return d;
                }
            }
        }
        return null;
    }

    static void prepareFile(Req r, boolean docFile) throws Exception {
        JSONObject d = doc(r);
        if (d == null && !docFile) {
            d = docOfAttachment(r);
        }
        if (d == null) {
            r.empFail(404, "文件不存在或已被删除");
            return;
        }
        String base = r.st.shared.baseUrl() + "/java/filecontroller/";
        if (docFile) {
            JSONObject file = d.getJSONObject("docFile");
            if (file == null) {
                r.empFail(404, "该文件没有正文");
                return;
            }
            String name = file.getString("fileName");
            r.emp(JsonUtils.of("finished", true, "attachmentInfoResult", JsonUtils.of("downloadURL", base + "docfile/" + d.getString("docId") + "/" + urlName(name), "fileName", name)));
            return;
        }
        String id = r.arg("docAttachmentID", "attachmentID");
        for (JSONObject a : JsonUtils.objects(d.getJSONArray("attachments"))) {
            if (a.getString("attachmentID").equals(id)) {
                String name = a.getString("attachmentTitle");
                if (!name.contains(".")) {
                    name = name + "." + a.getString("attachmentType");
                }
                r.emp(JsonUtils.of("finished", true, "attachmentInfoResult", JsonUtils.of("downloadURL",
                        base + "attachment/" + d.getString("docId") + "/" + id + "/" + urlName(name), "fileName", name)));
                return;
            }
        }
        r.empFail(404, "附件不存在");
    }

    static JSONObject docById(PortalState st, String id) {
        for (JSONObject d : JsonUtils.objects(st.list("docs"))) {
            if (d.getString("docId").equals(id)) {
                return d;
            }
        }
        return null;
    }

    static void downloadDocFile(Req r) throws Exception {
        JSONObject d = docById(r.st, r.param("docId"));
        if (d == null || d.getJSONObject("docFile") == null) {
            r.call.status(404, "no such file");
            return;
        }
        r.call.bytes("application/octet-stream", d.getJSONObject("docFile").getString("_content").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * An attachment's bytes; a zip attachment is packed with the password the app opens it with
     * (MD5 of id + MD5 of id).
     */
    static void downloadAttachment(Req r) throws Exception {
        JSONObject d = docById(r.st, r.param("docId"));
        if (d != null) {
            for (JSONObject a : JsonUtils.objects(d.getJSONArray("attachments"))) {
                if (a.getString("attachmentID").equals(r.param("attId"))) {
                    // every attachment goes out as a password zip (the app unzips every download):
                    // a zip attachment with its own entry, any other with one entry <id>.<type>
                    byte[] content = a.getString("_content").getBytes(StandardCharsets.UTF_8);
                    String id = a.getString("attachmentID");
                    String password = SyncRoutes.md5(id + SyncRoutes.md5(id));
                    String entry = "zip".equalsIgnoreCase(a.getString("attachmentType")) ? a.getString("_entry")
                            : id + "." + a.getString("attachmentType");
                    content = SyncRoutes.zip(entry, content, password);
                    r.call.bytes("application/octet-stream", content);
                    return;
                }
            }
        }
        r.call.status(404, "no such attachment");
    }

    // ---- common opinions

    static JSONArray optionsOf(Req r) {
        JSONObject all = r.st.object("options");
        JSONArray mine = all.getJSONArray(r.session.userId);
        if (mine == null) {
            mine = JSON.parseArray(r.st.list("defaultOptions").toJSONString());
            all.put(r.session.userId, mine);
        }
        return mine;
    }

    static void options(Req r) throws Exception {
        r.emp(optionsOf(r));
    }

    static void addOption(Req r) throws Exception {
        String text = JsonUtils.str(JsonUtils.obj(r.json(), "option"), "opinionText");
        if (JsonUtils.isEmpty(text)) {
            r.empFail(400, "意见内容不能为空");
            return;
        }
        for (JSONObject o : JsonUtils.objects(optionsOf(r))) {
            if (text.trim().equals(o.getString("opinionText"))) {
                r.empFail(500, "该意见已存在");
                return;
            }
        }
        JSONObject option = JsonUtils.of("opinionId", "O" + r.st.newId(), "opinionText", text.trim());
        optionsOf(r).add(option);
        r.call.json(JsonUtils.of("code", 200, "message", "添加成功", "result", option));
    }

    static JSONObject option(Req r) {
        String id = JsonUtils.str(JsonUtils.obj(r.json(), "option"), "opinionId", "OptionID");
        for (JSONObject o : JsonUtils.objects(optionsOf(r))) {
            if (id != null && id.equals(o.getString("opinionId"))) {
                return o;
            }
        }
        return null;
    }

    static void deleteOption(Req r) throws Exception {
        JSONObject o = option(r);
        if (o == null) {
            r.empFail(404, "意见不存在");
            return;
        }
        optionsOf(r).remove(o);
        r.call.json(JsonUtils.of("code", 200, "message", "删除成功", "result", true));
    }

    /** EditUserOptionsTask (mobile-data reply): a new text for an opinion. */
    static void editOption(Req r) throws Exception {
        JSONObject o = option(r);
        String text = JsonUtils.str(JsonUtils.obj(r.json(), "option"), "opinionText", "OptionText");
        if (o == null || JsonUtils.isEmpty(text)) {
            r.mobileFail(o == null ? "意见不存在" : "意见内容不能为空");
            return;
        }
        o.put("opinionText", text.trim());
        r.mobile(true);
    }

    // ---- start forms

    static JSONObject template(Req r) {
        return r.st.object("startForms").getJSONObject(String.valueOf(appOf(r)));
    }

    static void startForm(Req r) throws Exception {
        JSONObject t = template(r);
        if (t == null) {
            r.empFail(404, "该应用没有发起表单");
            return;
        }
        r.emp(JsonUtils.of("docId", "", "docTitle", t.getString("docTitle"), "flowId", t.getString("flowId"),
                "flowName", t.getString("flowName"), "currentNodeId", "start", "currentNodeName", "发起",
                "systemCode", t.getString("systemCode"), "tabs", t.getJSONArray("tabs"),
                "listActionInfo", JSON.parseArray("[{\"actionID\":\"start\",\"actionName\":\"发起\"}]"),
                "editFields", new JSONArray()));
    }

    /** A new document from the start form: its first node waits for the route's people. */
    static void startFlow(Req r) throws Exception {
        JSONObject t = template(r);
        if (t == null) {
            r.empFail(404, "该应用没有发起表单");
            return;
        }
        JSONObject values = values(r.json());
        for (JSONObject tab : JsonUtils.objects(t.getJSONArray("tabs"))) {
            for (JSONObject region : JsonUtils.objects(tab.getJSONArray("regions"))) {
                for (JSONObject field : JsonUtils.objects(region.getJSONArray("fieldItems"))) {
                    if (field.getBooleanValue("MustInput") && JsonUtils.isEmpty(values.getString(field.getString("Key")))) {
                        r.empFail(400, field.getString("Name") + "不能为空");
                        return;
                    }
                }
            }
        }
        JSONObject account = r.user();
        String title = values.getString(t.getString("titleKey"));
        JSONObject d = JSON.parseObject(t.getJSONObject("document").toJSONString());
        String id = "D" + r.st.newId();
        d.put("docId", id);
        d.put("docTitle", JsonUtils.isEmpty(title) ? t.getString("docTitle") : title);
        d.put("appId", t.getString("docAppId"));
        d.put("flowId", t.getString("flowId"));
        d.put("flowName", t.getString("flowName"));
        d.put("systemCode", t.getString("systemCode") + "-" + id);
        d.put("sendFrom", account.getString("userName"));
        d.put("sendDate", State.now());
        d.put("tabs", withRows(r.st, t.getJSONArray("tabs"), JsonUtils.obj(r.json(), "EditSubForms")));
        d.put("_values", values);
        d.put("_starter", r.session.userId);
        JSONArray done = new JSONArray();
        done.add(r.session.userId);
        d.put("_done", done);
        JSONObject first = node(d, d.getString("currentNodeId"));
        JSONArray todo = new JSONArray();
        for (Object u : first == null ? new JSONArray() : first.getJSONArray("defaultAuthors")) {
            todo.add(String.valueOf(u));
        }
        d.put("_todo", todo);
        d.put("flow", new JSONArray());
        arr(d, "flow").add(JsonUtils.of("NodeName", "发起", "UserName", account.getString("userName"), "Time", State.now(), "Opinion", ""));
        r.st.list("docs").add(d);
        r.call.json(JsonUtils.of("code", 200, "message", "流程已发起", "result", JsonUtils.of("docId", id)));
    }

    /**
     * The tabs of a new document with the sub-form's rows: under the region of the sub-form sent
     * (its tableInfo's subFormId), each row as the regions of the sub-form's view row template
     * with the row's values, belonging to that region (ParentRegionID).
     */
    static JSONArray withRows(PortalState st, JSONArray template, JSONObject subForm) {
        JSONArray tabs = JSON.parseArray(template.toJSONString());
        List<JSONObject> rows = JsonUtils.objects(JsonUtils.arr(subForm, "rows"));
        for (JSONObject tab : JsonUtils.objects(tabs)) {
            JSONArray regions = new JSONArray();
            for (JSONObject region : JsonUtils.objects(tab.getJSONArray("regions"))) {
                regions.add(region);
                JSONObject table = region.getJSONObject("tableInfo");
                JSONObject view = table == null || JsonUtils.isEmpty(table.getString("subFormId"))
                        || !table.getString("subFormId").equals(JsonUtils.str(subForm, "SubFormId")) ? null
                        : st.row("vd_tab_define", "flow_id", table.getString("viewRowTemplate"));
                for (int i = 0; view != null && i < rows.size(); i++) {
                    JSONObject values = values(rows.get(i));
                    for (JSONObject rowRegion : JsonUtils.objects(view.getJSONObject("tab_define_json").getJSONArray("regions"))) {
                        JSONObject shown = JsonUtils.copy(rowRegion);
                        shown.put("RegionID", region.getString("RegionID") + "-" + (i + 1) + "-" + rowRegion.getString("RegionID"));
                        shown.put("ParentRegionID", region.getString("RegionID"));
                        for (JSONObject field : JsonUtils.objects(shown.getJSONArray("fieldItems"))) {
                            field.put("Value", JsonUtils.str(values, field.getString("Key"), ""));
                        }
                        regions.add(shown);
                    }
                }
            }
            tab.put("regions", regions);
        }
        return tabs;
    }

    /**
     * A field event of a form tab: the rule of the data file for the field and its new value gives
     * the fields to show again (e.g. the deadline that follows an urgency).
     */
    static void fieldEvent(Req r) throws Exception {
        JSONArray fields = eventFields(r.st, String.valueOf(r.arg("fieldKey")), String.valueOf(r.arg("fieldValue")));
        r.emp(fields == null ? new JSONArray() : fields);
    }

    /** The fields that the data file's rule gives for a field's new value (null if none). */
    static JSONArray eventFields(PortalState st, String key, String value) {
        JSONObject rules = st.object("fieldEvents").getJSONObject(key);
        return rules == null ? null : rules.getJSONArray(value);
    }

    // ---- common forms

    static void commonForms(Req r) throws Exception {
        String user = r.session.userId;
        String flag = r.arg("todoFlag");
        boolean followed = "1".equals(r.arg("attentionFlag"));
        String app = appOf(r);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : JsonUtils.objects(r.st.list("commonForms"))) {
            if (app != null && f.getString("appId") != null && !app.equals(f.getString("appId"))) {
                continue;
            }
            boolean mine = followed ? has(f, "_attention", user)
                    : "1".equals(flag) ? has(f, "_done", user) : has(f, "_todo", user);
            if (mine) {
                JSONObject row = JsonUtils.of("form_id", f.getString("form_id"), "title", f.getString("title"), "time", f.getString("time"),
                        "iconurl", f.getString("iconurl"), "otherinfo1", f.getString("otherinfo1"),
                        "otherinfo2", f.getString("otherinfo2"), "newtag", has(f, "_todo", user) ? "1" : "0");
                out.add(row);
            }
        }
        int start = Math.max(0, r.intArg("recordStartIndex", 0));
        int end = r.intArg("recordEndIndex", start + 14);
        JSONArray page = new JSONArray();
        page.addAll(JsonUtils.slice(out, start, Math.max(0, end - start + 1)));
        r.mobile(page);
    }

    static JSONObject commonFormOf(Req r) {
        String id = r.arg("formId", "form_id");
        for (JSONObject f : JsonUtils.objects(r.st.list("commonForms"))) {
            if (id != null && id.equals(f.getString("form_id"))) {
                return f;
            }
        }
        return null;
    }

    static void commonForm(Req r) throws Exception {
        JSONObject f = r.arg("formId", "form_id") == null ? newCommonForm(r) : commonFormOf(r);
        String user = r.session.userId;
        if (f == null || !(has(f, "_todo", user) || has(f, "_done", user) || has(f, "_attention", user))) {
            r.empFail(404, "表单不存在");
            return;
        }
        JSONArray regions = JSON.parseArray(arr(f, "regions").toJSONString());
        JSONObject values = f.getJSONObject("_values");
        if (values != null) {
            for (JSONObject region : JsonUtils.objects(regions)) {
                for (JSONObject item : JsonUtils.objects(region.getJSONArray("fielditems"))) {
                    if (values.containsKey(item.getString("key"))) {
                        item.put("value", values.getString(item.getString("key")));
                    }
                }
            }
        }
        r.emp(JsonUtils.of("form_id", f.getString("form_id"), "title", f.getString("title"), "regions", regions,
                "actions", has(f, "_todo", user) ? f.getJSONArray("actions") : new JSONArray(), "editfields", new JSONArray()));
    }

    /**
     * A new form (the common form's "start new" plug-in app): made from the plug-in's template of
     * the data file (commonFormTemplates, with the common form app it belongs to), waiting for its
     * starter; it goes to the template's next persons when it is sent. Null when there is none.
     */
    static JSONObject newCommonForm(Req r) {
        JSONObject t = r.st.object("commonFormTemplates").getJSONObject(String.valueOf(appOf(r)));
        if (t == null) {
            return null;
        }
        JSONObject f = JSON.parseObject(t.toJSONString());
        f.put("form_id", "CF" + r.st.newId());
        f.put("title", t.getString("title") + "（" + r.user().getString("userName") + "）");
        f.put("time", State.now());
        arr(f, "_todo").add(r.session.userId);
        r.st.list("commonForms").add(f);
        return f;
    }

    static void commonFormAction(Req r) throws Exception {
        JSONObject f = commonFormOf(r);
        String user = r.session.userId;
        if (f == null) {
            r.empFail(404, "表单不存在");
            return;
        }
        if (!has(f, "_todo", user)) {
            r.empFail(500, "该表单已处理");
            return;
        }
        String action = r.arg("actionId");
        boolean known = false;
        for (JSONObject a : JsonUtils.objects(f.getJSONArray("actions"))) {
            known |= a.getString("action_id").equals(action);
        }
        if (!known) {
            r.empFail(400, "不支持的操作");
            return;
        }
        JSONObject values = f.getJSONObject("_values");
        if (values == null) {
            values = new JSONObject(true);
            f.put("_values", values);
        }
        for (JSONObject e : JsonUtils.objects(JsonUtils.arr(r.json(), "editfields"))) {
            if (JsonUtils.str(e, "key") != null) {
                values.put(JsonUtils.str(e, "key"), JsonUtils.str(e, "value", ""));
            }
        }
        if (!"save".equals(action)) {
            arr(f, "_todo").remove(user);
            if (!has(f, "_done", user)) {
                arr(f, "_done").add(user);
            }
            // a new form goes on to the persons its template names
            arr(f, "_todo").addAll(arr(f, "_next"));
            f.remove("_next");
            f.put("time", State.now());
        }
        r.call.json(JsonUtils.of("code", 200, "message", "操作成功"));
    }

    // ---- dictionaries

    /** SearchActivity: the values of a field's dictionary that hold the keyword. */
    static void dictionarySearch(Req r) throws Exception {
        JSONArray dics = r.st.object("dictionaries").getJSONArray(String.valueOf(r.arg("fieldName")));
        JSONArray out = new JSONArray();
        String keyword = r.arg("keyWord");
        for (JSONObject d : JsonUtils.objects(dics)) {
            if (JsonUtils.contains(d.getString("name"), keyword) || JsonUtils.contains(d.getString("value"), keyword)) {
                out.add(EduRoutes.visible(d));
            }
        }
        r.call.json(JsonUtils.of("code", 200, "message", "成功", "result", out));
    }

    /**
     * FormSkip504_505_506: a page (pageNum from 1) of a dictionary (queryType), title search; the
     * receiving units are those of the chosen clearing unit (queryCod.jsdw).
     */
    static void formDictionary(Req r) throws Exception {
        String type = r.arg("queryType");
        JSONArray dics = type == null ? null : r.st.object("dictionaries").getJSONArray(type.toUpperCase());
        if (dics == null) {
            r.empFail(400, "字典类型无效");
            return;
        }
        String parent = JsonUtils.str(JsonUtils.obj(r.json(), "queryCod"), "jsdw");
        List<JSONObject> match = new ArrayList<>();
        for (JSONObject d : JsonUtils.objects(dics)) {
            if (!JsonUtils.contains(d.getString("name"), r.arg("searchTitle"))) {
                continue;
            }
            if ("RECRIVINGUNIT".equalsIgnoreCase(type) && !JsonUtils.isEmpty(parent) && !parent.equals(d.getString("_parent"))) {
                continue;
            }
            match.add(d);
        }
        int size = Math.max(1, r.intArg("pageSize", 15));
        int num = Math.max(1, r.intArg("pageNum", 1));
        r.emp(JsonUtils.of("currentKey", type, "nextKey", "", "aliasName", type, "dics", EduRoutes.visible(JsonUtils.slice(match, (num - 1) * size, size))));
    }
}
