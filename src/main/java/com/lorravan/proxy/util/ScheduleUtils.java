/*
 * Static helpers for schedule screens. They parse date strings (year-month-day, optionally with
 * hours, minutes and seconds), then compare them or expand them into days. They also colour each
 * match of a phrase inside a text and queue exact wake-up alarms that send a broadcast to this
 * app's own package. Each call builds its own SimpleDateFormat in the device's default time zone,
 * so no formatter is shared between threads. Parse failures are printed and turn into null, false
 * or an empty list rather than an exception. The two static location fields are the only shared
 * state.
 */
package com.lorravan.proxy.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.lorravan.proxy.doman.schedulebean.countInfoBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class ScheduleUtils {

    /**
     * Mutable and visible to the whole process; no method in this class reads or writes either
     * field.
     */
    public static AMapLocation currentLocation;
    public static PoiItem currentSelectLocation;

    /**
     * Expands a date range into per-day entries. When the end is at least one day after the start,
     * each day from start to end inclusive gets a "red" entry, so the 1st to the 3rd of a month
     * gives dayCount 2 and three entries. A same-day or reversed range gives one "green" entry
     * instead.
     */
    public static ArrayList<countInfoBean> getScheduleState(String startTime, String endTime) throws Exception {
        ArrayList<countInfoBean> dataList = null;
        try {
            dataList = new ArrayList<>();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date_start = formatter.parse(startTime);
            Date date_end = formatter.parse(endTime);

            Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(date_start);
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
            // Both calendars are set to midnight first, so this rounds to whole days. A negative
            // result means the end is before the start and goes to the single-entry branch.
            int dayCount = (int) Math.round((toCalendar.getTimeInMillis() - fromCalendar.getTimeInMillis()) / (double) (ONE_DAY_MS));
            // Rounding also absorbs a 23- or 25-hour day across a daylight-saving change, which
            // plain division would truncate to the wrong count. The loop runs dayCount + 1 times
            // because both ends are included.
            if (dayCount > 0) {
                for (int i = 0; i <= dayCount; i++) {
                    // Each day is offset from a fresh clone of the start, so fromCalendar is never
                    // changed. Calendar.add carries over month and year ends.
                    Calendar dayCalendar = (Calendar) fromCalendar.clone();
                    dayCalendar.add(Calendar.DAY_OF_MONTH, i);
                    long todayDate = dayCalendar.getTimeInMillis();
                    countInfoBean countInfoBean = new countInfoBean();
                    countInfoBean.Date = getCustonFormatTime(todayDate, "yyyy-MM-dd");
                    countInfoBean.State = "red";
                    dataList.add(countInfoBean);
                    Log.i("打印日期",getCustonFormatTime(todayDate, "yyyy-MM-dd"));
                }
            } else {
                countInfoBean countInfoBean = new countInfoBean();
                // The start string is stored as passed, not reformatted like the entries built in
                // the loop.
                countInfoBean.Date = startTime;
                countInfoBean.State = "green";
                dataList.add(countInfoBean);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * 86,400,000 fits in an int, so the int multiplication does not overflow before it is widened
     * to long.
     */
    private final static long ONE_DAY_MS = 24 * 60 * 60 * 1000;

    private static String getCustonFormatTime(long time, String formatStr) {
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        return format.format(new Date(time));
    }

    /**
     * Returns null when dateStr does not begin with a full date and time in this pattern.
     */
    public static Date transferDateTime(String dateStr) {
        Date date = null;
        try {
            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Colours each non-overlapping occurrence, scanning left to right and resuming after the end
     * of each match. For example, "aaaa" with "aa" gives starts 0 and 2, and "ababa" with "aba"
     * gives only 0.
     */
    public static SpannableStringBuilder setSpecifiedTextsColor(String text,String specifiedTexts, int color) {
        List<Integer> sTextsStartList = new ArrayList<>();
        int sTextLength = specifiedTexts.length();
        // An empty text to colour would never move the search on.
        if (sTextLength == 0) {
            return new SpannableStringBuilder(text);
        }
        String temp = text;
        int lengthFront = 0;
        int start;
        do {
            start = temp.indexOf(specifiedTexts);
            if(start != -1) {
                // indexOf ran on the remaining substring, so adding lengthFront turns its position
                // back into an index in text.
                start = lengthFront + start;
                sTextsStartList.add(start);
                lengthFront = start + sTextLength;
                // Cutting from the full text at lengthFront, rather than from temp, keeps the
                // offset arithmetic exact.
                temp = text.substring(lengthFront);
            }
        } while (start!=-1);
        SpannableStringBuilder styledText = new SpannableStringBuilder(text);
        for(Integer i : sTextsStartList) {
            // Each match needs a new span object, because setting the same span object again only
            // moves it.
            styledText.setSpan(new ForegroundColorSpan(color), i, i + sTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledText;
    }

    /**
     * Schedules an exact RTC wake-up broadcast that carries the schedule's fields as extras. schId
     * doubles as the PendingIntent request code, so it must parse as an int or
     * NumberFormatException is thrown. A later call with the same schId overwrites the extras and
     * replaces the earlier alarm.
     */
    public static void setAlarmTime(Context context, long triggerAtMillis, String appId, String schId, String detailConfig, String dropdownOptionManual, String includeSecurity, String title, String fristremin) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.lorravan.proxy.BroadcastReceiver.AlarmReceiver");
        // Restricting the intent to this package keeps the broadcast inside the app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("app_id", appId);
        intent.putExtra("com_schedule_mobileconfig_detailview_config", detailConfig);
        intent.putExtra("sch_id", schId);
        intent.putExtra("com_schedule_mobileconfig_dropdown_option_manual", dropdownOptionManual);
        intent.putExtra("com_schedule_mobileconfig_include_security", includeSecurity);
        intent.putExtra("title", title);
        intent.putExtra("fristremin", fristremin);
        PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(schId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From KitKat on, plain set() may be deferred or batched with other alarms, so setExact is
        // used to keep the trigger time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
        }
    }

    /**
     * Same scheme as setAlarmTime but with a different action, so alarms from the two methods for
     * the same schId do not replace each other.
     */
    public static void setAlarmTimeFromNotifycation(Context context, long triggerAtMillis, String appId, String schId, String title, String fristremin, String pushTitle) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.lorravan.proxy.BroadcastReceiver.AlarmFromNotifycationReceiver");
        intent.setPackage(context.getPackageName());
        intent.putExtra("app_id", appId);
        intent.putExtra("sch_id", schId);
        intent.putExtra("push_title", pushTitle);
        intent.putExtra("title", title);
        intent.putExtra("fristremin", fristremin);
        PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(schId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
        }

    }

    /**
     * Formats a millisecond timestamp with the given pattern in the default time zone.
     */
    public static  String getFormatedDateTime(String pattern, long dateTime) {
        SimpleDateFormat sDateFormat    = new SimpleDateFormat(pattern);
        return sDateFormat.format(new Date(dateTime + 0));
    }

    /**
     * True only when end is at least one whole hour after start. The divisions truncate, so 59
     * minutes gives 0 and false, while exactly 60 minutes gives 1 and true. A reversed pair or a
     * parse failure gives false.
     */
    public static boolean compareTowDate(String startDate, String endDate){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
            Date startTime = simpleDateFormat.parse(startDate);
            Date endTime = simpleDateFormat.parse(endDate);
            long clickTime = (endTime.getTime()- startTime.getTime())/1000/3600;
            if(clickTime>=1){
                return true;
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when end is strictly later than start, to the second; equal times or a parse
     * failure give false.
     */
    public static boolean FailSchedule(String startDate, String endDate){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
            Date startTime = simpleDateFormat.parse(startDate);
            Date endTime = simpleDateFormat.parse(endDate);
            long clickTime = (endTime.getTime()- startTime.getTime());
            if(clickTime>0){
                return true;
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares calendar days only: true when end falls on or after start's day, so the same day
     * counts. Any trailing text after the date, such as a time, is ignored by parse.
     */
    public static boolean isFailSchedule(String startDate, String endDate){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try{
            Date startTime = simpleDateFormat.parse(startDate);//开始时间
            Date endTime = simpleDateFormat.parse(endDate);//结束时间
            long clickTime = (endTime.getTime()- startTime.getTime());
            if(clickTime>=0){
                return true;
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * True only when today lies strictly between the two dates. With start on the 1st and end on
     * the 3rd, a today of the 2nd gives true, while a today on either end day gives false. Empty
     * inputs return false before any parsing.
     */
    public static boolean isAllDay(String startTime,String endTime,String today){
        if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) || TextUtils.isEmpty(today)){
            return false;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startTimeDate = simpleDateFormat.parse(startTime);
            Date endTimeDate = simpleDateFormat.parse(endTime);
            Date todayDate = simpleDateFormat.parse(today);
            long sinceStart = todayDate.getTime() - startTimeDate.getTime();
            long untilEnd = endTimeDate.getTime() - todayDate.getTime();//结束时间与当前时间的差，
            if(sinceStart > 0 && untilEnd>0){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isInteger(String value){
        // The sign and the digits are both optional, so "", "+" and "-" also match, while "12a"
        // and "1.5" do not. The pattern is recompiled on every call.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(value).matches();
    }

}
