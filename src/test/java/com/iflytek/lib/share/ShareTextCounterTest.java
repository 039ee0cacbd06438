package com.iflytek.lib.share;

import static org.junit.Assert.assertEquals;

import com.iflytek.lib.utility.TextCounter;

import org.junit.Test;

/** LIB-J16: matched chars count 1, the others 1 per 2 rounded up. */
public class ShareTextCounterTest {
    @Test
    public void counts() {
        assertEquals(3, ShareTextCounter.countTextLength("ab中c"));
        assertEquals(3, TextCounter.countTextLength("ab中c"));
        // "€" is not CJK but lies above 0xff: it counts whole only in the CN count.
        assertEquals(1, ShareTextCounter.countTextLength("a€"));
        assertEquals(2, ShareTextCounter.countTextLengthCN("a€"));
        assertEquals(2, TextCounter.countTextLengthCN("a€"));
        assertEquals(0, ShareTextCounter.count(null, "x"));
    }
}
