/*
 * Lists schedule states, each pairing a label string resource with top and bottom background
 * drawables, and decides from an end date whether an action is still ongoing. getDesc resolves the
 * label against a given context, and the getters return the drawable ids.
 */
package com.welbefen.kit.internal.circle.plugin;

import android.content.Context;

import com.welbefen.kit.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public enum ScheduleStatus {

		/**
		 * ACTION_OVERDUE reuses the overdue drawables but takes the start-date label, and
		 * ACTION_ONGOING shares the ongoing drawables with ONGOING.
		 */
		ONGOING(R.string.mx_schedule_ongoing, R.drawable.mx_scheduel_status_ongoing_top, R.drawable.mx_scheduel_status_ongoing_bottom), ACTION_ONGOING(R.string.mx_schedule_action_ongoing, R.drawable.mx_scheduel_status_ongoing_top, R.drawable.mx_scheduel_status_ongoing_bottom), ENDING(R.string.mx_schedule_will_expired, R.drawable.mx_scheduel_status_ending_top, R.drawable.mx_scheduel_status_ending_bottom), OVERDUE(R.string.mx_schedule_expired, R.drawable.mx_scheduel_status_overdue_top, R.drawable.mx_scheduel_status_overdue_bottom), UNSETTING(R.string.mx_schedule_not_set, R.drawable.mx_scheduel_status_unsetting_top, R.drawable.mx_scheduel_status_unsetting_bottom), COMPLETED(R.string.mx_schedule_complete, R.drawable.mx_scheduel_status_completed_top, R.drawable.mx_scheduel_status_completed_bottom), ACTION_OVERDUE(R.string.mx_schedule_start_date, R.drawable.mx_scheduel_status_overdue_top, R.drawable.mx_scheduel_status_overdue_bottom);

	int resourceId;
	int top;
	int bottom;
	Context mContext;

	ScheduleStatus(int res, int top, int bottom) {
		this.resourceId = res;
		this.top = top;
		this.bottom = bottom;
	}

	// 获取 日程 当天的状态

	public static ScheduleStatus getActionStatus(Context context, String endDate) {
		// Parses endDate with the pattern held in a string resource, and a ParseException yields
		// UNSETTING. If the current time is strictly before the end the result is ACTION_ONGOING;
		// if it is equal or later the result is ACTION_OVERDUE.
		DateFormat formatter = new SimpleDateFormat(context.getString(R.string.mx_date_format_y_m_d_h_m_s));
		Calendar nowDate = Calendar.getInstance();
		Calendar scheduleEdate = Calendar.getInstance();
		try {
			nowDate.setTime(nowDate.getTime());
			scheduleEdate.setTime(formatter.parse(endDate));
		} catch (ParseException e) {
			return UNSETTING;
		}
		int result;
		result = nowDate.compareTo(scheduleEdate);
		if (result < 0)
			return ACTION_ONGOING;
		else
			return ACTION_OVERDUE;
	}

	public int getBottombg() {
		return this.bottom;
	}

	public String getDesc(Context context) {
		return context.getResources().getString(resourceId);
	}

	public int getTopbg() {
		return this.top;
	}
}
