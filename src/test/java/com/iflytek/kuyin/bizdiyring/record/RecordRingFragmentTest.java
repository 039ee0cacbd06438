package com.iflytek.kuyin.bizdiyring.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.TextView;

import com.iflytek.kuyin.bizdiyring.DiyTestHost;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizdiyring.view.WaveformRecordView;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RecordRingFragmentTest {
    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    /** The microphone gives 30 frames (1.2 s) of a square wave: the take is that PCM, the wave shows
     *  30 frames; "next" asks the m4a encoder, which is not available here, and says it failed. */
    @Test
    public void recordsTheMicrophoneIntoPcm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FolderMgr.getInstance().init(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                if (reads.getAndIncrement() >= 30) {
                    try {
                        Thread.sleep(10000); // until the take is stopped
                    } catch (InterruptedException e) {
                        return 0;
                    }
                }
                for (int i = offset; i < offset + size; i += 2) {
                    buf[i + 1] = (byte) (i / 2 % 32 < 16 ? 0x40 : -0x40);
                }
                return size;
            }
        });
        BaseTitleFragmentActivity act = DiyTestHost.fromCreateTab(R.id.record_ring_tv);
        File pcm = new File(FolderMgr.getInstance().getAudioCacheDir(), "diy_record.pcm");
        act.findViewById(R.id.record_btn).performClick();
        UserTestHost.await(() -> pcm.length() == 30 * 1280);
        act.findViewById(R.id.record_btn).performClick();
        WaveformRecordView wave = act.findViewById(R.id.record_wave_view);
        UserTestHost.await(() -> wave.maxPos() == 30);
        byte[] take = Files.readAllBytes(pcm.toPath());
        assertEquals(0x40, take[1]);
        assertEquals(-0x40, take[33]);
        assertEquals("00:01", ((TextView) act.findViewById(R.id.record_time_tv)).getText().toString());

        act.findViewById(R.id.record_next_tv).performClick();
        UserTestHost.await(() -> "生成铃声失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
