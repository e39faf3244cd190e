package standin.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The address book: departments and people (by parent department, search, autocomplete), a
 * person's details, ids by login names, the personal and close-friend (VIP) contacts, dial back.
 */
final class ImContactRoutes {

    private final ImService s;

    ImContactRoutes(ImService s) {
        this.s = s;
    }

    void register() {
        s.on("GET", "api/v1/contacts", this::list);
        s.on("GET", "api/v1/contacts/custom", this::list);
        s.on("GET", "api/v1/contacts/search", this::search);
        s.on("GET", "api/v1/contacts/autocomplete", this::autocomplete);
        s.on("GET", "api/v1/contacts/database", this::database);
        s.on("GET", "api/v1/people/{person}/viewers/{viewer}", this::person);
        s.on("GET", "api/v1/users/ids", this::ids);
        s.on("POST", "api/v1/calls/dial_back", this::dialBack);
        s.on("GET", "api/v1/personal_contacts", c -> sync(c, s.state().personalContacts, false));
        s.on("GET", "api/v1/personal_contacts/all", c -> sync(c, s.state().personalContacts, true));
        s.on("POST", "api/v1/personal_contacts/{id}", c -> change(c, s.state().personalContacts, c.pathInt("id"), true));
        s.on("DELETE", "api/v1/personal_contacts/{id}", c -> change(c, s.state().personalContacts, c.pathInt("id"), false));
        s.on("POST", "api/v1/personal_contacts/{id}/depts", this::personalDepts);
        s.on("GET", "api/v1/vip_contacts", c -> sync(c, s.state().vipContacts, true));
        s.on("POST", "api/v1/vip_contacts", c -> change(c, s.state().vipContacts, c.intParam("user_ids", 0), true));
        s.on("DELETE", "api/v1/vip_contacts/{id}", c -> change(c, s.state().vipContacts, c.pathInt("id"), false));
    }

    private static boolean matches(JSONObject u, String q) {
        if (q == null || q.isEmpty()) {
            return true;
        }
        String lower = q.toLowerCase();
        for (String key : new String[]{"name", "loginName", "pinyin", "short_pinyin", "cellvoice1"}) {
            String v = u.getString(key);
            if (v != null && v.toLowerCase().contains(lower)) {
                return true;
            }
        }
        return false;
    }

    /** Is dept inside (or equal to) root? */
    private boolean within(int dept, int root) {
        ImState st = s.state();
        while (dept != 0) {
            if (dept == root) {
                return true;
            }
            JSONObject d = st.department(dept);
            dept = d == null ? 0 : d.getIntValue("parent_id");
        }
        return false;
    }

    /** The departments and people under parent_id (the top when none), after the cursors. */
    private void list(ImCall c) throws Exception {
        ImState st = s.state();
        int parent = c.intParam("parent_id", 0);
        int lastDept = c.intParam("last_dept_id", 0);
        int lastUser = c.intParam("last_user_id", 0);
        int limit = c.intParam("limit", 1000);
        String q = c.param("q");
        JSONArray items = new JSONArray();
        if (q == null) {
            for (JSONObject d : st.departments.values()) {
                if (d.getIntValue("parent_id") == parent && d.getIntValue("id") > lastDept && items.size() < limit) {
                    items.add(st.deptRef(d));
                }
            }
        }
        int from = c.intParam("from_dept_id", 0);
        for (JSONObject u0 : st.users) {
            JSONObject u = st.user(u0.getIntValue("id"));
            boolean here = q == null ? u.getIntValue("dept_id") == parent
                    : matches(u, q) && (from == 0 || within(u.getIntValue("dept_id"), from));
            if (here && u.getIntValue("id") > lastUser && items.size() < limit) {
                items.add(st.userRef(u));
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("items", items);
        c.json(r);
    }

    private void search(ImCall c) throws Exception {
        ImState st = s.state();
        String q = c.param("q", "");
        int from = c.intParam("from_dept_id", 0);
        int limit = c.intParam("limit", 50);
        JSONArray items = new JSONArray();
        for (JSONObject u0 : st.users) {
            JSONObject u = st.user(u0.getIntValue("id"));
            if (matches(u, q) && (from == 0 || within(u.getIntValue("dept_id"), from)) && items.size() < limit) {
                items.add(st.userRef(u));
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("items", items);
        c.json(r);
    }

    /**
     * Departments and people matching q, as one list; g a circle group (its members) or else a
     * department (the people in it); models "user:N" people only, N a page (page, from 1).
     */
    private void autocomplete(ImCall c) throws Exception {
        ImState st = s.state();
        String q = c.param("q", "");
        int g = c.intParam("g", 0);
        JSONObject group = ImCircleRoutes.group(st, g);
        String models = c.param("models");
        int size = models == null ? Integer.MAX_VALUE : Integer.parseInt(models.substring(models.indexOf(':') + 1));
        int skip = models == null ? 0 : (c.intParam("page", 1) - 1) * size;
        JSONArray items = new JSONArray();
        for (JSONObject d : st.departments.values()) {
            if (models == null && !q.isEmpty() && d.getString("name").contains(q)) {
                items.add(st.deptRef(d));
            }
        }
        for (JSONObject u0 : st.users) {
            JSONObject u = st.user(u0.getIntValue("id"));
            boolean in = g == 0 || (group != null ? ImCircleRoutes.ints(group, "members").contains(u.getIntValue("id"))
                    : within(u.getIntValue("dept_id"), g));
            if (matches(u, q) && in && skip-- <= 0 && items.size() < size) {
                items.add(st.userRef(u));
            }
        }
        c.json(items);
    }

    /** The downloadable contacts database: this server keeps none, so there is no update to fetch. */
    private void database(ImCall c) throws Exception {
        JSONObject r = new JSONObject(true);
        r.put("network_id", s.state().networkId());
        r.put("version", c.param("contacts_version", ""));
        r.put("file_size", 0);
        c.json(r);
    }

    /** A person's details (WBPersonExtension) with the rows the detail screen shows. */
    private void person(ImCall c) throws Exception {
        ImState st = s.state();
        JSONObject u = st.user(c.pathInt("person"));
        if (u == null) {
            c.error(404, "该用户不存在");
            return;
        }
        JSONObject r = st.userRef(u);
        r.put("login_name", u.getString("loginName"));
        JSONObject d = st.department(u.getIntValue("dept_id"));
        r.put("department", d == null ? "" : d.getString("name"));
        r.put("signature", u.getString("signature"));
        r.put("actived", true);
        r.put("enable_actions", true);
        List<Integer> mine = st.personalContacts.get(c.myId());
        r.put("is_followed_by", mine != null && mine.contains(u.getIntValue("id")));
        r.put("user_info", st.userRef(u));
        JSONArray show = new JSONArray();
        show.add(row("avatar", "头像", "", false));
        show.add(row("name", "姓名", u.getString("name"), false));
        show.add(row("department", "部门", r.getString("department"), false));
        show.add(row("title", "职务", u.getString("title"), false));
        show.add(row("cellvoice1", "手机", u.getString("cellvoice1"), true));
        show.add(row("workvoice", "办公电话", u.getString("workvoice"), true));
        show.add(row("email", "邮箱", u.getString("email"), false));
        if (u.getIntValue("id") == c.myId()) {
            show.add(row("qrcode", "我的二维码", "", false)); // one's own card opens from here
            for (int i = 0; i < show.size(); i++) { // and the fields he may change (his avatar too) open the editor
                String column = show.getJSONObject(i).getString("column");
                show.getJSONObject(i).put("revisable", "avatar".equals(column) || ImAccountRoutes.REVISABLE.contains(column));
            }
        }
        r.put("user_show", show);
        c.json(r);
    }

    private static JSONObject row(String column, String name, String value, boolean dial) {
        JSONObject o = new JSONObject(true);
        o.put("column", column);
        o.put("name", name);
        o.put("value", value == null ? "" : value);
        o.put("dial", dial);
        o.put("revisable", false);
        return o;
    }

    private void ids(ImCall c) throws Exception {
        ImState st = s.state();
        JSONArray items = new JSONArray();
        for (String login : c.params("key_values")) {
            JSONObject u = st.userByLogin(login);
            if (u != null) {
                items.add(st.userRef(u));
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("items", items);
        c.json(r);
    }

    private void dialBack(ImCall c) throws Exception {
        if (c.param("phone_number", "").isEmpty()) {
            c.error(400, "请输入电话号码");
            return;
        }
        c.ok();
    }

    /** The asked (or all) contacts of the list; ids asked that are not in it come as deleted_ids. */
    private void sync(ImCall c, java.util.Map<Integer, List<Integer>> lists, boolean all) throws Exception {
        ImState st = s.state();
        List<Integer> mine = lists.get(c.myId());
        if (mine == null) {
            mine = new ArrayList<>();
        }
        List<String> asked = c.params("user_ids");
        JSONArray items = new JSONArray();
        JSONArray deleted = new JSONArray();
        for (int id : mine) {
            if (all || asked.isEmpty() || asked.contains(String.valueOf(id))) {
                items.add(st.userRef(st.user(id)));
            }
        }
        for (String id : asked) {
            if (!mine.contains(Integer.valueOf(id))) {
                deleted.add(id);
            }
        }
        JSONObject meta = new JSONObject();
        meta.put("deleted_ids", deleted);
        JSONObject r = new JSONObject(true);
        r.put("items", items);
        r.put("meta", meta);
        c.json(r);
    }

    private void change(ImCall c, java.util.Map<Integer, List<Integer>> lists, int id, boolean add) throws Exception {
        ImState st = s.state();
        if (st.user(id) == null) {
            c.error(404, "该用户不存在");
            return;
        }
        List<Integer> mine = lists.get(c.myId());
        if (mine == null) {
            mine = new ArrayList<>();
            lists.put(c.myId(), mine);
        }
        if (add && !mine.contains(id)) {
            mine.add(id);
        } else if (!add) {
            mine.remove(Integer.valueOf(id));
        }
        c.ok();
    }

    /** The person as a personal contact (the list the kit stores under its owner). */
    private void personalDepts(ImCall c) throws Exception {
        ImState st = s.state();
        JSONObject u = st.user(c.pathInt("id"));
        JSONArray r = new JSONArray();
        if (u != null) {
            r.add(st.userRef(u));
        }
        c.json(r);
    }
}
