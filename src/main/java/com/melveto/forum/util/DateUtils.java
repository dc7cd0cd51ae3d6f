package com.melveto.forum.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the screens show them: now in several formats, chat times, durations,
 * birthdays (timestamp and star sign) and day arithmetic.
 */
public class DateUtils {

    private static String format(String pattern, Date date) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** Now as yyyy-MM-dd HH:mm. */
    public static String getCurrentDate() {
        return format("yyyy-MM-dd HH:mm", new Date());
    }

    public static String getCurrentHourMinute() {
        return format("HH:mm", new Date());
    }

    public static String formatCurrentTime(String pattern) {
        return format(pattern, new Date());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Whether a yyyy-MM-dd date is today. */
    public static boolean isToday(String date) {
        return format("yyyy-MM-dd", new Date()).equals(date);
    }

    public static int getDayOfMonth(Long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /** The month of the time, e.g. "3月". */
    public static String getMonthName(Long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Calendar.MONTH counts from 0, so March is 2 and shows as "3月".
        return (c.get(Calendar.MONTH) + 1) + "月";
    }

    public static long toMinutes(long millis) {
        return millis / 60000L;
    }

    public static long daysToMinutes(int days) {
        // The 24L makes the product a long, so a large day count can't overflow int.
        return days * 24L * 60L;
    }

    /** Two message times (ms) less than a minute apart count as close. */
    public static boolean isCloseInTime(long time1, long time2) {
        // Times exactly 60,000 ms apart are not close; the order of the two times doesn't matter.
        return Math.abs(time1 - time2) < 60 * 1000L;
    }

    /** A chat time: HH:mm today, "昨天 HH:mm" yesterday, else MM-dd HH:mm (yyyy-MM-dd in another year). */
    public static String formatChatTime(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Days are only compared within one year, so a time late in the previous year gets the
            // yyyy-MM-dd form even when it was yesterday. A future time gives a negative count and
            // the MM-dd form.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return format("HH:mm", date);
            }
            if (days == 1) {
                return "昨天 " + format("HH:mm", date);
            }
            return format("MM-dd HH:mm", date);
        }
        return format("yyyy-MM-dd HH:mm", date);
    }

    /** A duration in milliseconds as mm:ss. */
    public static String formatDuration(int millis) {
        return formatMinutesSeconds(millis / 1000);
    }

    /** A duration in seconds as mm:ss. */
    public static String formatMinutesSeconds(int seconds) {
        // 125 seconds gives "02:05"; durations of 100 minutes or more print three minute digits.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A yyyy-MM-dd (or yyyy/MM/dd) date as a timestamp in seconds, "0" if it can't be read. */
    public static String toTimestamp(String date) {
        try {
            String d = date.trim().replace("/", "-");
            // Parsed as midnight in the device's time zone, so the same date gives different
            // timestamps in different zones.
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(d);
            return String.valueOf(parsed.getTime() / 1000L);
        } catch (Exception e) {
            return "0";
        }
    }

    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /** The star sign of a yyyy-MM-dd birthday, "" if it can't be read. */
    public static String getConstellation(String birthday) {
        try {
            // A missing part, a non-number or a month outside 1 to 12 throws, and the result is
            // "".
            String[] parts = birthday.trim().replace("/", "-").split("-");
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);
            // SIGN_START holds the day each month's second sign begins. Month 1 day 15 gives
            // SIGNS[0] and day 25 gives SIGNS[1]; month 12 day 25 gives SIGNS[12], which is why
            // SIGNS has 13 entries.
            return day < SIGN_START[month - 1] ? SIGNS[month - 1] : SIGNS[month];
        } catch (Exception e) {
            return "";
        }
    }
}
