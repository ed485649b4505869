/*
 * Checks DateUtil's clock-time difference and its past-time wording, both measured against the
 * current clock at the moment the test runs.
 */
package com.smart.core.tools;

import static org.junit.Assert.assertEquals;

import android.text.format.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void timeDifferenceCountsWholeMinutesUntilTheGivenClockTime() {
        Time now = new Time();
        now.setToNow();
        // The target is 75 minutes after now, wrapped at 1440 minutes. For example, 10:20 gives
        // 620 + 75 = 695, which is "11:35" (the minute is not zero-padded, so 9:05 would be
        // "9:5"), and expected = ((11 - 10) * 60 + 35 - 20) * 60000 = 4 500 000 ms. After 22:45
        // the wrap gives an early-morning time and expected comes out negative, so the assertion
        // requires a same-day difference.
        int later = (now.hour * 60 + now.minute + 75) % (24 * 60);
        long expected = ((later / 60 - now.hour) * 60 + later % 60 - now.minute) * 60 * 1000L;
        assertEquals(expected, DateUtil.getTimeDifference(later / 60 + ":" + later % 60));
    }

    @Test
    public void pastTimeBucketsByElapsedSeconds() {
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚更新", DateUtil.gePastTime(now - 10));
        // 150 s is 2.5 minutes and 7300 s is just over 2 hours, so both buckets floor to the whole
        // unit.
        assertEquals("2分钟前", DateUtil.gePastTime(now - 150));
        assertEquals("2小时前", DateUtil.gePastTime(now - 7300));
    }
}
