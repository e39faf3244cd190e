package standin.portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import standin.State;

import static standin.portal.Router.Access.OPEN;
import static standin.portal.Router.Access.OPTIONAL;
import static standin.portal.Router.Access.TOKEN;

/**
 * Accounts and sessions: registration of an identity-service user as a portal user, sign-in,
 * sign-out, password change, token refresh, the function and behaviour logs, the client version
 * check and the client's download page, and push receipts.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(Router r) {
        r.add("empapi:edugov/user/reg", OPEN, AccountRoutes::reg);
        r.add("empapi:logincontroller/login", OPEN, AccountRoutes::login);
        r.add("empapi:logincontroller/loginout", OPTIONAL, AccountRoutes::logout);
        r.add("empapi:logincontroller/updatePassword", TOKEN, AccountRoutes::updatePassword);
        r.add("empapi:accesstokencontroller/accesstoken", OPEN, AccountRoutes::refresh);
        r.add("empapi:logfunction/{kind}", OPTIONAL, AccountRoutes::log);
        r.add("empapi:logbehavior/{kind}", OPTIONAL, AccountRoutes::log);
        r.add("empapi:appclientversion/hasnewappversion", OPTIONAL, AccountRoutes::clientVersion);
        r.add("m:", OPEN, AccountRoutes::downloadPage);
        r.add("empapi:pushcontroller/receiptpush", OPTIONAL, AccountRoutes::pushReceipt);
    }

    /**
     * OtherLoginActivity, after the identity service signed the user in: userType and the fields
     * of userInfo come DES-encrypted. The account is created, or updated with the new details.
     */
    static void reg(Req r) throws Exception {
        JSONObject info = JsonUtils.obj(r.json(), "userInfo");
        String loginName = Des.decode(Des.LOGIN_KEY, JsonUtils.str(info, "loginName"));
        String password = Des.decode(Des.LOGIN_KEY, JsonUtils.str(info, "loginPassword"));
        if (JsonUtils.isEmpty(loginName) || JsonUtils.isEmpty(password)) {
            r.empFail(400, "用户名和密码不能为空");
            return;
        }
        String userName = Des.decode(Des.LOGIN_KEY, JsonUtils.str(info, "userName"));
        String mobile = Des.decode(Des.LOGIN_KEY, JsonUtils.str(info, "mobilePhone"));
        String thirdUserId = Des.decode(Des.LOGIN_KEY, JsonUtils.str(info, "thirdUserId"));
        String userType = Des.decode(Des.LOGIN_KEY, JsonUtils.str(r.json(), "userType"));
        JSONObject account = r.st.user(loginName);
        // a person the identity service registered has an account but no portal user yet
        boolean created = account == null || account.getString("userId") == null;
        if (account == null) {
            account = new JSONObject(true);
            account.put("loginName", loginName);
            r.st.shared.accounts().add(account);
        }
        if (created) {
            account.put("userId", String.valueOf(r.st.newId()));
            JSONObject defaults = r.st.object("newUserDefaults");
            for (String k : defaults.keySet()) {
                account.put(k, JsonUtils.copy(JsonUtils.of("v", defaults.get(k))).get("v"));
            }
        }
        account.put("password", password);
        if (!JsonUtils.isEmpty(userName)) {
            account.put("userName", userName);
        } else if (account.getString("userName") == null) {
            account.put("userName", loginName);
        }
        if (!JsonUtils.isEmpty(mobile)) {
            account.put("mobile", mobile);
        }
        if (!JsonUtils.isEmpty(thirdUserId)) {
            account.put("thirdUserId", thirdUserId);
        }
        if (!JsonUtils.isEmpty(userType)) {
            account.put("userType", userType);
        }
        r.call.json(JsonUtils.of("code", 200, "message", created ? "注册成功" : "用户信息已更新",
                "result", JsonUtils.of("userId", account.getString("userId"), "loginName", loginName)));
    }

    /** The portal sign-in: LoginInfo with the DES-encrypted password. */
    static void login(Req r) throws Exception {
        String loginName = r.arg("loginName");
        String cipher = r.arg("loginPassword");
        if (JsonUtils.isEmpty(loginName) || JsonUtils.isEmpty(cipher)) {
            r.empFail(400, "用户名或密码不能为空");
            return;
        }
        String password = Des.decode(Des.LOGIN_KEY, cipher);
        JSONObject account = r.st.user(loginName.trim());
        if (account == null || password == null || !password.equals(account.getString("password"))) {
            r.empFail(500, "用户名或密码错误");
            return;
        }
        if (account.getIntValue("statusFlag") < 0) {
            r.empFail(500, "该账号已停用");
            return;
        }
        PortalState.Session s = r.st.signIn(account);
        JSONObject result = JsonUtils.of(
                "accessToken", s.accessToken,
                "refreshToken", s.refreshToken,
                "isEMIUser", account.getIntValue("isEMIUser"),
                "userId", account.getString("userId"),
                "userName", account.getString("userName"),
                "loginName", account.getString("loginName"),
                "groupCorpId", account.getString("groupCorpId"),
                "cisAccountList", account.getJSONArray("cisAccounts") == null ? new JSONArray() : account.getJSONArray("cisAccounts"),
                "pnList", portalsOf(r.st, account));
        r.emp(result);
    }

    /** The portals (and their IM networks) of the user's corporations, default portal first. */
    static JSONArray portalsOf(PortalState st, JSONObject account) {
        JSONArray list = new JSONArray();
        for (JSONObject p : SyncRoutes.portalsOf(st, account)) {
            list.add(JsonUtils.of("portalId", p.getString("portal_id"), "portalName", p.getString("portal_name"),
                    "mxAppid", p.getString("mx_appid"), "mxNetworkId", p.getString("emi_network_id"),
                    "networkCode", p.getString("network_code"), "networkName", p.getString("_network_name")));
        }
        return list;
    }

    static void logout(Req r) throws Exception {
        if (r.session != null) {
            r.st.signOut(r.session);
        }
        r.call.json(JsonUtils.of("code", 200, "message", "退出成功"));
    }

    /** ChangeUserPasswordActivity: old and new password DES-encrypted. */
    static void updatePassword(Req r) throws Exception {
        String oldPassword = Des.decode(Des.LOGIN_KEY, r.arg("oldPasswd"));
        String newPassword = Des.decode(Des.LOGIN_KEY, r.arg("newPasswd"));
        JSONObject account = r.user();
        if (JsonUtils.isEmpty(oldPassword) || JsonUtils.isEmpty(newPassword)) {
            r.empFail(400, "密码不能为空");
        } else if (account == null || !oldPassword.equals(account.getString("password"))) {
            r.empFail(500, "原密码错误");
        } else if (oldPassword.equals(newPassword)) {
            r.empFail(500, "新密码不能与原密码相同");
        } else {
            account.put("password", newPassword);
            r.call.json(JsonUtils.of("code", 200, "message", "修改密码成功"));
        }
    }

    /** The token refresh: the refreshToken header buys a new pair. */
    static void refresh(Req r) throws Exception {
        PortalState.Session s = r.st.refresh(r.call.header("refreshToken"));
        if (s == null) {
            r.empFail(402, "刷新令牌已失效，请重新登录");
            return;
        }
        r.emp(JsonUtils.of("accessToken", s.accessToken, "refreshToken", s.refreshToken));
    }

    /**
     * The function logs (LogFunctionStart/Once/Finish) and behaviour log (LogBehaviorAdd): each entry
     * is kept, and the reply names its log id (the start's id is the one later calls send back).
     */
    static void log(Req r) throws Exception {
        JSONObject body = r.json();
        JSONObject entry = JsonUtils.obj(body, "logfunction");
        if (entry == null) {
            entry = body;
        }
        entry = JsonUtils.copy(entry);
        String kind = r.param("kind");
        long id = entry.getLongValue("functionLogId");
        if (id == 0 || "LogFunctionStart".equalsIgnoreCase(kind) || "LogFunctionOnce".equalsIgnoreCase(kind)) {
            id = r.st.newId();
        }
        entry.put("kind", kind);
        entry.put("logId", id);
        entry.put("time", State.now());
        entry.put("headerFunctionLogId", r.call.header("functionLogId"));
        r.st.logs.add(entry);
        if ("LogFunctionFinish".equalsIgnoreCase(kind) && entry.getIntValue("resultStatus") == AlertRoutes.FAIL) {
            AlertRoutes.failedFunction(r.st, entry);
        }
        r.emp(JsonUtils.of("functionLogId", id));
    }

    /** The newest client version of the type and environment above the caller's version, else none. */
    static void clientVersion(Req r) throws Exception {
        JSONObject newest = newestVersion(r, r.arg("type"), r.arg("envType"), r.intArg("versionNo", 0));
        if (newest == null) {
            r.call.json(JsonUtils.of("code", 200, "message", "当前已是最新版本", "result", null));
            return;
        }
        r.emp(JsonUtils.of("version_no", newest.getIntValue("version_no"), "version_name", newest.getString("version_name"),
                "env_type", newest.getIntValue("env_type"), "mustupdated", newest.getIntValue("mustupdated"),
                "reset_client", newest.getIntValue("reset_client"), "download_url", newest.getString("download_url"),
                "update_desc", newest.getString("update_desc")));
    }

    /** The newest version in use of appclient_version above this one, of the type and environment unless null. */
    private static JSONObject newestVersion(Req r, String type, String env, int above) {
        JSONObject newest = null;
        List<JSONObject> rows = JsonUtils.objects(r.st.table("appclient_version"));
        for (JSONObject v : rows) {
            if (v.getIntValue("status_flag") <= 0) {
                continue;
            }
            if (type != null && !type.equals(v.getString("type"))) {
                continue;
            }
            if (env != null && !env.equals(v.getString("env_type"))) {
                continue;
            }
            if (v.getIntValue("version_no") > above && (newest == null || v.getIntValue("version_no") > newest.getIntValue("version_no"))) {
                newest = v;
            }
        }
        return newest;
    }

    /** The client's download page (/m/, which 平台分享 shows): the newest Android client and the link to its package. */
    static void downloadPage(Req r) throws Exception {
        JSONObject v = newestVersion(r, "1", null, 0);
        if (v == null) {
            r.call.status(404, "no client package");
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>客户端下载</title></head><body><h3>客户端下载</h3>"
                + "<p>Android 版 " + v.getString("version_name") + "：" + v.getString("update_desc") + "</p>"
                + "<p><a href=\"" + v.getString("download_url") + "\">下载安装包</a></p></body></html>";
        r.call.bytes("text/html;charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** A push the client got: kept as a receipt. */
    static void pushReceipt(Req r) throws Exception {
        JSONObject receipt = JsonUtils.copy(r.json());
        receipt.put("time", State.now());
        receipt.put("userId", r.userId());
        r.st.list("pushReceipts").add(receipt);
        r.emp(JsonUtils.of("received", true));
    }
}
