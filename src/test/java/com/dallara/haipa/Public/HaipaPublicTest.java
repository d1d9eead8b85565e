/*
 * Unit tests for HaipaPublic's date-formatting, elapsed-time and rounding helpers. Times are built
 * with the default Calendar or from the current clock, so the expected strings hold in any time
 * zone and at any run date.
 */
package com.dallara.haipa.Public;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class HaipaPublicTest {

    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    @Test
    public void formatsMillisecondsAsLocalDates() {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeros the seconds and milliseconds, so the formatted minute is exact.
        calendar.clear();
        calendar.set(2016, Calendar.MARCH, 5, 14, 7);
        String millis = String.valueOf(calendar.getTimeInMillis());
        assertEquals("2016年03月05日 14:07", HaipaPublic.timeStamp2Date(millis));
        assertEquals("03月05日 14:07", HaipaPublic.timeStamp2DateNoYear(millis));
        assertEquals("2016-03-05", HaipaPublic.timeStamptoDate(millis));
    }

    @Test
    public void tellsHowLongAgoInTheLargestWholeUnit() throws Exception {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", HaipaPublic.getTimeFormatText(now - 30 * 1000L));
        // The extra 2000 ms keeps the gap above five minutes despite the time between reading the
        // clock and the call.
        assertEquals("5分钟前", HaipaPublic.getTimeFormatText(now - 5 * MINUTE - 2000));
        assertEquals("2天前", HaipaPublic.getTimeFormatText(now - 2 * DAY - MINUTE));
        // Forty days gives one month, not 40 days: the text uses the largest whole unit.
        assertEquals("1月前", HaipaPublic.getTimeFormatText(now - 40 * DAY));
        assertEquals("1年前", HaipaPublic.getTimeFormatText(now - 400 * DAY));
    }

    @Test
    public void countsAgeInWholeYearsAndMinutesSinceATime() {
        long now = System.currentTimeMillis();
        // 25 times 365 days ignores leap days. The one-day margins on either side pin where the
        // count turns from 24 to 25.
        assertEquals("25", HaipaPublic.timeStamptoAge(now - 25 * 365 * DAY - DAY));
        assertEquals("24", HaipaPublic.timeStamptoAge(now - 25 * 365 * DAY + DAY));
        assertEquals("5", HaipaPublic.timeStamptoNow(now - 5 * MINUTE - 1000));
        // A time ten minutes in the future gives "0" rather than a negative count.
        assertEquals("0", HaipaPublic.timeStamptoNow(now + 10 * MINUTE));
    }

    @Test
    public void cutsNumbersHalfUp() {
        assertEquals(1.53, HaipaPublic.cutNumber(1.534, 2), 0);
        // 0.125 becomes 0.13, so a tie rounds up rather than to even.
        assertEquals(0.13, HaipaPublic.cutNumber(0.125, 2), 0);
        // 1.9996 at three places carries all the way, giving 2.0.
        assertEquals(2.0, HaipaPublic.cutNumber(1.9996, 3), 0);
    }
}
