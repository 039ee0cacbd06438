/*
 * Writes a 200-frame ADTS file with DiyTestHost.writeAdts and opens EditRingFragment in the titled
 * host with that file as its LocalAudioInfo. It then drags the waveform's start marker and taps
 * next. The intent for the save page carries a SaveRingWorkParam whose file, duration, type and
 * format are checked, and the edit activity must finish with click_next set in its result.
 */
package com.iflytek.kuyin.bizdiyring.editring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.kuyin.bizdiyring.DiyTestHost;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizdiyring.save.SaveRingWorkFragment;
import com.iflytek.kuyin.bizdiyring.save.SaveRingWorkParam;
import com.iflytek.kuyin.bizdiyring.view.WaveformView;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditRingFragmentTest {
    /** A 200-frame aac file: the start line dragged to frame 50, "next" writes frames 50..199 and
     *  opens the save page with that file (3 s, cut type 1, format 3); the cut screen closes with
     *  click_next. */
    @Test
    public void cutsTheSelectedFrames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FolderMgr.getInstance().init(app);
        // SoundFileData is a process-wide singleton; clearing it keeps the test independent of
        // anything loaded earlier in the same run.
        SoundFileData.getInstance().clear();
        File song = new File(app.getExternalFilesDir(null), "music/song.aac");
        // The returned bytes are the file's content; each frame is 100 bytes, so frame k starts at
        // byte k * 100.
        byte[] data = DiyTestHost.writeAdts(song, 200);
        LocalAudioInfo info = new LocalAudioInfo();
        info.setPath(song.getPath());
        info.setName("song");
        BaseTitleFragmentActivity act = UserTestHost.page(EditRingFragment.class, new Intent().putExtra("arg_audioinfo", info));
        // Idles the main looper so the file is read and the waveform has its frames before it is
        // queried.
        shadowOf(Looper.getMainLooper()).idle();
        WaveformView wave = act.findViewById(R.id.edit_waveform);
        // maxPos equals the frame count, 200.
        assertEquals(200, wave.maxPos());

        // A touch 50 pixels past the wave's start; the byte check below expects this to mark frame
        // 50.
        float x = wave.getWaveStart() + 50;
        wave.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0));
        wave.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 100, 0));
        act.findViewById(R.id.edit_next_tv).performClick();

        Intent save = shadowOf(act).getNextStartedActivity();
        assertEquals(SaveRingWorkFragment.class.getName(), save.getStringExtra("fragment_class_name"));
        SaveRingWorkParam work = (SaveRingWorkParam) save.getSerializableExtra(SaveRingWorkFragment.ARG_WORK);
        // copyOfRange(data, 5000, 20000) is frames 50 to 199, 150 frames of 100 bytes.
        assertArrayEquals(Arrays.copyOfRange(data, 50 * 100, data.length), Files.readAllBytes(new File(work.mPath).toPath()));
        // 150 AAC frames of 1024 samples at 44.1 kHz last about 3.48 s; the param holds 3.
        assertEquals(3, work.mDuration);
        assertEquals(1, work.mType);
        assertEquals("3", work.mAudioFormat);
        assertTrue(act.isFinishing());
        // The result the screen leaves for its caller carries click_next true.
        assertTrue(shadowOf(act).getResultIntent().getBooleanExtra("click_next", false));
    }
}
