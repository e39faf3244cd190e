package standin.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The work circle: posts (text, or a story of an app: poll, task, event) and replies in groups,
 * the feeds (all, following, mine, liked, of a user, group or topic, a thread), search, likes,
 * topics, poll votes and task items, report reasons, and the circle groups with their members.
 * Feeds answer in the form MessageJsonConverter reads: items, references (users, groups, threads,
 * topics), threaded_extended (replies by thread) and meta.
 */
final class ImCircleRoutes {

    private final ImService s;

    ImCircleRoutes(ImService s) {
        this.s = s;
    }

    void register() {
        s.on("POST", "api/v1/messages", this::post);
        s.on("GET", "api/v1/messages/all", c -> feed(c, p -> true));
        // following: the posts of the groups one has joined, one's own among them
        s.on("GET", "api/v1/messages/following", c -> feed(c, p -> ints(group(s.state(), p.getIntValue("group_id")), "members").contains(c.myId())));
        s.on("GET", "api/v1/messages/mine", c -> feed(c, p -> p.getIntValue("sender_id") == c.myId()));
        s.on("GET", "api/v1/messages/liked", c -> feed(c, p -> likes(p).contains(c.myId())));
        s.on("GET", "api/v1/messages/search", this::search);
        s.on("GET", "api/v1/messages/users/{user}", c -> feed(c, p -> p.getIntValue("sender_id") == c.pathInt("user")));
        s.on("GET", "api/v1/messages/groups/{group}", c -> feed(c, p -> p.getIntValue("group_id") == c.pathInt("group")));
        s.on("GET", "api/v1/messages/topics/{topic}", c -> feed(c, p -> topicsOf(p).contains(c.pathInt("topic"))));
        s.on("GET", "api/v1/messages/{id}/replies", this::replies);
        s.on("GET", "api/v1/messages/{id}/private", c -> feed(c, p -> p.getIntValue("id") == c.pathInt("id")));
        s.on("GET", "api/v1/threads/{id}", c -> feed(c, p -> p.getIntValue("thread_id") == c.pathInt("id")
                || p.getIntValue("id") == c.pathInt("id")));
        s.on("DELETE", "api/v1/messages/{id}", this::delete);
        s.on("POST", "api/v1/likes", c -> like(c, c.intParam("message_id", 0), true));
        s.on("DELETE", "api/v1/likes/{id}", c -> like(c, c.pathInt("id"), false));
        s.on("POST", "api/v1/threads/{id}/topic", this::addTopicByName);
        s.on("POST", "api/v1/threads/{id}/topics", this::addTopics);
        s.on("DELETE", "api/v1/threads/{id}/topics/{topic}", this::removeTopic);
        s.on("GET", "api/v1/topics", this::topics);
        s.on("POST", "api/v1/topics", this::createTopic);
        s.on("GET", "api/v1/topics/autocomplete", this::topicAutocomplete);
        s.on("GET", "api/v1/error_reasons", c -> c.json(reasons()));
        s.on("POST", "api/v1/error_reports", this::report);
        s.on("POST", "api/v1/plugins/{id}", this::plugin);
        s.on("GET", "api/v1/plugins/{id}/voters", this::voters);
        s.on("GET", "api/v1/tasks/all", c -> tasks(c, 0));
        s.on("GET", "api/v1/tasks/created", c -> tasks(c, 1));
        s.on("GET", "api/v1/tasks/assigned", c -> tasks(c, 2));
        s.on("GET", "api/v1/tasks/groups/{group}", c -> tasks(c, 3));
        s.on("GET", "api/v1/tasks/{id}", this::task);
        s.on("POST", "api/v1/tasks/{id}", this::updateTask);
        s.on("GET", "api/v1/groups", this::groups);
        s.on("POST", "api/v1/groups", this::createGroup);
        s.on("PUT", "api/v1/groups/{id}", this::renameGroup);
        s.on("DELETE", "api/v1/groups/{id}", this::deleteGroup);
        s.on("POST", "api/v1/groups/{id}/membership", c -> membership(c, true));
        s.on("DELETE", "api/v1/groups/{id}/membership", c -> membership(c, false));
        s.on("GET", "api/v1/groups/{id}/members", this::members);
        s.on("DELETE", "api/v1/groups/{id}/members/{member}", this::removeMember);
    }

    interface Filter {
        boolean keep(JSONObject post);
    }

    // ---- groups

    static List<Integer> ints(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) {
            out.add(a.getIntValue(i));
        }
        return out;
    }

    static JSONObject group(ImState st, int id) {
        for (JSONObject g : st.groups) {
            if (g.getIntValue("id") == id) {
                return g;
            }
        }
        return null;
    }

    /** A circle group as the identity's joined_groups and GroupPO read it. */
    static JSONObject groupJson(ImState st, JSONObject g, int userId) {
        JSONObject r = new JSONObject(true);
        r.put("type", "group");
        r.put("id", g.getIntValue("id"));
        r.put("name", g.getString("name"));
        r.put("public", g.getBooleanValue("public"));
        int updates = 0;
        for (JSONObject p : st.posts) {
            if (p.getIntValue("group_id") == g.getIntValue("id")) {
                updates++;
            }
        }
        r.put("updates_count", updates);
        r.put("members_count", ints(g, "members").size());
        r.put("avatar_url", "/api/v1/users/0/avatar");
        r.put("api_url", "/api/v1/groups/" + g.getIntValue("id"));
        r.put("web_url", "");
        r.put("admin", ints(g, "admins").contains(userId) || g.getIntValue("creator_id") == userId);
        r.put("main", g.getBooleanValue("main"));
        r.put("free_leave", !g.getBooleanValue("main"));
        r.put("group_type", "normal");
        r.put("limit_post", false);
        r.put("limit_post_reply", false);
        r.put("can_post_user_ids", new JSONArray());
        r.put("display_order", st.groups.indexOf(g));
        r.put("has_joined", String.valueOf(ints(g, "members").contains(userId)));
        r.put("has_joined_by", String.valueOf(ints(g, "members").contains(userId)));
        return r;
    }

    static JSONArray joinedGroups(ImState st, int userId) {
        JSONArray r = new JSONArray();
        for (JSONObject g : st.groups) {
            if (ints(g, "members").contains(userId)) {
                r.add(groupJson(st, g, userId));
            }
        }
        return r;
    }

    private boolean canSee(ImState st, JSONObject post, int me) {
        JSONObject g = group(st, post.getIntValue("group_id"));
        return !post.getBooleanValue("deleted") && g != null
                && (g.getBooleanValue("public") || ints(g, "members").contains(me));
    }

    // ---- posts

    private static List<Integer> likes(JSONObject p) {
        return ints(p, "likes");
    }

    private static List<Integer> topicsOf(JSONObject p) {
        return ints(p, "topics");
    }

    private JSONObject post(ImState st, int id) {
        for (JSONObject p : st.posts) {
            if (p.getIntValue("id") == id && !p.getBooleanValue("deleted")) {
                return p;
            }
        }
        return null;
    }

    /** A post or reply as MessageItemPO reads it. */
    private JSONObject item(ImState st, JSONObject p, int me) {
        JSONObject r = new JSONObject(true);
        boolean reply = p.getIntValue("replied_to_id") != 0;
        r.put("id", p.getIntValue("id"));
        r.put("thread_id", p.getIntValue("thread_id"));
        r.put("group_id", p.getIntValue("group_id"));
        r.put("sender_id", p.getIntValue("sender_id"));
        JSONObject body = new JSONObject();
        body.put("plain", p.getString("body") == null ? "" : p.getString("body"));
        body.put("rich", p.getString("body") == null ? "" : p.getString("body"));
        r.put("body", body);
        r.put("created_at", p.getString("created_at"));
        r.put("type", reply ? "reply" : "parent");
        String app = p.getString("app_type");
        r.put("app_type", app == null ? "update" : app);
        if (reply) {
            r.put("replied_to_id", String.valueOf(p.getIntValue("replied_to_id")));
            JSONArray to = new JSONArray();
            JSONObject t = new JSONObject();
            t.put("type", "Message");
            t.put("id", p.getIntValue("replied_to_id"));
            to.add(t);
            r.put("replied_to_objects", to);
        }
        JSONObject liked = new JSONObject();
        liked.put("count", likes(p).size());
        liked.put("ids", new JSONArray(new ArrayList<Object>(likes(p))));
        liked.put("like", likes(p).contains(me));
        r.put("liked_by", liked);
        JSONObject marked = new JSONObject();
        marked.put("count", 0);
        r.put("bookmarked_by", marked);
        r.put("deleted", false);
        r.put("state", 0);
        r.put("system", false);
        JSONArray attachments = new JSONArray();
        for (int fid : ints(p, "files")) {
            JSONObject f = st.files.get(fid);
            if (f != null) {
                JSONObject a = ImFileRoutes.fileJson(st, f, me);
                a.put("url", f.getString("download_url"));
                // its kind by its type; a picture at another size (thumbnail_url/1280x1280) is the same picture here
                a.put("catalog", ImState.kind(f.getString("content_type"), "audio", "doc"));
                a.put("thumbnail_url", f.getString("download_url"));
                attachments.add(a);
            }
        }
        JSONObject story = p.getJSONObject("story");
        if (story != null && story.getJSONObject("properties") != null) {
            attachments.add(storyOf(p, me));
        }
        if (story != null && story.getJSONObject("share_link") != null) {
            JSONObject a = new JSONObject(true);
            a.putAll(story.getJSONObject("share_link"));
            a.put("thumbnail_url", a.remove("image_url")); // sent as image_url, read as thumbnail_url
            a.put("type", "share_link");
            attachments.add(a);
        }
        r.put("attachments", attachments);
        if (p.getString("shared_message_id") != null) {
            r.put("shared_message_id", p.getString("shared_message_id"));
        }
        return r;
    }

    /**
     * A post's story as the viewer's attachment: its properties with the plug-in's api_url; a poll
     * with its end date, its options (index, name, votes), its count of voters and the viewer's
     * vote; an event with the answers (yes, no, maybe) of its members.
     */
    private static JSONObject storyOf(JSONObject p, int me) {
        JSONObject props = p.getJSONObject("story").getJSONObject("properties");
        JSONObject votes = props.getJSONObject("voters") == null ? new JSONObject() : props.getJSONObject("voters");
        JSONObject answers = props.getJSONObject("answers") == null ? new JSONObject() : props.getJSONObject("answers");
        JSONObject a = new JSONObject(true);
        a.putAll(props);
        a.remove("voters");
        a.remove("answers");
        a.put("type", "mmodule");
        a.put("id", p.getIntValue("id"));
        a.put("thread_id", p.getIntValue("thread_id"));
        a.put("group_id", p.getIntValue("group_id"));
        a.put("is_owner", p.getIntValue("sender_id") == me);
        a.put("api_url", "/api/v1/plugins/" + p.getIntValue("id"));
        if ("poll".equals(p.getString("app_type"))) {
            // the creator posts the end date as endDate
            a.put("end_date", props.containsKey("end_date") ? props.getString("end_date") : a.remove("endDate"));
            JSONArray options = new JSONArray();
            JSONArray names = props.getJSONArray("options");
            for (int i = 0; names != null && i < names.size(); i++) {
                int count = 0;
                for (Object chosen : votes.values()) {
                    count += java.util.Arrays.asList(String.valueOf(chosen).split(",")).contains(String.valueOf(i)) ? 1 : 0;
                }
                JSONObject o = new JSONObject(true);
                o.put("index", i);
                o.put("name", names.getString(i));
                o.put("users_count", count);
                options.add(o);
            }
            a.put("options", options);
            a.put("users_voted", votes.size());
            a.put("has_voted", votes.containsKey(String.valueOf(me)));
            a.put("select_index", votes.getString(String.valueOf(me)));
        } else {
            a.put("can_modify", p.getIntValue("sender_id") == me);
        }
        if ("event".equals(p.getString("app_type"))) {
            JSONObject responses = new JSONObject(true);
            for (String answer : new String[]{"yes", "no", "maybe"}) {
                JSONArray ids = new JSONArray();
                for (Map.Entry<String, Object> e : answers.entrySet()) {
                    if (answer.equals(e.getValue())) {
                        ids.add(e.getKey());
                    }
                }
                JSONObject r = new JSONObject();
                r.put("count", ids.size());
                r.put("ids", ids);
                responses.put(answer, r);
            }
            a.put("responses", responses);
        }
        return a;
    }

    /** A page of posts (thread starters) with their replies and references. */
    private JSONObject page(ImState st, List<JSONObject> starters, int me) {
        JSONArray items = new JSONArray();
        JSONObject threaded = new JSONObject(true);
        Map<Integer, JSONObject> refs = new LinkedHashMap<>();
        Set<Integer> users = new LinkedHashSet<>();
        Set<Integer> groups = new LinkedHashSet<>();
        Set<Integer> topics = new LinkedHashSet<>();
        for (JSONObject p : starters) {
            items.add(item(st, p, me));
            users.add(p.getIntValue("sender_id"));
            groups.add(p.getIntValue("group_id"));
            topics.addAll(topicsOf(p));
            JSONArray replies = new JSONArray();
            String last = p.getString("created_at");
            for (JSONObject r : st.posts) {
                if (r.getIntValue("thread_id") == p.getIntValue("id") && r.getIntValue("replied_to_id") != 0
                        && !r.getBooleanValue("deleted")) {
                    replies.add(item(st, r, me));
                    users.add(r.getIntValue("sender_id"));
                    last = r.getString("created_at");
                }
            }
            threaded.put(String.valueOf(p.getIntValue("id")), replies);
            JSONObject thread = new JSONObject(true);
            thread.put("type", "thread");
            thread.put("id", p.getIntValue("id"));
            thread.put("thread_starter_id", p.getIntValue("id"));
            thread.put("topics", new JSONArray(new ArrayList<Object>(topicsOf(p))));
            JSONObject stats = new JSONObject();
            stats.put("updates", replies.size() + 1);
            stats.put("latest_reply_at", last);
            thread.put("stats", stats);
            thread.put("updated_at", last);
            thread.put("has_attachments", !ints(p, "files").isEmpty());
            thread.put("url", "/api/v1/threads/" + p.getIntValue("id"));
            refs.put(p.getIntValue("id"), thread);
            String shared = p.getString("shared_message_id");
            if (shared != null && post(st, Integer.parseInt(shared)) != null) {
                JSONObject m = item(st, post(st, Integer.parseInt(shared)), me);
                m.put("type", "message");
                refs.put(-Integer.parseInt(shared), m);
            }
        }
        JSONArray references = new JSONArray();
        for (int id : users) {
            JSONObject u = st.user(id);
            if (u != null) {
                references.add(st.userRef(u));
            }
        }
        for (int id : groups) {
            JSONObject g = group(st, id);
            if (g != null) {
                references.add(groupJson(st, g, me));
            }
        }
        references.addAll(refs.values());
        for (int id : topics) {
            for (JSONObject t : st.topics) {
                if (t.getIntValue("id") == id) {
                    JSONObject tr = new JSONObject(true);
                    tr.put("type", "topic");
                    tr.put("id", id);
                    tr.put("name", t.getString("name"));
                    references.add(tr);
                }
            }
        }
        JSONObject meta = new JSONObject(true);
        JSONObject feed = new JSONObject();
        feed.put("id", st.networkId());
        meta.put("feed", feed);
        meta.put("thread_order", "created_at");
        meta.put("deleted_threads", new JSONArray());
        JSONObject r = new JSONObject(true);
        r.put("items", items);
        r.put("references", references);
        r.put("threaded_extended", threaded);
        r.put("meta", meta);
        return r;
    }

    /** The thread starters the filter keeps (a reply counts for its thread), newest first, paged by older_than. */
    private void feed(ImCall c, Filter filter) throws Exception {
        ImState st = s.state();
        int me = c.myId();
        int olderThan = c.intParam("older_than", Integer.MAX_VALUE);
        int newerThan = c.intParam("newer_than", 0);
        int limit = c.intParam("limit", 20);
        Set<Integer> threads = new LinkedHashSet<>();
        for (JSONObject p : st.posts) {
            if (canSee(st, p, me) && filter.keep(p)) {
                threads.add(p.getIntValue("thread_id"));
            }
        }
        List<JSONObject> starters = new ArrayList<>();
        for (int i = st.posts.size() - 1; i >= 0; i--) {
            JSONObject p = st.posts.get(i);
            int id = p.getIntValue("id");
            if (p.getIntValue("replied_to_id") == 0 && threads.contains(id) && canSee(st, p, me)
                    && id < olderThan && id > newerThan && starters.size() < limit) {
                starters.add(p);
            }
        }
        c.json(page(st, starters, me));
    }

    private void replies(ImCall c) throws Exception {
        ImState st = s.state();
        JSONObject p = post(st, c.pathInt("id"));
        if (p == null) {
            c.error(404, "该消息已被删除");
            return;
        }
        JSONObject r = page(st, new ArrayList<JSONObject>(), c.myId());
        JSONArray items = new JSONArray();
        for (JSONObject reply : st.posts) {
            if (reply.getIntValue("thread_id") == p.getIntValue("thread_id") && reply.getIntValue("replied_to_id") != 0
                    && !reply.getBooleanValue("deleted")) {
                items.add(item(st, reply, c.myId()));
            }
        }
        // the replies need their thread among the references
        JSONObject starter = post(st, p.getIntValue("thread_id"));
        List<JSONObject> one = new ArrayList<>();
        one.add(starter == null ? p : starter);
        JSONObject withThread = page(st, one, c.myId());
        r.put("references", withThread.getJSONArray("references"));
        r.put("items", items);
        c.json(r);
    }

    /** A new post in a group (body, story, attached files, topics), or a reply (replied_to_id). */
    private void post(ImCall c) throws Exception {
        ImState st = s.state();
        int me = c.myId();
        String body = c.param("body", "");
        String storyText = c.param("story");
        JSONObject story = storyText == null || storyText.isEmpty() ? null : JSONObject.parseObject(storyText);
        int repliedTo = c.intParam("replied_to_id", 0);
        JSONObject p = new JSONObject(true);
        p.put("id", st.nextId());
        p.put("sender_id", me);
        p.put("body", body);
        p.put("created_at", ImState.now());
        if (repliedTo != 0) {
            JSONObject target = post(st, repliedTo);
            if (target == null) {
                c.error(404, "该消息已被删除");
                return;
            }
            p.put("replied_to_id", repliedTo);
            p.put("thread_id", target.getIntValue("thread_id"));
            p.put("group_id", target.getIntValue("group_id"));
        } else {
            int groupId = c.intParam("group_id", 0);
            JSONObject g = group(st, groupId);
            if (g == null) {
                for (JSONObject any : st.groups) {
                    if (any.getBooleanValue("main")) {
                        g = any;
                    }
                }
            }
            if (g == null || !ints(g, "members").contains(me)) {
                c.error(403, "您不是该群组成员");
                return;
            }
            p.put("group_id", g.getIntValue("id"));
            p.put("thread_id", p.getIntValue("id"));
        }
        if (story != null) {
            p.put("story", story);
            numberItems(st, story.getJSONObject("properties"));
            if (story.getString("app_name") != null) {
                p.put("app_type", story.getString("app_name"));
            }
        }
        JSONArray files = new JSONArray();
        for (String a : c.params("attached[]")) {
            int colon = a.indexOf(':');
            Integer fid = colon < 0 ? null : Integer.valueOf(a.substring(colon + 1));
            if (fid == null || !st.files.containsKey(fid)) {
                c.error(400, "附件不存在");
                return;
            }
            files.add(fid);
        }
        p.put("files", files);
        JSONArray topics = new JSONArray();
        for (String t : c.params("topic[]")) {
            topics.add(topicId(st, t));
        }
        p.put("topics", topics);
        if (body.trim().isEmpty() && story == null && files.isEmpty()) {
            c.error(400, "内容不能为空");
            return;
        }
        if (c.param("shared_message_id") != null) {
            p.put("shared_message_id", c.param("shared_message_id"));
        }
        st.posts.add(p);
        // the circle's unread mark of the group's other members
        JSONObject g = group(st, p.getIntValue("group_id"));
        for (int member : ints(g, "members")) {
            if (member != me) {
                JSONObject push = new JSONObject(true);
                push.put("type", "notification");
                JSONArray nets = new JSONArray();
                nets.add(st.networkId());
                push.put("data", nets);
                st.pushTo(s.broker(), member, push);
            }
        }
        List<JSONObject> one = new ArrayList<>();
        JSONObject starter = post(st, p.getIntValue("thread_id"));
        one.add(starter);
        JSONObject r = page(st, one, me);
        if (repliedTo != 0) {
            JSONArray items = new JSONArray();
            items.add(item(st, p, me));
            r.put("items", items);
        }
        c.json(r);
    }

    /** Each item of a task gets its id (the one an item checked off names). */
    private static void numberItems(ImState st, JSONObject props) {
        JSONArray items = props == null ? null : props.getJSONArray("check_items");
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.getJSONObject(i).getIntValue("id") == 0) {
                items.getJSONObject(i).put("id", st.nextId());
            }
        }
    }

    /** A topic id by id or name (a new topic for a new name). */
    private int topicId(ImState st, String idOrName) {
        for (JSONObject t : st.topics) {
            if (String.valueOf(t.getIntValue("id")).equals(idOrName) || t.getString("name").equals(idOrName)) {
                return t.getIntValue("id");
            }
        }
        JSONObject t = new JSONObject(true);
        t.put("id", st.nextId());
        t.put("name", idOrName);
        st.topics.add(t);
        return t.getIntValue("id");
    }

    private void search(ImCall c) throws Exception {
        ImState st = s.state();
        String q = c.param("q", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : st.posts) {
            if (canSee(st, p, c.myId()) && p.getString("body") != null && !q.isEmpty() && p.getString("body").contains(q)) {
                found.add(post(st, p.getIntValue("thread_id")));
            }
        }
        JSONObject r = page(st, new ArrayList<>(new LinkedHashSet<>(found)), c.myId());
        JSONArray items = new JSONArray();
        for (JSONObject p : st.posts) {
            if (canSee(st, p, c.myId()) && p.getString("body") != null && !q.isEmpty() && p.getString("body").contains(q)) {
                JSONObject hit = new JSONObject(true);
                hit.put("id", p.getIntValue("id"));
                hit.put("body", p.getString("body"));
                hit.put("created_at", p.getString("created_at"));
                hit.put("group_id", p.getIntValue("group_id"));
                hit.put("sender_id", p.getIntValue("sender_id"));
                hit.put("app_type", p.getString("app_type") == null ? "update" : p.getString("app_type"));
                hit.put("message_thread_id", p.getIntValue("thread_id"));
                items.add(hit);
            }
        }
        r.put("items", items);
        c.json(r);
    }

    private void delete(ImCall c) throws Exception {
        ImState st = s.state();
        JSONObject p = post(st, c.pathInt("id"));
        if (p == null) {
            c.error(404, "该消息已被删除");
            return;
        }
        if (p.getIntValue("sender_id") != c.myId()) {
            c.error(403, "只能删除自己发布的消息");
            return;
        }
        p.put("deleted", true);
        if (p.getIntValue("replied_to_id") == 0) {
            for (JSONObject r : st.posts) {
                if (r.getIntValue("thread_id") == p.getIntValue("id")) {
                    r.put("deleted", true);
                }
            }
        }
        c.ok();
    }

    private void like(ImCall c, int id, boolean like) throws Exception {
        ImState st = s.state();
        JSONObject p = post(st, id);
        if (p == null) {
            c.error(404, "该消息已被删除");
            return;
        }
        JSONArray likes = p.getJSONArray("likes");
        if (likes == null) {
            likes = new JSONArray();
            p.put("likes", likes);
        }
        likes.remove(Integer.valueOf(c.myId()));
        if (like) {
            likes.add(c.myId());
        }
        c.json(item(st, p, c.myId()));
    }

    private void addTopicByName(ImCall c) throws Exception {
        ImState st = s.state();
        JSONObject p = post(st, c.pathInt("id"));
        String name = c.param("name", "");
        if (p == null || name.trim().isEmpty()) {
            c.error(400, "话题不能为空");
            return;
        }
        int id = topicId(st, name.trim());
        if (!topicsOf(p).contains(id)) {
            p.getJSONArray("topics").add(id);
        }
        c.json(topic(st, id));
    }

    private void addTopics(ImCall c) throws Exception {
        ImState st = s.state();
        JSONObject p = post(st, c.pathInt("id"));
        if (p == null) {
            c.error(404, "该消息已被删除");
            return;
        }
        for (String t : c.params("topic_ids")) {
            int id = topicId(st, t);
            if (!topicsOf(p).contains(id)) {
                p.getJSONArray("topics").add(id);
            }
        }
        c.ok();
    }

    private void removeTopic(ImCall c) throws Exception {
        ImState st = s.state();
        JSONObject p = post(st, c.pathInt("id"));
        if (p == null) {
            c.error(404, "该消息已被删除");
            return;
        }
        topicsOf(p);
        p.getJSONArray("topics").remove(Integer.valueOf(c.pathInt("topic")));
        c.ok();
    }

    private JSONObject topic(ImState st, int id) {
        for (JSONObject t : st.topics) {
            if (t.getIntValue("id") == id) {
                JSONObject r = new JSONObject(true);
                r.put("id", id);
                r.put("name", t.getString("name"));
                r.put("type", "topic");
                return r;
            }
        }
        return null;
    }

    private void topics(ImCall c) throws Exception {
        ImState st = s.state();
        int last = c.intParam("last_id", 0);
        int limit = c.intParam("limit", 20);
        JSONArray items = new JSONArray();
        for (JSONObject t : st.topics) {
            if (t.getIntValue("id") > last && items.size() < limit) {
                items.add(topic(st, t.getIntValue("id")));
            }
        }
        c.json(items);
    }

    private void createTopic(ImCall c) throws Exception {
        String name = c.param("name", "").trim();
        if (name.isEmpty()) {
            c.error(400, "话题不能为空");
            return;
        }
        c.json(topic(s.state(), topicId(s.state(), name)));
    }

    private void topicAutocomplete(ImCall c) throws Exception {
        ImState st = s.state();
        String q = c.param("q", "");
        JSONArray items = new JSONArray();
        for (JSONObject t : st.topics) {
            if (t.getString("name").contains(q)) {
                items.add(topic(st, t.getIntValue("id")));
            }
        }
        c.json(items);
    }

    private JSONArray reasons() {
        JSONArray r = s.state().im.getJSONObject("circle").getJSONArray("errorReasons");
        return r == null ? new JSONArray() : r;
    }

    private void report(ImCall c) throws Exception {
        if (post(s.state(), c.intParam("message_id", 0)) == null) {
            c.error(404, "该消息已被删除");
            return;
        }
        c.ok();
    }

    /** Poll votes, task item checks and status, event changes on the post's story. */
    private void plugin(ImCall c) throws Exception {
        ImState st = s.state();
        JSONObject p = post(st, c.pathInt("id"));
        if (p == null || p.getJSONObject("story") == null) {
            c.error(404, "该消息已被删除");
            return;
        }
        JSONObject props = p.getJSONObject("story").getJSONObject("properties");
        if (props == null) {
            props = new JSONObject(true);
            p.getJSONObject("story").put("properties", props);
        }
        if (c.param("index") != null || "event".equals(p.getString("app_type")) && c.param("status") != null) {
            // a vote (the chosen indexes) or an event's answer (yes, no, maybe) of this user
            String key = c.param("index") != null ? "voters" : "answers";
            if (props.getJSONObject(key) == null) {
                props.put(key, new JSONObject(true));
            }
            props.getJSONObject(key).put(String.valueOf(c.myId()), c.param(key.equals("voters") ? "index" : "status"));
        } else if (c.param("check_item_id") != null) {
            JSONArray items = props.getJSONArray("check_items");
            for (int i = 0; items != null && i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (c.param("check_item_id").equals(String.valueOf(item.getIntValue("id")))) {
                    item.put("checked", "true".equals(c.param("checked")));
                }
            }
        } else {
            for (String key : new String[]{"status", "title", "location", "description", "start", "end", "confirm_end_time"}) {
                if (c.param(key) != null) {
                    props.put(key, c.param(key));
                }
            }
        }
        c.json(storyOf(p, c.myId()));
    }

    private void voters(ImCall c) throws Exception {
        JSONObject p = post(s.state(), c.pathInt("id"));
        if (p == null || p.getJSONObject("story") == null) {
            c.error(404, "该消息已被删除");
            return;
        }
        c.json(storyOf(p, c.myId()));
    }

    /** Task posts: all, created by me, assigned to me, or of a group. */
    private void tasks(ImCall c, int which) throws Exception {
        ImState st = s.state();
        int me = c.myId();
        JSONArray items = new JSONArray();
        Set<Integer> users = new LinkedHashSet<>();
        JSONArray refs = new JSONArray();
        for (JSONObject p : st.posts) {
            if (!"mini_task".equals(p.getString("app_type")) || !canSee(st, p, me)) {
                continue;
            }
            JSONObject props = p.getJSONObject("story").getJSONObject("properties");
            boolean assigned = props != null && props.toJSONString().contains("\"assignee_id\":\"" + me + "\"");
            boolean keep = which == 0 || which == 1 && p.getIntValue("sender_id") == me || which == 2 && assigned
                    || which == 3 && c.pathInt("group") == p.getIntValue("group_id");
            if (keep) {
                JSONObject t = new JSONObject(true);
                if (props != null) {
                    t.putAll(props);
                }
                t.put("id", p.getIntValue("id"));
                t.put("thread_id", p.getIntValue("thread_id"));
                t.put("group_id", p.getIntValue("group_id"));
                t.put("can_modify", p.getIntValue("sender_id") == me);
                items.add(t);
                users.add(p.getIntValue("sender_id"));
                JSONObject thread = new JSONObject(true);
                thread.put("type", "thread");
                thread.put("id", p.getIntValue("thread_id"));
                thread.put("thread_starter_id", p.getIntValue("id"));
                refs.add(thread);
            }
        }
        for (int id : users) {
            refs.add(st.userRef(st.user(id)));
        }
        JSONObject r = new JSONObject(true);
        r.put("items", items);
        r.put("references", refs);
        c.json(r);
    }

    private void task(ImCall c) throws Exception {
        ImState st = s.state();
        JSONObject p = post(st, c.pathInt("id"));
        if (p == null || p.getJSONObject("story") == null) {
            c.error(404, "该任务已被删除");
            return;
        }
        JSONObject r = new JSONObject(true);
        r.putAll(p.getJSONObject("story").getJSONObject("properties"));
        r.put("id", p.getIntValue("id"));
        c.json(r);
    }

    private void updateTask(ImCall c) throws Exception {
        ImState st = s.state();
        JSONObject p = post(st, c.pathInt("id"));
        if (p == null || p.getJSONObject("story") == null) {
            c.error(404, "该任务已被删除");
            return;
        }
        String story = c.param("story");
        if (story != null) {
            JSONObject props = JSONObject.parseObject(story).getJSONObject("properties");
            if (props != null) {
                p.getJSONObject("story").getJSONObject("properties").putAll(props);
                numberItems(st, props);
            }
        }
        JSONObject r = new JSONObject(true);
        r.putAll(p.getJSONObject("story").getJSONObject("properties"));
        r.put("id", p.getIntValue("id"));
        c.json(r);
    }

    // ---- groups

    /** All groups of the network (a hidden one to its members only), each telling whether has_joined_by's user is in it. */
    private void groups(ImCall c) throws Exception {
        ImState st = s.state();
        int joinedBy = c.intParam("has_joined_by", c.myId());
        JSONArray items = new JSONArray();
        for (JSONObject g : st.groups) {
            if (!g.getBooleanValue("hidden") || ints(g, "members").contains(c.myId())) {
                JSONObject r = groupJson(st, g, c.myId());
                r.put("has_joined_by", String.valueOf(ints(g, "members").contains(joinedBy)));
                items.add(r);
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("items", items);
        c.json(r);
    }

    private void createGroup(ImCall c) throws Exception {
        ImState st = s.state();
        String name = c.param("name", "").trim();
        if (name.isEmpty()) {
            c.error(400, "群组名称不能为空");
            return;
        }
        for (JSONObject g : st.groups) {
            if (g.getString("name").equals(name)) {
                c.error(400, "群组名称已存在");
                return;
            }
        }
        JSONObject g = new JSONObject(true);
        g.put("id", st.nextId());
        g.put("name", name);
        g.put("public", "true".equals(c.param("public")));
        g.put("hidden", "true".equals(c.param("hidden")));
        g.put("limit_size", c.intParam("limit_size", 0));
        g.put("creator_id", c.myId());
        JSONArray members = new JSONArray();
        members.add(c.myId());
        g.put("members", members);
        JSONArray admins = new JSONArray();
        admins.add(c.myId());
        g.put("admins", admins);
        st.groups.add(g);
        JSONArray r = new JSONArray();
        r.add(groupJson(st, g, c.myId()));
        c.json(r);
    }

    private JSONObject adminGroup(ImCall c) throws Exception {
        JSONObject g = group(s.state(), c.pathInt("id"));
        if (g == null) {
            c.error(404, "群组不存在");
            return null;
        }
        if (!ints(g, "admins").contains(c.myId()) && g.getIntValue("creator_id") != c.myId()) {
            c.error(403, "只有管理员可以操作");
            return null;
        }
        return g;
    }

    private void renameGroup(ImCall c) throws Exception {
        JSONObject g = adminGroup(c);
        if (g != null) {
            String name = c.param("name", "").trim();
            if (name.isEmpty()) {
                c.error(400, "群组名称不能为空");
                return;
            }
            g.put("name", name);
            c.json(groupJson(s.state(), g, c.myId()));
        }
    }

    private void deleteGroup(ImCall c) throws Exception {
        JSONObject g = adminGroup(c);
        if (g != null) {
            s.state().groups.remove(g);
            c.ok();
        }
    }

    private JSONObject withMeta(JSONObject g, int me) {
        JSONObject meta = new JSONObject();
        meta.put("group", groupJson(s.state(), g, me));
        JSONObject r = new JSONObject();
        r.put("meta", meta);
        return r;
    }

    /** Join / leave a group; with user_ids, adds those people (admins only). */
    private void membership(ImCall c, boolean join) throws Exception {
        ImState st = s.state();
        JSONObject g = group(st, c.pathInt("id"));
        if (g == null) {
            c.error(404, "群组不存在");
            return;
        }
        JSONArray members = g.getJSONArray("members");
        List<String> add = c.params("user_ids");
        if (join && !add.isEmpty()) {
            int limit = g.getIntValue("limit_size");
            if (limit > 0 && ints(g, "members").size() + add.size() > limit) {
                c.error(400, "群组人数已达上限");
                return;
            }
            for (String id : add) {
                if (st.user(Integer.parseInt(id)) != null && !ints(g, "members").contains(Integer.valueOf(id))) {
                    members.add(Integer.valueOf(id));
                }
            }
        } else if (join) {
            if (!g.getBooleanValue("public")) {
                c.error(403, "该群组不公开，请联系管理员");
                return;
            }
            if (!ints(g, "members").contains(c.myId())) {
                members.add(c.myId());
            }
        } else {
            if (g.getBooleanValue("main")) {
                c.error(403, "不能退出该群组");
                return;
            }
            members.remove(Integer.valueOf(c.myId()));
        }
        c.json(withMeta(g, c.myId()));
    }

    private void members(ImCall c) throws Exception {
        ImState st = s.state();
        JSONObject g = group(st, c.pathInt("id"));
        if (g == null) {
            c.error(404, "群组不存在");
            return;
        }
        boolean withAdmins = "true".equals(c.param("included_admin"));
        JSONArray users = new JSONArray();
        for (int id : ints(g, "members")) {
            if (withAdmins || !ints(g, "admins").contains(id) && g.getIntValue("creator_id") != id) {
                users.add(st.userRef(st.user(id)));
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("users", users);
        r.put("departments", new JSONArray());
        r.put("is_admin", ints(g, "admins").contains(c.myId()));
        r.put("free_leave", !g.getBooleanValue("main"));
        c.json(r);
    }

    private void removeMember(ImCall c) throws Exception {
        JSONObject g = adminGroup(c);
        if (g != null) {
            g.getJSONArray("members").remove(Integer.valueOf(c.pathInt("member")));
            c.json(withMeta(g, c.myId()));
        }
    }
}
