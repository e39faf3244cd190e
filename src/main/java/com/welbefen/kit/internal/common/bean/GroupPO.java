/*
 * Holds one group's attributes as a mutable bean and defines a sort order for groups. Most setters
 * store their argument as given; setNetwork and setStats instead take an Object and either map a
 * fastjson JSONObject into a fresh nested bean through mapToBean or keep an already typed bean.
 * Two public flags exist, public_flag and public_group, which setPublic writes together and
 * setPublic_group writes alone.
 */
package com.welbefen.kit.internal.common.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GroupPO extends AbstractPO implements Comparable<GroupPO> {

    private static final long  serialVersionUID = 6823011780710338336L;

    private int                id;

    private int                category_id;

    private int                display_order;

    private String             name;

    private String             description;

    private int                updates_count;

    private int                members_count;

    private String             type;

    private String             web_url;

    private String             api_url;

    private String             created_at;

    private boolean            limit_post;

    private boolean            limit_post_reply;

    /**
     * Starts as an empty ArrayList, so a fresh bean returns an empty list rather than null;
     * setCan_post_user_ids can still replace it with null or any other list.
     */
    private List<String>       can_post_user_ids=new ArrayList<String>();

    private boolean            admin;

    private String             full_name;

    private String             url;

    private boolean            public_flag;

    private boolean            main;

    /**
     * has_joined and has_joined_by are strings, not booleans, and are stored without
     * interpretation.
     */
    private String             has_joined;

    private String             has_joined_by;

    private String             avatar_url;

    private GroupStatusPO      stats;

    private String             group_type;

    private boolean            free_leave;

    private WBNetworkPO        network;

    private boolean            public_group;

    /**
     * Orders by display_order descending, then by id ascending when orders tie. Example: orders 5
     * and 2 give 2 - 5 = -3, so the group with order 5 sorts first; equal orders with ids 10 and 7
     * give 10 - 7 = 3, so id 7 sorts first. A null other throws NullPointerException, and two
     * groups with the same order and id compare as 0, so a sorted set keeps only one of them.
     */
    public int compareTo(GroupPO other) {

        return (getDisplay_order() == other.getDisplay_order()) ? getId() - other.getId() : other.getDisplay_order()
                                                                                         - getDisplay_order();
    }

    public String getApi_url() {
        return api_url;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    /**
     * Returns the live list, so callers adding or removing ids change this bean directly.
     */
    public List<String> getCan_post_user_ids() {
        return can_post_user_ids;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDescription() {
        return description;
    }

    public int getDisplay_order() {
        return display_order;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getGroup_type() {
        return group_type;
    }

    public String getHas_joined() {
        return has_joined;
    }

    public String getHas_joined_by() {
        return has_joined_by;
    }

    public int getId() {
        return id;
    }

    public int getMembers_count() {
        return members_count;
    }

    public String getName() {
        return name;
    }

    public WBNetworkPO getNetwork() {
        return network;
    }

    public GroupStatusPO getStats() {
        return stats;
    }

    public String getType() {
        return type;
    }

    public int getUpdates_count() {
        return updates_count;
    }

    public String getUrl() {
        return url;
    }

    public String getWeb_url() {
        return web_url;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isFree_leave() {
        return free_leave;
    }

    public boolean isLimit_post() {
        return limit_post;
    }

    public boolean isLimit_post_reply() {
        return limit_post_reply;
    }

    public boolean isMain() {
        return main;
    }

    /**
     * Reads public_flag, which only setPublic writes; this getter and setter pair forms a JavaBean
     * property named public.
     */
    public boolean isPublic() {
        return public_flag;
    }

    public boolean isPublic_group() {
        return public_group;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCan_post_user_ids(List<String> can_post_user_ids) {
        this.can_post_user_ids = can_post_user_ids;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    public void setFree_leave(boolean free_leave) {
        this.free_leave = free_leave;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public void setHas_joined(String has_joined) {
        this.has_joined = has_joined;
    }

    public void setHas_joined_by(String has_joined_by) {
        this.has_joined_by = has_joined_by;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLimit_post(boolean limit_post) {
        this.limit_post = limit_post;
    }

    public void setLimit_post_reply(boolean limit_post_reply) {
        this.limit_post_reply = limit_post_reply;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public void setMembers_count(int members_count) {
        this.members_count = members_count;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A JSONObject is mapped into a new WBNetworkPO through mapToBean and the result cast; a
     * WBNetworkPO is kept as the same reference; null or any other type leaves the current network
     * unchanged, so this setter cannot clear it.
     */
    public void setNetwork(Object network) {
        if (network != null && network instanceof JSONObject) {
            this.network = (WBNetworkPO) new WBNetworkPO().mapToBean(network);
        } else if (network != null && network instanceof WBNetworkPO) {
            this.network = (WBNetworkPO) network;
        }
    }

    /**
     * Writes both flags, so after setPublic(true) both isPublic and isPublic_group return true; a
     * later setPublic_group(false) changes only public_group and leaves isPublic true.
     */
    public void setPublic(boolean public_flag) {
        this.public_flag = public_flag;
        this.public_group = public_flag;
    }

    public void setPublic_group(boolean public_group) {
        this.public_group = public_group;
    }

    /**
     * Same rule as setNetwork: a JSONObject becomes a new GroupStatusPO via mapToBean, a
     * GroupStatusPO is kept as is, and null or any other type is ignored.
     */
    public void setStats(Object stats) {
        if (stats != null && stats instanceof JSONObject) {
            this.stats = (GroupStatusPO) new GroupStatusPO().mapToBean(stats);
        } else if (stats != null && stats instanceof GroupStatusPO) {
            this.stats = (GroupStatusPO) stats;
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdates_count(int updates_count) {
        this.updates_count = updates_count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
