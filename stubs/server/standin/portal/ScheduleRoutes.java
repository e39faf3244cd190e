package standin.portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static standin.portal.Router.Access.TOKEN;

/**
 * The schedule app (日程): the signed-in user's schedules ("schedules", per user id, times
 * "yyyy-MM-dd HH:mm:ss"), found by the time span they overlap and their title, read and deleted
 * by id; and the user's common places ("schedulePlaces", per user id) for the place search.
 */
final class ScheduleRoutes {

    private ScheduleRoutes() {
    }

    static void register(Router r) {
        r.add("empapi:schschedule/findPage", TOKEN, ScheduleRoutes::findPage);
        r.add("empapi:schschedule/findById", TOKEN, ScheduleRoutes::findById);
        r.add("empapi:schschedule/delete", TOKEN, ScheduleRoutes::delete);
        r.add("empapi:schplace/getcommonplacelist", TOKEN, ScheduleRoutes::commonPlaces);
    }

    /**
     * The schedules that overlap [startTime, endTime] (either may be empty: open) and whose title
     * holds schTitle, by start time; pageNum counts from 1.
     */
    static void findPage(Req r) throws Exception {
        String from = r.arg("startTime");
        String to = r.arg("endTime");
        String title = r.arg("schTitle");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : JsonUtils.objects(r.st.userList("schedules", r.session.userId))) {
            String start = s.getString("startTime");
            String end = JsonUtils.str(s, "endTime", start);
            if ((JsonUtils.isEmpty(to) || start.compareTo(to) <= 0) && (JsonUtils.isEmpty(from) || end.compareTo(from) >= 0)
                    && JsonUtils.contains(s.getString("schTitle"), title)) {
                found.add(s);
            }
        }
        found.sort((a, b) -> a.getString("startTime").compareTo(b.getString("startTime")));
        int size = r.intArg("pageSize", 10);
        if (size <= 0) {
            size = 10;
        }
        int num = Math.max(1, r.intArg("pageNum", 1));
        JSONArray list = new JSONArray();
        for (JSONObject s : JsonUtils.slice(found, (num - 1) * size, size)) {
            list.add(JsonUtils.of("schId", s.get("schId"), "schContentId", s.get("schContentId"), "schTitle", s.get("schTitle"),
                    "startTime", s.get("startTime"), "endTime", s.get("endTime"), "spanDayFlag", s.get("spanDayFlag"),
                    "priority", s.get("priority"), "schStatus", s.get("schStatus")));
        }
        r.emp(JsonUtils.of("list", list, "total", found.size(), "pageNum", num, "pageSize", size));
    }

    private static JSONObject schedule(Req r) {
        String id = r.arg("schId");
        for (JSONObject s : JsonUtils.objects(r.st.userList("schedules", r.session.userId))) {
            if (id != null && id.equals(s.getString("schId"))) {
                return s;
            }
        }
        return null;
    }

    static void findById(Req r) throws Exception {
        JSONObject s = schedule(r);
        if (s == null) {
            r.empFail(404, "日程不存在");
            return;
        }
        r.emp(s);
    }

    static void delete(Req r) throws Exception {
        JSONObject s = schedule(r);
        if (s == null) {
            r.empFail(404, "日程不存在");
            return;
        }
        r.st.userList("schedules", r.session.userId).remove(s);
        r.call.json(JsonUtils.of("code", 200, "message", "删除成功"));
    }

    static void commonPlaces(Req r) throws Exception {
        List<JSONObject> places = JsonUtils.objects(r.st.userList("schedulePlaces", r.session.userId));
        int size = r.intArg("pageSize", 10);
        int num = Math.max(1, r.intArg("pageNum", 1));
        JSONArray list = new JSONArray();
        list.addAll(JsonUtils.slice(places, (num - 1) * size, size <= 0 ? 10 : size));
        r.emp(JsonUtils.of("list", list, "total", places.size()));
    }
}
