package standin.iam;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The identity service's calls of natural persons and of every sign-in: password sign-in,
 * registration, SMS codes, real-name check and password recovery, password / mobile / login-name
 * changes, third-party binding, token delay, logout and the web sign-in by QR code. Persons are
 * the shared accounts of the data file (loginName, password, userName, mobile, idNumber).
 */
final class IamNature {

    private IamNature() {
    }

    static void register(IamService s) {
        s.route("nature/login", IamNature::login);
        s.route("nature/get_naturetype_list", c -> c.ok(c.service.list("certTypes")));
        s.route("nature/register", IamNature::enroll);
        s.route("base/real_name_authorization", IamNature::realName);
        s.route("nature/forgetPwdMobilePhone", IamNature::forgetPassword);
        s.route("nature/update_password", IamNature::updatePassword);
        s.route("nature/update_phone", IamNature::updateMobile);
        s.route("nature/update_login_no", IamNature::updateLoginNo);
        s.route("nature/bind_wei_xin", c -> bind(c, "WeChatUserId", "weiXinUserId"));
        s.route("nature/bind_ali_pay", c -> bind(c, "AliPayUserId", "aliPayUserId"));
        s.route("base/send_mobile_verify_code", IamNature::sendCode);
        s.route("base/check_mobile_verify_code", IamNature::checkCode);
        s.route("base/delay_token", IamNature::delayToken);
        s.route("base/logout", IamNature::logout);
        s.route("proxy/login", IamNature::qrLogin);
    }

    /** nature/login: userName (login name, mobile or ID number) and password, both SM4-encrypted. */
    static void login(IamCall c) throws Exception {
        String userName = c.enc("userName");
        String password = c.enc("password");
        if (IamCall.empty(userName) || IamCall.empty(password)) {
            c.fail("90001", "用户名或密码不能为空");
            return;
        }
        JSONObject account = c.service.person(userName.trim());
        if (account == null || !password.equals(account.getString("password"))) {
            c.fail("90002", "用户名或密码错误");
            return;
        }
        IamService.Session s = c.service.signIn(account, null, null);
        JSONObject acc = new JSONObject(true);
        acc.put("loginNo", c.cipher(account.getString("loginName")));
        acc.put("loginNoSec", account.getString("loginName"));
        acc.put("mobile", c.cipher(account.getString("mobile")));
        acc.put("mobileSec", IamService.masked(account.getString("mobile")));
        acc.put("name", c.cipher(account.getString("userName")));
        acc.put("nameSec", account.getString("userName"));
        acc.put("cert", c.cipher(account.getString("idNumber")));
        acc.put("certSec", IamService.masked(account.getString("idNumber")));
        acc.put("type", "1");
        acc.put("realLevel", "3");
        acc.put("status", "1");
        acc.put("realName", true);
        acc.put("userId", account.getString("userId"));
        String certType = account.getString("certType") == null ? "111" : account.getString("certType");
        acc.put("certType", certType);
        acc.put("certName", certName(c, certType));
        JSONObject user = new JSONObject(true);
        user.put("account", acc);
        JSONObject data = new JSONObject(true);
        data.put("token", c.service.token(s, "password"));
        data.put("user", user);
        c.ok(data);
    }

    private static String certName(IamCall c, String certType) {
        for (Object o : c.service.list("certTypes")) {
            JSONObject t = (JSONObject) o;
            if (certType.equals(t.getString("codeId"))) {
                return t.getString("codeName");
            }
        }
        return "";
    }

    /** Whether a login name, mobile or ID number is taken by a person or a company. */
    static boolean taken(IamCall c, String key) {
        return !IamCall.empty(key) && (c.service.person(key) != null || IamCorp.corpOf(c, key) != null);
    }

    /**
     * nature/register: mobile with its SMS code, the ID (type, number, name, validity) and the
     * password; the login name may be empty (the mobile number then signs in).
     */
    static void enroll(IamCall c) throws Exception {
        String mobile = c.enc("mobile");
        String idNumber = c.enc("idNumber");
        String name = c.arg("name");
        String userName = c.enc("userName");
        String password = c.enc("password");
        if (IamCall.empty(mobile) || IamCall.empty(idNumber) || IamCall.empty(name) || IamCall.empty(password)) {
            c.fail("90001", "手机号、证件号码、姓名和密码不能为空");
            return;
        }
        if (taken(c, mobile) || taken(c, idNumber) || taken(c, userName)) {
            c.fail("90012", "账号已存在");
            return;
        }
        if (!c.service.useCode(mobile, c.arg("verifyCode"))) {
            c.fail("90005", "短信验证码错误或已过期");
            return;
        }
        JSONObject account = new JSONObject(true);
        account.put("loginName", IamCall.empty(userName) ? mobile : userName.trim());
        account.put("password", password);
        account.put("userName", name);
        account.put("mobile", mobile);
        account.put("idNumber", idNumber);
        account.put("certType", c.arg("certType"));
        account.put("certNation", c.arg("certNation"));
        account.put("certFromDate", c.arg("validateBeginTime"));
        account.put("certToDate", c.arg("validateEndTime"));
        account.put("realLevel", c.arg("userRealLvl"));
        c.service.state().accounts().add(account);
        c.ok(null);
    }

    /** base/real_name_authorization: the ID number and name must be those of a person the service knows. */
    static void realName(IamCall c) throws Exception {
        String idNumber = c.enc("idNumber");
        String name = c.arg("name");
        if (IamCall.empty(idNumber) || IamCall.empty(name)) {
            c.fail("90001", "证件号码和姓名不能为空");
            return;
        }
        JSONObject p = c.service.person(idNumber.trim());
        if (p == null || !idNumber.trim().equalsIgnoreCase(p.getString("idNumber")) || !name.trim().equals(p.getString("userName"))) {
            c.fail("90006", "证件号码与姓名不一致");
            return;
        }
        c.ok("3");
    }

    /** nature/forgetPwdMobilePhone: ID number and name, the account's mobile with its SMS code, the new password. */
    static void forgetPassword(IamCall c) throws Exception {
        String idNumber = c.enc("idNumber");
        String mobile = c.enc("mobile");
        String password = c.enc("password");
        if (IamCall.empty(idNumber) || IamCall.empty(mobile) || IamCall.empty(password)) {
            c.fail("90001", "证件号码、手机号和新密码不能为空");
            return;
        }
        JSONObject p = c.service.person(idNumber.trim());
        if (p == null || !idNumber.trim().equalsIgnoreCase(p.getString("idNumber"))
                || (!IamCall.empty(c.arg("name")) && !c.arg("name").trim().equals(p.getString("userName")))) {
            c.fail("90007", "账号不存在");
            return;
        }
        if (!mobile.equals(p.getString("mobile"))) {
            c.fail("90008", "手机号与账号绑定的手机号不一致");
            return;
        }
        if (!c.service.useCode(mobile, c.arg("verifyCode"))) {
            c.fail("90005", "短信验证码错误或已过期");
            return;
        }
        p.put("password", password);
        c.ok(null);
    }

    /** nature/update_password (corp/update_password for companies): the old password, then the new one. */
    static void updatePassword(IamCall c) throws Exception {
        IamService.Session s = c.session();
        if (s == null) {
            return;
        }
        JSONObject holder = s.natural() ? s.account : s.agent != null ? s.agent : s.corp;
        String old = c.enc("oldPassword");
        String password = c.enc("password");
        if (IamCall.empty(old) || IamCall.empty(password)) {
            c.fail("90001", "密码不能为空");
            return;
        }
        if (!old.equals(holder.getString("password"))) {
            c.fail("90003", "原密码错误");
            return;
        }
        holder.put("password", password);
        c.ok(null);
    }

    /** nature/update_phone: the new mobile with the SMS code sent to it (a company's sign-in changes its contact mobile). */
    static void updateMobile(IamCall c) throws Exception {
        IamService.Session s = c.session();
        if (s == null) {
            return;
        }
        String mobile = c.enc("mobile");
        if (IamCall.empty(mobile)) {
            c.fail("90001", "手机号不能为空");
            return;
        }
        JSONObject holder = s.natural() ? s.account : s.agent != null ? s.agent : s.corp;
        String field = s.natural() || s.agent != null ? "mobile" : "legalMobile";
        if (!mobile.equals(holder.getString(field)) && taken(c, mobile)) {
            c.fail("90012", "该手机号已被使用");
            return;
        }
        if (!c.service.useCode(mobile, c.arg("verifyCode"))) {
            c.fail("90005", "短信验证码错误或已过期");
            return;
        }
        holder.put(field, mobile);
        c.ok(null);
    }

    /** nature/update_login_no: the new login name with the SMS code sent to the account's mobile. */
    static void updateLoginNo(IamCall c) throws Exception {
        IamService.Session s = c.session();
        if (s == null) {
            return;
        }
        String loginNo = c.enc("loginNo");
        if (IamCall.empty(loginNo)) {
            c.fail("90001", "用户名不能为空");
            return;
        }
        JSONObject holder = s.natural() ? s.account : s.agent != null ? s.agent : s.corp;
        String field = s.natural() ? "loginName" : "loginNo";
        String mobile = holder.getString(s.natural() || s.agent != null ? "mobile" : "legalMobile");
        if (!loginNo.trim().equals(holder.getString(field)) && taken(c, loginNo.trim())) {
            c.fail("90012", "用户名已存在");
            return;
        }
        if (!c.service.useCode(mobile, c.arg("verifyCode"))) {
            c.fail("90005", "短信验证码错误或已过期");
            return;
        }
        holder.put(field, loginNo.trim());
        c.ok(null);
    }

    /** nature/bind_wei_xin, nature/bind_ali_pay: the third-party user id kept on the signed-in person. */
    static void bind(IamCall c, String param, String field) throws Exception {
        IamService.Session s = c.session();
        if (s == null) {
            return;
        }
        String id = c.arg(param);
        if (IamCall.empty(id) || !s.natural()) {
            c.fail("90001", "绑定信息不完整");
            return;
        }
        s.account.put(field, id);
        c.ok(null);
    }

    /** base/send_mobile_verify_code: a code for the mobile (msgDesc: what it is for), printed on the console. */
    static void sendCode(IamCall c) throws Exception {
        String mobile = c.enc("mobile");
        if (IamCall.empty(mobile) || !mobile.trim().matches("1\\d{10}")) {
            c.fail("90004", "手机号格式不正确");
            return;
        }
        c.service.issueCode(mobile.trim(), c.arg("msgDesc"));
        c.ok(null);
    }

    static void checkCode(IamCall c) throws Exception {
        if (!c.service.useCode(c.enc("mobile"), c.arg("verifyCode"))) {
            c.fail("90005", "短信验证码错误或已过期");
            return;
        }
        c.ok(null);
    }

    /**
     * base/delay_token: a live tokenSNO gets a new expiry; a refresh token (the SDK's answer to
     * 80011) gets a new tokenSNO in place of the old sign-in.
     */
    static void delayToken(IamCall c) throws Exception {
        String t = c.arg("tokenSNO");
        IamService.Session s = c.service.session(t);
        if (s != null) {
            long ttl = c.service.data().getLongValue("tokenMinutes") * 60000L;
            s.toTime = System.currentTimeMillis() + (ttl > 0 ? ttl : 7200000L);
            c.ok(c.service.token(s, "delay"));
            return;
        }
        IamService.Session old = c.service.sessionByRefresh(t);
        if (old == null) {
            c.fail("80012", "登录已失效，请重新登录");
            return;
        }
        c.service.signOut(old);
        IamService.Session fresh = c.service.signIn(old.account, old.corp, old.agent);
        c.ok(c.service.token(fresh, "refresh"));
    }

    static void logout(IamCall c) throws Exception {
        IamService.Session s = c.service.session(c.arg("tokenSNO"));
        if (s != null) {
            c.service.signOut(s);
        }
        c.ok(null);
    }

    /**
     * proxy/login: the signed-in user confirms the web page's sign-in QR code (qrId with its
     * businessType, from the "qrCodes" of the data file); the code is then used.
     */
    static void qrLogin(IamCall c) throws Exception {
        IamService.Session s = c.session();
        if (s == null) {
            return;
        }
        String qrId = c.arg("qrId");
        String type = c.arg("businessType");
        JSONArray qrCodes = c.service.list("qrCodes");
        for (Object o : qrCodes) {
            JSONObject q = (JSONObject) o;
            if (qrId.equals(q.getString("qrId")) && type.equals(q.getString("businessType")) && "waiting".equals(q.getString("status"))) {
                q.put("status", "confirmed");
                q.put("subjectType", s.subjectType);
                q.put("user", s.natural() ? s.account.getString("loginName") : (s.agent != null ? s.agent : s.corp).getString("loginNo"));
                c.ok(null);
                return;
            }
        }
        c.fail("90031", "二维码已失效，请刷新后重新扫描");
    }
}
