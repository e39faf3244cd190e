package standin.portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.State;

import static standin.portal.Router.Access.TOKEN;

/**
 * The alert centre (sysalertinfo/...): the user's alerts, the number not yet looked at, and an
 * alert's source (reading it marks the alert dealt with). Besides the alerts of the data file, a
 * function that the app logs as failed (LogFunctionFinish with result 2) raises an alert.
 */
final class AlertRoutes {

    /** INetWorkManager.State.FAIL's wire value. */
    static final int FAIL = 2;

    private AlertRoutes() {
    }

    static void register(Router r) {
        r.add("empapi:sysalertinfo/getAlertCount", TOKEN, AlertRoutes::count);
        r.add("empapi:sysalertinfo/getAlertList", TOKEN, AlertRoutes::list);
        r.add("empapi:sysalertinfo/getAlertSourceContent", TOKEN, AlertRoutes::source);
    }

    static JSONArray alerts(Req r) {
        return r.st.userList("alerts", r.session.userId);
    }

    static void count(Req r) throws Exception {
        int open = 0;
        for (JSONObject a : JsonUtils.objects(alerts(r))) {
            if (!a.getBooleanValue("_dealt")) {
                open++;
            }
        }
        r.emp(JsonUtils.of("alertCount", JsonUtils.of("noDealCount", String.valueOf(open))));
    }

    static void list(Req r) throws Exception {
        List<JSONObject> out = new ArrayList<>(JsonUtils.objects(alerts(r)));
        Collections.reverse(out);
        r.emp(EduRoutes.visible(out));
    }

    static void source(Req r) throws Exception {
        String id = r.arg("alertId");
        for (JSONObject a : JsonUtils.objects(alerts(r))) {
            if (a.getString("alertId").equals(id)) {
                a.put("_dealt", true);
                r.emp(a.getJSONObject("_source"));
                return;
            }
        }
        r.empFail(404, "提醒不存在");
    }

    /** A failed function of a user (from the function log) becomes an alert of his. */
    static void failedFunction(PortalState st, JSONObject log) {
        String userId = log.getString("userId");
        JSONObject account = userId == null ? null : st.userById(userId);
        if (account == null) {
            return;
        }
        String alertId = "A" + st.newId();
        String function = log.getString("functionCode");
        JSONObject source = JsonUtils.of("behaviorName", function, "createTime", State.now(),
                "exceptionContent", log.getString("resultInfo"), "exceptionLogId", alertId,
                "exceptionMillis", String.valueOf(log.getLongValue("consumeMillis")), "exceptionSource", 1,
                "exceptionTopic", "功能执行失败", "exceptionType", 1, "functionLogId", log.getString("logId"),
                "functionName", function, "userId", userId);
        st.userList("alerts", userId).add(JsonUtils.of("alertId", alertId, "alertTitle", "功能执行失败：" + function,
                "alertContent", log.getString("resultInfo"), "createTime", State.now(),
                "groupCorpId", account.getString("groupCorpId"), "sourceType", 1, "sourceUserId", userId,
                "sourceUserName", account.getString("userName"), "_dealt", false, "_source", source));
    }
}
