/*
 * Sets a local video as live wallpaper and checks both halves of that: the call that sends the
 * user to the system live-wallpaper chooser, and the engine that plays the video. The test first
 * writes a file, registers it with ShadowMediaPlayer and makes the chooser intent resolvable. The
 * manager then returns RESULT_CHOOSER and starts an intent naming VideoWallPaperService. The
 * engine is built from the service last, and a new surface followed by a visibility change moves
 * its player from started to paused.
 */
package com.iflytek.kuyin.bizmvbase.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.SurfaceView;

import com.iflytek.corebusiness.model.WallpaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** MV-J11: a local video chosen as live wallpaper goes to the system chooser, and the wallpaper plays it. */
@RunWith(RobolectricTestRunner.class)
public class VideoWallPaperServiceTest {

    @Test
    public void chosenVideoPlaysAsWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The path of this file is the one the WallpaperItem carries and the one the media info is
        // registered under, so all three must stay the same.
        File video = new File(app.getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // MediaInfo(1000, 0) is a 1000 ms duration with no preparation delay; without an entry for
        // this path, ShadowMediaPlayer does not accept the path as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android.wallpaper";
        chooser.activityInfo.name = "LiveWallpaperChange";
        // Gives the chooser intent an activity to resolve to, so that setWallPaper can take its
        // chooser path.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), chooser);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(VideoWallPaperManager.RESULT_CHOOSER,
                VideoWallPaperManager.setWallPaper(activity, new WallpaperItem("m1", video.getPath(), null, 0)));
        // The chooser intent names the wallpaper service through the live-wallpaper component
        // extra, built here against the activity's package.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, VideoWallPaperService.class),
                started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        VideoWallPaperService.VideoEngine engine = (VideoWallPaperService.VideoEngine)
                Robolectric.setupService(VideoWallPaperService.class).onCreateEngine();
        // A created surface is what starts playback; hiding the wallpaper afterwards pauses the
        // same player.
        engine.onSurfaceCreated(new SurfaceView(app).getHolder());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(engine.mPlayer).getState());
        engine.onVisibilityChanged(false);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(engine.mPlayer).getState());
    }
}
