/*
 * Holds a signed-in user's profile, network and department details and group memberships as a
 * serializable bean. Most members are plain accessors over fields. getAvatar_url turns the stored
 * avatar path into a full address using the server host from the kit configuration, while
 * getAvatar_urlForDB hands back the raw path. getCurrentGroup checks joined_groups for a group id
 * and only then looks the group up in the shared AppDataCache, so the membership list must be
 * filled before that lookup can return anything.
 */
package com.welbefen.kit.internal.common.bean;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.MXKit;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserIdentity implements Serializable {

	/**
	 * Fixed so that instances serialized earlier still deserialize; changing it makes stored
	 * copies unreadable.
	 */
	private static final long serialVersionUID = -6183012015959670949L;

	private int id;

	private String name;

	private String network_name;

	private int network_id;

	private String network_unique_name;

	private String type;

	private boolean admin;

	private boolean external_network;

	private String avatar_url;

	private String dept_name;

	private int dept_id;

	private String dept_code;

	private String mobile;

	private String area_code;

	private boolean home_user;

	private int following_feed_unseen_count;
	
	/**
	 * The list fields start empty rather than null, but their setters accept any list, including
	 * null. The getters hand out these same list objects, so a caller that adds to a returned list
	 * changes this identity.
	 */
	private List<UserGroupCategory> displayGroupCategories = new ArrayList<UserGroupCategory>();
	private List<String> displayGroups = new ArrayList<String>();

	/**
	 * Group ids kept as strings; getCurrentGroup matches them with String.valueOf, so the entry
	 * "42" is found for id 42 but " 42" is not.
	 */
	private List<String> joined_groups = new ArrayList<String>();
	
	List<ConversationMenuInfo> conversationMenuInfoList = new ArrayList<ConversationMenuInfo>();

	public String getArea_code() {
		return area_code;
	}

	public String getAvatar_url() {
		if (avatar_url == null || "".equals(avatar_url)) {
			return null;
		}
		if (!avatar_url.startsWith(File.separator)) {
			return MXKit.getInstance().getKitConfiguration().getServerHost()
					+ File.separator + avatar_url;
		} else {
			return MXKit.getInstance().getKitConfiguration().getServerHost()
					+ avatar_url;
		}

	}

	/**
	 * Gives the path exactly as stored, for saving; storing the resolved address instead would
	 * make getAvatar_url prefix the host a second time.
	 */
	public String getAvatar_urlForDB() {
		return avatar_url;
	}

	/**
	 * Returns null when the user has no joined groups or the id is not among them. Only a joined
	 * group is fetched from the AppDataCache groups, keyed by the same string form of the id.
	 */
	public GroupPO getCurrentGroup(int group_id) {
		if (joined_groups == null || joined_groups.isEmpty()) {
			return null;
		}
		if (!joined_groups.contains(String.valueOf(group_id))) {
			return null;
		}
		return AppDataCache.getInstance()
				.getGroups().get(String.valueOf(group_id));
	}


	public String getDept_code() {
		return dept_code;
	}

	public int getDept_id() {
		return dept_id;
	}

	public String getDept_name() {
		return dept_name;
	}

	public List<UserGroupCategory> getDisplayGroupCategories() {
		return displayGroupCategories;
	}

	public List<String> getDisplayGroups() {
		return displayGroups;
	}

	public int getFollowing_feed_unseen_count() {
		return following_feed_unseen_count;
	}

	public int getId() {
		return id;
	}

	public List<String> getJoined_groups() {
		return joined_groups;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public int getNetwork_id() {
		return network_id;
	}

	public String getNetwork_name() {
		return network_name;
	}

	public String getNetwork_unique_name() {
		return network_unique_name;
	}

	public String getType() {
		return type;
	}

	public boolean isAdmin() {
		return admin;
	}

	public boolean isExternal_network() {
		return external_network;
	}

	public boolean isHome_user() {
		return home_user;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public void setDept_code(String dept_code) {
		this.dept_code = dept_code;
	}

	public void setDept_id(int dept_id) {
		this.dept_id = dept_id;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public void setDisplayGroupCategories(List<UserGroupCategory> displayGroupCategories) {
		this.displayGroupCategories = displayGroupCategories;
	}

	public void setDisplayGroups(List<String> displayGroups) {
		this.displayGroups = displayGroups;
	}

	public void setExternal_network(boolean external_network) {
		this.external_network = external_network;
	}

	public void setFollowing_feed_unseen_count(int following_feed_unseen_count) {
		this.following_feed_unseen_count = following_feed_unseen_count;
	}

	public void setHome_user(boolean home_user) {
		this.home_user = home_user;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setJoined_groups(List<String> joined_groups) {
		this.joined_groups = joined_groups;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNetwork_id(int network_id) {
		this.network_id = network_id;
	}

	public void setNetwork_name(String network_name) {
		this.network_name = network_name;
	}

	public void setNetwork_unique_name(String network_unique_name) {
		this.network_unique_name = network_unique_name;
	}

	public void setType(String type) {
		this.type = type;
	}
}
