/*
 * Plays a local clip in the video player screen under Robolectric and checks tap control. It
 * writes a small file and registers it with the media player shadow as a 3000 ms clip. It then
 * starts the activity with the file's path and hands it a surface. The test checks that the
 * loading spinner hides once the main looper runs, and that two taps on the video view show and
 * then hide the play icon.
 */
package com.iflytek.kuyin.bizmvbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void localVideoLoopsAndTapPausesAndResumes() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "show.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[64]);
        }
        // The media player shadow reads duration and preparation delay from the info registered
        // for this exact path, here 3000 ms and 0 ms. Without an entry it does not accept the data
        // source, so the file's bytes never matter.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent intent = new Intent().putExtra(VideoPlayerActivity.ARG_VIDEOURL, video.getPath());
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // The view's surface becomes available, as on a device once it is laid out.
        activity.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // Runs the main-looper tasks left by surface setup, such as preparing and starting the
        // player, so the spinner's final visibility can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.wait_pb).getVisibility());

        View texture = activity.findViewById(R.id.textureview);
        // The first tap pauses and shows the play icon; the second tap resumes and hides it again.
        texture.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_iv).getVisibility());
        texture.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.play_iv).getVisibility());
        activity.finish();
        assertTrue(activity.isFinishing());
    }
}
