package standin.iam;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import standin.Call;
import standin.State;
import standin.StandInService;

/**
 * Stand-in of the identity service behind TacSdk, under /iam/tacs-app/. The SDK's request format
 * as it is: parameter and header names replaced by short names (the SDK's KV table), protected
 * values SM4/ECB/PKCS7 encrypted with the app's accessSecret (Base64), and every request signed
 * with HMAC-SM3 over the sorted name=value pairs (dataStamp, nonce, accessId, form fields) with
 * the accessKey. Replies are the SDK's Msg {code, msg, data}.
 * <p>
 * So far it answers the natural-person password sign-in (nature/login) with the shared accounts,
 * which every sign-in of the app starts with; issue 12 adds the other identity endpoints here.
 */
public final class IamService implements StandInService {

    /** Short names of the SDK's parameters and headers (its KV table), for the names used here. */
    static final Map<String, String> KV = new HashMap<>();

    static {
        KV.put("userName", "UoXb194n");
        KV.put("password", "At5ANi6S");
        KV.put("deviceCode", "pwhbb2xzBl");
        KV.put("signOrigin", "VoALx6cbLZ");
        KV.put("sign", "Xs3j");
        KV.put("aliPayToken", "GU7NBcKSouV");
        KV.put("weiXinToken", "ce6PaoGlsYa");
        KV.put("dataStamp", "FQnbbwJ1H");
        KV.put("nonce", "axtGM");
        KV.put("accessId", "MLez3gET");
        KV.put("dataSign", "jfL8MSNf");
    }

    private State state;
    private JSONObject iam;
    private final Map<String, String> tokens = new HashMap<>();

    @Override
    public List<String> prefixes() {
        List<String> p = new ArrayList<>();
        p.add("/iam/");
        return p;
    }

    @Override
    public synchronized void load(State state) {
        this.state = state;
        this.iam = state.section("iam");
        tokens.clear();
    }

    static String k(String name) {
        String s = KV.get(name);
        return s == null ? name : s;
    }

    @Override
    public synchronized void handle(Call call) throws Exception {
        String path = call.path();
        if (!path.startsWith("tacs-app/")) {
            call.notFound();
            return;
        }
        JSONObject app = appOf(call.header(k("accessId")));
        if (app == null) {
            reply(call, "70001", "非法的接入应用", null);
            return;
        }
        Map<String, String> form = call.form();
        if (!signed(call, app, form)) {
            reply(call, "70002", "签名校验失败", null);
            return;
        }
        String service = path.substring("tacs-app/".length());
        if (service.equals("nature/login")) {
            natureLogin(call, app, form);
        } else {
            call.notFound();
        }
    }

    private JSONObject appOf(String accessId) {
        for (Object o : iam.getJSONArray("apps")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("accessId").equals(accessId)) {
                return a;
            }
        }
        return null;
    }

    /** The request's dataSign against HMAC-SM3 of its stamp, nonce, accessId and form fields. */
    private static boolean signed(Call call, JSONObject app, Map<String, String> form) {
        Map<String, String> p = new TreeMap<>();
        p.put(k("dataStamp"), call.header(k("dataStamp")));
        p.put(k("nonce"), call.header(k("nonce")));
        p.put(k("accessId"), call.header(k("accessId")));
        p.putAll(form);
        p.putAll(call.queryMap());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(app.getString("accessKey").getBytes(StandardCharsets.UTF_8)));
        byte[] data = sb.toString().getBytes(StandardCharsets.UTF_8);
        mac.update(data, 0, data.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        StringBuilder hex = new StringBuilder();
        for (byte b : out) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString().equalsIgnoreCase(call.header(k("dataSign")));
    }

    /** nature/login: userName (login name or mobile) and password, both SM4-encrypted. */
    private void natureLogin(Call call, JSONObject app, Map<String, String> form) throws Exception {
        String secret = app.getString("accessSecret");
        String userName = sm4(false, form.get(k("userName")), secret);
        String password = sm4(false, form.get(k("password")), secret);
        if (userName == null || password == null || userName.isEmpty() || password.isEmpty()) {
            reply(call, "90001", "用户名或密码不能为空", null);
            return;
        }
        JSONObject account = state.account(userName);
        if (account == null || !password.equals(account.getString("password"))) {
            reply(call, "90002", "用户名或密码错误", null);
            return;
        }
        String tokenSNO = "TK-" + UUID.randomUUID();
        tokens.put(tokenSNO, account.getString("loginName"));
        JSONObject token = new JSONObject(true);
        token.put("tokenSNO", tokenSNO);
        token.put("termType", "app");
        token.put("refreshToken", "RTK-" + UUID.randomUUID());
        token.put("accountType", "2001");
        token.put("loginType", "password");
        token.put("subjectType", "natural");
        JSONObject acc = new JSONObject(true);
        acc.put("loginNo", sm4(true, account.getString("loginName"), secret));
        acc.put("mobile", sm4(true, account.getString("mobile"), secret));
        acc.put("name", sm4(true, account.getString("userName"), secret));
        acc.put("cert", sm4(true, account.getString("idNumber") == null ? "" : account.getString("idNumber"), secret));
        acc.put("type", "1");
        acc.put("realLevel", "3");
        acc.put("status", "1");
        acc.put("realName", true);
        acc.put("userId", account.getString("userId"));
        acc.put("certType", "111");
        acc.put("certName", "居民身份证");
        JSONObject user = new JSONObject(true);
        user.put("account", acc);
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        data.put("user", user);
        reply(call, "0", "登录成功", data);
    }

    private static void reply(Call call, String code, String msg, Object data) throws Exception {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        call.json(o);
    }

    /** SM4/ECB/PKCS7 with the accessSecret (32 hex digits or 16 characters), text as Base64. */
    static String sm4(boolean encrypt, String text, String secret) {
        if (text == null) {
            return null;
        }
        try {
            byte[] key;
            if (secret.length() == 32 && secret.matches("[0-9a-fA-F]+")) {
                key = new byte[16];
                for (int i = 0; i < 16; i++) {
                    key[i] = (byte) Integer.parseInt(secret.substring(2 * i, 2 * i + 2), 16);
                }
            } else {
                key = secret.getBytes(StandardCharsets.UTF_8);
            }
            byte[] in = encrypt ? text.getBytes(StandardCharsets.UTF_8) : Base64.getMimeDecoder().decode(text);
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
            cipher.init(encrypt, new KeyParameter(key));
            byte[] out = new byte[cipher.getOutputSize(in.length)];
            int n = cipher.processBytes(in, 0, in.length, out, 0);
            n += cipher.doFinal(out, n);
            byte[] result = new byte[n];
            System.arraycopy(out, 0, result, 0, n);
            return encrypt ? Base64.getEncoder().encodeToString(result) : new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
