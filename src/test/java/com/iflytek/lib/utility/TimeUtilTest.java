/*
 * Pins TimeUtil's relative-time labels and duration strings for the comment, call and ring lists.
 * The expected today or yesterday label is rebuilt from Calendar, so the test passes at any clock
 * time. The bad-input test checks the fallbacks: 0 millis, a default label, null or a zero
 * duration.
 */
package com.iflytek.lib.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/** LIB-J17: times and durations as the comment, call and ring lists show them. */
public class TimeUtilTest {

    @Test
    public void formatsTimesAndDurations() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeUtil.getFormatTime(now - 60_000));
        // A time an hour in the future gets the same just-now label as one a minute ago.
        assertEquals("刚刚", TimeUtil.getFormatTime(now + 3_600_000));
        long before = now - 5 * 60_000;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(before);
        // Five minutes back can cross midnight, so the prefix is picked by comparing day of year;
        // the hour is unpadded and the minute two digits, e.g. 9:05.
        String day = c.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ? "今天" : "昨天";
        assertEquals(String.format("%s%d:%02d", day, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)),
                TimeUtil.getFormatTime(before));
        long old = TimeUtil.formatTimeToMillis(TimeUtil.DEF_TIME_FORMAT, "2001-03-05 08:09:10");
        assertEquals("2001年3月5日", TimeUtil.getFormatTime(old));
        assertEquals("2001-03-05 08:09", TimeUtil.getFormatTime("2001-03-05 08:09:10"));

        assertEquals("02:05", TimeUtil.getDurationSecStr(125));
        assertEquals("00:02", TimeUtil.getDurationStr(1500));
        // 123 s splits into 2 minutes and 3 seconds; 60 is still shown as plain seconds.
        assertEquals("2'3\"", TimeUtil.formatDuration(123));
        assertEquals("60\"", TimeUtil.formatDuration(60));
        assertEquals("01:02:05", TimeUtil.convertSecondsToTime(3725));
        // 100 hours is clamped to the largest two-digit-hour value.
        assertEquals("99:59:59", TimeUtil.convertSecondsToTime(100 * 3600));
    }

    @Test
    public void badInputFallsBack() {
        assertEquals(0, TimeUtil.formatTimeToMillis(TimeUtil.DEF_TIME_FORMAT, "yesterday"));
        assertEquals("刚刚", TimeUtil.getFormatTime("2001-03-05"));
        assertEquals(null, TimeUtil.getFormatTime(" "));
        // A negative count yields 00:00, in the two-field form and not the three-field one.
        assertEquals("00:00", TimeUtil.convertSecondsToTime(-5));
        assertEquals("0\"", TimeUtil.formatDuration(0));
    }
}
