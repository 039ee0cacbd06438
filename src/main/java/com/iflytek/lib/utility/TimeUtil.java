/*
 * Formats and compares timestamps for display: millisecond times become fixed-pattern strings or
 * relative labels such as 今天 and 昨天, second counts become mm:ss or hh:mm:ss clock text, and date
 * strings are parsed back into millis or day differences. Each method builds its own
 * SimpleDateFormat or Calendar, so no formatter state is shared between calls. Formatting and
 * comparisons use the device's default time zone.
 */
package com.iflytek.lib.utility;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @description 时间工具类
 */
public class TimeUtil {
    public static final String DEF_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Year, month and day placeholders, filled by getFormatTime(long) for times outside the
     * current year.
     */
    private static final String DEF_DATE_FORMAT = "%s年%s月%s日";

    public static String getYMDHms(long time) {
        return getSpecialFormatTime(DEF_TIME_FORMAT, time);
    }

    /**
     * 获取指定格式的时间
     * 
     * @param format
     *            时间格式
     * @param time
     *            时间戳（毫秒）
     */
    public static String getSpecialFormatTime(String format, long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(format,
                Locale.getDefault());
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * Returns 0 when the string does not parse; getFormatTime(String) then shows that as 刚刚.
     */
    public static long formatTimeToMillis(String format, String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date date = sdf.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static boolean isCurDate(long time) {
        long curTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Two times count as the same day when their yyyy-MM-dd strings are equal.
        return sdf.format(time).equals(sdf.format(curTime));
    }

    public static boolean isCurMinute(long a, long b) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(a).equals(sdf.format(b));
    }

    public final static String getFormatTime(String time) {
        if (StringUtil.isEmptyOrWhiteBlack(time) || time.length() <= 0)
            return null;
        // Full yyyy-MM-dd HH:mm:ss strings of 19 characters are cut to 16, dropping the seconds;
        // shorter strings are parsed with DEF_TIME_FORMAT and given a relative label.
        if (time.length() >= 19) {
            return time.substring(0, 16);
        }
        return getFormatTime(formatTimeToMillis(DEF_TIME_FORMAT, time));
    }

    public static String getFormatTime(long time) {
        if (0 == time) {
            return "刚刚";
        }
        long current = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(current);
        int cyear = calendar.get(Calendar.YEAR);
        int cday = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(time);
        int pyear = calendar.get(Calendar.YEAR);
        int pmonth = calendar.get(Calendar.MONTH) + 1;
        int pmday = calendar.get(Calendar.DAY_OF_MONTH);
        int pday = calendar.get(Calendar.DAY_OF_YEAR);
        int phour = calendar.get(Calendar.HOUR_OF_DAY);
        int pmin = calendar.get(Calendar.MINUTE);
        String tempMin;
        // Only the minute is zero-padded and the hour is not, so 9:05 renders as 今天9:05.
        if (pmin < 10) {
            tempMin = "0" + String.valueOf(pmin);
        } else {
            tempMin = String.valueOf(pmin);
        }
        String formatString;
        // 未来时间或两分钟以内都算“刚刚”
        if (current < time || current - time <= 120000) {
            return "刚刚";
        }
        if (pyear == cyear) { // 当年
            // Difference in day of year: 0 is today and 1 is yesterday. A time from the previous
            // year, even late on the day before New Year's Day, goes to the full-date branch.
            int previous = (cday - pday);
            if (previous < 1) {
                return String.format("今天%s:%s", phour, tempMin);
            } else if (previous == 1) {
                return String.format("昨天%s:%s", phour, tempMin);
            } else {
                return String.format("%s月%s日", pmonth, pmday);
            }
        } else {
            formatString = String.format(DEF_DATE_FORMAT, pyear, pmonth, pmday);
        }

        return formatString;
    }

    /** 获取音频时长 */
    public static String getDurationStr(long duration_MS) {
        // Rounds to the nearest second: 1499 ms gives 1 and 1500 ms gives 2.
        long duration_S = Math.round(duration_MS / 1000f);
        return getDurationSecStr((int) duration_S);
    }

    /**
     * 将秒格式化为 00:00
     * 
     * @param seconds
     */
    public static String getDurationSecStr(int seconds) {
        // Minutes are not capped at 59, so 3600 seconds formats as 60:00.
        int minute = seconds / 60;
        int second = seconds % 60;

        String tempMin = (minute > 9 ? String.valueOf(minute) : ("0" + minute));
        String tempSec = (second > 9 ? String.valueOf(second) : ("0" + second));

        return tempMin + ":" + tempSec;
    }

    /**
     * 将音频时长Second格式化 例如 123 --->2'3"
     * 
     * @param duration_S
     */
    public static String formatDuration(int duration_S) {
        if (duration_S <= 0) {
            return "0\"";
        }
        // A full minute still stays in seconds, so 60 gives 60". 123 gives 2'3", and 120 gives 2'
        // with no seconds part.
        if (duration_S <= 60) {
            return duration_S + "\"";
        }
        int duration_Min = duration_S / 60;
        int duration_SecMinus = duration_S % 60;
        String duration = "" + duration_Min + "'";
        if (duration_SecMinus > 0) {
            duration += duration_SecMinus + "\"";
        }

        return duration;
    }

    /**
     * 判断指定的时间是否是未来
     * 
     * @param time
     */
    public static boolean isFuture(long time) {
        long cur = System.currentTimeMillis();
        return time > cur;
    }

    /**
     * 格式化时间
     * 
     * @param second
     */
    public static String convertSecondsToTime(long second) {
        String time = "00:00";
        int seconds = (int) second;// long类型转换int类型
        if (second <= 0) {
            return time;
        } else {
            int minute = seconds / 60;// 分钟
            int minuteUnit = 60;// 分钟基数
            // Under an hour the result is mm:ss. From 3600 seconds on it is hh:mm:ss, fixed at
            // 99:59:59 once the hours exceed 99.
            if (minute < minuteUnit) {// 如果分钟小于基数

                int secondCount = seconds % 60;
                time = unitFormat(minute) + ":" + unitFormat(secondCount);
            } else {// 如果分钟大于基数

                int hour = minute / 60;

                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                int minuteCount = minute % 60;

                // Example: 3725 seconds gives minute 62, hour 1, minute 2, and 3725 - 3600 - 120 =
                // 5 seconds, so 01:02:05.
                long secondCount = second - hour * 60 * 60
                        - minuteCount * 60;
                time = unitFormat(hour) + ":" + unitFormat(minute) + ":"
                        + unitFormat((int) (secondCount));
            }

        }

        return time;
    }

    /**
     * time is passed to Date as milliseconds since the epoch; a null or empty format yields an
     * empty string.
     */
    public static String convertSecondsToFormat(long time, String format) {
        if (TextUtils.isEmpty(format)) {
            return "";
        } else {
            Date date = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat(format,
                    Locale.getDefault());
            return sdf.format(date);
        }
    }

    /**
     * Pads 0 to 9 to two digits; negatives and larger values are printed as they are.
     */
    private static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    public static int getDaysBetween(String startDate, String endDate,
            String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format,
                Locale.getDefault());
        Date start, end;
        try {
            start = sdf.parse(startDate);
            end = sdf.parse(endDate);
        } catch (ParseException e) {
            // An unparseable start or end string gives 0 days.
            return 0;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        int d1 = calendar.get(Calendar.DAY_OF_YEAR);
        int year1 = calendar.get(Calendar.YEAR);
        calendar.setTime(end);
        int d2 = calendar.get(Calendar.DAY_OF_YEAR);
        int year2 = calendar.get(Calendar.YEAR);
        // Across years, each year from the start year up to, but not including, the end year adds
        // 365 or 366 by the Gregorian leap rule. The day-of-year difference then corrects both
        // ends. Example: day 365 of a common year to day 2 of the next year gives 365 + (2 - 365)
        // = 2.
        if (year1 != year2) {
            int dayCount = 0;
            for (; year1 < year2; year1++) {
                if (year1 % 4 == 0 && year1 % 100 != 0 || year1 % 400 == 0)
                    dayCount += 366;
                else
                    dayCount += 365;
            }
            return dayCount + (d2 - d1);
        } else {
            return d2 - d1;
        }

    }

    public static String getCurDate(String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(new Date());
    }
}
