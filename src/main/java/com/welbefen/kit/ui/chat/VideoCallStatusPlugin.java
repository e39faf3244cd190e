/*
 * Renders a video-call status message as a view built from its JSON data. getPluginView parses the
 * data and checks whether the current user started the call by comparing the creator id with
 * MXAPI's current user id. It then sets the direction icons and fills the status text with either
 * the call duration or a status phrase from getNameValue.
 */
package com.welbefen.kit.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.R;
import com.welbefen.kit.api.MXAPI;

public class VideoCallStatusPlugin extends MXChatPlugin {

	public VideoCallStatusPlugin() {

	}

	/**
	 * Maps a status code to a string; selfStatus means the current user created the call. Codes
	 * 201 and 101 give the same strings, and any code other than 100, 101, 200 or 201 yields null.
	 */
	private String getNameValue(Context context, int code, boolean selfStatus) {
		String value = null;
		if (code == 200) { // 拒绝
			if (selfStatus)
				value = context.getString(R.string.chat_video_status_others_refused);
			else
				value = context.getString(R.string.chat_video_status_refused);
		} else if (code == 201) { // 对方未接受
			if (selfStatus) {
				value = context.getString(R.string.chat_video_status_others_no_reply);
			} else {
				value = context.getString(R.string.chat_video_status_no_reply);
			}
		} else if (code == 100) { // 已取消
			// For code 100 the pairing is the reverse of the other codes: the creator sees
			// canceled, and the other side sees others_canceled.
			if (selfStatus)
				value = context.getString(R.string.chat_video_status_canceled);
			else
				value = context.getString(R.string.chat_video_status_others_canceled);
		} else if (code == 101) { // 无应答
			if (selfStatus)
				value = context.getString(R.string.chat_video_status_others_no_reply);
			else
				value = context.getString(R.string.chat_video_status_no_reply);
		}
		return value;
	}

	@Override
	public void createPluginMessage(Context context, MXChatPluginMessageSender sender) {

	}

	@Override
	public View getPluginView(Context context, String data) {
		View view = null;
		JSONObject json = null;
		try {
			// If parsing throws, json stays null and the method returns null instead of a view.
			json = JSONObject.parseObject(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (json != null) {
			view = LayoutInflater.from(context).inflate(R.layout.mx_video_status_from, null);
			TextView tvStatus = (TextView) view.findViewById(R.id.tv_mx_video_status_name);
			ImageView iconFrom = (ImageView) view.findViewById(R.id.icon_mx_video_status_from);
			ImageView iconToo = (ImageView) view.findViewById(R.id.icon_mx_video_status_to);
			// getIntValue gives 0 when the code is missing, and getNameValue maps 0 to null.
			int status = json.getIntValue("chat_video_code");
			String time = json.getString("chat_video_duration");
			String value = "";
			int id = MXAPI.getInstance(context).currentUser().getId();
			boolean selfStatus = false;
			// Without a creator id, selfStatus stays false and both icons keep the layout's
			// default visibility.
			if (json.containsKey("chat_video_creator_id")) {
				int creatorId = json.getIntValue("chat_video_creator_id");
				if (json.containsKey("chat_video_creator_id") && creatorId == id) {
					iconFrom.setVisibility(View.GONE);
					iconToo.setVisibility(View.VISIBLE);
					selfStatus = true;
				} else {
					iconFrom.setVisibility(View.VISIBLE);
					iconToo.setVisibility(View.GONE);
					selfStatus = false;
				}
			}

			// A non-empty duration wins over the code. With duration 05:12 the text is the video
			// time label, a space, then 05:12.
			if (!TextUtils.isEmpty(time)) {
				value = context.getString(R.string.chat_video_status_video_time) + " " + time;
				tvStatus.setText(value);
			} else {
				tvStatus.setText(getNameValue(context, status, selfStatus));
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
		return view;
	}

}
