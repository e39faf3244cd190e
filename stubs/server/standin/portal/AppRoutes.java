package standin.portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static standin.portal.Router.Access.OPEN;
import static standin.portal.Router.Access.OPTIONAL;
import static standin.portal.Router.Access.TOKEN;

/**
 * Apps and portal pages: the user's app centre (remove, list removed, add back, reorder; kept as
 * the user's rows of user_apc_portal_app, which the sync delivers), the user's shortcut apps, the
 * home page tiles, pictures (fs_picture and the pictures the data names), the privacy and manual
 * pages, and simple web pages of the data file.
 */
final class AppRoutes {

    static final String USER_APPS = "user_apc_portal_app";

    private AppRoutes() {
    }

    static void register(Router r) {
        r.add("empapi:app/removeapp/{portal}/{user}", TOKEN, AppRoutes::removeApp);
        r.add("empapi:app/getremovedapp/{portal}/{user}", TOKEN, AppRoutes::removedApps);
        r.add("empapi:app/addremovedapp/{portal}/{user}", TOKEN, AppRoutes::addRemovedApps);
        r.add("empapi:app/resortapp", TOKEN, AppRoutes::resort);
        r.add("base:GetMobileData/GetUserShortcuts", TOKEN, AppRoutes::getShortcuts);
        r.add("base:GetMobileData/SaveUserShortcuts", TOKEN, AppRoutes::saveShortcuts);
        r.add("empapi:tilecontroller/init/{portal}", OPTIONAL, AppRoutes::tiles);
        r.add("empapi:filecontroller/getPicture", TOKEN, AppRoutes::picturePath);
        r.add("java:filecontroller/picture/{name}", OPEN, AppRoutes::picture);
        r.add("empapi:edugov/yszc/getInfo", OPEN, r2 -> pageInfo(r2, "privacy"));
        r.add("empapi:edugov/czsc/getInfo", OPEN, r2 -> pageInfo(r2, "manual"));
        r.add("java:web/{page}", OPEN, AppRoutes::page);
    }

    // ---- app centre

    /**
     * The user's rows of the portal's app centre, made from the portal's defaults on first use: the
     * included apps "at first" in use, the others offered for adding (as removed ones).
     */
    static List<JSONObject> userApps(PortalState st, String userId, String portalId) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray table = st.table(USER_APPS);
        for (JSONObject row : JsonUtils.objects(table)) {
            if (userId.equals(row.getString("_user_id")) && portalId.equals(row.getString("portal_id"))) {
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            for (JSONObject pa : st.rows("portal_app", "portal_id", portalId)) {
                if (pa.getIntValue("appcenter_include") == 1 && pa.getIntValue("status_flag") > 0) {
                    JSONObject row = JsonUtils.of("portal_id", portalId, "app_id", pa.getString("app_id"),
                            "user_using", pa.getIntValue("appcenter_include_atfirst") == 1 ? 1 : -1,
                            "display_order", pa.getIntValue("appcenter_diplay_order"), "status_flag", 1, "_user_id", userId);
                    table.add(row);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The path's user must be the signed-in user; answers 403 otherwise. */
    private static boolean ownUser(Req r) throws Exception {
        if (!r.session.userId.equals(r.param("user"))) {
            r.empFail(403, "无权操作其他用户的应用");
            return false;
        }
        return true;
    }

    private static List<String> appIds(Req r) {
        String ids = r.call.form().get("appids");
        if (ids == null) {
            ids = r.arg("appids");
        }
        List<String> out = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    out.add(id.trim());
                }
            }
        }
        return out;
    }

    static void removeApp(Req r) throws Exception {
        if (!ownUser(r)) {
            return;
        }
        String portal = r.param("portal");
        List<String> ids = appIds(r);
        if (ids.isEmpty()) {
            r.empFail(400, "请选择要删除的应用");
            return;
        }
        List<JSONObject> rows = userApps(r.st, r.param("user"), portal);
        for (String id : ids) {
            JSONObject pa = portalApp(r.st, portal, id);
            if (pa == null) {
                r.empFail(404, "应用不存在");
                return;
            }
            if (pa.getIntValue("appcenter_remove") != 1) {
                r.empFail(500, "应用“" + pa.getString("display_title") + "”不允许删除");
                return;
            }
        }
        for (JSONObject row : rows) {
            if (ids.contains(row.getString("app_id"))) {
                row.put("user_using", -1);
            }
        }
        r.st.touch(USER_APPS);
        r.call.json(JsonUtils.of("code", 200, "message", "删除成功"));
    }

    static JSONObject portalApp(PortalState st, String portal, String appId) {
        for (JSONObject pa : st.rows("portal_app", "portal_id", portal)) {
            if (appId.equals(pa.getString("app_id"))) {
                return pa;
            }
        }
        return null;
    }

    static void removedApps(Req r) throws Exception {
        if (!ownUser(r)) {
            return;
        }
        JSONArray list = new JSONArray();
        JSONObject account = r.user();
        for (JSONObject row : userApps(r.st, r.param("user"), r.param("portal"))) {
            if (row.getIntValue("user_using") >= 0) {
                continue;
            }
            JSONObject app = r.st.row("app_info", "app_id", row.getString("app_id"));
            JSONObject pa = portalApp(r.st, r.param("portal"), row.getString("app_id"));
            if (app == null) {
                continue;
            }
            list.add(JsonUtils.of("appId", app.getLongValue("app_id"), "corpId", account.getLongValue("corpId"),
                    "groupCorpId", account.getLongValue("groupCorpId"), "appCode", app.getString("app_code"),
                    "appName", app.getString("app_name"), "appShortname", app.getString("app_shortname"),
                    "appType", app.getIntValue("app_type"), "logoPictureId", app.getString("app_code"),
                    "appDesc", app.getString("app_desc"), "lastestVersion", "1", "compCode", app.getString("comp_code"),
                    "pluginCode", app.getString("plugin_code"), "parentAppId", app.getString("parent_app_id"),
                    "statusFlag", "1", "picPath", pa == null ? app.getString("app_logo") : pa.getString("picture_normal")));
        }
        r.emp(list);
    }

    static void addRemovedApps(Req r) throws Exception {
        if (!ownUser(r)) {
            return;
        }
        List<String> ids = appIds(r);
        if (ids.isEmpty()) {
            r.empFail(400, "请选择要添加的应用");
            return;
        }
        int added = 0;
        for (JSONObject row : userApps(r.st, r.param("user"), r.param("portal"))) {
            if (ids.contains(row.getString("app_id")) && row.getIntValue("user_using") < 0) {
                row.put("user_using", 1);
                added++;
            }
        }
        if (added == 0) {
            r.empFail(500, "所选应用未被删除，无需添加");
            return;
        }
        r.st.touch(USER_APPS);
        r.call.json(JsonUtils.of("code", 200, "message", "添加成功"));
    }

    /** The new order of the user's apps: [{appId, displayOrder, portalId, userId}]. */
    static void resort(Req r) throws Exception {
        JSONArray list = r.jsonArray();
        if (list.isEmpty()) {
            r.empFail(400, "排序数据为空");
            return;
        }
        for (JSONObject item : JsonUtils.objects(list)) {
            String portal = JsonUtils.str(item, "portalId");
            String appId = JsonUtils.str(item, "appId");
            if (portal == null || appId == null) {
                continue;
            }
            for (JSONObject row : userApps(r.st, r.session.userId, portal)) {
                if (appId.equals(row.getString("app_id"))) {
                    row.put("display_order", JsonUtils.integer(item, "displayOrder", row.getIntValue("display_order")));
                }
            }
        }
        r.st.touch(USER_APPS);
        r.call.json(JsonUtils.of("code", 200, "message", "排序成功"));
    }

    // ---- shortcuts (AppCenterSelectActivity: the chosen apps as Base64 of their JSON)

    static void getShortcuts(Req r) throws Exception {
        String saved = r.st.object("shortcuts").getString(r.session.userId);
        r.mobile(saved == null ? "" : saved);
    }

    static void saveShortcuts(Req r) throws Exception {
        String value = r.arg("Shortoucs");
        if (value != null && !value.isEmpty()) {
            try {
                java.util.Base64.getMimeDecoder().decode(value);
            } catch (IllegalArgumentException e) {
                r.mobileFail("快捷方式数据格式错误");
                return;
            }
        }
        r.st.object("shortcuts").put(r.session.userId, value == null ? "" : value);
        r.mobile("");
    }

    // ---- home page tiles

    static void tiles(Req r) throws Exception {
        JSONObject tiles = r.st.object("tiles").getJSONObject(r.param("portal"));
        if (tiles == null) {
            r.empFail(404, "门户不存在");
            return;
        }
        r.emp(tiles);
    }

    // ---- pictures

    static void picturePath(Req r) throws Exception {
        String id = r.arg("pictureId");
        JSONObject picture = r.st.row("fs_picture", "picture_id", id);
        if (picture == null || picture.getIntValue("status_flag") <= 0) {
            r.empFail(404, "图片不存在");
            return;
        }
        r.emp(JsonUtils.of("picPath", picture.getString("picture_path")));
    }

    /** A picture a client sent (an avatar), else a plain one drawn for the name. */
    static void picture(Req r) throws Exception {
        String name = r.param("name");
        byte[] sent = r.st.pictures.get(name);
        if (sent != null) {
            r.call.bytes("image/png", sent);
            return;
        }
        int w = 96;
        int h = 96;
        if (name.startsWith("banner") || name.startsWith("advert")) {
            w = 360;
            h = 160;
        }
        r.call.bytes("image/png", Png.solid(name, w, h));
    }

    // ---- pages

    /** yszc (privacy) and czsc (manual): the page for the user type (DES "CHANGEME" of 0/1...). */
    static void pageInfo(Req r, String kind) throws Exception {
        String userType = Des.decode(Des.UTIL_KEY, r.arg("userType"));
        if (userType == null) {
            r.empFail(400, "用户类型无效");
            return;
        }
        JSONObject pages = r.st.object("pages");
        String name = kind + "_" + userType;
        if (!pages.containsKey(name)) {
            name = kind;
        }
        if (!pages.containsKey(name)) {
            r.empFail(404, "页面不存在");
            return;
        }
        r.emp(JsonUtils.of("openUrl", r.st.shared.baseUrl() + "/java/web/" + name));
    }

    static void page(Req r) throws Exception {
        JSONObject page = r.st.object("pages").getJSONObject(r.param("page"));
        if (page == null) {
            r.call.status(404, "no such page");
            return;
        }
        html(r, page.getString("title"), page.getString("body"));
    }

    /** A web page with this title and body. */
    static void html(Req r, String title, String body) throws Exception {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        r.call.bytes("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
