package com.welbefen.kit;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Dates of the step records. */
public class DateHelper {

	public static final String DAY_PATTERN = "yyyy-MM-dd";

	/** Today as yyyy-MM-dd (the date of a step record). */
	public static String today() {
		return formatNow(new SimpleDateFormat(DAY_PATTERN));
	}

	public static String formatNow(SimpleDateFormat format) {
		return format.format(new Date());
	}
}
