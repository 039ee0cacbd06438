/*
 * Toggles LiteHttpLog's debug switch around three calls and counts what reached ShadowLog under
 * the tag "drip".
 */
package com.iflytek.drip.driphttpsdk.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LiteHttpLogTest {
    @Test
    public void logsOnlyWhenSwitchedOn() {
        LiteHttpLog.setDebugLogging(false);
        // While switched off, e returns 0.
        assertEquals(0, LiteHttpLog.e("drip", "off"));
        LiteHttpLog.setDebugLogging(true);
        LiteHttpLog.d("drip", "on");
        LiteHttpLog.setDebugLogging(false);
        LiteHttpLog.w("drip", "off again");
        // Only the d call made while the switch was on was logged; the w call after it was
        // dropped.
        assertEquals(1, ShadowLog.getLogsForTag("drip").size());
        assertEquals("on", ShadowLog.getLogsForTag("drip").get(0).msg);
    }
}
