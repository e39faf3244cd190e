package standin.portal;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Call;
import standin.State;
import standin.StandInService;

/**
 * Stand-in of the portal server: the endpoints the portal, proxy and forms code calls under
 * ServerUrlConstant's roots /base/ (mobile data), /empapi/ (EMP API) and /java/ (gateway and
 * files), the form dictionaries under /restApi/, the exam certificates under /api/ and the client's
 * download page at /m/. The routes live in groups by subject (accounts and sign-in, the address-book sync,
 * apps, workflow documents, ...); they share one {@link PortalState}.
 * <p>
 * A route that needs a signed-in user takes it from the accessToken header; without a valid one
 * it answers code 401, which the app's token refresh (GetFinalRefreshTokenAfterRequestValue)
 * handles.
 */
public final class PortalService implements StandInService {

    private final Router router = new Router();
    private PortalState st;

    public PortalService() {
        AccountRoutes.register(router);
        SyncRoutes.register(router);
        AppRoutes.register(router);
        EduRoutes.register(router);
        DeviceRoutes.register(router);
        WorkflowRoutes.register(router);
        DocumentRoutes.register(router);
        ContactRoutes.register(router);
        AlertRoutes.register(router);
        FileRoutes.register(router);
        ReportRoutes.register(router);
        ExamRoutes.register(router);
        ScheduleRoutes.register(router);
    }

    @Override
    public List<String> prefixes() {
        return Arrays.asList("/base/", "/empapi/", "/java/", "/restApi/", "/api/", "/m/");
    }

    @Override
    public synchronized void load(State state) {
        st = new PortalState(state);
    }

    @Override
    public void handle(Call call) throws Exception {
        String service = call.prefix().replace("/", "");
        Map<String, String> params = new LinkedHashMap<>();
        synchronized (this) {
            Router.Entry e = router.find(service, call.path(), params);
            if (e == null) {
                call.notFound();
                return;
            }
            PortalState.Session session = st.byAccessToken(call.header("accessToken"));
            if (e.access == Router.Access.TOKEN && session == null) {
                tokenExpired(call);
                return;
            }
            e.route.handle(new Req(call, st, params, e.access == Router.Access.OPEN ? null : session));
        }
    }

    /**
     * The answer to a call without a valid access token: code 401 (which starts the app's token
     * refresh), for mobile-data calls also in their form (Status 0, Message).
     */
    static void tokenExpired(Call call) throws java.io.IOException {
        String text = "登录已过期，请重新登录";
        if (call.prefix().equals("/base/")) {
            call.json(JsonUtils.of("code", 401, "Status", 0, "Message", JsonUtils.of("StatusCode", 401, "StatusMessage", text)));
        } else {
            call.json(JsonUtils.of("code", 401, "message", text, "debugMsg", text));
        }
    }

    // ---- for tests

    /** Ends every access token now (refresh tokens stay valid). */
    public synchronized void expireAccessTokens() {
        st.expireAccessTokens();
    }

    /** A copy of a table of the sync as the server holds it now. */
    public synchronized com.alibaba.fastjson.JSONArray table(String name) {
        return (com.alibaba.fastjson.JSONArray) st.table(name).clone();
    }

    /** A list of the "portal" part of the data as the server holds it now, as JSON text. */
    public synchronized String listJson(String name) {
        return st.list(name).toJSONString();
    }

    /** Per-user records (e.g. "favorites") of this user id, as JSON text. */
    public synchronized String userListJson(String name, String userId) {
        return st.userList(name, userId).toJSONString();
    }

    /** An object of the "portal" part of the data as the server holds it now (e.g. "captchas"), as JSON text. */
    public synchronized String objectJson(String name) {
        return st.object(name).toJSONString();
    }

    /** A table of the sync as the server holds it now, as JSON text. */
    public synchronized String tableJson(String name) {
        return st.table(name).toJSONString();
    }

    /** A copy of a list of the "portal" part of the data as the server holds it now (e.g. "notices"). */
    public synchronized com.alibaba.fastjson.JSONArray list(String name) {
        return (com.alibaba.fastjson.JSONArray) st.list(name).clone();
    }

    /** A copy of per-user records (e.g. "favorites") of this user id. */
    public synchronized com.alibaba.fastjson.JSONArray userList(String name, String userId) {
        return (com.alibaba.fastjson.JSONArray) st.userList(name, userId).clone();
    }

    /** The log entries received so far. */
    public synchronized List<com.alibaba.fastjson.JSONObject> logs() {
        return new java.util.ArrayList<>(st.logs);
    }
}
