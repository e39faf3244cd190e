package standin.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Conversations and their messages: sync from the last seen message, the conversations of a user,
 * new single and group conversations (with a first message, a new group else with its creation
 * message), sending, revoking (pushed to the other members), read marks, members, groups kept in
 * the address book, name, announcement, admin, reminders, a group's QR code; links (graphs) and
 * the conversation with a service account.
 */
final class ImChatRoutes {

    private final ImService s;

    ImChatRoutes(ImService s) {
        this.s = s;
    }

    void register() {
        s.on("GET", "api/v1/conversations/sync", this::sync);
        s.on("GET", "api/v1/conversations/sync_multi", this::syncMulti);
        s.on("POST", "api/v1/conversations/seen", c -> c.ok());
        s.on("POST", "api/v1/conversations/graphs", this::createGraph);
        s.on("POST", "api/v1/conversations/multi", c -> keepInContacts(c, c.intParam("id", 0), true));
        s.on("DELETE", "api/v1/conversations/multi/{id}", c -> keepInContacts(c, c.pathInt("id"), false));
        s.on("GET", "api/v1/conversations/users/{user}", this::single);
        s.on("POST", "api/v1/conversations/users/{user}", this::sendToUser);
        s.on("POST", "api/v1/conversations", this::create);
        s.on("GET", "api/v1/conversations/list/{ids}", this::infoList);
        s.on("GET", "api/v1/conversations/ocus/{ocu}", this::withOcu);
        s.on("GET", "api/v1/conversations/{id}", this::info);
        s.on("DELETE", "api/v1/conversations/{id}", this::hide);
        s.on("POST", "api/v1/conversations/{id}/messages", this::reply);
        s.on("DELETE", "api/v1/conversations/{id}/messages/{message}/revoke", this::revoke);
        s.on("POST", "api/v1/conversations/messages/{message}/read", this::read);
        s.on("POST", "api/v1/conversations/{id}/members", this::invite);
        s.on("DELETE", "api/v1/conversations/{id}/members/{user}", this::removeMember);
        s.on("POST", "api/v1/conversations/{id}/vips", c -> member(c, c.intParam("user_ids", 0)));
        s.on("DELETE", "api/v1/conversations/{id}/vips/{user}", c -> member(c, c.pathInt("user")));
        s.on("PUT", "api/v1/conversations/{id}/name", this::rename);
        s.on("GET", "api/v1/conversations/{id}/announcement", this::announcement);
        s.on("PUT", "api/v1/conversations/{id}/announcement", this::setAnnouncement);
        s.on("POST", "api/v1/conversations/{id}/admin", this::admin);
        s.on("PUT", "api/v1/conversations/{id}/notify", this::notifySetting);
        s.on("PUT", "api/v1/conversations/{id}/invite_confirm", c -> mine(c, true));
        s.on("POST", "api/v1/conversations/{id}/sign_data", this::signData);
        s.on("GET", "api/v1/conversations/{id}/events/{event}", c -> c.error(404, "没有该事件"));
        s.on("GET", "api/v1/conversations/{id}/graphs", c -> c.json(page(new JSONArray(), new JSONArray())));
        s.on("GET", "qr_conversation/get_qrcode", this::qrCode);
    }

    private static JSONObject page(JSONArray items, JSONArray references) {
        JSONObject r = new JSONObject(true);
        r.put("items", items);
        if (references != null) {
            r.put("references", references);
        }
        return r;
    }

    /** The conversation of the path if the caller is a member (else answered with 404, null). */
    private ImState.Conv mine(ImCall c, boolean answerOk) throws Exception {
        ImState.Conv conv = s.state().conversation(c.pathInt("id"));
        if (conv == null || !conv.users.contains(c.myId())) {
            c.error(404, "会话不存在");
            return null;
        }
        if (answerOk) {
            c.ok();
        }
        return conv;
    }

    private JSONArray userRefs(Set<Integer> ids) {
        ImState st = s.state();
        JSONArray refs = new JSONArray();
        for (int id : ids) {
            JSONObject u = st.user(id);
            if (u != null) {
                refs.add(st.userRef(u));
            }
        }
        return refs;
    }

    /** Messages newer than last_seen_message_id, with their conversations and users. */
    private void sync(ImCall c) throws Exception {
        ImState st = s.state();
        int me = c.myId();
        int last = c.intParam("last_seen_message_id", 0);
        boolean lite = "true".equals(c.param("lite"));
        JSONArray items = new JSONArray();
        JSONArray convs = new JSONArray();
        Set<Integer> users = new LinkedHashSet<>();
        for (ImState.Conv conv : st.conversationsOf(me)) {
            boolean any = false;
            for (JSONObject m : conv.messages) {
                if (m.getIntValue("id") > last) {
                    items.add(m);
                    any = true;
                }
            }
            if (any || last <= 0) {
                convs.add(st.conversationJson(conv, me));
                users.addAll(conv.users);
            }
        }
        JSONArray refs = userRefs(users);
        if (!lite) {
            refs.addAll(convs);
        }
        c.json(page(items, refs));
    }

    private void syncMulti(ImCall c) throws Exception {
        ImState st = s.state();
        int me = c.myId();
        JSONArray items = new JSONArray();
        Set<Integer> users = new LinkedHashSet<>();
        for (ImState.Conv conv : st.conversationsOf(me)) {
            if (conv.multi && conv.inContactsOf.contains(me)) {
                items.add(st.conversationJson(conv, me));
                users.addAll(conv.users);
            }
        }
        c.json(page(items, userRefs(users)));
    }

    /** The conversation(s) with their users, as the detail answers read them. */
    private JSONObject withRefs(List<ImState.Conv> list, int me) {
        ImState st = s.state();
        JSONArray items = new JSONArray();
        Set<Integer> users = new LinkedHashSet<>();
        for (ImState.Conv conv : list) {
            items.add(st.conversationJson(conv, me));
            users.addAll(conv.users);
        }
        return page(items, userRefs(users));
    }

    private void info(ImCall c) throws Exception {
        ImState.Conv conv = mine(c, false);
        if (conv != null) {
            List<ImState.Conv> list = new ArrayList<>();
            list.add(conv);
            c.json(withRefs(list, c.myId()));
        }
    }

    private void infoList(ImCall c) throws Exception {
        ImState st = s.state();
        List<ImState.Conv> list = new ArrayList<>();
        for (String id : c.path("ids").split(",")) {
            ImState.Conv conv = st.conversation(Integer.parseInt(id.trim()));
            if (conv != null && conv.users.contains(c.myId())) {
                list.add(conv);
            }
        }
        c.json(withRefs(list, c.myId()));
    }

    /** The caller's conversation with the service account of the user of the path. */
    private void withOcu(ImCall c) throws Exception {
        JSONObject o = ImOcuRoutes.find(s.state(), "user_id", c.path("ocu"));
        if (o == null) {
            c.error(404, "没有该服务号");
            return;
        }
        List<ImState.Conv> list = new ArrayList<>();
        list.add(s.state().single(c.myId(), o.getIntValue("user_id")));
        c.json(withRefs(list, c.myId()));
    }

    private void single(ImCall c) throws Exception {
        ImState st = s.state();
        if (st.user(c.pathInt("user")) == null) {
            c.error(404, "该用户不存在");
            return;
        }
        c.json(st.conversationJson(st.single(c.myId(), c.pathInt("user")), c.myId()));
    }

    /**
     * The message of a send: text (body), a file of this server (attached[] "uploaded_file:ID",
     * "original_image:ID" or "voice_file:ID", a voice with its length from its audio), or a link
     * (share_link JSON), pushed to the other members once whole; null after answering a mistake.
     */
    private JSONObject send(ImCall c, ImState.Conv conv) throws Exception {
        ImState st = s.state();
        String body = c.param("body");
        JSONObject file = null;
        for (String a : c.params("attached[]")) {
            int colon = a.indexOf(':');
            if (colon > 0 && (a.startsWith("uploaded_file") || a.startsWith("original_image") || a.startsWith("voice_file"))) {
                file = st.files.get(Integer.valueOf(a.substring(colon + 1)));
            }
            if (file == null) {
                c.error(400, "附件不存在");
                return null;
            }
        }
        String link = c.param("share_link");
        if (file == null && link != null) {
            JSONObject l = JSONObject.parseObject(link);
            JSONObject m = st.addMessage(conv, c.myId(), l.getString("title"), null, null);
            m.put("message_type", "share_link");
            m.put("title", l.getString("title"));
            m.put("url", l.getString("url"));
            m.put("description", l.getString("description"));
            m.put("thumbnail_url", l.getString("image_url"));
            m.put("app_url", l.getString("app_url"));
            return st.pushMessage(conv, m, s.broker());
        }
        if (file == null && (body == null || body.trim().isEmpty())) {
            c.error(400, "不能发送空消息");
            return null;
        }
        JSONObject m = st.addMessage(conv, c.myId(), body, file, null);
        if ("voice_file".equals(m.getString("message_type"))) {
            m.put("duration", amrSeconds(st.fileData.get(file.getIntValue("id"))));
        }
        if ("plugin_message".equals(c.param("message_type"))) {
            m.put("message_type", "plugin_message");
        }
        return st.pushMessage(conv, m, s.broker());
    }

    /** bytes after the header of each AMR-NB frame type */
    private static final int[] AMR_FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

    /** The length of an AMR-NB voice ("#!AMR\n" and frames of 20 ms) in seconds; 0 for other data. */
    private static double amrSeconds(byte[] data) {
        if (data.length < 6 || !"#!AMR\n".equals(new String(data, 0, 6, java.nio.charset.StandardCharsets.ISO_8859_1))) {
            return 0;
        }
        int frames = 0;
        for (int i = 6; i < data.length; i += 1 + AMR_FRAME_BYTES[(data[i] >> 3) & 0x0F]) {
            frames++;
        }
        return frames * 0.02;
    }

    private void reply(ImCall c) throws Exception {
        ImState.Conv conv = mine(c, false);
        if (conv == null) {
            return;
        }
        JSONObject m = send(c, conv);
        if (m != null) {
            c.json(m);
        }
    }

    /** Answer of a new conversation: the conversation and its users in references, its new messages. */
    private void created(ImCall c, ImState.Conv conv, JSONObject message) throws Exception {
        ImState st = s.state();
        JSONArray refs = new JSONArray();
        refs.add(st.conversationJson(conv, c.myId()));
        refs.addAll(userRefs(new LinkedHashSet<>(conv.users)));
        JSONArray items = new JSONArray();
        if (message != null) {
            items.add(message);
        }
        c.json(page(items, refs));
    }

    private void sendToUser(ImCall c) throws Exception {
        ImState st = s.state();
        if (st.user(c.pathInt("user")) == null) {
            c.error(404, "该用户不存在");
            return;
        }
        ImState.Conv conv = st.single(c.myId(), c.pathInt("user"));
        JSONObject m = send(c, conv);
        if (m != null) {
            created(c, conv, m);
        }
    }

    /**
     * A conversation with the given people (and departments' people), with a first message when
     * sent; a new group without one starts with its creation message, naming whom the creator
     * brought in.
     */
    private void create(ImCall c) throws Exception {
        ImState st = s.state();
        Set<Integer> members = new LinkedHashSet<>();
        members.add(c.myId());
        for (String id : c.params("direct_to_user_ids")) {
            if (st.user(Integer.parseInt(id)) != null) {
                members.add(Integer.valueOf(id));
            }
        }
        for (String dept : c.params("direct_to_dept_ids")) {
            for (JSONObject u : st.users) {
                if (String.valueOf(u.getIntValue("dept_id")).equals(dept)) {
                    members.add(u.getIntValue("id"));
                }
            }
        }
        if (members.size() < 2) {
            c.error(400, "请选择聊天对象");
            return;
        }
        ImState.Conv conv = st.group(c.myId(), new ArrayList<>(members));
        JSONObject m = null;
        if (c.param("body") != null || !c.params("attached[]").isEmpty() && !c.params("attached[]").get(0).startsWith("graph:")
                || c.param("share_link") != null) {
            m = send(c, conv);
            if (m == null) {
                return;
            }
        } else if (conv.multi) {
            StringBuilder names = new StringBuilder();
            for (int id : members) {
                if (id != c.myId()) {
                    names.append(names.length() == 0 ? "" : "、").append(st.user(id).getString("name"));
                }
            }
            m = st.addMessage(conv, c.myId(), st.user(c.myId()).getString("name") + "邀请" + names + "加入了讨论组", null, null);
            m.put("system", "true");
            m.put("message_type", "system_message");
            st.pushMessage(conv, m, s.broker());
        }
        created(c, conv, m);
    }

    private void hide(ImCall c) throws Exception {
        ImState.Conv conv = mine(c, false);
        if (conv != null) {
            conv.hiddenFor.add(c.myId());
            c.ok();
        }
    }

    private void revoke(ImCall c) throws Exception {
        ImState st = s.state();
        ImState.Conv conv = mine(c, false);
        if (conv == null) {
            return;
        }
        int id = c.pathInt("message");
        JSONObject found = null;
        for (JSONObject m : conv.messages) {
            if (m.getIntValue("id") == id) {
                found = m;
            }
        }
        if (found == null || found.getIntValue("sender_id") != c.myId()) {
            c.error(403, "只能撤回自己发送的消息");
            return;
        }
        conv.messages.remove(found);
        JSONObject item = new JSONObject(true);
        item.put("message_id", id);
        item.put("conversation_id", conv.id);
        item.put("network_id", st.networkId());
        item.put("revoker_id", c.myId());
        JSONArray data = new JSONArray();
        data.add(item);
        JSONObject payload = new JSONObject(true);
        payload.put("type", "revoke_message");
        payload.put("data", data);
        for (int member : conv.users) {
            if (member != c.myId()) {
                st.pushTo(s.broker(), member, payload);
            }
        }
        c.ok();
    }

    /** Read up to the message: its conversation's read mark of the caller moves up to it (a read of an older one leaves it). */
    private void read(ImCall c) throws Exception {
        int id = c.pathInt("message");
        for (ImState.Conv conv : s.state().conversationsOf(c.myId())) {
            for (JSONObject m : conv.messages) {
                if (m.getIntValue("id") == id) {
                    conv.readUpTo.merge(c.myId(), id, Math::max);
                    c.ok();
                    return;
                }
            }
        }
        c.error(404, "消息不存在");
    }

    private void invite(ImCall c) throws Exception {
        ImState st = s.state();
        ImState.Conv conv = mine(c, false);
        if (conv == null) {
            return;
        }
        for (String id : c.params("user_id[]")) {
            int uid = Integer.parseInt(id);
            if (st.user(uid) != null && !conv.users.contains(uid)) {
                conv.users.add(uid);
            }
        }
        conv.multi = conv.users.size() > 2 || conv.multi;
        List<ImState.Conv> list = new ArrayList<>();
        list.add(conv);
        c.json(withRefs(list, c.myId()));
    }

    private void removeMember(ImCall c) throws Exception {
        ImState.Conv conv = mine(c, false);
        if (conv == null) {
            return;
        }
        int uid = c.pathInt("user");
        if (uid != c.myId() && conv.creator != c.myId()) {
            c.error(403, "只有管理员可以移除成员");
            return;
        }
        conv.users.remove(Integer.valueOf(uid));
        c.ok();
    }

    /** The caller's group kept in his address book (保存到通讯录) or not; sync_multi lists the kept ones. */
    private void keepInContacts(ImCall c, int id, boolean kept) throws Exception {
        ImState.Conv conv = s.state().conversation(id);
        if (conv == null || !conv.users.contains(c.myId())) {
            c.error(404, "会话不存在");
            return;
        }
        if (kept) {
            conv.inContactsOf.add(c.myId());
        } else {
            conv.inContactsOf.remove(c.myId());
        }
        c.ok();
    }

    private void member(ImCall c, int uid) throws Exception {
        ImState.Conv conv = mine(c, false);
        if (conv != null) {
            if (!conv.users.contains(uid)) {
                c.error(404, "该用户不在会话中");
                return;
            }
            c.ok();
        }
    }

    private void rename(ImCall c) throws Exception {
        ImState.Conv conv = mine(c, false);
        if (conv != null) {
            String name = c.param("name", "");
            if (name.trim().isEmpty()) {
                c.error(400, "群名称不能为空");
                return;
            }
            conv.name = name;
            c.ok();
        }
    }

    private JSONObject announcementJson(ImState.Conv conv) {
        JSONObject r = new JSONObject(true);
        r.put("notice_id", String.valueOf(conv.id));
        r.put("body", conv.announcement);
        r.put("updated_at", conv.updatedAt);
        return r;
    }

    private void announcement(ImCall c) throws Exception {
        ImState.Conv conv = mine(c, false);
        if (conv != null) {
            c.json(announcementJson(conv));
        }
    }

    private void setAnnouncement(ImCall c) throws Exception {
        ImState.Conv conv = mine(c, false);
        if (conv != null) {
            conv.announcement = c.param("notice_text", "");
            c.json(announcementJson(conv));
        }
    }

    private void admin(ImCall c) throws Exception {
        ImState.Conv conv = mine(c, false);
        if (conv != null) {
            int uid = c.intParam("user_id", 0);
            if (conv.creator != c.myId() || !conv.users.contains(uid)) {
                c.error(403, "只有管理员可以转让群");
                return;
            }
            conv.creator = uid;
            c.ok();
        }
    }

    private void notifySetting(ImCall c) throws Exception {
        ImState.Conv conv = mine(c, false);
        if (conv != null) {
            conv.remind.put(c.myId(), !"false".equals(c.param("remind")));
            c.ok();
        }
    }

    /** A signature of the data for the conversation's web plug-ins (SHA-256 of conversation and data). */
    private void signData(ImCall c) throws Exception {
        ImState.Conv conv = mine(c, false);
        if (conv != null) {
            JSONObject r = new JSONObject(true);
            r.put("data", c.param("data", ""));
            r.put("signature", ImAccountRoutes.digest(String.valueOf(conv.id), c.param("data", "")));
            c.json(r);
        }
    }

    /** A group's QR code, a PNG of the conversation's address on this server, for its members. */
    private void qrCode(ImCall c) throws Exception {
        ImState.Conv conv = s.state().conversation(c.intParam("conversation_id", 0));
        if (conv == null || !conv.users.contains(c.myId())) {
            c.error(404, "会话不存在");
            return;
        }
        c.bytes("image/png", ImAccountRoutes.qrCode(s.state().base + "/api/v1/conversations/" + conv.id));
    }

    private void createGraph(ImCall c) throws Exception {
        if (c.param("url", "").isEmpty()) {
            c.error(400, "链接不能为空");
            return;
        }
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(s.state().nextId()));
        r.put("type", "graph");
        r.put("url", c.param("url"));
        r.put("title", c.param("title"));
        r.put("description", c.param("description"));
        c.json(r);
    }
}
