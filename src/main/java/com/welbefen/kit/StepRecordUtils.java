package com.welbefen.kit;

import android.content.Context;

/**
 * The stored step record of a day: "date,steps", e.g. "2024-05-06,4321". A record of another
 * day stands for a day whose steps are not today's.
 */
public class StepRecordUtils {

	/** No steps today. */
	public static String defaultRecord() {
		return DateHelper.today() + ",0";
	}

	/** {date, steps}; a record that cannot be read counts as no steps today. */
	public static String[] parse(String record) {
		if (record != null) {
			String[] parts = record.split(",");
			if (parts.length == 2) {
				try {
					Integer.parseInt(parts[1].trim());
					return new String[] { parts[0].trim(), parts[1].trim() };
				} catch (NumberFormatException e) {
					// falls through to the default
				}
			}
		}
		return defaultRecord().split(",");
	}

	/** Steps of the record when it is today's, else 0. */
	static int todaySteps(String record) {
		String[] parts = parse(record);
		return DateHelper.today().equals(parts[0]) ? Integer.parseInt(parts[1]) : 0;
	}

	static String record(int steps) {
		return DateHelper.today() + "," + steps;
	}

	static String key(Context context) {
		com.welbefen.kit.api.bean.MXCurrentUser user = com.welbefen.kit.api.MXAPI.getInstance(context).currentUser();
		return "health_sp_today_step" + (user != null ? user.getId() : 0);
	}
}
