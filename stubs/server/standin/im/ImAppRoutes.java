package standin.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app store (my apps, not installed, by category, info, upgrades, single sign-on tokens,
 * banners, mini apps, launch counts), the favourites and the health steps (main page, rankings,
 * praises, settings, the pedometer's upload).
 */
final class ImAppRoutes {

    private final ImService s;

    ImAppRoutes(ImService s) {
        this.s = s;
    }

    void register() {
        s.on("GET", "api/v1/apps/mine", c -> apps(c, true));
        s.on("POST", "api/v1/apps/mine", this::install);
        s.on("DELETE", "api/v1/apps/mine/{app}", this::uninstall);
        s.on("GET", "api/v1/apps/not_installed", c -> apps(c, false));
        s.on("GET", "api/v1/apps/categories/{category}", this::category);
        s.on("GET", "api/v1/apps/{app}/info", this::info);
        s.on("GET", "api/v1/apps/{app}/upgrade", this::upgrade);
        s.open("GET", "api/v1/apps/{app}/package", this::pkg);
        s.on("POST", "api/v1/apps/sso_token", this::ssoToken);
        s.on("GET", "api/v1/apps/banners", this::banners);
        s.on("GET", "api/v1/apps/mini", c -> c.json(list("miniApps")));
        s.on("GET", "api/v1/analysis/{kind}/apps/{id}", c -> c.ok());
        s.open("GET", "pages/{page}", this::page);
        s.on("GET", "api/v1/collections", c -> collections(c, c.param("message_type"), null));
        s.on("GET", "api/v1/collections/search", c -> collections(c, null, c.param("q", "")));
        s.on("POST", "api/v1/collections", this::collect);
        s.on("DELETE", "api/v1/collections/{id}", this::uncollect);
        s.on("GET", "api/v1/health/users/{account}", this::healthMain);
        s.on("POST", "api/v1/health/avatar", c -> c.json(healthSettings(c.me())));
        s.on("GET", "api/v1/health/settings", c -> c.json(healthSettings(c.me())));
        s.on("GET", "api/v1/health/rankings/{date}", this::rankings);
        s.on("POST", "api/v1/health/settings/join_ranking/{value}", c -> healthSetting(c, "join_ranking"));
        s.on("POST", "api/v1/health/settings/rev_ranking/{value}", c -> healthSetting(c, "rev_ranking"));
        s.on("POST", "api/v1/health/settings/rev_like/{value}", c -> healthSetting(c, "rev_like"));
        s.on("GET", "api/v1/health/praises/{date}", this::praisesOfMe);
        s.on("POST", "api/v1/health/praises/{account}/{date}", this::praise);
        s.on("POST", "api/app/running_man/step/{count}", this::uploadSteps);
    }

    private JSONArray list(String key) {
        JSONArray a = s.state().im.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            s.state().im.put(key, a);
        }
        return a;
    }

    static List<JSONObject> apps(ImState st) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = st.im.getJSONArray("apps");
        for (int i = 0; a != null && i < a.size(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    private JSONObject app(String appId) {
        for (JSONObject a : apps(s.state())) {
            if (a.getString("app_id").equals(appId)) {
                return a;
            }
        }
        return null;
    }

    /**
     * An app as AppStoreService reads it, for the signed-in user: a web app's address carries his
     * sso_token for it (the token of api/v1/apps/sso_token), by which its pages know him.
     */
    static JSONObject appJson(ImState st, JSONObject a, JSONObject me) throws Exception {
        JSONObject r = new JSONObject(true);
        r.put("id", a.getIntValue("id"));
        r.put("app_id", a.getString("app_id"));
        r.put("type", a.getIntValue("type"));
        r.put("name", a.getString("name"));
        r.put("description", a.getString("description"));
        r.put("network_id", st.networkId());
        r.put("avatar_url", "/api/v1/users/0/avatar");
        r.put("display_order", a.getIntValue("display_order"));
        String url = a.getString("url");
        if (a.getIntValue("type") == 2 && url != null) {
            url += (url.contains("?") ? "&" : "?") + "sso_token=" + ssoToken(a, me);
        }
        r.put("url", url);
        r.put("version", a.getString("version"));
        r.put("version_code", a.getIntValue("version_code"));
        r.put("upgrade_info_url", "/api/v1/apps/" + a.getString("app_id") + "/upgrade");
        r.put("is_default_install", false);
        r.put("show_in_flipper", 0);
        r.put("categories", a.getJSONArray("categories"));
        return r;
    }

    private void apps(ImCall c, boolean installed) throws Exception {
        ImState st = s.state();
        JSONArray r = new JSONArray();
        for (JSONObject a : apps(st)) {
            if (ImCircleRoutes.ints(a, "installed_by").contains(c.myId()) == installed) {
                r.add(appJson(st, a, c.me()));
            }
        }
        c.json(r);
    }

    private void install(ImCall c) throws Exception {
        JSONObject a = app(c.param("app_id", ""));
        if (a == null) {
            c.error(404, "应用不存在");
            return;
        }
        ImCircleRoutes.ints(a, "installed_by");
        if (!a.getJSONArray("installed_by").contains(c.myId())) {
            a.getJSONArray("installed_by").add(c.myId());
        }
        c.json(appJson(s.state(), a, c.me()));
    }

    private void uninstall(ImCall c) throws Exception {
        JSONObject a = app(c.path("app"));
        if (a == null) {
            c.error(404, "应用不存在");
            return;
        }
        ImCircleRoutes.ints(a, "installed_by");
        a.getJSONArray("installed_by").remove(Integer.valueOf(c.myId()));
        c.ok();
    }

    private void category(ImCall c) throws Exception {
        ImState st = s.state();
        JSONArray r = new JSONArray();
        for (JSONObject a : apps(st)) {
            JSONArray cats = a.getJSONArray("categories");
            if (cats != null && cats.contains(c.path("category"))) {
                r.add(appJson(st, a, c.me()));
            }
        }
        c.json(r);
    }

    private void info(ImCall c) throws Exception {
        JSONObject a = app(c.path("app"));
        if (a == null) {
            c.error(404, "应用不存在");
            return;
        }
        c.json(appJson(s.state(), a, c.me()));
    }

    /** The app's latest version; a client at it or above gets the same version back (no upgrade). */
    private void upgrade(ImCall c) throws Exception {
        JSONObject a = app(c.path("app"));
        if (a == null) {
            c.error(404, "应用不存在");
            return;
        }
        JSONObject r = new JSONObject(true);
        r.put("app_id", a.getString("app_id"));
        r.put("app_name", a.getString("name"));
        r.put("version", a.getString("version"));
        r.put("version_code", a.getIntValue("version_code"));
        r.put("description", a.getString("description"));
        r.put("created_at", "2024-05-01T08:00:00+08:00");
        r.put("size", 0);
        r.put("upgrade_url", a.getString("url"));
        r.put("mandatory_upgrade", false);
        if (a.getJSONObject("plugin") != null) {
            byte[] zip = pluginPackage(a);
            r.put("size", zip.length);
            StringBuilder md5 = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(zip)) {
                md5.append(String.format("%02x", b));
            }
            r.put("fingerprint", md5.toString());
        }
        c.json(r);
    }

    /** The package of a plug-in app, as the kit deploys it: plugin.properties and android/config.properties. */
    private void pkg(ImCall c) throws Exception {
        JSONObject a = app(c.path("app"));
        if (a == null || a.getJSONObject("plugin") == null) {
            c.error(404, "应用不存在");
            return;
        }
        c.bytes("application/zip", pluginPackage(a));
    }

    private static byte[] pluginPackage(JSONObject a) throws java.io.IOException {
        JSONObject plugin = a.getJSONObject("plugin");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            entry(zip, "plugin.properties", "type=" + plugin.getString("type") + ";\nversion_code=" + a.getIntValue("version_code") + ";\n");
            entry(zip, "android/config.properties", "launcher=" + plugin.getString("launcher") + ";\n"
                    + (plugin.containsKey("launcher_params") ? "launcher_params=" + plugin.getString("launcher_params") + ";\n" : ""));
        }
        return out.toByteArray();
    }

    /** A file of the package; properties files are ISO-8859-1 with the other characters escaped. */
    private static void entry(java.util.zip.ZipOutputStream zip, String name, String text) throws java.io.IOException {
        StringBuilder escaped = new StringBuilder();
        for (char ch : text.toCharArray()) {
            escaped.append(ch < 0x80 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
        }
        java.util.zip.ZipEntry e = new java.util.zip.ZipEntry(name);
        e.setTime(0);
        zip.putNextEntry(e);
        zip.write(escaped.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        zip.closeEntry();
    }

    private void ssoToken(ImCall c) throws Exception {
        JSONObject a = app(c.param("app_id", ""));
        if (a == null) {
            c.error(404, "应用不存在");
            return;
        }
        JSONObject r = new JSONObject();
        r.put("sso_token", ssoToken(a, c.me()));
        c.json(r);
    }

    /** The user's single sign-on token for the app. */
    static String ssoToken(JSONObject a, JSONObject user) throws Exception {
        return ImAccountRoutes.digest(a.getString("app_id"), user.getString("loginName"));
    }

    private void banners(ImCall c) throws Exception {
        JSONObject r = new JSONObject(true);
        r.put("last_timestamps", "2024-05-01T08:00:00+08:00");
        r.put("data", list("banners"));
        c.json(r);
    }

    /**
     * The web pages of the apps and links of the data file: a plain page with the title; a web
     * app's page opened with its user's sso_token links to his own page (native://showUser).
     */
    private void page(ImCall c) throws Exception {
        String page = c.path("page");
        if (page.endsWith(".png")) {
            c.bytes("image/png", ImAccountRoutes.PNG);
            return;
        }
        String title = page.replace(".html", "");
        String mine = "";
        for (JSONObject a : apps(s.state())) {
            if (a.getString("url") != null && a.getString("url").endsWith("/" + page)) {
                title = a.getString("name");
                for (JSONObject u : s.state().users) {
                    if (ssoToken(a, u).equals(c.param("sso_token"))) {
                        mine = "<p><a href=\"native://showUser?" + u.getIntValue("id") + "\">我的资料</a></p>";
                    }
                }
            }
        }
        c.page(title, "<h1>" + title + "</h1>" + mine);
    }

    // ---- favourites

    private void collections(ImCall c, String type, String q) throws Exception {
        ImState st = s.state();
        int olderThan = c.intParam("older_than", Integer.MAX_VALUE);
        int limit = c.intParam("limit", 20);
        JSONArray items = new JSONArray();
        for (int i = st.favourites.size() - 1; i >= 0; i--) {
            JSONObject f = st.favourites.get(i);
            if (f.getIntValue("owner") == c.myId() && f.getIntValue("id") < olderThan
                    && (type == null || type.equals(f.getString("message_type")))
                    && (q == null || f.getString("title") != null && f.getString("title").contains(q))
                    && items.size() < limit) {
                items.add(f);
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("items", items);
        c.json(r);
    }

    /** Saves a chat message (conversation_message_id), a circle post (message_id) or a link. */
    private void collect(ImCall c) throws Exception {
        ImState st = s.state();
        JSONObject f = new JSONObject(true);
        f.put("owner", c.myId());
        int chatId = c.intParam("conversation_message_id", 0);
        if (chatId != 0) {
            JSONObject found = null;
            for (ImState.Conv conv : st.conversationsOf(c.myId())) {
                for (JSONObject m : conv.messages) {
                    if (m.getIntValue("id") == chatId) {
                        found = m;
                    }
                }
            }
            if (found == null) {
                c.error(404, "该消息不存在");
                return;
            }
            // the types of the chat message: text_message, file, image, video, voice_file, and a
            // link (share_link), which the list knows as link
            String type = found.getString("message_type");
            f.put("message_type", "share_link".equals(type) ? "link" : type);
            f.put("title", found.getString("body"));
            f.put("sender_id", found.getIntValue("sender_id"));
            f.put("conversation_message_id", chatId);
            // what the list shows of it: a link's page and app address, a picture's (or link's)
            // thumbnail, a voice's length
            for (String key : new String[]{"url", "app_url", "thumbnail_url", "duration"}) {
                if (found.get(key) != null) {
                    f.put(key, found.get(key));
                }
            }
            if (found.getIntValue("file_id") != 0) {
                f.put("file_id", found.getIntValue("file_id"));
                f.put("file_name", found.getString("name"));
                f.put("file_size", found.getIntValue("size"));
                f.put("download_url", found.getString("download_url"));
                f.put("content_type", found.getString("content_type"));
            }
        } else {
            String title = c.param("title", "");
            String url = c.param("url");
            if (title.isEmpty() && (url == null || url.isEmpty())) {
                c.error(400, "收藏内容不能为空");
                return;
            }
            f.put("message_id", c.intParam("message_id", 0));
            f.put("message_type", c.param("message_type", "text_message"));
            f.put("title", title);
            f.put("url", url);
            f.put("app_url", c.param("app_url"));
            f.put("thumbnail_url", c.param("thumbnail_url"));
            f.put("sender_id", c.myId());
        }
        for (JSONObject old : st.favourites) {
            if (old.getIntValue("owner") == c.myId() && f.getIntValue("conversation_message_id") != 0
                    && old.getIntValue("conversation_message_id") == f.getIntValue("conversation_message_id")) {
                c.error(400, "已经收藏过了");
                return;
            }
        }
        f.put("id", st.nextId());
        f.put("created_at", ImState.now());
        st.favourites.add(f);
        c.json(f);
    }

    private void uncollect(ImCall c) throws Exception {
        ImState st = s.state();
        for (JSONObject f : st.favourites) {
            if (f.getIntValue("id") == c.pathInt("id") && f.getIntValue("owner") == c.myId()) {
                st.favourites.remove(f);
                c.ok();
                return;
            }
        }
        c.error(404, "该收藏不存在");
    }

    // ---- health

    private JSONObject health() {
        JSONObject h = s.state().im.getJSONObject("health");
        if (h == null) {
            h = new JSONObject();
            s.state().im.put("health", h);
        }
        return h;
    }

    private int steps(int userId) {
        JSONObject steps = health().getJSONObject("steps");
        return steps == null ? 0 : steps.getIntValue(String.valueOf(userId));
    }

    private JSONObject healthSettings(JSONObject me) {
        JSONObject all = health().getJSONObject("settings");
        if (all == null) {
            all = new JSONObject();
            health().put("settings", all);
        }
        JSONObject mine = all.getJSONObject(String.valueOf(me.getIntValue("id")));
        if (mine == null) {
            mine = new JSONObject(true);
            mine.put("account_id", me.getIntValue("account_id"));
            mine.put("image_url", "/api/v1/users/" + me.getIntValue("id") + "/avatar");
            mine.put("join_ranking", true);
            mine.put("rev_like", true);
            mine.put("rev_ranking", true);
            all.put(String.valueOf(me.getIntValue("id")), mine);
        }
        return mine;
    }

    private void healthSetting(ImCall c, String key) throws Exception {
        JSONObject mine = healthSettings(c.me());
        mine.put(key, "true".equals(c.path("value")) || "1".equals(c.path("value")));
        c.json(mine);
    }

    private JSONObject byAccount(int accountId) {
        for (JSONObject u : s.state().users) {
            if (u.getIntValue("account_id") == accountId || u.getIntValue("id") == accountId) {
                return s.state().user(u.getIntValue("id"));
            }
        }
        return null;
    }

    private void healthMain(ImCall c) throws Exception {
        JSONObject u = byAccount(c.pathInt("account"));
        if (u == null) {
            c.error(404, "该用户不存在");
            return;
        }
        JSONObject r = new JSONObject(true);
        r.put("account_id", u.getIntValue("account_id"));
        r.put("user_id", u.getIntValue("id"));
        r.put("avatar_url", s.state().avatarUrl(u.getIntValue("id")));
        r.put("image_url", healthSettings(u).getString("image_url"));
        // the days of the range asked for (a week, else a month) up to today; the server keeps
        // today's count only
        JSONArray steps = new JSONArray();
        for (int day = "week".equals(c.param("range")) ? 7 : 30; day > 1; day--) {
            steps.add(0);
        }
        steps.add(steps(u.getIntValue("id")));
        r.put("steps", steps);
        c.json(r);
    }

    private void setSteps(int userId, int count) {
        if (health().getJSONObject("steps") == null) {
            health().put("steps", new JSONObject());
        }
        health().getJSONObject("steps").put(String.valueOf(userId), count);
    }

    /** Today's step count of the user, as his pedometer uploads it. */
    private void uploadSteps(ImCall c) throws Exception {
        setSteps(c.myId(), c.pathInt("count"));
        c.ok();
    }

    private JSONArray praises() {
        JSONArray p = health().getJSONArray("praises");
        if (p == null) {
            p = new JSONArray();
            health().put("praises", p);
        }
        return p;
    }

    private JSONObject rankingItem(JSONObject u, int rank, int me) {
        int likes = 0;
        boolean liked = false;
        for (int i = 0; i < praises().size(); i++) {
            JSONObject p = praises().getJSONObject(i);
            if (p.getIntValue("to") == u.getIntValue("id")) {
                likes++;
                liked |= p.getIntValue("from") == me;
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("account_id", u.getIntValue("account_id"));
        r.put("user_id", u.getIntValue("id"));
        r.put("user_name", u.getString("name"));
        r.put("avatar_url", s.state().avatarUrl(u.getIntValue("id")));
        r.put("image_url", s.state().avatarUrl(u.getIntValue("id")));
        r.put("ranking", rank);
        r.put("step_count", steps(u.getIntValue("id")));
        r.put("like_count", likes);
        r.put("has_like", liked);
        r.put("running_date", today());
        return r;
    }

    private static String today() {
        return ImState.now().substring(0, 10);
    }

    /** The day's ranking of the people (no service account's user) by steps (the caller's own steps, when sent, count as his). */
    private void rankings(ImCall c) throws Exception {
        ImState st = s.state();
        int me = c.myId();
        int mySteps = c.intParam("step", -1);
        if (mySteps >= 0) {
            setSteps(me, mySteps);
        }
        List<JSONObject> people = new ArrayList<>();
        for (JSONObject u : st.users) {
            if (ImOcuRoutes.find(st, "user_id", u.getString("id")) == null) {
                people.add(st.user(u.getIntValue("id")));
            }
        }
        people.sort((a, b) -> steps(b.getIntValue("id")) - steps(a.getIntValue("id")));
        JSONArray ranking = new JSONArray();
        JSONObject mine = null;
        for (int i = 0; i < people.size(); i++) {
            JSONObject item = rankingItem(people.get(i), i + 1, me);
            ranking.add(item);
            if (people.get(i).getIntValue("id") == me) {
                mine = item;
            }
        }
        JSONArray likeMe = new JSONArray();
        for (int i = 0; i < praises().size(); i++) {
            JSONObject p = praises().getJSONObject(i);
            if (p.getIntValue("to") == me) {
                likeMe.add(rankingItem(st.user(p.getIntValue("from")), 0, me));
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("me", mine);
        r.put("like_me", likeMe);
        r.put("ranking", ranking);
        c.json(r);
    }

    private void praisesOfMe(ImCall c) throws Exception {
        JSONArray r = new JSONArray();
        for (int i = 0; i < praises().size(); i++) {
            JSONObject p = praises().getJSONObject(i);
            if (p.getIntValue("to") == c.myId()) {
                JSONObject from = s.state().user(p.getIntValue("from"));
                JSONObject item = new JSONObject(true);
                item.put("account_id", from.getIntValue("account_id"));
                item.put("user_name", from.getString("name"));
                item.put("avatar_url", s.state().avatarUrl(from.getIntValue("id")));
                item.put("running_date", c.path("date"));
                item.put("time", System.currentTimeMillis());
                r.add(item);
            }
        }
        c.json(r);
    }

    private void praise(ImCall c) throws Exception {
        JSONObject to = byAccount(c.pathInt("account"));
        if (to == null) {
            c.error(404, "该用户不存在");
            return;
        }
        for (int i = 0; i < praises().size(); i++) {
            JSONObject p = praises().getJSONObject(i);
            if (p.getIntValue("to") == to.getIntValue("id") && p.getIntValue("from") == c.myId()) {
                c.error(400, "今天已经赞过了");
                return;
            }
        }
        JSONObject p = new JSONObject();
        p.put("from", c.myId());
        p.put("to", to.getIntValue("id"));
        praises().add(p);
        // the praised row as the rankings show it, with its new count
        c.json(rankingItem(to, 0, c.myId()));
    }
}
