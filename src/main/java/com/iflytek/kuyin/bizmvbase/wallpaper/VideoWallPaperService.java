/*
 * Each engine owns at most one MediaPlayer, which draws to the surface the engine was handed. From
 * surface creation until surface destruction, the engine listens to the manager's preferences. Any
 * change there, while a surface is held, rebuilds the player from the item saved by
 * VideoWallPaperManager. Visibility changes only pause or resume an existing player.
 */
package com.iflytek.kuyin.bizmvbase.wallpaper;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.iflytek.corebusiness.model.WallpaperItem;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.File;

/**
 * The video live wallpaper: plays the chosen local video silently in a loop on the wallpaper
 * surface, paused while the wallpaper is hidden, and switches when another video is chosen.
 */
public class VideoWallPaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // Each engine is separate, so for example a preview and the home screen each run their own
        // player.
        return new VideoEngine();
    }

    class VideoEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        MediaPlayer mPlayer;
        private SurfaceHolder mHolder;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            mHolder = holder;
            // The listener is unregistered in onSurfaceDestroyed, so it only fires between surface
            // creation and destruction.
            VideoWallPaperManager.prefs(VideoWallPaperService.this).registerOnSharedPreferenceChangeListener(this);
            play();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Before a surface exists, or after a failed play, mPlayer is null and visibility
            // changes do nothing.
            if (mPlayer != null) {
                if (visible) {
                    mPlayer.start();
                } else {
                    mPlayer.pause();
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Unregistering comes before release, so a late preference change cannot build a new
            // player on a surface that is going away.
            VideoWallPaperManager.prefs(VideoWallPaperService.this).unregisterOnSharedPreferenceChangeListener(this);
            release();
            mHolder = null;
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Any key triggers this, including the same item saved again, and play then restarts
            // the video from its beginning.
            if (mHolder != null) {
                play();
            }
        }

        private void play() {
            // The old player is released first, so switching never leaves two players on one
            // surface.
            release();
            WallpaperItem item = VideoWallPaperManager.getUsingWallpaper(VideoWallPaperService.this);
            // With no item, no path or no such file, mPlayer stays null and nothing plays.
            if (item == null || item.path == null || !new File(item.path).isFile()) {
                return;
            }
            mPlayer = new MediaPlayer();
            try {
                // The surface is set before prepare so that the frames go to the wallpaper.
                mPlayer.setSurface(mHolder.getSurface());
                mPlayer.setDataSource(item.path);
                mPlayer.setLooping(true);
                // Both channels are set to zero, so the video plays muted.
                mPlayer.setVolume(0, 0);
                // prepare is synchronous and blocks the thread that called play until the file is
                // ready.
                mPlayer.prepare();
                mPlayer.start();
            } catch (Exception e) {
                Logger.log().e("VideoWallPaperService", "play failed: " + e);
                // Any failure releases the half-built player, leaving mPlayer null for the
                // visibility handler.
                release();
            }
        }

        /**
         * This does nothing when there is no player, so callers can call it at any time.
         */
        private void release() {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }
}
