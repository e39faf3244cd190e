/*
 * Holds one event attachment of a circle message, with fields named after the JSON keys in the
 * sample below and filled through the setters. MessageItemPO builds it from a JSON object when a
 * "mmodule" attachment arrives on a message whose app_type is "event", or through its
 * setActivityVO. Only the nested responses value is converted on the way in. Every other value is
 * kept as the raw string or int it arrived as.
 */
package com.welbefen.kit.internal.common.bean.circle;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.AbstractPO;

public class ActivityAttachmentPO extends AbstractPO {
	private static final long	serialVersionUID	= 4128069177781379889L;

	/**
	 * "description": "学生游行示威反对市政府对面的农贸市场拆迁计划\n我们的企图是想考考你们的脑辐射是否够力", "confirm_end_time": "2016-04-08T15:50:57+08:00",
	 *  "title": "确定出发", "responses_count": 0, "name": "学生游行", "location": "对面的农贸市场",
	 * "end": "2016-04-08T15:50:57+08:00", "mini_app_id": 64, "start": "2016-04-08T15:00:57+08:00",
	 * "duration": "1.0", "id": 3
	 */

	private String api_url;
	/**
	 * Times such as this one stay as the server's text. Nothing in this class parses or checks
	 * them.
	 */
	private String confirm_end_time;
	private String title;
	private String name;
	private String location;
	private String end;
	private int mini_app_id;
	private String start;
	/**
	 * Duration is kept as text (the sample carries "1.0"), so callers that need a number must
	 * parse it themselves.
	 */
	private String duration;
	private int id;
	private String description;
	private String type;
	/**
	 * Typed from the start, but setResponses also accepts the raw JSON form and converts it, so
	 * mappers can hand over either.
	 */
	private ActivityResponsePO responses;

	public String getApi_url() {
		return api_url;
	}

	public String getConfirm_end_time(Context context) {
		return confirm_end_time;
	}

	public String getDescription(Context context) {
		return description;
	}

	public String getDuration() {
		return duration;
	}

	public String getEnd(Context context) {
		return end;
	}

	public int getId() {
		return id;
	}

	public String getLocation(Context context) {
		return location;
	}

	public int getMini_app_id() {
		return mini_app_id;
	}

	public String getName() {
		return name;
	}

	public ActivityResponsePO getResponses() {
		return responses;
	}

	public String getStart(Context context) {
		return start;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setApi_url(String api_url) {
		this.api_url = api_url;
	}

	public void setConfirm_end_time(String confirm_end_time) {
		this.confirm_end_time = confirm_end_time;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setMini_app_id(int mini_app_id) {
		this.mini_app_id = mini_app_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Accepts either a JSON object, which is mapped onto a new ActivityResponsePO, or an
	 * ActivityResponsePO, which is stored as is. Null or any other type leaves the current value
	 * in place.
	 */
	public void setResponses(Object responses) {
		if (responses != null && responses instanceof JSONObject) {
			this.responses = (ActivityResponsePO) new ActivityResponsePO()
					.mapToBean(responses);
		} else if (responses != null && responses instanceof ActivityResponsePO) {
			this.responses = (ActivityResponsePO) responses;
		}
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}
}
