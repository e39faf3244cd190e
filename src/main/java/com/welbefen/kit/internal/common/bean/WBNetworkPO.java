/*
 * Plain serializable data object for one network entry, extending AbstractPO, with a getter and
 * setter for each field and no other logic.
 */
package com.welbefen.kit.internal.common.bean;

public class WBNetworkPO extends AbstractPO {
	/**
	 * Fixed serialization id; altering it breaks reading of instances serialized before the
	 * change.
	 */
	private static final long serialVersionUID = -1583241187172071187L;

	/**
	 * Both id and with_user_id are ints that default to 0, so an unset value cannot be told apart
	 * from a real 0.
	 */
	private int id;
	private String name;
	private String network_unique_name;
	private String web_url;
	/**
	 * The four int counters default to 0 until set, and nothing here checks for negative values.
	 */
	private int following_feed_count;
	private int pending_requests_count;
	private int unseen_notification_count;
	private int unseen_private_messages_count;
	/**
	 * Because these booleans carry an is_ prefix, their getters read isIs_primary and
	 * isIs_external. Bean tools that go by accessor names therefore see properties called
	 * is_primary and is_external.
	 */
	private boolean is_primary;
	private boolean is_external;
	private int with_user_id;

	public int getFollowing_feed_count() {
		return following_feed_count;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNetwork_unique_name() {
		return network_unique_name;
	}

	public int getPending_requests_count() {
		return pending_requests_count;
	}

	public int getUnseen_notification_count() {
		return unseen_notification_count;
	}

	public int getUnseen_private_messages_count() {
		return unseen_private_messages_count;
	}

	public String getWeb_url() {
		return web_url;
	}

	public int getWith_user_id() {
		return with_user_id;
	}

	public boolean isIs_external() {
		return is_external;
	}

	public boolean isIs_primary() {
		return is_primary;
	}

	public void setFollowing_feed_count(int following_feed_count) {
		this.following_feed_count = following_feed_count;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIs_external(boolean is_external) {
		this.is_external = is_external;
	}

	public void setIs_primary(boolean is_primary) {
		this.is_primary = is_primary;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNetwork_unique_name(String network_unique_name) {
		this.network_unique_name = network_unique_name;
	}

	public void setPending_requests_count(int pending_requests_count) {
		this.pending_requests_count = pending_requests_count;
	}

	public void setUnseen_notification_count(int unseen_notification_count) {
		this.unseen_notification_count = unseen_notification_count;
	}

	public void setUnseen_private_messages_count(int unseen_private_messages_count) {
		this.unseen_private_messages_count = unseen_private_messages_count;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

	public void setWith_user_id(int with_user_id) {
		this.with_user_id = with_user_id;
	}

}
