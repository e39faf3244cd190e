package standin.iam;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.UUID;

import standin.State;

/**
 * The identity service's calls of companies: sign-in (the company's own account or one of its
 * agents), company types, registration, password change and recovery (serial number, contact
 * mobile, SMS code, new password), the agents a company keeps and the tasks (matters) each agent
 * may handle. Companies are the "corps" of the data file's "iam" section: corpId, loginNo,
 * password, name, creditNo, corpType, legal person (legalName, legalMobile, legalCertNo ...) and
 * "agents" (accountId, loginNo, password, name, mobile, cert, validity, "tasks").
 */
final class IamCorp {

    private IamCorp() {
    }

    static void register(IamService s) {
        s.route("corp/login", IamCorp::login);
        s.route("corp/get_corp_type_list", c -> c.ok(c.service.list("corpTypes")));
        s.route("corp/register", IamCorp::enroll);
        s.route("corp/update_password", IamCorp::updatePassword);
        s.route("corp/get_service_sn_retrieve_password_certificate_sno", IamCorp::serviceSn);
        s.route("corp/check_corp_certificate_tel", IamCorp::checkTel);
        s.route("corp/send_mobile_verify_code_2", IamCorp::sendCode);
        s.route("corp/retrieve_password_certificateSno_verify_code", IamCorp::checkCode);
        s.route("corp/retrieve_password_certificate_sno", IamCorp::retrievePassword);
        s.route("corp/agent/list", IamCorp::agents);
        s.route("corp/agent/create", IamCorp::addAgent);
        s.route("corp/agent/delete", IamCorp::deleteAgent);
        s.route("task/queryCorpTask", IamCorp::tasks);
        s.route("task/saveAgentTask", IamCorp::saveTask);
        s.route("task/updateTaskTime", IamCorp::updateTask);
        s.route("task/deleteAgentTask", IamCorp::deleteTask);
    }

    static JSONArray agentsOf(JSONObject corp) {
        JSONArray a = corp.getJSONArray("agents");
        if (a == null) {
            a = new JSONArray();
            corp.put("agents", a);
        }
        return a;
    }

    /** The company with this login name or credit code, null if none. */
    static JSONObject corpOf(IamCall c, String key) {
        for (Object o : c.service.list("corps")) {
            JSONObject corp = (JSONObject) o;
            if (key.equals(corp.getString("loginNo")) || key.equalsIgnoreCase(String.valueOf(corp.getString("creditNo")))) {
                return corp;
            }
        }
        return null;
    }

    /** [company, agent] of the agent with this login name, null if none. */
    static JSONObject[] agentOf(IamCall c, String loginNo) {
        for (Object o : c.service.list("corps")) {
            JSONObject corp = (JSONObject) o;
            for (Object a : agentsOf(corp)) {
                if (loginNo.equals(((JSONObject) a).getString("loginNo"))) {
                    return new JSONObject[]{corp, (JSONObject) a};
                }
            }
        }
        return null;
    }

    /** The company sign-in of the request, or null after answering (no sign-in, or a person's). */
    static IamService.Session corpSession(IamCall c) throws Exception {
        IamService.Session s = c.session();
        if (s != null && s.natural()) {
            c.fail("90020", "当前登录用户不是法人用户");
            return null;
        }
        return s;
    }

    /** corp/login: the company's login name (or an agent's) and password, both SM4-encrypted. */
    static void login(IamCall c) throws Exception {
        String userName = c.enc("userName");
        String password = c.enc("password");
        if (IamCall.empty(userName) || IamCall.empty(password)) {
            c.fail("90001", "用户名或密码不能为空");
            return;
        }
        JSONObject corp = corpOf(c, userName.trim());
        JSONObject agent = null;
        JSONObject holder = corp;
        if (corp == null) {
            JSONObject[] found = agentOf(c, userName.trim());
            if (found != null) {
                corp = found[0];
                agent = holder = found[1];
            }
        }
        if (holder == null || !password.equals(holder.getString("password"))) {
            c.fail("90002", "用户名或密码错误");
            return;
        }
        IamService.Session s = c.service.signIn(null, corp, agent);
        JSONObject acc = new JSONObject(true);
        acc.put("corpId", corp.getString("corpId"));
        acc.put("name", c.cipher(corp.getString("name")));
        acc.put("nameSec", corp.getString("name"));
        acc.put("loginNo", c.cipher(corp.getString("loginNo")));
        acc.put("loginNoSec", corp.getString("loginNo"));
        acc.put("creditNo", c.cipher(corp.getString("creditNo")));
        acc.put("creditNoSec", IamService.masked(corp.getString("creditNo")));
        acc.put("type", corp.getString("corpType"));
        acc.put("legalName", c.cipher(corp.getString("legalName")));
        acc.put("legalNameSec", corp.getString("legalName"));
        acc.put("legalMobile", c.cipher(corp.getString("legalMobile")));
        acc.put("legalMobileSec", IamService.masked(corp.getString("legalMobile")));
        acc.put("legalCertNo", c.cipher(corp.getString("legalCertNo")));
        acc.put("legalCertNoSec", IamService.masked(corp.getString("legalCertNo")));
        acc.put("legalCertFromDate", corp.getString("legalCertFromDate"));
        acc.put("legalCertFromDateSec", corp.getString("legalCertFromDate"));
        acc.put("legalCertToDate", corp.getString("legalCertToDate"));
        acc.put("legalCertToDateSec", corp.getString("legalCertToDate"));
        acc.put("realStatus", "1");
        acc.put("realLevel", "3");
        acc.put("status", "1");
        JSONObject agenter = new JSONObject(true);
        if (agent != null) {
            agenter.put("accountId", agent.getString("accountId"));
            agenter.put("loginNo", c.cipher(agent.getString("loginNo")));
            agenter.put("name", c.cipher(agent.getString("name")));
            agenter.put("mobile", c.cipher(agent.getString("mobile")));
            agenter.put("cert", c.cipher(agent.getString("cert")));
            agenter.put("certFromDate", agent.getString("certFromDate"));
            agenter.put("certToDate", agent.getString("certToDate"));
            agenter.put("fromDate", agent.getString("fromDate"));
            agenter.put("toDate", agent.getString("toDate"));
        } else {
            agenter.put("loginNo", c.cipher(corp.getString("loginNo")));
            agenter.put("name", c.cipher(corp.getString("legalName")));
            agenter.put("mobile", c.cipher(corp.getString("legalMobile")));
            agenter.put("cert", c.cipher(corp.getString("legalCertNo")));
            agenter.put("certFromDate", corp.getString("legalCertFromDate"));
            agenter.put("certToDate", corp.getString("legalCertToDate"));
        }
        JSONObject user = new JSONObject(true);
        user.put("account", acc);
        user.put("agenter", agenter);
        JSONObject data = new JSONObject(true);
        data.put("token", c.service.token(s, "password"));
        data.put("user", user);
        c.ok(data);
    }

    /** corp/register: company (type, name, credit code), legal person's ID, login name, mobile with its SMS code, password. */
    static void enroll(IamCall c) throws Exception {
        String creditNo = c.arg("certificateSNO").trim();
        String loginNo = c.enc("userName");
        String mobile = c.enc("mobile");
        String password = c.enc("password");
        if (creditNo.isEmpty() || IamCall.empty(loginNo) || IamCall.empty(mobile) || IamCall.empty(password)) {
            c.fail("90001", "统一社会信用代码、用户名、手机号和密码不能为空");
            return;
        }
        if (IamNature.taken(c, creditNo) || IamNature.taken(c, loginNo.trim()) || agentOf(c, loginNo.trim()) != null) {
            c.fail("90012", "账号已存在");
            return;
        }
        if (!c.service.useCode(mobile, c.arg("verifyCode"))) {
            c.fail("90005", "短信验证码错误或已过期");
            return;
        }
        JSONObject corp = new JSONObject(true);
        corp.put("corpId", c.service.newId("C"));
        corp.put("loginNo", loginNo.trim());
        corp.put("password", password);
        corp.put("name", c.arg("corpName"));
        corp.put("creditNo", creditNo);
        corp.put("corpType", c.arg("corpType"));
        corp.put("certType", c.arg("certType"));
        corp.put("legalName", c.arg("name"));
        corp.put("legalMobile", mobile);
        corp.put("legalCertNo", c.enc("idNumber"));
        corp.put("legalCertFromDate", c.arg("validateBeginTime"));
        corp.put("legalCertToDate", c.arg("validateEndTime"));
        corp.put("agents", new JSONArray());
        c.service.list("corps").add(corp);
        c.ok(null);
    }

    static void updatePassword(IamCall c) throws Exception {
        if (c.service.session(c.arg("tokenSNO")) != null && c.service.session(c.arg("tokenSNO")).natural()) {
            c.fail("90020", "当前登录用户不是法人用户");
            return;
        }
        IamNature.updatePassword(c);
    }

    /** The first step of company password recovery: a serial number that keys the later steps. */
    static void serviceSn(IamCall c) throws Exception {
        String sn = "SN" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        c.service.recoveries.put(sn, new JSONObject(true));
        c.ok(sn);
    }

    /** corp/check_corp_certificate_tel: the credit code names the company; a mobile or ID given must be its own. */
    static void checkTel(IamCall c) throws Exception {
        JSONObject r = c.service.recoveries.get(c.arg("serviceSn"));
        if (r == null) {
            c.fail("90030", "业务流水号无效");
            return;
        }
        String creditNo = c.arg("certificateSno").trim();
        JSONObject corp = creditNo.isEmpty() ? null : corpOf(c, creditNo);
        if (corp == null || !creditNo.equalsIgnoreCase(corp.getString("creditNo"))) {
            c.fail("90007", "该统一社会信用代码未注册");
            return;
        }
        String mobile = c.enc("mobile");
        String id = c.enc("idNumber");
        if (!IamCall.empty(mobile) && !mobile.equals(corp.getString("legalMobile"))
                || !IamCall.empty(id) && !id.equalsIgnoreCase(corp.getString("legalCertNo")) && !id.equals(corp.getString("legalName"))) {
            c.fail("90008", "单位信息与注册信息不一致");
            return;
        }
        r.put("corpId", corp.getString("corpId"));
        r.put("mobile", corp.getString("legalMobile"));
        c.ok(IamService.masked(corp.getString("legalMobile")));
    }

    static void sendCode(IamCall c) throws Exception {
        JSONObject r = c.service.recoveries.get(c.arg("serviceSn"));
        if (r == null || r.getString("mobile") == null) {
            c.fail("90030", "业务流水号无效");
            return;
        }
        c.service.issueCode(r.getString("mobile"), "Forget_password_cp");
        c.ok(null);
    }

    static void checkCode(IamCall c) throws Exception {
        JSONObject r = c.service.recoveries.get(c.arg("serviceSn"));
        if (r == null || r.getString("mobile") == null) {
            c.fail("90030", "业务流水号无效");
            return;
        }
        if (!c.service.useCode(r.getString("mobile"), c.arg("verifyCode"))) {
            c.fail("90005", "短信验证码错误或已过期");
            return;
        }
        r.put("verified", true);
        c.ok(null);
    }

    static void retrievePassword(IamCall c) throws Exception {
        JSONObject r = c.service.recoveries.get(c.arg("serviceSn"));
        if (r == null || !r.getBooleanValue("verified")) {
            c.fail("90030", "业务流水号无效");
            return;
        }
        String password = c.enc("password");
        if (IamCall.empty(password)) {
            c.fail("90001", "新密码不能为空");
            return;
        }
        for (Object o : c.service.list("corps")) {
            JSONObject corp = (JSONObject) o;
            if (corp.getString("corpId").equals(r.getString("corpId"))) {
                corp.put("password", password);
            }
        }
        c.service.recoveries.remove(c.arg("serviceSn"));
        c.ok(null);
    }

    // ---- agents

    static JSONObject agentRow(JSONObject a) {
        JSONObject row = new JSONObject(true);
        row.put("accountId", a.getString("accountId"));
        row.put("loginNo", a.getString("loginNo"));
        row.put("loginNoSec", a.getString("loginNo"));
        row.put("loginNoKey", a.getString("accountId"));
        row.put("name", a.getString("name"));
        row.put("nameSec", a.getString("name"));
        row.put("mobile", a.getString("mobile"));
        row.put("mobileSec", IamService.masked(a.getString("mobile")));
        row.put("cert", a.getString("cert"));
        row.put("certSec", IamService.masked(a.getString("cert")));
        row.put("certFromDate", a.getString("certFromDate"));
        row.put("certToDate", a.getString("certToDate"));
        row.put("fromDate", a.getString("fromDate"));
        row.put("toDate", a.getString("toDate"));
        row.put("isBindFlag", a.getString("isBindFlag") == null ? "1" : a.getString("isBindFlag"));
        return row;
    }

    /** corp/agent/list: the agents of the signed-in company. */
    static void agents(IamCall c) throws Exception {
        IamService.Session s = corpSession(c);
        if (s == null) {
            return;
        }
        JSONArray rows = new JSONArray();
        for (Object o : agentsOf(s.corp)) {
            rows.add(agentRow((JSONObject) o));
        }
        c.ok(rows);
    }

    /** corp/agent/create: login name and password, the agent's mobile, name and ID with validity, the authorisation period. */
    static void addAgent(IamCall c) throws Exception {
        IamService.Session s = corpSession(c);
        if (s == null) {
            return;
        }
        String loginNo = c.arg("acctNo").trim();
        String password = c.enc("acctPwd");
        String mobile = c.enc("agentMobile");
        String name = c.arg("agentName").trim();
        String cert = c.enc("agentCert");
        if (loginNo.isEmpty() || IamCall.empty(password) || IamCall.empty(mobile) || name.isEmpty() || IamCall.empty(cert)) {
            c.fail("90001", "用户名、密码、手机号、姓名和证件号码不能为空");
            return;
        }
        if (IamNature.taken(c, loginNo) || agentOf(c, loginNo) != null) {
            c.fail("90012", "账号已存在");
            return;
        }
        JSONObject a = new JSONObject(true);
        a.put("accountId", c.service.newId("A"));
        a.put("loginNo", loginNo);
        a.put("password", password);
        a.put("name", name);
        a.put("mobile", mobile);
        a.put("cert", cert);
        a.put("certFromDate", c.arg("agentCertBeginDate"));
        a.put("certToDate", c.arg("agentCertEndDate"));
        a.put("fromDate", c.arg("agentEffDate"));
        a.put("toDate", c.arg("agentExpDate"));
        a.put("isBindFlag", c.service.person(cert) != null ? "1" : "0");
        a.put("tasks", new JSONArray());
        agentsOf(s.corp).add(a);
        c.ok(null);
    }

    /** corp/agent/delete: acctNoKey is the loginNoKey of the agent list. */
    static void deleteAgent(IamCall c) throws Exception {
        IamService.Session s = corpSession(c);
        if (s == null) {
            return;
        }
        String key = c.arg("acctNoKey");
        for (Iterator<Object> it = agentsOf(s.corp).iterator(); it.hasNext(); ) {
            JSONObject a = (JSONObject) it.next();
            if (key.equals(a.getString("accountId"))) {
                it.remove();
                c.ok(null);
                return;
            }
        }
        c.fail("90009", "代办人不存在");
    }

    // ---- tasks of an agent

    /** The agent (accountId; without one the signed-in agent) of the signed-in company (corpId), or null after answering. */
    static JSONObject taskAgent(IamCall c) throws Exception {
        IamService.Session s = corpSession(c);
        if (s == null) {
            return null;
        }
        if (!c.arg("corpId").equals(s.corp.getString("corpId"))) {
            c.fail("90021", "无权操作该单位的事项");
            return null;
        }
        if (c.arg("accountId").isEmpty() && s.agent != null) {
            return s.agent;
        }
        for (Object o : agentsOf(s.corp)) {
            if (c.arg("accountId").equals(((JSONObject) o).getString("accountId"))) {
                return (JSONObject) o;
            }
        }
        c.fail("90009", "代办人不存在");
        return null;
    }

    static JSONArray tasksOf(JSONObject agent) {
        JSONArray t = agent.getJSONArray("tasks");
        if (t == null) {
            t = new JSONArray();
            agent.put("tasks", t);
        }
        return t;
    }

    /** task/queryCorpTask: the tasks the agent may handle, with their authorisation periods. */
    static void tasks(IamCall c) throws Exception {
        JSONObject agent = taskAgent(c);
        if (agent == null) {
            return;
        }
        JSONArray rows = new JSONArray();
        for (Object o : tasksOf(agent)) {
            JSONObject row = ((JSONObject) o).clone();
            row.put("corpId", c.arg("corpId"));
            row.put("corpAgentId", agent.getString("accountId"));
            rows.add(row);
        }
        c.ok(rows);
    }

    /**
     * task/saveAgentTask: taskCode is the app's JSON list of the picked matters [{name, value}]
     * (or one plain code); each becomes a task of the agent with the period given.
     */
    static void saveTask(IamCall c) throws Exception {
        JSONObject agent = taskAgent(c);
        if (agent == null) {
            return;
        }
        String codes = c.arg("taskCode").trim();
        if (codes.isEmpty() || c.arg("startTime").trim().isEmpty() || c.arg("endTime").trim().isEmpty()) {
            c.fail("90001", "事项和授权有效期不能为空");
            return;
        }
        JSONArray picked = new JSONArray();
        if (codes.startsWith("[")) {
            for (Object o : JSON.parseArray(codes)) {
                JSONObject m = (JSONObject) o;
                picked.add(new String[]{m.getString("value"), m.getString("name")});
            }
        } else {
            picked.add(new String[]{codes, codes});
        }
        for (Object o : picked) {
            String[] m = (String[]) o;
            JSONObject task = null;
            for (Object t : tasksOf(agent)) {
                if (m[0].equals(((JSONObject) t).getString("taskCode"))) {
                    task = (JSONObject) t;
                }
            }
            if (task == null) {
                task = new JSONObject(true);
                task.put("id", c.service.newId("T"));
                task.put("taskCode", m[0]);
                task.put("taskName", m[1]);
                task.put("creatTime", State.now());
                task.put("yn", "Y");
                tasksOf(agent).add(task);
            }
            task.put("effStartTime", c.arg("startTime").trim());
            task.put("effEndTime", c.arg("endTime").trim());
            task.put("updateTime", State.now());
        }
        c.ok(null);
    }

    static JSONObject task(IamCall c, JSONObject agent) throws Exception {
        for (Object t : tasksOf(agent)) {
            if (c.arg("taskCode").equals(((JSONObject) t).getString("taskCode"))) {
                return (JSONObject) t;
            }
        }
        c.fail("90010", "事项不存在");
        return null;
    }

    static void updateTask(IamCall c) throws Exception {
        JSONObject agent = taskAgent(c);
        JSONObject task = agent == null ? null : task(c, agent);
        if (task == null) {
            return;
        }
        if (c.arg("startTime").trim().isEmpty() || c.arg("endTime").trim().isEmpty()) {
            c.fail("90001", "授权有效期不能为空");
            return;
        }
        task.put("effStartTime", c.arg("startTime").trim());
        task.put("effEndTime", c.arg("endTime").trim());
        task.put("updateTime", State.now());
        c.ok(null);
    }

    static void deleteTask(IamCall c) throws Exception {
        JSONObject agent = taskAgent(c);
        JSONObject task = agent == null ? null : task(c, agent);
        if (task == null) {
            return;
        }
        tasksOf(agent).remove(task);
        c.ok(null);
    }
}
