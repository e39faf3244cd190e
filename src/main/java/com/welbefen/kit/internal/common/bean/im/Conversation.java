/*
 * Models one chat conversation as a mutable bean with snake_case fields for identity, last-message
 * summary, draft, pin, notification and participant data. Several flags are kept as strings and
 * read through Boolean.parseBoolean. Participant and VIP IDs are comma-joined strings that some
 * setters build and some getters split. equals compares only conversation_id and current_user_id,
 * and clone makes a shallow copy. convertGraphInfo and convertInterlocutor_user_name fill cached
 * fields from graph_json and from the person cache, so they must run after those inputs have been
 * set.
 */
package com.welbefen.kit.internal.common.bean.im;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.PersonCache;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Conversation implements Serializable,Cloneable{

    public static final int CONVERSATION_STATE_CHAT = 1;

    public static final int CONVERSATION_STATE_CONTACT = 2;

    /**
     * The value that combines the chat state (1) and the contact state (2).
     */
    public static final int CONVERSATION_STATE_CHAT_AND_CONTACT = 3;

    public static final String CONVERSATION_TYPE_CATALOG = "catalog_conversation";

    public static final String CONVERSATION_TYPE_CUSTOM = "custom_conversation";

    public static final String CONVERSATION_TYPE_NORMAL = "conversation";

    /**
     * A fixed UID keeps earlier serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 7278457612720439408L;

    /**
     * 是否要删除
     */
    private boolean needDelete;

    /**
     * 样式 1表示会话, 2表示通讯录对话
     */
    private int state;

    private String searchHitName;

    public String getSearchHitName() {
        return searchHitName;
    }

    public void setSearchHitName(String searchHitName) {
        this.searchHitName = searchHitName;
    }

    public boolean isSearchResult() {
        return searchResult;
    }

    public void setSearchResult(boolean searchResult) {
        this.searchResult = searchResult;
    }

    private boolean searchResult;

    private int unread_messages_count;

    /**
     * id, conversation_id and ocu_id all start at -999, a value no real positive ID can take.
     */
    private int id = -999;

    private String name;

    private String type;

    /**
     * Stored as a string, so isNotify reports true until setNotify gives a value other than a
     * case-insensitive "true".
     */
    private String notify = "true";

    private String invite_confirm;

    private String avatar_url;

    private String category_id;

    private String web_url;

    private String api_url;

    private String custom_key;

    private int feed_id;

    private String update_at;

    private int display_order;

    private int current_user_id;

    private int conversation_id = -999;

    private int creator_id;

    private int mConversationAnnounceId;

    private String mStrConversationAnnounce;

    private String mStrConversationUpdatedAt;


    /**
     * Starts as "false", so isDraft is false for a new instance.
     */
    private String draft = "false";

    private String draftText;

    public String getInterlocutor_user_name() {
        return interlocutor_user_name;
    }

    public void setInterlocutor_user_name(String interlocutor_user_name) {
        this.interlocutor_user_name = interlocutor_user_name;
    }

    private String interlocutor_user_name;    //互动用户名(多人用，分开)

    private String conversation_name;

    private int ocu_id = -999;

    /**
     * Overwritten by every getUser_ids call with a fresh split of interlocutor_user_ids, so it
     * reflects the string rather than the last array passed to setUser_ids.
     */
    private String[] user_ids;

    private String interlocutor_user_ids;

    private int msg_count;

    private int last_msg_id;

    private int last_msg_row_id;

    private int last_msg_sender_id;

    private String last_msg_text;

    private int last_msg_state = 0;

    private String last_msg_type;    //最后消息的类型

    private String last_msg_system;

    private int last_msg_att_id;    //ID

    private String last_msg_att_title;    //name

    private String last_msg_att_catalog;

    private String last_msg_article_title;

    private String multi_user;

    /**
     * 会话图谱
     */

    private String graph_id;

    private String graph_json;

    private ConversationGraph graphInfo;

    /**
     * 是否有消息提醒
     */

    private boolean isSomeoneAtMe = false;

    /**
     * Label 功能,里面保存的是 亲密用户的ID
     */
    private String vip_ids;

    private String top_at;

    /**
     * Defaults to "asc"; nothing in this class reads the value.
     */
    private String message_order = "asc";


    public String getInvite_confirm() {
        return invite_confirm;
    }

    public void setInvite_confirm(String invite_confirm) {
        this.invite_confirm = invite_confirm;
    }

    /**
     * set ConversationAnnounceId
     *
     * @param announceId
     */
    public void setmConversationAnnounceId(int announceId) {
        this.mConversationAnnounceId = announceId;
    }

    /**
     * get ConversationAnnounceId
     */
    public int getmConversationAnnounceId() {
        return this.mConversationAnnounceId;
    }

    /**
     * set mStrConversationAnnounce
     *
     * @param conversationAnnounce
     */
    public void setmStrConversationAnnounce(String conversationAnnounce) {
        this.mStrConversationAnnounce = conversationAnnounce;
    }

    /**
     * get mStrConversationAnnounce
     */
    public String getmStrConversationAnnounce() {
        return this.mStrConversationAnnounce;
    }

    /**
     * set ConversationUpdatedAt
     *
     * @param ConversationUpdatedAt
     */
    public void setmStrConversationUpdatedAt(String ConversationUpdatedAt) {
        this.mStrConversationUpdatedAt = ConversationUpdatedAt;

    }

    /**
     * get ConversationUpdatedAt
     */
    public String getmStrConversationUpdatedAt() {
        return this.mStrConversationUpdatedAt;
    }

    /**
     * Append an ID to the comma-separated VIP list.
     *
     * @param id
     *            the ID to be added.
     */
    public void addVip(String id) {
        // A null or empty list becomes just the new ID; otherwise the ID is appended after a
        // comma. For example, "3" plus "7" gives "3,7". Duplicates are not checked, so adding "3"
        // again gives "3,7,3".
        if (vip_ids != null && !"".equals(vip_ids))
            vip_ids += "," + id;
        else
            vip_ids = id;
    }

    /**
     * Return if the specified ID is in the VIP list
     *
     * @param key
     *            the ID
     * @return
     *          if the ID is in the VIP list, return true. Otherwise return false.
     */
    public boolean checkVip(String key) {
        if (vip_ids == null || "".equals(vip_ids)) {
            return false;
        }

        // String.split drops trailing empty entries, so "3,7," from setClose_friends yields
        // ["3","7"]. Matching uses exact string equality with no trimming, so " 7" does not match
        // "7".
        List<String> vipIDList = new ArrayList<>(Arrays.asList(vip_ids.split(",")));
        return vipIDList.contains(key);
    }

    /**
     * A shallow copy: the user_ids array and graphInfo are shared with the original. Because the
     * class implements Cloneable, super.clone does not throw here, so the null path is not
     * reached.
     */
    @Override
    public Object clone(){
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Boolean.parseBoolean is true only for "true", ignoring case; null or any other text gives
     * false.
     */
    public boolean isDraft() {
        return Boolean.parseBoolean(draft);
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getDraftText() {
        return draftText;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public boolean isNeedDelete() {
        return needDelete;
    }

    public void setNeedDelete(boolean needDelete) {
        this.needDelete = needDelete;
    }


    /**
     * Two conversations are equal when both IDs match, whatever their other fields hold. For
     * example, two new instances still at conversation_id -999 compare equal if they have the same
     * current_user_id.
     */
    @Override
    public boolean equals(Object o) {
        boolean flag = false;
        if (o instanceof Conversation) {
            Conversation c = (Conversation) o;
            if (conversation_id == c.getConversation_id()
                    && current_user_id == c.getCurrent_user_id()) {
                flag = true;
            }
        }

        return flag;
    }

    public String getApi_url() {
        return api_url;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getCategory_id() {
        return category_id;
    }

    public int getConversation_id() {
        return conversation_id;
    }

    public String getConversation_name() {
        return conversation_name;
    }

    public int getCreator_id() {
        return creator_id;
    }

    public int getCurrent_user_id() {
        return current_user_id;
    }

    public String getCustom_key() {
        return custom_key;
    }

    public int getDisplay_order() {
        return display_order;
    }

    public int getFeed_id() {
        return feed_id;
    }

    public ConversationGraph getGraphInfo() {
        return graphInfo;
    }

    public String getGraph_id() {
        return graph_id;
    }

    public String getGraph_json() {
        return graph_json;
    }

    public int getId() {
        return id;
    }

    public String getInterlocutor_user_ids() {
        return interlocutor_user_ids;
    }

    public String getLast_msg_att_catalog() {
        return last_msg_att_catalog;
    }

    public int getLast_msg_att_id() {
        return last_msg_att_id;
    }

    public String getLast_msg_att_title() {
        return last_msg_att_title;
    }

    public String getLast_msg_article_title() {
        return last_msg_article_title;
    }

    public int getLast_msg_id() {
        return last_msg_id;
    }

    public int getLast_msg_row_id() {
        return last_msg_row_id;
    }

    public int getLast_msg_sender_id() {
        return last_msg_sender_id;
    }

    public int getLast_msg_state() {
        return last_msg_state;
    }

    public String getLast_msg_system() {
        return last_msg_system;
    }

    public String getLast_msg_text() {
        return last_msg_text;
    }

    public String getLast_msg_type() {
        return last_msg_type;
    }

    public String getMessage_order() {
        return message_order;
    }

    public int getMsg_count() {
        return msg_count;
    }

    public String getMulti_user() {
        return multi_user;
    }

    /**
     * Reads conversation_name, not the name field; setName writes both, so either setter keeps
     * this getter current.
     */
    public String getName() {
        return conversation_name;
    }

    public String getNotify() {
        return notify;
    }

    public int getOcu_id() {
        return ocu_id;
    }

    public int getState() {
        return state;
    }

    public String getTop_at() {
        return top_at;
    }

    public String getType() {
        return type;
    }

    public int getUnread_messages_count() {
        return unread_messages_count;
    }

    public String getUpdate_at() {
        return update_at;
    }

    /**
     * Splits on every call, so interlocutor_user_ids must be non-null. A trailing comma from
     * setUser_ids is dropped: "1,2," yields ["1","2"].
     */
    public String[] getUser_ids() {
        user_ids = interlocutor_user_ids.split(",");
        return user_ids;
    }

    /**
     * Returns null, not an empty list, when there are no VIP IDs; callers must check for null
     * before using the result.
     */
    public List<String> getVipIDList() {

        if(vip_ids == null || "".equals(vip_ids)){
            return null;
        }
        return new ArrayList<>(Arrays.asList(vip_ids.split(",")));
    }

    public String getVip_ids() {
        return vip_ids;
    }

    public String getWeb_url() {
        return web_url;
    }

    public boolean isMultiUser() {
        return Boolean.parseBoolean(multi_user);
    }

    public boolean isNotify() {
        return Boolean.parseBoolean(notify);
    }

    /**
     * Only a positive ocu_id counts, so the default -999 and 0 both give false.
     */
    public boolean isOCUConversation() {
        return ocu_id > 0;
    }

    public boolean isSomeoneAtMe() {
        return isSomeoneAtMe;
    }

    public boolean isInvite(){
        return Boolean.parseBoolean(invite_confirm);
    }

    /**
     * Any non-empty top_at counts as pinned; its content is not parsed.
     */
    public boolean isTop() {
        if (top_at != null && !"".equals(top_at)) {
            return true;
        }
        return false;
    }

    /**
     * A null or empty graph_json leaves any existing graphInfo in place; otherwise a new object
     * replaces it. fastjson's getIntValue gives 0 for a missing "id", and the JSON key
     * "thumbnail_url" is stored as the image.
     */
    public void convertGraphInfo() {

        if (this.graph_json != null && !"".equals(this.graph_json)) {
            JSONObject graphJson = JSONObject.parseObject(this.graph_json);

            graphInfo = new ConversationGraph();
            graphInfo.setId(graphJson.getIntValue("id"));
            graphInfo.setTitle(graphJson.getString("title"));
            graphInfo.setDescription(graphJson.getString("description"));
            graphInfo.setApp_url(graphJson.getString("app_url"));
            graphInfo.setImage(graphJson.getString("thumbnail_url"));
            graphInfo.setUrl(graphJson.getString("url"));
            graphInfo.setType(graphJson.getString("type"));

        }
    }

    /**
     * Resolves each non-empty ID through PersonCache and joins the names with commas; IDs missing
     * from the cache are skipped. For example, "5,8," with both IDs cached as A and B builds
     * "A,B," and then drops the last comma to give "A,B". If no ID resolves, the name becomes "".
     * A null or empty ID string returns the previous value unchanged.
     */
    public String convertInterlocutor_user_name(Context context) {

        StringBuilder sb = new StringBuilder();
        if (interlocutor_user_ids != null && !"".equals(interlocutor_user_ids)) {
            String[] ids = interlocutor_user_ids.split(",");
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] != null && !"".equals(ids[i])) {
                    CachePerson person = PersonCache.getInstance().getPersonById(context, ids[i]);
                    if (person != null) {
                        sb.append(person.getName() + ",");
                    }

                }
            }
            String name = sb.toString();
            // Every append ends in a comma, so any non-empty buffer ends with one, and this check
            // removes exactly that trailing comma.
            if (name.indexOf(",") != -1) {
                interlocutor_user_name = name.substring(0, name.length() - 1);
            } else {
                interlocutor_user_name = name;
            }
        }
        return interlocutor_user_name;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    /**
     * Replaces vip_ids with every entry followed by a comma, so {"3","7"} gives "3,7,". An empty
     * array gives "", which checkVip treats as having no VIPs.
     */
    public void setClose_friends(String[] close_friends) {

        StringBuffer sb = new StringBuffer();
        Iterator itr = Arrays.asList(close_friends).iterator();
        while(itr.hasNext()){
            sb.append(itr.next()+",");
        }

        this.vip_ids = sb.toString();
    }

    public void setConversation_id(int conversation_id) {
        this.conversation_id = conversation_id;
    }

    public void setConversation_name(String conversation_name) {
        this.conversation_name = conversation_name;
    }

    public void setCreator_id(int creator_id) {
        this.creator_id = creator_id;
    }

    public void setCurrent_user_id(int current_user_id) {
        this.current_user_id = current_user_id;
    }

    public void setCustom_key(String custom_key) {
        this.custom_key = custom_key;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    public void setFeed_id(int feed_id) {
        this.feed_id = feed_id;
    }

    public void setGraphInfo(ConversationGraph graphInfo) {
        this.graphInfo = graphInfo;
    }

    public void setGraph_id(String graph_id) {
        this.graph_id = graph_id;
    }

    public void setGraph_json(String graph_json) {
        this.graph_json = graph_json;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterlocutor_user_ids(String interlocutor_user_ids) {
        this.interlocutor_user_ids = interlocutor_user_ids;
    }

    public void setLast_msg_att_catalog(String last_msg_att_catalog) {
        this.last_msg_att_catalog = last_msg_att_catalog;
    }

    public void setLast_msg_att_id(int last_msg_att_id) {
        this.last_msg_att_id = last_msg_att_id;
    }

    public void setLast_msg_att_title(String last_msg_att_title) {
        this.last_msg_att_title = last_msg_att_title;
    }

    public void setLast_msg_article_title(String last_msg_article_title) {
        this.last_msg_article_title = last_msg_article_title;
    }

    public void setLast_msg_id(int last_msg_id) {
        this.last_msg_id = last_msg_id;
    }

    public void setLast_msg_row_id(int last_msg_row_id) {
        this.last_msg_row_id = last_msg_row_id;
    }

    public void setLast_msg_sender_id(int last_msg_sender_id) {
        this.last_msg_sender_id = last_msg_sender_id;
    }

    public void setLast_msg_state(int last_msg_state) {
        this.last_msg_state = last_msg_state;
    }

    public void setLast_msg_system(String last_msg_system) {
        this.last_msg_system = last_msg_system;
    }

    public void setLast_msg_text(String last_msg_text) {
        this.last_msg_text = last_msg_text;
    }

    public void setLast_msg_type(String last_msg_type) {
        this.last_msg_type = last_msg_type;
    }

    public void setMessage_order(String message_order) {
        this.message_order = message_order;
    }

    public void setMsg_count(int msg_count) {
        this.msg_count = msg_count;
    }

    public void setMulti_user(String multi_user) {
        this.multi_user = multi_user;
    }

    /**
     * Sets both name fields so that getName, which reads conversation_name, returns this value.
     */
    public void setName(String name) {
        this.name = name;
        this.conversation_name = name;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public void setOcu_id(int ocu_id) {
        this.ocu_id = ocu_id;
    }

    public void setSomeoneAtMe(boolean isSomeoneAtMe) {
        this.isSomeoneAtMe = isSomeoneAtMe;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTop_at(String top_at) {
        this.top_at = top_at;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnread_messages_count(int unread_messages_count) {
        this.unread_messages_count = unread_messages_count;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    /**
     * Keeps the array and also rebuilds interlocutor_user_ids with a trailing comma, so {"1","2"}
     * gives "1,2,". getUser_ids and convertInterlocutor_user_name both split this string, and
     * neither produces an entry from that final comma.
     */
    public void setUser_ids(String[] user_ids) {
        this.user_ids = user_ids;

        List users = Arrays.asList(user_ids);
        StringBuffer sb = new StringBuffer();
        Iterator itr = users.iterator();
        while(itr.hasNext()){
            sb.append(itr.next()+",");
        }


        this.interlocutor_user_ids = sb.toString();
    }

    public void setVip_ids(String vip_ids) {
        this.vip_ids = vip_ids;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
