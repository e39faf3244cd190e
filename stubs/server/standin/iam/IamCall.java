package standin.iam;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import standin.Call;

/**
 * One request to the identity service as its handlers read it: parameters by the SDK's own names
 * (the short names of the KV table are looked up here), SM4-protected ones decrypted, and the
 * answers in the SDK's Msg form {code, msg, data}.
 */
final class IamCall {

    final Call call;
    final IamService service;
    private final String secret;
    private final Map<String, String> form;

    IamCall(Call call, IamService service, String secret) {
        this.call = call;
        this.service = service;
        this.secret = secret;
        this.form = call.form();
    }

    /** A plain parameter (form field, else query parameter, else header) by the SDK's name; "" if absent. */
    String arg(String name) {
        String key = IamService.shortName(name);
        String v = form.get(key);
        if (v == null) {
            v = call.query(key);
        }
        if (v == null) {
            v = call.header(key);
        }
        return v == null ? "" : v;
    }

    /** An @Enc parameter, decrypted; "" if absent, null if it is no cipher text of the app's secret. */
    String enc(String name) {
        String v = arg(name);
        return v.isEmpty() ? "" : IamService.sm4(false, v, secret);
    }

    /** A text as the SDK's @Enc fields and reply fields carry it: SM4 with the app's secret. */
    String cipher(String text) {
        return IamService.sm4(true, text == null ? "" : text, secret);
    }

    /** The session of the request's tokenSNO, or null after answering that the sign-in is gone. */
    IamService.Session session() throws Exception {
        IamService.Session s = service.session(arg("tokenSNO"));
        if (s == null) {
            fail("80012", "登录已失效，请重新登录");
        }
        return s;
    }

    void ok(Object data) throws Exception {
        reply("0", "操作成功", data);
    }

    void fail(String code, String msg) throws Exception {
        reply(code, msg, null);
    }

    private void reply(String code, String msg, Object data) throws Exception {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        call.json(o);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
