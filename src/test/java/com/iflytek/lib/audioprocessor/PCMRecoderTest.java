/*
 * Drives PCMRecoder against a shadow AudioRecord whose reads either fill the whole requested
 * buffer or return a fixed count, and logs every listener callback as a string in events. The
 * first test checks the frame size at the default rate and the start, data, end order. It then
 * checks that a source that never yields data ends with error -1. The second test checks
 * PCMMixer's clamped mixing and its two short-to-byte conversions.
 */
package com.iflytek.lib.audioprocessor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PCMRecoderTest {
    /**
     * A thread-safe list, because callbacks come from the recorder's worker thread while the test
     * thread reads and clears it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * A negative readResult makes each read report the full size requested, giving an endless full
     * source; 0 or more is returned as is, so recorder(0) never delivers a byte.
     */
    private PCMRecoder recorder(int readResult) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                return readResult < 0 ? size : readResult;
            }
        });
        PCMRecoder rec = new PCMRecoder();
        rec.setOnRecodeEventListener(new PCMRecoder.OnPCMRecorderEventListener() {
            public void onRecordStart(PCMRecoder r) { events.add("start"); }
            public void onRecordEnd(PCMRecoder r) { events.add("end"); }
            public void onRecordData(PCMRecoder r, byte[] data, int size) { events.add("data " + size); }
            public void onRecordError(PCMRecoder r, int error) { events.add("error " + error); }
        });
        return rec;
    }

    @After
    public void tearDown() {
        // The shadow source is static, so clearing it keeps one test's source from leaking into
        // the next.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsFortyMillisecondFramesAtTheDefaultRate() throws Exception {
        PCMRecoder rec = recorder(-1);
        rec.setRecodeParam(1, 44100, 16);
        assertTrue(rec.startRecord());
        // startRecord uses the default rate first, whatever rate was given
        assertEquals(PCMRecoder.DEFAULT_SAMPLE_RATE, PCMRecoder.RATE);
        // 100 ms lets at least two 40 ms frames be read before stopping.
        Thread.sleep(100);
        rec.stopRecord();
        // 16000 Hz * 40 ms * 2 bytes = 1280 bytes a frame
        assertEquals("start", events.get(0));
        assertEquals("data 1280", events.get(1));
        assertTrue(events.contains("end"));

        // five empty reads in a row stop the worker with error -1
        events.clear();
        PCMRecoder silent = recorder(0);
        assertTrue(silent.startRecord());
        // Polls for up to 100 rounds of 20 ms instead of one fixed sleep, stopping as soon as the
        // error appears.
        for (int i = 0; i < 100 && !events.contains("error -1"); i++) Thread.sleep(20);
        silent.stopRecord();
        assertTrue(events.toString(), events.contains("error -1"));
    }

    @Test
    public void mixerClampsAndConvertsSamples() {
        // 30000 + 10000 clamps to 32767 and -30000 - 10000 clamps to -32768; the result has the
        // shorter input's length, so the third sample 5 is dropped.
        assertArrayEquals(new short[]{32767, -32768}, PCMMixer.mix16(new short[]{30000, -30000, 5}, new short[]{10000, -10000}));
        // The unsigned and signed 8-bit mixes are compared with fixed expected bytes rather than
        // plain sums.
        assertArrayEquals(new byte[]{(byte) 244}, PCMMixer.mix8Unsigned(new byte[]{(byte) 200}, new byte[]{(byte) 200}));
        assertArrayEquals(new byte[]{-122, 122}, PCMMixer.mix8Signed(new byte[]{-100, 100}, new byte[]{-100, 100}));
        // ShortsToBytes puts the high byte first, while the WithoutConvert variant puts the low
        // byte first.
        assertArrayEquals(new byte[]{0x12, 0x34}, PCMMixer.ShortsToBytes(new short[]{0x1234}));
        assertArrayEquals(new byte[]{0x34, 0x12}, PCMMixer.ShortsToBytes_WithoutConvert(new short[]{0x1234}));
    }
}
