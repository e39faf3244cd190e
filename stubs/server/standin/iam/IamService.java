package standin.iam;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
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
 * with HMAC-SM3 over the sorted name=value pairs (dataStamp, nonce, accessId, query and form
 * fields) with the accessKey. Replies are the SDK's Msg {code, msg, data}.
 * <p>
 * State: natural persons are the shared accounts of the data file (a password changed here is
 * the portal's too); companies with their agents and the agents' tasks, certificate and company
 * types and the web sign-in QR codes are the "iam" section; sign-ins (tokenSNO with refresh
 * token), issued SMS codes and password-recovery serial numbers live while the server runs. An
 * SMS code is printed on this machine's console ("stand-in iam: SMS code ...") and kept for
 * {@link #lastCode(String)}.
 */
public final class IamService implements StandInService {

    /** Short names of the SDK's parameters and headers (its KV table). */
    static final Map<String, String> KV = new HashMap<>();

    static {
        String[] pairs = {
                "weiXinToken", "ce6PaoGlsYa", "weiXinTicket", "MIensMBNB7Ul", "verifyCode", "sHz5Z60njG",
                "validateEndTime", "NQQqpCwZS84eheL", "validateBeginTime", "CYLbUr39eP7OZ0wDQ", "userNo", "SEPyUL",
                "userName", "UoXb194n", "type", "O3Gr", "trustAcctNo", "juGFGvq3Z64", "tokenSNO", "VYvBW2eq",
                "ticketSNO", "yCKtWpa6y", "streamNumber", "lYWYOycoobU0", "signOrigin", "VoALx6cbLZ", "sign", "Xs3j",
                "serviceSn", "tCPOb3p18", "security", "O6439nQa", "result", "t6Y6Tx", "qrid", "idjv", "qrId", "rNdL",
                "pictureControlsVersion", "oPREXtFsr1Mhrsznxt8zE3", "photoBase64", "cJqCUgjskaW", "password", "At5ANi6S",
                "participation", "Z1x5ekIabUZOm", "option", "tLIENI", "oldPassword", "8oHLfpT8t1p", "name", "wZd1",
                "mobile", "TJ26Hg", "loginPwd", "Ff1wgasC", "loginNo", "xymqijd", "loginNO", "sqDYp5H",
                "idNumber", "xmEdh19O", "idCardControlsVersion", "SP6oD0SJnlUsl8wnLLIB3", "expDate", "uWhDRNg",
                "endTime", "b5jefJ4", "effDate", "Q9wgjxD", "dn", "Me", "deviceNo", "NvispqQU", "corpType", "ObcOIwTL",
                "corpNo", "nSj5zF", "corpName", "3TkH2Lrb", "code", "vSgf", "certificateSno", "L8qJYgvegyU8ii",
                "certificateSNO", "MWQiRAId2TIZxw", "certificateKey", "YgpSZBqIYh0VwY", "businessType", "cMat1lDpJgQg",
                "bind", "E8w5", "aliPayToken", "GU7NBcKSouV", "aliPayTicket", "O0dM0f2YdC3A", "agentName", "IpJsh5jP3",
                "agentMobile", "g1lacost9p4", "agentExpDate", "LsJVt4yarw3K", "agentEffDate", "PXX2vtXxcGIl",
                "agentCertEndDate", "xSktauR9d3AJKW0Z", "agentCertBeginDate", "gKfhJK4izUfdPEDH4c", "agentCert", "nOJNPfNxZ",
                "acctPwd", "mdH0Qal", "acctNoKey", "SL6QaVnRx", "acctNo", "Jbmpu3", "accessId", "MLez3gET",
                "dataSign", "jfL8MSNf", "dataStamp", "FQnbbwJ1H", "deviceCode", "pwhbb2xzBl", "nonce", "axtGM"};
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            KV.put(pairs[i], pairs[i + 1]);
        }
    }

    /** A sign-in: a natural person (account) or a company (corp), the latter as itself or one of its agents. */
    static final class Session {
        final String tokenSNO;
        final String refreshToken;
        final String subjectType;
        final JSONObject account;
        final JSONObject corp;
        final JSONObject agent;
        long toTime;

        Session(String subjectType, JSONObject account, JSONObject corp, JSONObject agent, long ttlMillis) {
            this.tokenSNO = "TK-" + UUID.randomUUID();
            this.refreshToken = "RTK-" + UUID.randomUUID();
            this.subjectType = subjectType;
            this.account = account;
            this.corp = corp;
            this.agent = agent;
            this.toTime = System.currentTimeMillis() + ttlMillis;
        }

        boolean natural() {
            return account != null;
        }
    }

    /** One issued SMS code. */
    private static final class Code {
        final String code;
        final String type;
        final long until;

        Code(String code, String type, long until) {
            this.code = code;
            this.type = type;
            this.until = until;
        }
    }

    interface Handler {
        void handle(IamCall c) throws Exception;
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Random random = new Random();
    private State state;
    private JSONObject iam;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    /** Company password recovery in progress: serviceSn to {corp, mobile, verified}. */
    final Map<String, JSONObject> recoveries = new HashMap<>();
    private long nextId;

    public IamService() {
        IamNature.register(this);
        IamCorp.register(this);
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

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
        sessions.clear();
        byRefresh.clear();
        codes.clear();
        recoveries.clear();
        nextId = 1000;
    }

    static String shortName(String name) {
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
        Handler handler = routes.get(path.substring("tacs-app/".length()));
        if (handler == null) {
            call.notFound();
            return;
        }
        JSONObject app = appOf(call.header(shortName("accessId")));
        IamCall c = new IamCall(call, this, app == null ? "" : app.getString("accessSecret"));
        if (app == null) {
            c.fail("70001", "非法的接入应用");
            return;
        }
        if (!signed(call, app, call.form())) {
            c.fail("70002", "签名校验失败");
            return;
        }
        handler.handle(c);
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

    /** The request's dataSign against HMAC-SM3 of its stamp, nonce, accessId, query and form fields. */
    private static boolean signed(Call call, JSONObject app, Map<String, String> form) {
        Map<String, String> p = new TreeMap<>();
        p.put(shortName("dataStamp"), call.header(shortName("dataStamp")));
        p.put(shortName("nonce"), call.header(shortName("nonce")));
        p.put(shortName("accessId"), call.header(shortName("accessId")));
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
        return hex.toString().equalsIgnoreCase(call.header(shortName("dataSign")));
    }

    // ---- state the handlers share

    State state() {
        return state;
    }

    /** The "iam" section as it is now (companies, types, QR codes). */
    JSONObject data() {
        return iam;
    }

    JSONArray list(String name) {
        JSONArray a = iam.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            iam.put(name, a);
        }
        return a;
    }

    /** An id of this prefix that the data holds nowhere yet. */
    synchronized String newId(String prefix) {
        String id;
        do {
            id = prefix + (++nextId);
        } while (iam.toJSONString().contains("\"" + id + "\""));
        return id;
    }

    /** The natural person (shared account) with this login name, mobile number or ID number. */
    JSONObject person(String key) {
        if (IamCall.empty(key)) {
            return null;
        }
        JSONObject a = state.account(key);
        if (a != null) {
            return a;
        }
        for (Object o : state.accounts()) {
            JSONObject p = (JSONObject) o;
            if (key.equalsIgnoreCase(p.getString("idNumber") == null ? "" : p.getString("idNumber"))) {
                return p;
            }
        }
        return null;
    }

    Session signIn(JSONObject account, JSONObject corp, JSONObject agent) {
        long ttl = iam.getLongValue("tokenMinutes") * 60000L;
        Session s = new Session(account != null ? "natural" : "corp", account, corp, agent, ttl > 0 ? ttl : 7200000L);
        sessions.put(s.tokenSNO, s);
        byRefresh.put(s.refreshToken, s);
        return s;
    }

    /** The live sign-in of this tokenSNO, null if unknown, signed out or expired. */
    Session session(String tokenSNO) {
        Session s = tokenSNO == null ? null : sessions.get(tokenSNO);
        return s == null || s.toTime < System.currentTimeMillis() ? null : s;
    }

    Session sessionByRefresh(String refreshToken) {
        return refreshToken == null ? null : byRefresh.get(refreshToken);
    }

    void signOut(Session s) {
        sessions.remove(s.tokenSNO);
        byRefresh.remove(s.refreshToken);
    }

    /** Token: the SDK's Token of a sign-in. */
    JSONObject token(Session s, String loginType) {
        JSONObject token = new JSONObject(true);
        token.put("tokenSNO", s.tokenSNO);
        token.put("termType", "app");
        token.put("toTime", s.toTime);
        token.put("refreshToken", s.refreshToken);
        if (!s.natural()) {
            // the SDK's LoginMode codes: 2001 the company's own account, 2004 one of its agents
            token.put("accountType", s.agent == null ? "2001" : "2004");
        }
        token.put("loginType", loginType);
        token.put("subjectType", s.subjectType);
        return token;
    }

    /** Issues an SMS code to this mobile number and prints it on this machine's console. */
    String issueCode(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        long ttl = iam.getLongValue("codeMinutes") * 60000L;
        codes.put(mobile, new Code(code, type, System.currentTimeMillis() + (ttl > 0 ? ttl : 300000L)));
        System.out.println("stand-in iam: SMS code " + code + " for " + mobile + " (" + type + ")");
        return code;
    }

    /** Whether this is the live code last issued to the mobile number; a matching code is used up. */
    boolean useCode(String mobile, String code) {
        Code c = mobile == null ? null : codes.get(mobile);
        if (c == null || IamCall.empty(code) || !c.code.equals(code.trim()) || c.until < System.currentTimeMillis()) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    /** The live SMS code last issued to this mobile number (as the phone would show it), null if none. */
    public synchronized String lastCode(String mobile) {
        Code c = codes.get(mobile);
        return c == null ? null : c.code;
    }

    /** The identity service's part of the data as it is now (JSON text), e.g. "corps" or "qrCodes". */
    public synchronized String listJson(String name) {
        return list(name).toJSONString();
    }

    /** A copy of the shared account's fields with this login name or mobile number, null if none. */
    public synchronized JSONObject account(String loginNameOrMobile) {
        JSONObject a = state.account(loginNameOrMobile);
        return a == null ? null : a.clone();
    }

    /** A number shown in part, as the service shows mobile and ID numbers: 138****0001. */
    static String masked(String s) {
        if (s == null || s.length() < 7) {
            return s;
        }
        int keep = s.length() > 11 ? 4 : 3;
        StringBuilder sb = new StringBuilder(s.substring(0, keep));
        for (int i = keep; i < s.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - 4)).toString();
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
