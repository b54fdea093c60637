/*
 * Static helpers for date formatting, parsing and calendar arithmetic, many of them aliases that
 * forward to one core method. dateToString handles output, stringToDate and parse handle input,
 * and getDayStart with getZeroTimeStamp gives day boundaries. getDaysDiff counts days, and
 * splitMinutes or minTransformToStr format durations. Every call builds its own SimpleDateFormat
 * or Calendar, so nothing is shared between threads. Null or unparseable input mostly yields an
 * empty string or null rather than an exception.
 */
package com.torravel.health.domain.other.date;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Day strings are "yyyy-MM-dd", full times "yyyy-MM-dd HH:mm:ss"; days are counted
 * in the device's time zone.
 */
public class DateUtils {

    public static final String DAY_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (value 1) comes first.
     */
    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * A fixed 24 hours; days across a daylight saving change are an hour shorter or longer, which
     * is why getDaysDiff rounds.
     */
    private static final long DAY_MILLIS = 24L * 3600 * 1000;

    // ---------------------------------------------------------------- format / parse

    public static String dateToString(Date date) {
        return dateToString(date, DAY_FORMAT);
    }

    public static String dateToString(Date date, String format) {
        // A null date gives "" and a null or empty pattern falls back to DAY_FORMAT, so callers
        // never get null back.
        if (date == null) return "";
        if (format == null || format.length() == 0) format = DAY_FORMAT;
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String format(Date date, String format) {
        return dateToString(date, format);
    }

    public static String formatDate(Date date) {
        return dateToString(date, DAY_FORMAT);
    }

    public static String formatDate(Date date, String format) {
        return dateToString(date, format);
    }

    /** Re-formats a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") string as its day. */
    public static String formatDate(String dateString) {
        Date d = parseDate(dateString);
        // An unparseable string comes back unchanged and null gives "", so callers always get a
        // string.
        return d == null ? (dateString == null ? "" : dateString) : dateToString(d, DAY_FORMAT);
    }

    public static String formatDefaultDate(Date date) {
        return dateToString(date, TIME_FORMAT);
    }

    public static String formatBirthday(Date birthday) {
        return dateToString(birthday, DAY_FORMAT);
    }

    public static String toDateString(Date date) {
        return dateToString(date, DAY_FORMAT);
    }

    public static String dateToLongString(Date date) {
        return dateToString(date, TIME_FORMAT);
    }

    public static String dateToHourMinString(Date date) {
        return dateToString(date, "HH:mm");
    }

    public static String dateToStringForTitle(Date date) {
        return dateToString(date, "MM月dd日");
    }

    public static String dateToStringForDayDetail(Date date) {
        return dateToString(date, "MM/dd");
    }

    /** Parses with "yyyy-MM-dd HH:mm:ss" first, then "yyyy-MM-dd"; null when neither fits. */
    public static Date stringToDate(String dateString) {
        if (dateString == null || dateString.length() == 0) return null;
        // The full pattern goes first because DateFormat.parse ignores trailing text: "yyyy-MM-dd"
        // would accept "2020-01-02 10:00:00" and drop its time, while the full pattern rejects a
        // bare day string and falls through.
        Date d = parse(dateString, TIME_FORMAT);
        return d != null ? d : parse(dateString, DAY_FORMAT);
    }

    /**
     * Parses with the given format. Either argument order is accepted: a pattern is recognised
     * by its letters ("yyyy").
     */
    public static Date stringToDate(String a, String b) {
        // Example: ("yyyy-MM-dd", "2020-01-02") is swapped into parse("2020-01-02", "yyyy-MM-dd");
        // when neither argument contains yyyy, the first is taken as the date.
        if (a != null && a.contains("yyyy")) return parse(b, a);
        return parse(a, b);
    }

    public static Date parse(String dateString) {
        return stringToDate(dateString);
    }

    public static Date parse(String dateString, String format) {
        if (dateString == null || format == null) return null;
        try {
            // SimpleDateFormat is lenient by default, so "2020-13-01" rolls into January of the
            // next year; a ParseException becomes null.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String dateString) {
        return stringToDate(dateString);
    }

    public static Date parseDate(String dateString, String format) {
        return parse(dateString, format);
    }

    /** "yyyy-MM-dd" to "yyyy年MM月dd日". */
    public static String stringToFormatString(String dateString) {
        Date d = stringToDate(dateString);
        return d == null ? "" : dateToString(d, "yyyy年MM月dd日");
    }

    /** The "HH:mm" of a time string. */
    public static String stringToHourMinString(String dateString) {
        Date d = stringToDate(dateString);
        return d == null ? "" : dateToString(d, "HH:mm");
    }

    /** A timestamp in seconds (or milliseconds), formatted. */
    public static String stringToTime(String timeStamp, String format) {
        if (timeStamp == null || timeStamp.length() == 0) return "";
        try {
            long t = Long.parseLong(timeStamp.trim());
            // Values below 100000000000 are taken as seconds, so 1500000000 becomes 1500000000000
            // ms; a non-number is parsed as a date string instead and returned unchanged if that
            // fails too.
            if (t < 100000000000L) t *= 1000;
            return dateToString(new Date(t), format);
        } catch (NumberFormatException e) {
            Date d = stringToDate(timeStamp);
            return d == null ? timeStamp : dateToString(d, format);
        }
    }

    public static Date createDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear zeroes the time fields so the result is 00:00; month is 1-based here and shifted
        // to Calendar's 0-based month, e.g. (2020, 3, 5) gives March 5.
        c.clear();
        c.set(year, month - 1, day);
        return c.getTime();
    }

    // ---------------------------------------------------------------- now

    public static Date now() {
        return new Date();
    }

    public static Date getNow() {
        return new Date();
    }

    public static Date getCurrentTime() {
        return new Date();
    }

    /** Today at 00:00. */
    public static Date getCurrentDate() {
        return getDayStart(new Date());
    }

    public static Date today() {
        return getCurrentDate();
    }

    public static Date getToday() {
        return getCurrentDate();
    }

    public static Date getCurrentStartTime() {
        return getCurrentDate();
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String currentTime() {
        return dateToString(new Date(), TIME_FORMAT);
    }

    public static String getCurrentDateTime() {
        return currentTime();
    }

    /** Today as "yyyy-MM-dd". */
    public static String currentDate() {
        return dateToString(new Date(), DAY_FORMAT);
    }

    public static String currentDateString() {
        return currentDate();
    }

    public static String getDateKey() {
        return currentDate();
    }

    // ---------------------------------------------------------------- day arithmetic

    private static Date getDayStart(Date date) {
        // Zeroes every field below the day in the device time zone, keeping the calendar date.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Milliseconds of the start (00:00) of the date's day. */
    public static long getZeroTimeStamp(Date date) {
        // A null date gives 0 rather than throwing, which isSameDay guards against separately.
        if (date == null) return 0;
        return getDayStart(date).getTime();
    }

    public static Date getDate(Date date, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add carries into larger fields and clamps the day, e.g. one month after January
        // 31 is the last day of February.
        c.add(field, amount);
        return c.getTime();
    }

    public static Date getDifferDay(Date date, int days) {
        return getDate(date, Calendar.DATE, days);
    }

    public static Date addDays(Date date, int days) {
        return getDifferDay(date, days);
    }

    public static Date getDifferMonth(Date date, int months) {
        return getDate(date, Calendar.MONTH, months);
    }

    public static Date getDifferYear(Date date, int years) {
        return getDate(date, Calendar.YEAR, years);
    }

    /** Whole days from 'from' to 'to' (negative when 'to' is earlier), counted between day starts. */
    public static int getDaysDiff(Date from, Date to) {
        // Adding the zone offset at each day start turns local midnights into whole multiples of
        // DAY_MILLIS, and rounding absorbs a 23- or 25-hour day; from the 2nd at 15:00 to the 5th
        // at 09:00 gives 3.
        long a = getZeroTimeStamp(from) + TimeZone.getDefault().getOffset(getZeroTimeStamp(from));
        long b = getZeroTimeStamp(to) + TimeZone.getDefault().getOffset(getZeroTimeStamp(to));
        return (int) Math.round((b - a) / (double) DAY_MILLIS);
    }

    public static int daysBetween(Date from, Date to) {
        return getDaysDiff(from, to);
    }

    /** Calendar months from 'from' to 'to'. */
    public static int getMonthsDiff(Date from, Date to) {
        Calendar a = Calendar.getInstance();
        a.setTime(from);
        Calendar b = Calendar.getInstance();
        b.setTime(to);
        // Counts calendar months only and ignores days: January 31 to February 1 gives 1.
        return (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12 + b.get(Calendar.MONTH) - a.get(Calendar.MONTH);
    }

    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) return false;
        // Two dates share a day when their local day starts are equal.
        return getZeroTimeStamp(a) == getZeroTimeStamp(b);
    }

    public static boolean isSameMonth(Date a, Date b) {
        if (a == null || b == null) return false;
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.MONTH) == cb.get(Calendar.MONTH);
    }

    /** First day (00:00) of the date's month. */
    public static Date getMonthFromDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(getDayStart(date));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    /** First day (00:00) of the date's quarter. */
    public static Date getSeasonFromDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(getMonthFromDay(date));
        // Rounds the 0-based month down to a multiple of 3: August (7) becomes July (6).
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
        return c.getTime();
    }

    /** First day (00:00) of the date's year. */
    public static Date getYearFromDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(getMonthFromDay(date));
        c.set(Calendar.MONTH, Calendar.JANUARY);
        return c.getTime();
    }

    public static int getDayOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /** Index of the weekday, Monday 0 .. Sunday 6. */
    public static int getDayIndex(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7; adding 5 mod 7 maps Monday (2) to 0 and
        // Sunday (1) to 6.
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    public static int toDayIndex(Date date) {
        return getDayIndex(date);
    }

    public static String getWeekString(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    // ---------------------------------------------------------------- ages

    /** Age in whole years at the given date. */
    public static int getAge(Date date, Date birthday) {
        if (birthday == null || date == null) return 0;
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        Calendar b = Calendar.getInstance();
        b.setTime(birthday);
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        // A year is taken off while this year's birthday hasn't been reached; born 2000-06-15, the
        // age is 19 on 2020-06-14 and 20 on the birthday itself.
        if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == b.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday after the given date gives 0, not a negative age.
        return Math.max(age, 0);
    }

    public static int getAge(Date birthday) {
        return getAge(new Date(), birthday);
    }

    public static int calculateAge(Date birthday) {
        return getAge(birthday);
    }

    /** Age in whole years, counted to the day (the birthday itself completes a year). */
    public static int getAgePreciseDay(Date birthday) {
        return getAge(birthday);
    }

    // ---------------------------------------------------------------- spans and durations

    /** "刚刚", "n分钟前", "n小时前", "n天前", else the day. */
    public static String convertShortTip(Date date) {
        if (date == null) return "";
        // A future date gives a negative diff and so "刚刚"; the divisions truncate, so 119 minutes
        // gives "1小时前", and 30 days or more fall back to the day string.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 60 * 1000L) return "刚刚";
        if (diff < 3600 * 1000L) return diff / 60000L + "分钟前";
        if (diff < DAY_MILLIS) return diff / 3600000L + "小时前";
        if (diff < 30 * DAY_MILLIS) return diff / DAY_MILLIS + "天前";
        return dateToString(date, DAY_FORMAT);
    }

    public static String convertShortTip(String dateString) {
        Date d = stringToDate(dateString);
        // Unparseable text is shown unchanged, and null gives "".
        return d == null ? (dateString == null ? "" : dateString) : convertShortTip(d);
    }

    /** Chat time: "HH:mm" today, "昨天 HH:mm" yesterday, else "MM-dd HH:mm". */
    public static String getTimestampString(Context context, Date date) {
        // Counts days from the date to now; a future date (negative) and anything two or more days
        // back use the month-day form.
        int days = getDaysDiff(date, new Date());
        if (days == 0) return dateToString(date, "HH:mm");
        if (days == 1) return "昨天 " + dateToString(date, "HH:mm");
        return dateToString(date, "MM-dd HH:mm");
    }

    public static String formatTime(Context context, Date date) {
        return getTimestampString(context, date);
    }

    /** Minutes of the day as "HH:mm". */
    public static String formatTime(int minutes) {
        // The hour wraps at 24, so 1500 minutes gives "01:00".
        return String.format(Locale.getDefault(), "%02d:%02d", (minutes / 60) % 24, minutes % 60);
    }

    public static String formatTime(String label) {
        return label == null ? "" : label;
    }

    /** Minutes as [hours, minutes]. */
    /** Minutes as {hours, two-digit minutes}: 65 gives {"1", "05"}. */
    public static String[] splitMinutes(int minutes) {
        return new String[]{String.valueOf(minutes / 60), String.format(java.util.Locale.US, "%02d", minutes % 60)};
    }

    public static String[] splitTime(int minutes) {
        return splitMinutes(minutes);
    }

    public static String[] toHourMinute(int minutes) {
        return splitMinutes(minutes);
    }

    /** Minutes as "x小时y分钟" (hours left out when zero). */
    public static String minTransformToStr(int minutes) {
        int h = minutes / 60;
        int m = minutes % 60;
        // 90 gives "1小时30分钟" and 45 gives "45分钟".
        return h > 0 ? h + "小时" + m + "分钟" : m + "分钟";
    }

    /** Minutes as {"x小时", "y分"}, hours always shown, e.g. 90 gives {"1小时", "30分"}. */
    public static String[] minTransformToStr2(int minutes) {
        return new String[]{minutes / 60 + "小时", minutes % 60 + "分"};
    }

    /** Minutes as {hours, minutes}; the chart screens label and join the two parts themselves. */
    public static String[] minTransformHourMin(int minutes) {
        return splitMinutes(minutes);
    }

    public static String formatMinutes(int minutes) {
        return minTransformToStr(minutes);
    }

    public static String getSportTime(int minutes) {
        return minTransformToStr(minutes);
    }

    /** Number of the unit given by getTimeSpanUnit between two dates. */
    public static int getTimeSpan(Date older, Date newer) {
        // Below 30 days the span is in days, below 365 in 30-day months, else in 365-day years: 45
        // days gives 1 and 400 days gives 1; direction is ignored.
        int days = Math.abs(getDaysDiff(older, newer));
        if (days < 30) return days;
        if (days < 365) return days / 30;
        return days / 365;
    }

    public static String getTimeSpanUnit(Date older, Date newer) {
        // Uses the same thresholds as getTimeSpan, so a number from there and a unit from here
        // always match.
        int days = Math.abs(getDaysDiff(older, newer));
        if (days < 30) return "天";
        if (days < 365) return "个月";
        return "年";
    }

    public static int getTimeDiff(Date older, Date newer) {
        return getTimeSpan(older, newer);
    }

    public static String getTimeUnitDiff(Date older, Date newer) {
        return getTimeSpanUnit(older, newer);
    }

    /** Next time (millis) the "HH:mm" clock time comes round. */
    public static long getClockTime(String hourMinute) {
        Calendar c = Calendar.getInstance();
        String[] parts = hourMinute == null ? new String[0] : hourMinute.split(":");
        // A null string gives 00:00 and a missing minute part gives minute 0; a part that isn't a
        // number throws NumberFormatException.
        int h = parts.length > 0 ? Integer.parseInt(parts[0].trim()) : 0;
        int m = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // A time at or before now moves to tomorrow: asked for "07:30" at 08:00, it returns
        // tomorrow's 07:30.
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DATE, 1);
        }
        return c.getTimeInMillis();
    }

    /** The device's offset from UTC in whole hours. */
    public static int getTimeZone() {
        // Uses the offset in force now, daylight saving included, and integer division truncates:
        // +5:30 gives 5.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }

    public static int getTimezoneOffset() {
        return getTimeZone();
    }
}
