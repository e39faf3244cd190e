/*
 * Holds one account's health settings: an account id, an image URL, and three flags that
 * HealthSettingPrivacyRemind maps to its switches (join_ranking to joining the ranking,
 * rev_ranking to ranking messages, rev_like to like messages). It is Serializable so it can travel
 * as an Intent extra between the two settings screens.
 */
package com.welbefen.kit.health.bean;

import java.io.Serializable;

public class HealthSettingPO implements Serializable {
	private int account_id;
	private String image_url;
	private boolean join_ranking;
	private boolean rev_like;
	private boolean rev_ranking;

	public int getAccount_id() {
		return account_id;
	}

	public String getImage_url() {
		return image_url;
	}

	public boolean isJoin_ranking() {
		return join_ranking;
	}

	public boolean isRev_like() {
		return rev_like;
	}

	public boolean isRev_ranking() {
		return rev_ranking;
	}

	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setJoin_ranking(boolean join_ranking) {
		this.join_ranking = join_ranking;
	}

	public void setRev_like(boolean rev_like) {
		this.rev_like = rev_like;
	}

	public void setRev_ranking(boolean rev_ranking) {
		this.rev_ranking = rev_ranking;
	}

}
