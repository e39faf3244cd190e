package standin.portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.portal.Router.Access.TOKEN;

/**
 * Statistics and the user's accounts in other systems: the report list of a report app, a bar/line
 * report and a pie report (both counted from the workflow documents now: per module, waiting and
 * finished), and the user's sub-accounts (cisAccounts of his account): listed (cis_id: the place in
 * the list), added by their login, removed by their cis_id.
 */
final class ReportRoutes {

    private ReportRoutes() {
    }

    static void register(Router r) {
        r.add("empapi:reportcontroller/getReportList", TOKEN, ReportRoutes::list);
        r.add("empapi:reportcontroller/getBarLineReport", TOKEN, ReportRoutes::barLine);
        r.add("empapi:reportcontroller/getPieReport", TOKEN, ReportRoutes::pie);
        r.add("empapi:empcisaccount/getEmpCisAccounts", TOKEN, ReportRoutes::cisAccounts);
        r.add("empapi:empcisaccount/addEmpCisAccount", TOKEN, ReportRoutes::addCisAccount);
        r.add("empapi:empcisaccount/delEmpCisAccount", TOKEN, ReportRoutes::removeCisAccount);
    }

    static void list(Req r) throws Exception {
        r.emp(EduRoutes.visible(JsonUtils.objects(r.st.list("reports"))));
    }

    /** Documents per module name: [waiting, finished]. */
    static Map<String, int[]> docsByModule(PortalState st) {
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (JSONObject app : JsonUtils.objects(st.table("app_info"))) {
            if ("2".equals(app.getString("parent_app_id"))) {
                counts.put(app.getString("app_code") + "\u0000" + app.getString("app_name"), new int[2]);
            }
        }
        for (JSONObject d : JsonUtils.objects(st.list("docs"))) {
            for (Map.Entry<String, int[]> e : counts.entrySet()) {
                if (e.getKey().startsWith(d.getString("module") + "\u0000")) {
                    e.getValue()["end".equals(d.getString("currentNodeId")) ? 1 : 0]++;
                }
            }
        }
        return counts;
    }

    static JSONObject belong(String name, int id) {
        return JsonUtils.of("type", "bar", "id", id, "name", name);
    }

    static void barLine(Req r) throws Exception {
        Map<String, int[]> counts = docsByModule(r.st);
        List<String> labels = new ArrayList<>();
        List<String> waiting = new ArrayList<>();
        List<String> finished = new ArrayList<>();
        for (Map.Entry<String, int[]> e : counts.entrySet()) {
            labels.add(e.getKey().substring(e.getKey().indexOf('\u0000') + 1));
            waiting.add(String.valueOf(e.getValue()[0]));
            finished.add(String.valueOf(e.getValue()[1]));
        }
        JSONArray xData = new JSONArray();
        xData.add(JsonUtils.of("belong", belong("模块", 0), "data", labels));
        JSONArray yData = new JSONArray();
        yData.add(JsonUtils.of("belong", belong("办理中", 1), "data", waiting));
        yData.add(JsonUtils.of("belong", belong("已办结", 2), "data", finished));
        r.mobile(JsonUtils.of("xText", "模块", "yText", "件数", "unit", "件", "xData", xData, "yData", yData));
    }

    static void pie(Req r) throws Exception {
        String[] colors = {"#297BFB", "#F5A623", "#7ED321", "#D0021B"};
        JSONArray data = new JSONArray();
        int total = 0;
        int i = 0;
        for (Map.Entry<String, int[]> e : docsByModule(r.st).entrySet()) {
            int n = e.getValue()[0] + e.getValue()[1];
            total += n;
            data.add(JsonUtils.of("name", e.getKey().substring(e.getKey().indexOf('\u0000') + 1), "value", String.valueOf(n),
                    "color", colors[i++ % colors.length]));
        }
        r.mobile(JsonUtils.of("title", JsonUtils.of("text", "公文分布", "subtext", "按模块", "show", true),
                "pieData", JsonUtils.of("unit", "件", "data", data),
                "center_title", JsonUtils.of("text", "共" + total + "件", "color", "#333333", "fontSize", 14)));
    }

    static void cisAccounts(Req r) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray cis = r.user().getJSONArray("cisAccounts");
        int n = 0;
        for (JSONObject c : JsonUtils.objects(cis)) {
            out.add(JsonUtils.of("account_id", c.getString("cisAccountId"), "cis_id", (long) ++n, "status_flag", 1,
                    "user_id", r.session.userId, "cis_code", "1".equals(c.getString("applyType")) ? "OA" : "CIS" + n,
                    "cis_name", "1".equals(c.getString("applyType")) ? "协同办公系统" : "业务系统", "status_msg", "已绑定",
                    "apply_type", c.getIntValue("applyType"), "account_name", c.getString("cisDeptName"),
                    "account_login", c.getString("cisAccountId")));
        }
        r.emp(out);
    }

    /** The signed-in user's sub-accounts, null (after a 403 answer) when the request names another user. */
    private static JSONArray ownCisAccounts(Req r) throws Exception {
        String user = r.arg("user_id");
        if (!JsonUtils.isEmpty(user) && !user.equals(r.session.userId)) {
            r.empFail(403, "无权操作其他用户的子帐号");
            return null;
        }
        JSONObject account = r.user();
        if (account.getJSONArray("cisAccounts") == null) {
            account.put("cisAccounts", new JSONArray());
        }
        return account.getJSONArray("cisAccounts");
    }

    /** A sub-account (EmpCisInfo): its login, system kind (apply_type) and name. */
    static void addCisAccount(Req r) throws Exception {
        JSONArray cis = ownCisAccounts(r);
        if (cis == null) {
            return;
        }
        String login = r.arg("account_login");
        if (JsonUtils.isEmpty(login)) {
            r.empFail(400, "请输入子帐号");
            return;
        }
        for (JSONObject c : JsonUtils.objects(cis)) {
            if (login.equals(c.getString("cisAccountId"))) {
                r.empFail(500, "子帐号“" + login + "”已存在");
                return;
            }
        }
        cis.add(JsonUtils.of("applyType", String.valueOf(r.intArg("apply_type", 0)), "cisAccountId", login, "cisDeptId", "",
                "cisDeptName", JsonUtils.isEmpty(r.arg("account_name")) ? "" : r.arg("account_name")));
        r.call.json(JsonUtils.of("code", 200, "message", "添加成功"));
    }

    /** The sub-account of this cis_id (EmpCisparameter). */
    static void removeCisAccount(Req r) throws Exception {
        JSONArray cis = ownCisAccounts(r);
        if (cis == null) {
            return;
        }
        int n = r.intArg("cis_id", 0);
        if (n < 1 || n > cis.size()) {
            r.empFail(404, "子帐号不存在");
            return;
        }
        cis.remove(n - 1);
        r.call.json(JsonUtils.of("code", 200, "message", "删除成功"));
    }
}
