/*
 * Checks the video-soundtrack list. The list stays empty until the storage permission is granted.
 * It then lists a short video planted on external storage. Playing the video drives the row's
 * progress bar, and "set ring" opens the cut screen. The video's soundtrack is written ahead of
 * time at its extraction path, so the flow does not depend on extracting it.
 */
package com.iflytek.kuyin.bizdiyring.videobgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.corebusiness.model.video.LocalVideo;
import com.iflytek.kuyin.bizdiyring.DiyTestHost;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizdiyring.editring.EditRingFragment;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoBgmListFragmentTest {
    /** The list waits for the storage permission; then the saved short video shows, and "make a
     *  ring" of a video whose soundtrack was already taken out opens the cut screen with it. */
    @Test
    public void setRingOfAVideoOpensTheCutScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FolderMgr.getInstance().init(app);
        File video = new File(Environment.getExternalStorageDirectory(), "douyin/dance.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[2048]);
        // Gives the shadow player a 10000 ms duration with no preparation delay, so playback can
        // report progress without decoding the dummy 2048-byte file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        LocalVideo probe = new LocalVideo();
        probe.path = video.getPath();
        // The extracted-audio path comes from a LocalVideo with the same path as the list entry.
        // Writing ADTS audio there makes the video look already extracted.
        DiyTestHost.writeAdts(new File(probe.getExtractAudioPath()), 100);

        BaseTitleFragmentActivity act = DiyTestHost.fromCreateTab(R.id.video_bgm_tv);
        RecyclerView list = act.findViewById(R.id.recyclerview);
        // The page must ask for write-storage first and build no adapter before the answer.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(list.getAdapter());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting on the shadow application does not call the activity back. So the result is
        // delivered by hand, with the request code the activity itself used.
        act.onRequestPermissionsResult(shadowOf(act).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        UserTestHost.await(() -> list.getAdapter() != null && list.getChildCount() == 1);
        // Runs the work posted to the main looper, so the row is bound before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("dance.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.video_name_tv)).getText().toString());

        // Playing it: the row's bar shows the progress the player reports.
        list.getChildAt(0).findViewById(R.id.play_ring_tv).performClick();
        // Advances the main looper in 500 ms steps, at most 20 times (10 s of playback time),
        // stopping once the progress reaches 10.
        for (int i = 0; i < 20 && PlayerController.getInstance().getCurPlayResItem().getPlayProgress() < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // The bar must show exactly the progress the player's current item holds.
        assertEquals(PlayerController.getInstance().getCurPlayResItem().getPlayProgress(),
                ((ProgressBar) list.getChildAt(0).findViewById(R.id.duration_pb)).getProgress());

        list.getChildAt(0).findViewById(R.id.set_ring_tv).performClick();
        Intent edit = shadowOf(act).getNextStartedActivity();
        assertEquals(EditRingFragment.class.getName(), edit.getStringExtra("fragment_class_name"));
        // The cut screen is told which source it came from through from_type. The expected value 2
        // is checked as it stands.
        assertEquals(2, edit.getIntExtra("from_type", 0));
        // The cut screen gets the extracted audio file, not the video file.
        assertEquals(probe.getExtractAudioPath(), ((LocalAudioInfo) edit.getSerializableExtra("arg_audioinfo")).getPath());
    }
}
