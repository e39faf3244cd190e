/*
 * Converts between date strings, epoch milliseconds and display text, using Joda DateTime for ISO
 * forms and SimpleDateFormat for the "yyyy-M-d HH:mm:ss" form. parseDateTime is the shared parser
 * behind daysBetween and millisBetween. Most helpers report failure by returning 0, an empty
 * string or null instead of throwing. toIsoDateTime is the exception: it lets Joda's parse error
 * escape.
 */
package com.welbefen.kit;

import android.content.Context;


import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * 日期辅助类
 * 
 * 
 */
public class DateTimeHelper {
	/**
	 * 按照指定日期格式，将字符串转换成ISO标准时间
	 * 
	 * @param pattern
	 * @param dateStr
	 * @return
	 */
	public static String toIsoDateTime(String pattern, String dateStr) {
		// Joda throws IllegalArgumentException if dateStr does not match pattern. The offset is
		// written without a colon, e.g. +0800.
		DateTime dt = DateTime.parse(dateStr,
				DateTimeFormat.forPattern(pattern));
		return dt.toString("yyyy-MM-dd'T'HH:mm:ssZ");
	}

	/**
	 * 格式化日期字符串
	 * 
	 * @param dateStr
	 * @param pattern
	 * @return
	 */
	public static String formatDateTime(String dateStr, String pattern) {
		if (dateStr == null || dateStr.trim().length() == 0) {
			return "";
		}

		DateTime dt = null;

		try {
			// The String constructor expects ISO 8601 text. On a parse failure dt stays null and
			// the method returns "".
			dt = new DateTime(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (dt == null) {
			return "";
		}

		String ret;
		// With no pattern the result is the epoch milliseconds as text.
		if (pattern == null || "".equals(pattern)) {
			ret = String.valueOf(dt.getMillis());
		} else {
			ret = dt.toString(pattern);
		}

		return ret;
	}

	/**
	 * 计算日期相隔的天数
	 * 
	 * @param laterDateStr
	 *            ：较晚的日期
	 * @param earlyDateStr
	 *            ：较早的日期
	 * @return
	 */
	public static int daysBetween(String laterDateStr, String earlyDateStr) {
		// An unparseable string becomes 0, so it counts from the epoch.
		long laterTime = parseDateTime(laterDateStr);
		long earlyTime = parseDateTime(earlyDateStr);
		// 86,400,000 still fits in an int before widening to double.
		double day_milli = 1000 * 60 * 60 * 24;

		// Rounds up partial days: a 25-hour gap gives 2, and -25 hours gives ceil(-1.04) = -1.
		return (int) Math.ceil((laterTime - earlyTime) / day_milli);
	}

	/**
	 * 返回两个日期的相差毫秒数－未取整
	 * 
	 * @param laterDateStr
	 *            ：较晚的日期
	 * @param earlyDateStr
	 *            ：较早的日期
	 * @return
	 */
	public static int millisBetween(String laterDateStr, String earlyDateStr) {
		long laterTime = parseDateTime(laterDateStr);
		long earlyTime = parseDateTime(earlyDateStr);

		// The int cast keeps only differences within about ±24.8 days (2^31 ms).
		return (int) Math.ceil((laterTime - earlyTime));
	}

	public static int diffMillis(Long later, Long early) {
		// Unboxing throws NullPointerException if either argument is null.
		return (int) Math.ceil((later - early));
	}

	/**
	 * 格式化相对时间 相对系统时间： 1. 当日：显示为时、分 2. 其他：采用月、日相关格式
	 * 
	 * @param context
	 * @param time
	 * @return
	 */
	public static String formatRelativeTime(Context context, long time) {
		// The millisecond field keeps its current value in both bounds. The before/after checks
		// are strict, so "today" is the open interval between them.
		Calendar dayStart = Calendar.getInstance();
		dayStart.set(Calendar.HOUR_OF_DAY, 0);
		dayStart.set(Calendar.MINUTE, 0);
		dayStart.set(Calendar.SECOND, 0);

		Calendar dayEnd = Calendar.getInstance();
		dayEnd.set(Calendar.HOUR_OF_DAY, 23);
		dayEnd.set(Calendar.MINUTE, 59);
		dayEnd.set(Calendar.SECOND, 59);

		Calendar targetDay = Calendar.getInstance();
		Date dateTime = new Date(time);
		targetDay.setTime(dateTime);

		boolean isToday = targetDay.before(dayEnd)
				&& targetDay.after(dayStart);

		SimpleDateFormat format;

		if (isToday) {
			format = new SimpleDateFormat("HH:mm");
		} else {
			// Outside today, the pattern comes from a string resource.
			String monthFormat = context.getResources().getString(
					R.string.mx_date_format_m_d);
			format = new SimpleDateFormat(monthFormat);
		}

		String ret = format.format(targetDay.getTime());
		return ret;
	}

	/**
	 * 解析普通格式日期字符串，返回毫秒格式
	 * 
	 * @param dateStr
	 * @return
	 */
	public static long parseDateTime(String dateStr) {
		long ret = 0;

		// Parsing uses the default time zone. Single-letter M and d accept one or two digits, so
		// "2020-3-5 08:00:00" parses.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
		try {
			Date date = sdf.parse(dateStr);
			ret = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 格式化指定的当前时间
	 * 
	 * @param pattern
	 * @return
	 */
	public static String formatNow(String pattern) {
		long time = System.currentTimeMillis();
		SimpleDateFormat sdf = null;
		String ret;
		try {
			// An invalid pattern throws IllegalArgumentException here, which turns into a null
			// result.
			sdf = new SimpleDateFormat(pattern);
			ret = sdf.format(time);
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}

		return ret;
	}

	/**
	 * 计算日期相隔的天数
	 * 
	 * @param laterTime
	 *            : 较晚的日期
	 * @param earlyTime
	 *            ：较早的日期
	 * @return
	 */
	public static int daysBetweenMillis(long laterTime, long earlyTime) {

		double day_milli = 1000 * 60 * 60 * 24;

		return (int) Math.ceil((laterTime - earlyTime) / day_milli);
	}

	/**
	 * 获取当前的时间
	 * 
	 * @return
	 */
	public static String getCurrentDateTime() {
		long timeMillis = System.currentTimeMillis();
		// Uses the same pattern as parseDateTime, so this text parses back.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
		return sdf.format(timeMillis);
	}

	/**
	 * 获取毫秒格式的ISO时间格式，精确到秒
	 * 
	 * @return
	 */
	public static String toIsoDateTimeFromMillis(long millis) {
		DateTime dt = new DateTime(millis);
		return dt.toString("yyyy-MM-dd'T'HH:mm:ssZ");
	}

	/**
	 * 获取毫秒格式的ISO时间格式，精确到分，（秒置为0）
	 * 
	 * @return
	 */
	public static String toIsoMinuteFromMillis(long millis) {
		DateTime dt = new DateTime(millis);
		// The seconds are a literal "00": 10:15:42 is written as 10:15:00 with the local offset.
		return dt.toString("yyyy-MM-dd'T'HH:mm:00Z");
	}
}
