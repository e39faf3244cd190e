/*
 * Provides date and scheduling helpers. Date strings are parsed and formatted with
 * SimpleDateFormat, compared by their epoch milliseconds, and expanded into per-day status lists.
 * Other helpers colour repeated substrings in a spannable, and register exact wake-up alarms whose
 * broadcast intents carry schedule extras. Each method builds its own formatter, so no parsing
 * state is shared between calls. A ParseException is printed, and the method then returns null, an
 * empty list or false. The two public static fields hold a location and a selected place for other
 * code; nothing in this class reads them.
 */
package utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import schedulebean.countInfoBean;

public class ScheduleUtils {
    /**
     * Public mutable statics with no synchronization; any caller can replace them at any time.
     */
    public static AMapLocation currentLocation;
    public static PoiItem currentSelectLocation;

    // 生成起止日期之间每一天的状态列表
    public static ArrayList<countInfoBean> getScheduleState(String data1, String data2) throws Exception {
        // If the end date is N days after the start, the result holds N+1 entries marked "red",
        // one per day and both ends included. If both dates fall on the same day, or the end is
        // earlier, the result is a single "green" entry holding data1 unchanged. A ParseException
        // returns the list as it stands, which is empty when the dates themselves fail to parse.
        ArrayList<countInfoBean> dataList = null;
        try {
            dataList = new ArrayList<countInfoBean>();
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd");

            Date date_start = formatter.parse(data1);
            Date date_end = formatter.parse(data2);
            Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(date_start);
            // Both ends are moved to midnight so that the millisecond difference below rounds to a
            // whole number of days.
            fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
            fromCalendar.set(Calendar.MINUTE, 0);
            fromCalendar.set(Calendar.SECOND, 0);
            fromCalendar.set(Calendar.MILLISECOND, 0);

            Calendar toCalendar = Calendar.getInstance();
            toCalendar.setTime(date_end);
            toCalendar.set(Calendar.HOUR_OF_DAY, 0);
            toCalendar.set(Calendar.MINUTE, 0);
            toCalendar.set(Calendar.SECOND, 0);
            toCalendar.set(Calendar.MILLISECOND, 0);
            // A span crossing a daylight-saving change can be 23 or 71 hours rather than a whole
            // number of days, so it is rounded. For example, 259,200,000 ms divided by 86,400,000
            // gives 3, and 255,600,000 ms also rounds to 3.
            int dayCount = (int) Math.round((toCalendar.getTimeInMillis() - fromCalendar
                    .getTimeInMillis()) / (double) (ONE_DAY_MS));
            if (dayCount > 0) {
                for (int i = 0; i <= dayCount; i++) {
                    // Each day is cloned from the start calendar so that adding i days never
                    // changes fromCalendar.
                    Calendar dayCalendar = (Calendar) fromCalendar.clone();
                    dayCalendar.add(Calendar.DAY_OF_MONTH, i);
                    long todayDate = dayCalendar.getTimeInMillis();
                    countInfoBean bean = new countInfoBean();
                    bean.Date =
                            getCustonFormatTime(todayDate, "yyyy-MM-dd");
                    bean.State = "red";
                    dataList.add(bean);
                    Log.i("打印日期",
                            getCustonFormatTime(todayDate,
                                    "yyyy-MM-dd"));
                }

            } else {
                countInfoBean bean = new countInfoBean();
                bean.Date =
                        data1;
                bean.State = "green";
                dataList.add(bean);

            }
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return dataList;
    }

    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 milliseconds. The long literal keeps the product in long
     * arithmetic.
     */
    private static final long ONE_DAY_MS = 1000l * 60 * 60 * 24;

    /**
     * 根据自定义格式获取时间字符串
     */
    private static String getCustonFormatTime(long time, String formatStr) {
        // Formats in the device's default time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        return format.format(new Date(time));
    }

    // 字符串转换时间
    public static Date transferDateTime(String stringTime) {
        // The pattern requires seconds; a string without them fails to parse and null is returned.
        Date date = null;
        try {
            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);

            date = sdf.parse(stringTime);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return date;
    }

    /**
     * @param allText         需要替换显示颜色的全部文字内容
     * @param specifiedTexts  需要改变颜色的文字内容，若存在多个相同的需求改变的文字，则该文字都会被改变颜色
     * @param color           需要改成的颜色s
     */
    public static SpannableStringBuilder setSpecifiedTextsColor(String allText, String specifiedTexts, int color) {
        // Collects every non-overlapping occurrence from left to right; for example, "aaaa" with
        // "aa" gives starts 0 and 2, not 0, 1 and 2.
        List<Integer> sTextsStartList = new ArrayList<Integer>();
        int sTextLength = specifiedTexts.length();
        // 空的待着色文字会让下面的查找无法前进
        if (sTextLength == 0) {
            return new SpannableStringBuilder(allText);
        }
        String temp = allText;
        int lengthFront = 0;
        int start = 0;
        do {
            // indexOf runs on the remaining suffix, so lengthFront is added to turn the index into
            // a position in allText. For "abXab" and "ab", the first match is at 0, which leaves
            // suffix "Xab". The next match is at 1 in the suffix, or 1 + 2 = 3 in allText, and the
            // suffix after that is empty.
            start = temp.indexOf(specifiedTexts);
            if (start != -1) {
                start  = start + lengthFront;
                sTextsStartList.add(start);
                lengthFront = start + sTextLength;
                temp = allText.substring(lengthFront);
            }
        } while (start != -1);

        SpannableStringBuilder styledText = new SpannableStringBuilder(allText);
        for (Integer i : sTextsStartList) {
            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of a match from taking
            // the colour.
            styledText.setSpan(new ForegroundColorSpan(color), i, i + sTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledText;
    }


    /**
     * 设置闹钟
     *
     * @param context
     * @param triggerAtMillis
     * @param appId
     * @param schId
     * @param detailConfig
     * @param dropdownOptionManual
     * @param includeSecurity
     * @param title
     * @param fristremin
     */
    public static void setAlarmTime(Context context, long triggerAtMillis, String appId, String schId, String detailConfig, String dropdownOptionManual, String includeSecurity, String title, String fristremin) {
        // Broadcasts an intent with the given action and the schedule fields as string extras when
        // the alarm fires.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.lorravan.proxy.BroadcastReceiver.AlarmReceiver");
        intent.putExtra("app_id", appId);
        intent.putExtra("com_schedule_mobileconfig_detailview_config", detailConfig);
        intent.putExtra("sch_id", schId);
        intent.putExtra("com_schedule_mobileconfig_dropdown_option_manual", dropdownOptionManual);
        intent.putExtra("com_schedule_mobileconfig_include_security", includeSecurity);
        intent.putExtra("title", title);
        intent.putExtra("fristremin", fristremin);
        // schId must parse as an int because it becomes the request code, otherwise
        // NumberFormatException is thrown. Because of FLAG_UPDATE_CURRENT, calling again with the
        // same schId updates the extras and replaces the earlier alarm instead of adding another.
        PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(schId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //设置闹钟
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, plain set may be deferred by the system, so setExact is used to fire
            // at the requested time.
            am.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
        }


    }

    /**
     * 通过推送闹钟
     *
     * @param context
     * @param triggerAtMillis
     * @param appId
     * @param schId
     * @param title
     * @param fristremin
     * @param push_title      推送标题
     */
    public static void setAlarmTimeFromNotifycation(Context context, long triggerAtMillis, String appId, String schId, String title, String fristremin, String push_title) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Uses a different action from setAlarmTime, so an alarm set here and one set there for
        // the same schId are distinct PendingIntents and both stay scheduled.
        Intent intent = new Intent("com.lorravan.proxy.BroadcastReceiver.AlarmFromNotifycationReceiver");
        intent.putExtra("app_id", appId);
        intent.putExtra("sch_id", schId);
        intent.putExtra("push_title", push_title);
        intent.putExtra("title", title);
        intent.putExtra("fristremin", fristremin);
        PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(schId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //设置闹钟
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
        }

    }




    public static String getFormatedDateTime(String pattern, long dateTime) {
        // dateTime is epoch milliseconds rendered in the default time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
        return sDateFormat.format(new Date(dateTime + 0));
    }


    /**
     * @param DATE1    判断两个时间相差是否不少于1小时
     * @param DATE2
     * @return
     */
    public static boolean compareTowDate(String DATE1, String DATE2) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            // Integer division truncates, so 59 minutes gives 0 and false, while 90 minutes gives
            // 1 and true. A DATE2 earlier than DATE1 gives a negative count and false.
            long hours = (dt2.getTime() - dt1.getTime()) / 1000 / 3600;
            if (hours >= 1) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();

        }
        return false;
    }

    public static boolean FailSchedule(String DATE1, String DATE2) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            // True only when DATE2 is strictly later; equal timestamps, earlier ones or a parse
            // failure give false.
            long diffMillis = dt2.getTime() - dt1.getTime();
            //得到差值毫秒数
            if (diffMillis > 0) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();

        }
        return false;
    }


    public static boolean isFailSchedule(String DATE1, String DATE2) {
        // Compares at day precision, so any time on the same day as DATE1 or later returns true.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            long diffMillis = (dt2.getTime() - dt1.getTime());
            //得到差值毫秒数
            if (diffMillis >= 0) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param start
     * @param end
     * @param today 判断今天是否在某个时间段内
     * @return
     */
    public static boolean isAllDay(String start, String end, String today) {
        boolean result = false;
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end) && !TextUtils.isEmpty(today)) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date DateStart = df.parse(start);
                Date DateEnd = df.parse(end);
                Date DateToday = df.parse(today);
                long end_today = DateEnd.getTime() - DateToday.getTime();
                long today_start = DateToday.getTime() - DateStart.getTime();
                // Both ends are excluded: today equal to start or end gives false, and only a day
                // strictly between them gives true. An empty argument skips parsing and returns
                // false.
                if (today_start > 0 && end_today > 0) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;

    }


    //利用正则表达式判断字符串是否是数字
    public static boolean isInteger(String str) {
        // An optional sign followed by zero or more digits matches. So "+12" and "-7" are true and
        // "1.5" is false, but "" and "-" are also true.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

}
