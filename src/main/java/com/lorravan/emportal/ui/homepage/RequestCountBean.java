/*
 * Serializable value holder grouping a user id, a groupCorpId and portal ids.
 */
package com.lorravan.emportal.ui.homepage;

import java.io.Serializable;
import java.util.ArrayList;

public class RequestCountBean implements Serializable {
	public ArrayList<String> portalIdList;
	public String userId;
	public String groupCorpId;
}
