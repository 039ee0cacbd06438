/*
 * Drives the record-a-ring flow end to end under Robolectric. A stubbed microphone feeds a fixed
 * square wave. Two taps on the record button start and stop the take. The next button encodes the
 * take and starts the save page, whose set-as-ring path enters the file in the media store. Static
 * state (the audio source and AppConfig.WEBVIEW_VALID) is changed inside the test and reset in
 * tearDown.
 */
package com.iflytek.kuyin.bizdiyring.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import com.iflytek.codec.FFmpeg;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.kuyin.bizdiyring.DiyTestHost;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizdiyring.save.SaveRingWorkFragment;
import com.iflytek.kuyin.bizdiyring.save.SaveRingWorkParam;
import com.iflytek.kuyin.bizdiyring.view.WaveformRecordView;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RecordRingFragmentTest {
    @After
    public void tearDown() {
        // Drops the square-wave source so that no later test's AudioRecord reads from it.
        ShadowAudioRecord.clearSource();
        // The test switches this static flag off, and static fields outlive the test, so it is put
        // back to its default here.
        AppConfig.WEBVIEW_VALID = true;
    }

    /** 创作 → 录制铃声: the microphone gives 30 frames (1.2 s) of a square wave: the take is that PCM,
     *  the wave shows 30 frames; "next" encodes it to an m4a of 1.2 s and opens the save page with it,
     *  where "set as ring" saves it into the ring folder as the phone's ringtone. */
    @Test
    public void recordsTheMicrophoneIntoAnM4aRing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.WEBVIEW_VALID = false;
        FolderMgr.getInstance().init(app);
        // Without RECORD_AUDIO granted, the first tap on the record button would not get to the
        // microphone reads below.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                // After 30 reads the source blocks, so the take holds exactly 30 frames however
                // late it is stopped. An interrupt ends the sleep, and the read then returns 0
                // bytes.
                if (reads.getAndIncrement() >= 30) {
                    try {
                        Thread.sleep(10000); // until the take is stopped
                    } catch (InterruptedException e) {
                        return 0;
                    }
                }
                for (int i = offset; i < offset + size; i += 2) {
                    // Writes only the high byte of each little-endian 16-bit sample, so samples
                    // are +0x40xx or -0x40xx. The sample index i/2 is high for 16 samples and low
                    // for 16, a 32-sample period. A 1280-byte read is 640 samples, which is 20
                    // whole periods, so the wave stays in phase across reads.
                    buf[i + 1] = (byte) (i / 2 % 32 < 16 ? 0x40 : -0x40);
                }
                return size;
            }
        });
        BaseTitleFragmentActivity act = DiyTestHost.fromCreateTab(R.id.record_ring_tv);
        File pcm = new File(FolderMgr.getInstance().getAudioCacheDir(), "diy_record.pcm");
        act.findViewById(R.id.record_btn).performClick();
        // Each frame is 1280 bytes: 640 samples of 16-bit mono at 16000 Hz, which is 40 ms. So 30
        // frames is 38400 bytes and 1.2 s. The second tap must wait for this, or the take would be
        // shorter.
        UserTestHost.await(() -> pcm.length() == 30 * 1280);
        act.findViewById(R.id.record_btn).performClick();
        WaveformRecordView wave = act.findViewById(R.id.record_wave_view);
        // The wave view only reaches 30 positions after the last frame is drawn, so this waits for
        // it.
        UserTestHost.await(() -> wave.maxPos() == 30);
        byte[] take = Files.readAllBytes(pcm.toPath());
        // Byte 1 is the high byte of sample 0, which is in the high half of the period (0x40).
        // Byte 33 is sample 16, the first sample of the low half, and 16 % 32 is not below 16, so
        // it is -0x40.
        assertEquals(0x40, take[1]);
        assertEquals(-0x40, take[33]);
        // 1.2 s shows as 00:01, so the time label drops the fraction of a second.
        assertEquals("00:01", ((TextView) act.findViewById(R.id.record_time_tv)).getText().toString());

        act.findViewById(R.id.record_next_tv).performClick();
        UserTestHost.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent saveIntent = shadowOf(act).getNextStartedActivity();
        SaveRingWorkParam work = (SaveRingWorkParam) saveIntent.getSerializableExtra(SaveRingWorkFragment.ARG_WORK);
        File m4a = new File(FolderMgr.getInstance().getAudioCacheDir(), "diy_record.m4a");
        assertEquals(m4a.getPath(), work.mPath);
        byte[] ring = Files.readAllBytes(m4a.toPath());
        // Bytes 4 to 11 of an MP4 file are the ftyp box type followed by its major brand, here
        // "M4A ".
        assertEquals("ftypM4A ", new String(ring, 4, 8, StandardCharsets.US_ASCII));
        // read back: 1.2 s of 16000 Hz mono 16-bit, within one AAC frame
        File back = new File(FolderMgr.getInstance().getAudioCacheDir(), "back.pcm");
        assertTrue(FFmpeg.run("-i", m4a.getPath(), "-f", "s16le", back.getPath()));
        // The delta of 2048 bytes is one AAC frame of 1024 samples at 2 bytes each. The decoded
        // length may differ from 38400 by up to that much.
        assertEquals(30 * 1280, back.length(), 2048);

        RingTestHost.MediaStoreHost store = RingTestHost.mediaStore();
        // Builds the save page from the very intent the record page started, so it receives the
        // work that was checked above.
        DiyTestHost.setAsRingtone(Robolectric.buildActivity(BaseTitleFragmentActivity.class, saveIntent).setup().get());
        String saved = store.rows.get(0).getAsString(MediaStore.MediaColumns.DATA);
        assertEquals(new File(FolderMgr.getInstance().getRingringBaseDir(), "我的录音.m4a").getPath(), saved);
        // The ringtone file must be a byte-for-byte copy of the encoded m4a.
        assertArrayEquals(ring, Files.readAllBytes(new File(saved).toPath()));
    }
}
