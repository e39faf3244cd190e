package standin.portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import standin.State;

import static standin.portal.Router.Access.OPEN;
import static standin.portal.Router.Access.OPTIONAL;
import static standin.portal.Router.Access.TOKEN;

/**
 * The education portal's services (edugov/...): home lists (service projects, notices,
 * consultations, the transaction directory), "我要办" work items and departments, matter search,
 * common problems and submitted consultations, the user's complaints, favourites, footprints,
 * appraisals and evaluations of handled matters, and certificates (types, bindings, pictures, QR).
 * Lists are paged with a zero-based pageNum and pageSize.
 */
final class EduRoutes {

    private EduRoutes() {
    }

    static void register(Router r) {
        // public lists of the home page
        r.add("empapi:edugov/rmfw/getServiceProjectList", OPTIONAL, EduRoutes::serviceProjects);
        r.add("empapi:edugov/tzgg/getNoticeListByCondition", OPTIONAL, r2 -> titled(r2, "notices"));
        r.add("empapi:edugov/tzgg/getConsultationListByCondition", OPTIONAL, r2 -> titled(r2, "consultations"));
        r.add("base:Notice/GetNoticeList", TOKEN, EduRoutes::mobileNotices);
        r.add("empapi:edugov/rmfw/getWorkList", OPTIONAL, r2 -> directory(r2, "workList"));
        r.add("empapi:edugov/rmfw/getWorkServices", OPTIONAL, r2 -> directory(r2, "workServices"));
        r.add("empapi:edugov/rmfw/getSelectCommonServices", OPTIONAL, r2 -> directory(r2, "commonServices"));
        // 我要办
        r.add("empapi:edugov/yyb/getDepartmentList", OPTIONAL, EduRoutes::departments);
        r.add("empapi:edugov/yyb/getWorkListByCondition", OPTIONAL, EduRoutes::works);
        r.add("empapi:edugov/yyc/getMatterSearchList", TOKEN, EduRoutes::matterSearch);
        // 我要问
        r.add("empapi:edugov/wyw/getAllCommonProblem", OPTIONAL, EduRoutes::commonProblems);
        r.add("empapi:edugov/wyw/getAllSubCommonProblem", OPTIONAL, EduRoutes::subProblems);
        r.add("empapi:edugov/wyw/submitProblemConsulting", TOKEN, EduRoutes::submitProblem);
        // 我的
        r.add("empapi:edugov/my/getMyProblemListByCondition", TOKEN, r2 -> myPosts(r2, "problems"));
        r.add("empapi:edugov/my/getMyComplaintListByCondition", TOKEN, r2 -> myPosts(r2, "complaints"));
        r.add("empapi:edugov/my/getMyFavoriteListByCondition", TOKEN, r2 -> myList(r2, "favorites"));
        r.add("empapi:edugov/yyb/removeFavorite", TOKEN, EduRoutes::removeFavorite);
        r.add("empapi:edugov/my/getMyFootprintListByCondition", TOKEN, r2 -> myList(r2, "footprints"));
        r.add("empapi:edugov/my/appAppraise", TOKEN, EduRoutes::appAppraise);
        r.add("empapi:edugov/my/mySummaryAppraise", TOKEN, EduRoutes::summaryAppraise);
        r.add("java:web/summary_appraise/{user}", OPEN, EduRoutes::summaryPage);
        // 我的办件
        r.add("empapi:edugov/my/myWork/doCancelAction", TOKEN, EduRoutes::cancelWork);
        r.add("empapi:edugov/my/myWork/getApprovalOpinion", TOKEN, r2 -> opinion(r2, "approvalOpinion"));
        r.add("empapi:edugov/my/myWork/getNoApprovalOpinion", TOKEN, r2 -> opinion(r2, "noApprovalOpinion"));
        r.add("empapi:edugov/my/myWork/doEvaluatAction", TOKEN, EduRoutes::evaluate);
        r.add("empapi:edugov/my/myWork/getEvaluation", TOKEN, EduRoutes::getEvaluation);
        r.add("empapi:edugov/myComplaint/getVerifyCaptcha", TOKEN, EduRoutes::captcha);
        r.add("empapi:edugov/my/myWork/doComplaintAction", TOKEN, EduRoutes::complain);
        // 证照
        r.add("empapi:edugov/certificate/getCertificateTypeList", TOKEN, EduRoutes::certificateTypes);
        r.add("empapi:edugov/certificate/addMyCertificateType", TOKEN, EduRoutes::bindType);
        r.add("empapi:edugov/certificate/delMyCertificateType", TOKEN, EduRoutes::unbindType);
        r.add("empapi:edugov/certificate/getMyCertificateTypeList", TOKEN, EduRoutes::myTypes);
        r.add("empapi:edugov/certificate/getMyCertificateList", TOKEN, EduRoutes::myCertificates);
        r.add("empapi:edugov/certificate/getMyCertificateQR", TOKEN, EduRoutes::certificateQr);
        r.add("java:filecontroller/certificateqr/{id}", OPEN, EduRoutes::certificateQrPicture);
        r.add("empapi:edugov/certificate/getMyWordCertificateList", TOKEN, EduRoutes::workCertificates);
        r.add("empapi:edugov/certificate/getMyCertificatePic", TOKEN, EduRoutes::certificatePictures);
    }

    // ---- helpers

    /** One page (zero-based pageNum) of the list; pageSize <= 0 means 10. */
    static <T> List<T> page(Req r, List<T> list) {
        int size = r.intArg("pageSize", 10);
        if (size <= 0) {
            size = 10;
        }
        int num = Math.max(0, r.intArg("pageNum", 0));
        return JsonUtils.slice(list, num * size, size);
    }

    static JSONArray array(List<JSONObject> list) {
        JSONArray a = new JSONArray();
        a.addAll(list);
        return a;
    }

    /** Items of a data list whose title holds titleKeyWord, newest first when they have a time. */
    static List<JSONObject> search(List<JSONObject> items, String keyword, String titleField) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : items) {
            if (JsonUtils.contains(o.getString(titleField), keyword)) {
                out.add(o);
            }
        }
        return out;
    }

    /** A copy of the item without the server's own members ("_..."). */
    static JSONObject visible(JSONObject o) {
        JSONObject c = new JSONObject(true);
        for (String k : o.keySet()) {
            if (!k.startsWith("_")) {
                c.put(k, o.get(k));
            }
        }
        return c;
    }

    static JSONArray visible(List<JSONObject> list) {
        JSONArray a = new JSONArray();
        for (JSONObject o : list) {
            a.add(visible(o));
        }
        return a;
    }

    // ---- public lists

    static void serviceProjects(Req r) throws Exception {
        r.emp(visible(page(r, JsonUtils.objects(r.st.list("serviceProjects")))));
    }

    /**
     * Notices and consultations: title search, newest first; a page by pageNum/pageSize, or by
     * recordStartIndex..recordEndIndex counted from 1 (the notice list screen).
     */
    static void titled(Req r, String list) throws Exception {
        List<JSONObject> items = search(JsonUtils.objects(r.st.list(list)), r.arg("titleKeyWord"), "title");
        items.sort(Comparator.comparing((JSONObject o) -> String.valueOf(o.getString("time"))).reversed());
        List<JSONObject> page;
        if (r.arg("recordStartIndex") != null && r.arg("pageNum") == null) {
            int start = Math.max(1, r.intArg("recordStartIndex", 1));
            int end = r.intArg("recordEndIndex", start + 9);
            page = JsonUtils.slice(items, start - 1, Math.max(0, end - start + 1));
        } else {
            page = page(r, items);
        }
        r.call.json(JsonUtils.of("code", 200, "message", "成功", "msg", "成功", "result", visible(page)));
    }

    /** Notice/GetNoticeList (mobile-data reply): the notices as the announcement list reads them. */
    static void mobileNotices(Req r) throws Exception {
        List<JSONObject> items = search(JsonUtils.objects(r.st.list("notices")), r.arg("Title", "titleKeyWord"), "title");
        items.sort(Comparator.comparing((JSONObject o) -> String.valueOf(o.getString("time"))).reversed());
        int start = Math.max(0, r.intArg("RecordStartIndex", 0));
        int end = r.intArg("RecordEndIndex", start + 14);
        JSONArray out = new JSONArray();
        for (JSONObject n : JsonUtils.slice(items, start, Math.max(0, end - start + 1))) {
            out.add(JsonUtils.of("id", n.getString("id"), "title", n.getString("title"), "url", n.getString("url"),
                    "image_url", n.getString("iconurl"), "summary_desc", n.getString("otherInfo1"), "has_read", false,
                    "form_id", n.getString("formId"), "left_info", n.getString("otherInfo2"), "right_info", "", "time", n.getString("time")));
        }
        r.mobile(out);
    }

    /** The transaction directory tabs; the common services are those of the request's portal. */
    static void directory(Req r, String list) throws Exception {
        String portal = r.arg("portalId");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject o : JsonUtils.objects(r.st.list(list))) {
            if (portal == null || o.getString("_portalId") == null || portal.equals(o.getString("_portalId"))) {
                items.add(o);
            }
        }
        r.emp(visible(page(r, items)));
    }

    // ---- 我要办

    static void departments(Req r) throws Exception {
        r.emp(visible(search(JsonUtils.objects(r.st.list("departments")), r.arg("titleKeyWord"), "departmentName")));
    }

    static void works(Req r) throws Exception {
        String dept = r.arg("departmentId");
        String type = r.arg("workType");
        String who = r.arg("isPersonOrEnterprise");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject w : search(JsonUtils.objects(r.st.list("works")), r.arg("titleKeyWord"), "docTitle")) {
            if (!JsonUtils.isEmpty(dept) && !dept.equals(w.getString("_departmentId"))) {
                continue;
            }
            // workType is the business tab's index (0 行政许可, 1 公共服务); the data file numbers the types from 1
            if (!JsonUtils.isEmpty(type) && !String.valueOf(Integer.parseInt(type.trim()) + 1).equals(w.getString("_workType"))) {
                continue;
            }
            if (!JsonUtils.isEmpty(who) && w.getString("_isPersonOrEnterprise") != null && !who.equals(w.getString("_isPersonOrEnterprise"))) {
                continue;
            }
            items.add(w);
        }
        r.emp(visible(page(r, items)));
    }

    /** 事项查询 by the acceptance number (codeNum); an empty number lists the user's matters. */
    static void matterSearch(Req r) throws Exception {
        String code = r.arg("codeNum");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject m : JsonUtils.objects(r.st.list("matters"))) {
            if (JsonUtils.isEmpty(code) ? r.session.userId.equals(m.getString("_userId")) : code.trim().equals(m.getString("codeNum"))) {
                items.add(m);
            }
        }
        r.emp(visible(page(r, items)));
    }

    // ---- 我要问

    static void commonProblems(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject p : search(JsonUtils.objects(r.st.list("commonProblems")), r.arg("titleKeyWord"), "title")) {
            out.add(JsonUtils.of("matterId", p.getString("matterId"), "title", p.getString("title")));
        }
        r.emp(out);
    }

    static void subProblems(Req r) throws Exception {
        JSONObject matter = null;
        for (JSONObject p : JsonUtils.objects(r.st.list("commonProblems"))) {
            if (String.valueOf(r.arg("matterId")).equals(p.getString("matterId"))) {
                matter = p;
            }
        }
        if (matter == null) {
            r.empFail(404, "事项不存在");
            return;
        }
        r.emp(visible(page(r, search(JsonUtils.objects(matter.getJSONArray("questions")), r.arg("titleKeyWord"), "title"))));
    }

    /** A consultation (submitInfo: consultingMatter, department, name, phone, title, content ...). */
    static void submitProblem(Req r) throws Exception {
        JSONObject info = submitInfo(r);
        String title = JsonUtils.str(info, "title");
        String content = JsonUtils.str(info, "content");
        if (JsonUtils.isEmpty(title) || JsonUtils.isEmpty(content)) {
            r.empFail(400, "标题和内容不能为空");
            return;
        }
        String mobile = JsonUtils.str(info, "mobilePhoneNumber");
        if (!JsonUtils.isEmpty(mobile) && !mobile.matches("1\\d{10}")) {
            r.empFail(400, "联系人电话格式不正确");
            return;
        }
        String id = "Q" + r.st.newId();
        JSONObject detail = JsonUtils.of("docId", id, "docTitle", title, "submitInfo", info,
                "replyInfo", JsonUtils.of("replyContent", "", "replyDate", ""));
        JSONObject post = JsonUtils.of("docId", id, "docTitle", title, "sendFrom", r.user().getString("userName"),
                "sendDate", State.now(), "flowName", "咨询", "systemCode", "wyw", "iconUrl", "", "todoFlag", "0",
                "flowId", "wyw", "ext1", JsonUtils.str(info, "consultingMatter"), "ext2", "", "ext3", "", "detail", detail,
                "_state", "0", "_appId", r.arg("appId"));
        r.st.userList("problems", r.session.userId).add(0, post);
        r.call.json(JsonUtils.of("code", 200, "message", "提交成功", "result", JsonUtils.of("docId", id)));
    }

    private static JSONObject submitInfo(Req r) {
        Object v = JsonUtils.get(r.json(), "submitInfo");
        if (v instanceof JSONObject) {
            return (JSONObject) v;
        }
        if (v instanceof String) {
            try {
                return com.alibaba.fastjson.JSON.parseObject((String) v);
            } catch (RuntimeException e) {
                return new JSONObject(true);
            }
        }
        return new JSONObject(true);
    }

    // ---- 我的

    /** Consultations and complaints of the user: state "1" answered, "0" not yet; title search. */
    static void myPosts(Req r, String list) throws Exception {
        String state = r.arg("state");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject p : search(JsonUtils.objects(r.st.userList(list, r.session.userId)), r.arg("titleKeyWord"), "docTitle")) {
            if (state == null || state.equals(p.getString("_state"))) {
                items.add(p);
            }
        }
        r.emp(visible(page(r, items)));
    }

    static void myList(Req r, String list) throws Exception {
        List<JSONObject> items = search(JsonUtils.objects(r.st.userList(list, r.session.userId)), r.arg("titleKeyWord"), "title");
        r.emp(visible(page(r, items)));
    }

    static void removeFavorite(Req r) throws Exception {
        String systemCode = r.arg("systemCode");
        JSONArray favorites = r.st.userList("favorites", r.session.userId);
        for (int i = 0; i < favorites.size(); i++) {
            if (systemCode != null && systemCode.equals(favorites.getJSONObject(i).getString("systemCode"))) {
                favorites.remove(i);
                r.call.json(JsonUtils.of("code", 200, "message", "取消收藏成功"));
                return;
            }
        }
        r.empFail(404, "收藏不存在");
    }

    /** A rating of an app: submitInfo {starRank 1..5, content}. */
    static void appAppraise(Req r) throws Exception {
        JSONObject info = submitInfo(r);
        int stars = JsonUtils.integer(info, "starRank", 0);
        if (stars < 1 || stars > 5) {
            r.empFail(400, "请选择评价星级");
            return;
        }
        r.st.list("appraisals").add(JsonUtils.of("appId", r.arg("appId"), "userId", r.session.userId, "starRank", stars,
                "content", JsonUtils.str(info, "content", ""), "time", State.now()));
        r.call.json(JsonUtils.of("code", 200, "message", "评价成功", "result", null));
    }

    /** The summary evaluation page of the user (or of one handled matter, by systemCode). */
    static void summaryAppraise(Req r) throws Exception {
        String code = r.arg("systemCode");
        String page = "appraise_" + code;
        if (code == null || !r.st.object("pages").containsKey(page)) {
            page = "summary_appraise/" + r.session.userId;
        }
        r.emp(JsonUtils.of("url", r.st.shared.baseUrl() + "/java/web/" + page));
    }

    /** The user's summary: his handled matters and how many of them he rated. */
    static void summaryPage(Req r) throws Exception {
        List<JSONObject> works = JsonUtils.objects(r.st.userList("myWorks", r.param("user")));
        int rated = 0;
        for (JSONObject w : works) {
            if (w.getJSONObject("_evaluation") != null) {
                rated++;
            }
        }
        AppRoutes.html(r, "汇总评价", "<p>您的办件评价汇总：办件 " + works.size() + " 件，已评价 " + rated + " 件。</p>");
    }

    // ---- 我的办件 (the user's applications: the works of the workflow list of app 032)

    static JSONObject myWork(Req r) {
        String systemCode = r.arg("systemCode");
        String docId = r.arg("docId");
        for (JSONObject w : JsonUtils.objects(r.st.userList("myWorks", r.session.userId))) {
            if ((systemCode != null && systemCode.equals(w.getString("systemCode"))) || (docId != null && docId.equals(w.getString("docId")))) {
                return w;
            }
        }
        return null;
    }

    static void cancelWork(Req r) throws Exception {
        JSONObject w = myWork(r);
        if (w == null) {
            r.empFail(404, "办件不存在");
            return;
        }
        if (!"0".equals(w.getString("_state"))) {
            r.empFail(500, "办件已受理，不能删除");
            return;
        }
        r.st.userList("myWorks", r.session.userId).remove(w);
        r.call.json(JsonUtils.of("code", 200, "message", "删除成功"));
    }

    static void opinion(Req r, String field) throws Exception {
        JSONObject w = myWork(r);
        if (w == null || w.getJSONObject("_" + field) == null) {
            r.empFail(404, "暂无意见");
            return;
        }
        r.emp(w.getJSONObject("_" + field));
    }

    static void evaluate(Req r) throws Exception {
        JSONObject w = myWork(r);
        JSONObject e = JsonUtils.obj(r.json(), "evaluation");
        if (w == null || e == null) {
            r.empFail(404, "办件不存在");
            return;
        }
        // five items of 1..5 stars; zongti is their total (5..25)
        JSONObject evaluation = new JSONObject(true);
        int sum = 0;
        for (String k : new String[]{"cishu", "zhinan", "xiaolv", "zhiliang", "tiyan"}) {
            int v = JsonUtils.integer(e, k, 0);
            if (v < 1 || v > 5) {
                r.empFail(400, "请完成全部评分");
                return;
            }
            evaluation.put(k, v);
            sum += v;
        }
        if (JsonUtils.integer(e, "zongti", 0) != sum) {
            r.empFail(400, "总分与各项评分不符");
            return;
        }
        evaluation.put("zongti", sum);
        evaluation.put("createTime", State.now());
        evaluation.put("createUser", r.session.userId);
        w.put("_evaluation", evaluation);
        r.call.json(JsonUtils.of("code", 200, "message", "评价成功"));
    }

    static void getEvaluation(Req r) throws Exception {
        JSONObject w = myWork(r);
        if (w == null || w.getJSONObject("_evaluation") == null) {
            r.empFail(404, "暂无评价");
            return;
        }
        r.emp(JsonUtils.of("evaluation", w.getJSONObject("_evaluation")));
    }

    /** A verification code for the complaint, kept for the mobile number (and logged here). */
    static void captcha(Req r) throws Exception {
        String mobile = r.arg("mobilePhone");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            r.empFail(400, "手机号格式不正确");
            return;
        }
        String code = String.format("%06d", new Random().nextInt(1000000));
        r.st.object("captchas").put(mobile, code);
        System.out.println("stand-in: verification code for " + mobile + " is " + code);
        r.call.json(JsonUtils.of("code", 200, "message", "验证码已发送"));
    }

    static void complain(Req r) throws Exception {
        JSONObject c = JsonUtils.obj(r.json(), "complaintion");
        if (c == null || JsonUtils.isEmpty(JsonUtils.str(c, "complainTitle")) || JsonUtils.isEmpty(JsonUtils.str(c, "complainContent"))) {
            r.empFail(400, "投诉标题和内容不能为空");
            return;
        }
        String mobile = JsonUtils.str(c, "mobilePhoneNumber");
        String expected = mobile == null ? null : r.st.object("captchas").getString(mobile);
        if (expected == null || !expected.equals(JsonUtils.str(c, "captcha"))) {
            r.empFail(400, "验证码错误");
            return;
        }
        r.st.object("captchas").remove(mobile);
        String id = "C" + r.st.newId();
        JSONObject detail = JsonUtils.of("docId", id, "docTitle", JsonUtils.str(c, "complainTitle"), "complaintion", c,
                "replyInfo", JsonUtils.of("replyContent", "", "replyDate", ""));
        r.st.userList("complaints", r.session.userId).add(0, JsonUtils.of("docId", id, "docTitle", JsonUtils.str(c, "complainTitle"),
                "sendFrom", r.user().getString("userName"), "sendDate", State.now(), "flowName", "投诉",
                "systemCode", r.arg("systemCode"), "iconUrl", "", "todoFlag", "0", "flowId", "complaint",
                "ext1", r.arg("docTitle"), "ext2", r.arg("ext2"), "ext3", "", "detail", detail, "_state", "0"));
        r.call.json(JsonUtils.of("code", 200, "message", "投诉已提交"));
    }

    // ---- certificates

    /** The holder's user id: the account whose ID number the request names, else the signed-in user. */
    private static String holder(Req r, JSONObject certificate) {
        String h = JsonUtils.str(certificate, "certificateHolderCode");
        if (JsonUtils.isEmpty(h)) {
            return r.session.userId;
        }
        for (JSONObject a : JsonUtils.objects(r.st.shared.accounts())) {
            if (h.equals(a.getString("idNumber"))) {
                return a.getString("userId");
            }
        }
        return h;
    }

    static void certificateTypes(Req r) throws Exception {
        String credit = r.arg("creditCode");
        if (credit != null && !credit.isEmpty() && Des.decode(Des.CERT_KEY, credit) == null) {
            r.empFail(400, "证件号码无效");
            return;
        }
        r.emp(visible(JsonUtils.objects(r.st.list("certificateTypes"))));
    }

    private static JSONObject type(Req r) {
        JSONObject c = JsonUtils.obj(r.json(), "certificate");
        String code = JsonUtils.str(c, "certificateTypeCode");
        for (JSONObject t : JsonUtils.objects(r.st.list("certificateTypes"))) {
            if (code != null && code.equals(t.getString("certificateTypeCode"))) {
                return t;
            }
        }
        return null;
    }

    static void bindType(Req r) throws Exception {
        JSONObject t = type(r);
        if (t == null) {
            r.empFail(404, "证照类别不存在");
            return;
        }
        JSONArray mine = r.st.userList("myCertificateTypes", r.session.userId);
        if (mine.contains(t.getString("certificateTypeCode"))) {
            r.empFail(500, "该证照类别已绑定");
            return;
        }
        mine.add(t.getString("certificateTypeCode"));
        r.call.json(JsonUtils.of("code", 200, "message", "绑定成功"));
    }

    static void unbindType(Req r) throws Exception {
        JSONObject t = type(r);
        JSONArray mine = r.st.userList("myCertificateTypes", r.session.userId);
        if (t == null || !mine.remove(t.getString("certificateTypeCode"))) {
            r.empFail(404, "未绑定该证照类别");
            return;
        }
        r.call.json(JsonUtils.of("code", 200, "message", "移除成功"));
    }

    static void myTypes(Req r) throws Exception {
        JSONArray mine = r.st.userList("myCertificateTypes", r.session.userId);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : JsonUtils.objects(r.st.list("certificateTypes"))) {
            if (mine.contains(t.getString("certificateTypeCode"))) {
                out.add(t);
            }
        }
        r.emp(visible(out));
    }

    /** The certificates of a type held by the holder (the user unless the request names one). */
    static void myCertificates(Req r) throws Exception {
        JSONObject c = JsonUtils.obj(r.json(), "certificate");
        String code = JsonUtils.str(c, "certificateTypeCode");
        String holder = holder(r, c);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject cert : JsonUtils.objects(r.st.list("certificates"))) {
            if ((JsonUtils.isEmpty(code) || code.equals(cert.getString("_certificateTypeCode"))) && holder.equals(cert.getString("_holder"))) {
                out.add(cert);
            }
        }
        r.emp(visible(out));
    }

    private static JSONObject certificate(Req r) {
        return certificate(r, JsonUtils.str(JsonUtils.obj(r.json(), "certificate"), "certificateID"));
    }

    /** The certificate of this id, null when there is none. */
    private static JSONObject certificate(Req r, String id) {
        for (JSONObject cert : JsonUtils.objects(r.st.list("certificates"))) {
            if (id != null && id.equals(cert.getString("certificateID"))) {
                return cert;
            }
        }
        return null;
    }

    static void certificateQr(Req r) throws Exception {
        JSONObject cert = certificate(r);
        if (cert == null || !holder(r, JsonUtils.obj(r.json(), "certificate")).equals(cert.getString("_holder"))) {
            r.empFail(404, "证照不存在");
            return;
        }
        r.emp(JsonUtils.of("qrUrl", r.st.shared.baseUrl() + "/java/filecontroller/certificateqr/" + cert.getString("certificateID")));
    }

    /** A certificate's QR code: the address of its page. */
    static void certificateQrPicture(Req r) throws Exception {
        JSONObject cert = certificate(r, r.param("id"));
        if (cert == null) {
            r.call.status(404, "no such certificate");
            return;
        }
        r.call.bytes("image/png", standin.im.ImAccountRoutes.qrCode(cert.getString("detailUrl")));
    }

    /** The certificates issued for one handled matter (by its systemCode or docId). */
    static void workCertificates(Req r) throws Exception {
        JSONObject w = myWork(r);
        List<JSONObject> out = new ArrayList<>();
        if (w != null) {
            for (JSONObject cert : JsonUtils.objects(r.st.list("certificates"))) {
                if (w.getString("systemCode").equals(cert.getString("_systemCode"))) {
                    out.add(JsonUtils.of("id", cert.getString("certificateID"), "certificateId", cert.getString("certificateID"),
                            "certificateType", cert.getString("certificateType"), "issueDept", cert.getString("issueDept"),
                            "certificateNumber", cert.getString("certificateNumber"), "issueDate", cert.getString("issueDate"),
                            "createTime", cert.getString("issueDate")));
                }
            }
        }
        r.emp(array(out));
    }

    static void certificatePictures(Req r) throws Exception {
        JSONObject cert = certificate(r);
        if (cert == null) {
            r.empFail(404, "证照不存在");
            return;
        }
        JSONArray pictures = new JSONArray();
        for (String side : new String[]{"front", "back"}) {
            pictures.add(JsonUtils.of("picUrl", r.st.shared.baseUrl() + "/java/filecontroller/picture/cert_" + cert.getString("certificateID") + "_" + side + ".png"));
        }
        r.emp(pictures);
    }
}
