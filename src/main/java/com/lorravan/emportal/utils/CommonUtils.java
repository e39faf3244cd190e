/*
 * Static helpers: picking one of two error-tip string resources at random, turning a timestamp
 * into a relative age or a calendar date, matching a URL against a pattern, and reading a channel
 * value from manifest meta-data. formatPretty converts seconds to a Date for format. format turns
 * its millisecond delta into a count through toSeconds, toMinutes and toHours. Nothing here keeps
 * state.
 */
package com.lorravan.emportal.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	private static final long ONE_SECOND = 1000;
	// 定义常量
	private static final long ONE_MINUTE = 60 * ONE_SECOND;
	private static final long ONE_HOUR = 60 * ONE_MINUTE;
	private static final long ONE_DAY = 24 * ONE_HOUR;
	private static final long ONE_WEEK = 7 * ONE_DAY;

	/**
	 * Suffixes that format appends after an hour, minute or second count.
	 */
	private static final String ONE_HOUR_AGO = "\u5c0f\u65f6\u524d";
	private static final String ONE_MINUTE_AGO = "\u5206\u949f\u524d";
	private static final String ONE_SECOND_AGO = "\u79d2\u524d";

	/**
	 * Meta-data key that getMetaDataValue reads from the application entry of the manifest.
	 */
	public static final String CHANNEL_NAME = "BaiduMobAd_CHANNEL";

	/**
	 * 随机生成第一行错误信息
	 */
	public static int getErrorTipStr() {
		Random r = new Random();
		int value = 0;
		// nextInt(2) gives 0 or 1, so value is 1 or 2 with equal odds and the default branch is
		// never reached; the method returns a resource id, not text.
		value = r.nextInt(2) + 1;
		int mEmptyImageView;
		switch (value) {
		case 1:
			mEmptyImageView = R.string.empty_view_reason1;
			break;
		case 2:
			mEmptyImageView = R.string.empty_view_reason2;
			break;
		default:
			mEmptyImageView = R.string.empty_view_reason1;
			break;
		}
		LogUtil.v("wb", "随机数" + value + "\t 资源名称:" + mEmptyImageView);
		return mEmptyImageView;
	}

	public static String formatPretty(Long createAt) {
		String formatDate;
		if (createAt == null) {
			formatDate = "";
		} else {
			// 消息创建的日期
			Date date = new Date(createAt * 1000);

			formatDate = format(date);
		}
		return formatDate;
	}

	public static String format(Date date) {
		String target = "";
		// A date in the future gives a negative delta, which falls into the first branch and shows
		// a count of 1.
		long delta = new Date(System.currentTimeMillis()).getTime()
				- date.getTime();
		if (delta < 1L * ONE_MINUTE) {
			long seconds = toSeconds(delta);
			target = (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
		} else if (delta < 45L * ONE_MINUTE) {
			long minutes = toMinutes(delta);
			target = (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
		} else if (delta < 24L * ONE_HOUR) {
			long hours = toHours(delta);
			target = (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
		} else {
			// From 24 hours on, only the date is shown, in the default locale and time zone.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			target = dateFormat.format(date);
		}
		return target;
	}

	private static long toSeconds(long date) {
		return date / 1000L;
	}

	private static long toMinutes(long date) {
		return toSeconds(date) / 60L;
	}

	private static long toHours(long date) {
		return toMinutes(date) / 60L;
	}

	private static boolean isSameDate(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
		return isSameMonth
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2
						.get(Calendar.DAY_OF_MONTH);
	}

	private static boolean isLastDate(Date date) {
		Calendar cal1 = Calendar.getInstance();
		cal1.add(Calendar.DAY_OF_MONTH, -1);
		Date beforeDay = cal1.getTime();
		return isSameDate(date, beforeDay);
	}

	private static boolean isSameYear(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
	}

	/**
	 * 校检一个url地址是否正确
	 */
	public static boolean isUrlValid(String url) {
		String regEx = "(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4e00-\u9fa5\\s]*";
		Pattern patt = Pattern.compile(regEx);
		Matcher matcher = patt.matcher(url);
		boolean flag = matcher.matches();
		boolean url_check = false;
		if (flag && !url.contains("javascript")) {
			url_check = true;
		}
		return url_check;
	}

	public static String getMetaDataValue(Context context) {
		String value = "";
		// A null context returns the empty string; otherwise a missing package or a missing or
		// empty value throws a RuntimeException.
		if (context != null) {
			context = context.getApplicationContext();
			PackageManager pm = context.getPackageManager();
			ApplicationInfo applicationInfo = null;
			try {
				applicationInfo = pm.getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				if (applicationInfo != null
						&& applicationInfo.metaData != null) {
					value = applicationInfo.metaData.getString(CHANNEL_NAME);
				}
			} catch (PackageManager.NameNotFoundException e) {
				throw new RuntimeException(
						"Could not read the name in the manifest file.", e);
			}
			if (TextUtils.isEmpty(value)) {
				throw new RuntimeException("The name '" + CHANNEL_NAME
						+ "' is not defined in the manifest file's meta data.");
			}
		}
		return value;
	}

}
