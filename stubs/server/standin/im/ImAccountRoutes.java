package standin.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import standin.Call;

/**
 * Sign-in and the account: OAuth token (password and SMS code, both as SHA-256 of nonce ":"
 * secret; refresh token), the user with his identity, settings and licensed modules, sign-out,
 * avatar, the user's QR code, password, the data synced after sign-in, notifications and
 * networks, mail providers.
 */
public final class ImAccountRoutes {

    /** The fields of his own details a user may change (PUT api/v1/users/{id}). */
    static final List<String> REVISABLE = Arrays.asList("title", "workvoice", "signature");

    /** A 1x1 PNG: the pictures of this server, and the avatars of those who sent none. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC");

    private final ImService s;

    ImAccountRoutes(ImService s) {
        this.s = s;
    }

    void register() {
        s.open("POST", "api/v1/oauth2/token", this::token);
        s.open("POST", "api/v1/sms/verify", this::smsVerify);
        s.open("GET", "api/v1/sms/{phone}", this::smsRequest);
        s.open("GET", "api/v1/users/{id}/avatar", this::avatarOf);
        s.open("GET", "api/v1/conversations/{id}/avatar", c -> c.bytes("image/png", PNG));
        s.on("GET", "photos/watermark", this::watermark);
        s.on("GET", "qr_add_friend/get_qrcode", c -> c.bytes("image/png", qrCode(s.state().base + "/qr_add_friend/users/" + c.myId())));
        s.open("GET", "qr_add_friend/users/{id}", this::qrPage);
        s.open("GET", "images/update.png", c -> c.bytes("image/png", PNG));
        s.on("GET", "api/v1/users/me", c -> c.json(account(c.me(), null)));
        s.on("DELETE", "api/v1/oauth2/devices/{device}", this::signOut);
        s.on("PUT", "api/v1/users/{id}", this::saveInfo);
        s.on("POST", "api/v1/users/me/avatar", this::avatar);
        s.on("POST", "api/v1/users/me/password", this::password);
        s.on("GET", "api/v1/ping", c -> c.json(JSONObject.parseObject("{\"ping\":\"pong\"}")));
        s.on("GET", "api/v1/sync/all", this::syncAll);
        s.on("GET", "api/v1/mail/providers/{domain}", this::mailProvider);
        s.on("POST", "api/v1/notifications/register", c -> c.ok());
        s.on("GET", "api/v1/notifications/unread", this::unread);
        s.on("POST", "api/v1/notifications/clear", c -> c.ok());
        s.on("POST", "api/v1/requests/{id}/accept", c -> c.ok());
        s.on("POST", "api/v1/requests/{id}/reject", c -> c.ok());
        s.on("GET", "api/v1/networks/ours", c -> c.json(networks()));
        s.on("GET", "api/v1/networks/mine", c -> c.json(networks()));
        s.on("GET", "api/v1/networks/related", c -> c.json(new JSONArray()));
        s.on("POST", "api/v1/networks/{id}/members", this::network);
        s.on("DELETE", "api/v1/networks/{id}/members", this::network);
    }

    /** The circle's watermark: the user's name and login name, grey on a transparent tile. */
    private void watermark(ImCall c) throws Exception {
        System.setProperty("java.awt.headless", "true");
        JSONObject me = c.me();
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 120, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(128, 128, 128, 60));
        g.rotate(-Math.PI / 12, 120, 60);
        g.drawString(me.getString("name") + " " + me.getString("loginName"), 40, 64);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        c.bytes("image/png", out.toByteArray());
    }

    /** A QR code of the text, black on white, as a PNG. */
    public static byte[] qrCode(String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text,
                com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The page of a user's QR card, which the scanner opens without the token: his name, a link to his page. */
    private void qrPage(ImCall c) throws Exception {
        JSONObject u = s.state().user(c.pathInt("id"));
        if (u == null) {
            c.error(404, "该用户不存在");
            return;
        }
        c.page(u.getString("name"), "<p><a href=\"native://showUser?" + u.getIntValue("id") + "\">" + u.getString("name") + "</a></p>");
    }

    static String digest(String nonce, String secret) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest((nonce + ":" + secret).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private void token(ImCall c) throws Exception {
        ImState st = s.state();
        if ("refresh_token".equals(c.param("grant_type"))) {
            // the refresh token stays valid: requests that failed together refresh together
            Integer id = st.refreshTokens.get(c.param("refresh_token", ""));
            if (id == null) {
                c.error(401, "登录已过期，请重新登录");
                return;
            }
            c.json(st.issueToken(st.user(id)));
            return;
        }
        String login = c.param("login_name", "");
        String password = c.param("password", "");
        String nonce = c.param("nonce", "");
        if (login.isEmpty() || password.isEmpty() || nonce.isEmpty()) {
            c.error(400, "请输入用户名和密码");
            return;
        }
        JSONObject u = st.userByLogin(login);
        if (u == null || st.password(u) == null || !digest(nonce, st.password(u)).equals(password)) {
            c.error(400, "用户名或密码错误");
            return;
        }
        c.json(account(u, st.issueToken(u)));
    }

    /** The sign-in answer: the token (when given) with user_info, client_settings and licensed_modules. */
    private JSONObject account(JSONObject u, JSONObject token) {
        ImState st = s.state();
        int id = u.getIntValue("id");
        JSONObject r = token == null ? new JSONObject(true) : token;
        JSONObject info = new JSONObject(true);
        info.put("account_id", u.getIntValue("account_id"));
        info.put("login_name", u.getString("loginName"));
        info.put("email", u.getString("email"));
        info.put("push_client_id", st.pushClientId(id));
        info.put("push_channel_id", st.pushChannel(id));
        JSONObject identity = new JSONObject(true);
        identity.put("id", id);
        identity.put("name", u.getString("name"));
        identity.put("network_id", st.networkId());
        identity.put("network_name", st.network.getString("name"));
        identity.put("network_unique_name", st.network.getString("unique_name"));
        identity.put("external_network", false);
        identity.put("avatar_url", st.avatarUrl(id));
        identity.put("admin", u.getBooleanValue("admin"));
        identity.put("type", "user");
        identity.put("home_user", true);
        identity.put("following_feed_unseen_count", 0);
        JSONObject d = st.department(u.getIntValue("dept_id"));
        identity.put("dept_id", u.getIntValue("dept_id"));
        identity.put("dept_code", d == null ? "" : d.getString("code"));
        identity.put("dept_name", d == null ? "" : d.getString("name"));
        identity.put("cellvoice1", u.getString("cellvoice1"));
        identity.put("joined_groups", ImCircleRoutes.joinedGroups(st, id));
        JSONArray identities = new JSONArray();
        identities.add(identity);
        info.put("users", identities);
        r.put("user_info", info);
        // UserService.fetchUserIdentity reads the account from the top level
        if (token == null) {
            r.putAll(info);
        }
        JSONObject settings = new JSONObject(true);
        settings.put("allow_create_topic", true);
        settings.put("allow_others_add_topic", true);
        settings.put("show_contacts", true);
        settings.put("show_button_share", true);
        settings.put("show_button_topic", true);
        settings.put("show_button_report", true);
        settings.put("allow_copy_message", true);
        settings.put("create_group_action", true);
        r.put("client_settings", settings);
        JSONObject modules = new JSONObject(true);
        modules.put("im", true);
        modules.put("work_circle", true);
        modules.put("appstore", true);
        modules.put("mail", true);
        modules.put("mxpp", false);
        JSONObject apps = new JSONObject(true);
        for (JSONObject app : ImAppRoutes.apps(st)) {
            apps.put(app.getString("app_id"), true);
        }
        modules.put("apps", apps);
        r.put("licensed_modules", modules);
        return r;
    }

    private void smsRequest(ImCall c) throws Exception {
        JSONObject codes = s.state().im.getJSONObject("smsCodes");
        if (codes == null || codes.getString(c.path("phone")) == null) {
            c.error(400, "该手机号未注册");
            return;
        }
        JSONObject r = new JSONObject();
        r.put("message", "验证码已发送");
        c.json(r);
    }

    private void smsVerify(ImCall c) throws Exception {
        ImState st = s.state();
        String phone = c.param("cellvoice1", "");
        JSONObject codes = st.im.getJSONObject("smsCodes");
        String code = codes == null ? null : codes.getString(phone);
        JSONObject account = st.shared.account(phone);
        JSONObject u = account == null ? null : st.userByLogin(account.getString("loginName"));
        if (code == null || u == null || !digest(c.param("nonce", ""), code).equals(c.param("valid_code"))) {
            c.error(400, "验证码错误");
            return;
        }
        c.json(st.issueToken(u));
    }

    private void signOut(ImCall c) throws Exception {
        String auth = c.call.header("Authorization").substring("Bearer ".length()).trim();
        s.state().accessTokens.remove(auth);
        c.ok();
    }

    private void saveInfo(ImCall c) throws Exception {
        JSONObject me = c.me();
        if (me.getIntValue("id") != c.pathInt("id")) {
            c.error(403, "无权修改");
            return;
        }
        for (String key : REVISABLE) {
            if (c.param(key) != null) {
                me.put(key, c.param(key));
            }
        }
        c.ok();
    }

    private void avatar(ImCall c) throws Exception {
        List<Call.Part> files = c.files();
        if (files.isEmpty()) {
            c.error(400, "请选择头像");
            return;
        }
        s.state().avatars.put(c.myId(), files.get(0));
        JSONObject f = new JSONObject();
        f.put("normal_url", s.state().avatarUrl(c.myId()));
        JSONArray r = new JSONArray();
        r.add(f);
        c.json(r);
    }

    /** The picture the user sent as his avatar, else the server's plain one. */
    private void avatarOf(ImCall c) throws Exception {
        Call.Part sent = s.state().avatars.get(c.pathInt("id"));
        if (sent == null) {
            c.bytes("image/png", PNG);
        } else {
            c.bytes(sent.contentType, sent.data);
        }
    }

    private void password(ImCall c) throws Exception {
        ImState st = s.state();
        JSONObject me = c.me();
        String current = c.param("current_pwd", "");
        String next = c.param("new_pwd", "");
        if (!current.equals(st.password(me))) {
            c.error(400, "原密码错误");
            return;
        }
        if (next.length() < 6) {
            c.error(400, "新密码至少6位");
            return;
        }
        st.setPassword(me, next);
        c.ok();
    }

    /** After sign-in: per network the subscribed apps, service accounts and close friends. */
    private void syncAll(ImCall c) throws Exception {
        ImState st = s.state();
        int me = c.myId();
        JSONObject subs = new JSONObject(true);
        JSONArray apps = new JSONArray();
        for (JSONObject app : ImAppRoutes.apps(st)) {
            if (app.getJSONArray("installed_by").contains(me)) {
                apps.add(ImAppRoutes.appJson(st, app, c.me()));
            }
        }
        subs.put("apps", apps);
        subs.put("ocus", ImOcuRoutes.list(st, me, true));
        JSONArray friends = new JSONArray();
        List<Integer> vip = st.vipContacts.get(me);
        if (vip != null) {
            for (int id : vip) {
                friends.add(st.userRef(st.user(id)));
            }
        }
        subs.put("close_friends", friends);
        JSONObject net = new JSONObject(true);
        net.put("network_id", st.networkId());
        net.put("subscriptions", subs);
        JSONArray r = new JSONArray();
        r.add(net);
        c.json(r);
    }

    private void mailProvider(ImCall c) throws Exception {
        JSONObject providers = s.state().im.getJSONObject("mailProviders");
        // the kit asks with the whole address: its domain names the provider
        String key = c.path("domain");
        if (key.contains("@")) {
            key = key.substring(key.indexOf('@') + 1);
        }
        JSONObject p = providers == null ? null : providers.getJSONObject(key);
        if (p == null) {
            c.error(404, "没有该邮箱的服务器设置");
            return;
        }
        p = p.clone();
        standin.mail.MailService mail = standin.mail.MailService.running();
        if (mail != null) {
            p.put("mailbox", mail.host());
            p.put("mailbox_port", mail.imapPort());
            p.put("smtp", mail.host());
            p.put("smtp_port", mail.smtpPort());
        }
        c.json(p);
    }

    private void unread(ImCall c) throws Exception {
        ImState st = s.state();
        int me = c.myId();
        int privateUnread = 0;
        for (ImState.Conv conv : st.conversationsOf(me)) {
            privateUnread += st.unread(conv, me);
        }
        JSONObject n = new JSONObject(true);
        n.put("id", st.networkId());
        n.put("unseen_notification_count", 0);
        n.put("unseen_private_messages_count", privateUnread);
        n.put("pending_requests_count", 0);
        n.put("following_feed_unseen_count", 0);
        JSONArray r = new JSONArray();
        r.add(n);
        c.json(r);
    }

    private JSONArray networks() {
        ImState st = s.state();
        JSONObject n = new JSONObject(true);
        n.put("id", st.networkId());
        n.put("name", st.network.getString("name"));
        n.put("avatar_url", "/api/v1/users/0/avatar");
        n.put("permission", 1);
        n.put("joined", "true");
        JSONArray r = new JSONArray();
        r.add(n);
        return r;
    }

    private void network(ImCall c) throws Exception {
        ImState st = s.state();
        if (c.pathInt("id") != st.networkId()) {
            c.error(404, "没有该网络");
            return;
        }
        JSONObject meta = new JSONObject();
        meta.put("network", networks().get(0));
        JSONObject r = new JSONObject();
        r.put("meta", meta);
        c.json(r);
    }
}
