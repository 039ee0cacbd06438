/* Stand-in for ExoPlayer 2's SimpleExoPlayer: hands playback on to android.media.MediaPlayer.
 * The source's Uri goes to MediaPlayer.setDataSource; prepared -> STATE_READY, completion ->
 * STATE_ENDED, MediaPlayer errors -> onPlayerError. The timeline is one window of MediaPlayer's
 * duration. Listeners are called on the looper of the creating thread, as ExoPlayer does. */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private PlaybackParameters parameters = new PlaybackParameters(1f, 1f);
    private boolean playWhenReady, prepared;
    private int playbackState = STATE_IDLE, bufferedPercent;
    private long pendingSeekMs = -1;

    SimpleExoPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            setPlaybackParameters(parameters);
            if (pendingSeekMs >= 0) {
                mp.seekTo((int) pendingSeekMs);
            }
            if (playWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new IOException("MediaPlayer error " + what + "/" + extra));
            return true;
        });
    }

    private void setState(int state) {
        if (state != playbackState) {
            playbackState = state;
            for (EventListener l : listeners) {
                l.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }

    /**
     * Listeners get only onPlayerError here; ExoPlayer also reports the move to STATE_IDLE through
     * onPlayerStateChanged.
     */
    private void fail(IOException cause) {
        prepared = false;
        playbackState = STATE_IDLE;
        ExoPlaybackException error = ExoPlaybackException.createForSource(cause);
        for (EventListener l : listeners) {
            l.onPlayerError(error);
        }
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(MediaSource mediaSource) {
        Uri uri = ((BaseMediaSource) mediaSource).getUri();
        bufferedPercent = String.valueOf(uri.getScheme()).startsWith("http") ? 0 : 100;
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
            setState(STATE_BUFFERING);
        } catch (IOException | RuntimeException e) {
            // ExoPlayer reports source errors later, never from inside prepare().
            handler.post(() -> fail(e instanceof IOException ? (IOException) e : new IOException(e)));
        }
    }

    /**
     * No onPlayerStateChanged is sent when playWhenReady changes here, unlike ExoPlayer, which
     * reports one.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (playWhenReady && playbackState == STATE_READY) {
            mediaPlayer.start();
        } else if (!playWhenReady && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void setRepeatMode(int repeatMode) {
        mediaPlayer.setLooping(repeatMode != 0);
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        this.parameters = parameters;
        // Speed and pitch reach MediaPlayer only once prepared and when they are not both 1, so a
        // later return to 1, 1 is not applied, unlike ExoPlayer, which applies each value.
        if (prepared && (parameters.speed != 1f || parameters.pitch != 1f)) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(parameters.speed).setPitch(parameters.pitch));
        }
    }

    public void setAudioAttributes(AudioAttributes audioAttributes) {
        mediaPlayer.setAudioAttributes(new android.media.AudioAttributes.Builder().setContentType(audioAttributes.contentType).build());
    }

    public void setVolume(float audioVolume) {
        mediaPlayer.setVolume(audioVolume, audioVolume);
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        } else {
            pendingSeekMs = positionMs;
        }
    }

    /**
     * Unlike ExoPlayer, listeners are not told of the move to STATE_IDLE.
     */
    public void stop() {
        prepared = false;
        playbackState = STATE_IDLE;
        mediaPlayer.reset();
    }

    public void release() {
        prepared = false;
        mediaPlayer.release();
    }

    public Timeline getCurrentTimeline() {
        long durationMs = prepared ? mediaPlayer.getDuration() : -1;
        return prepared ? new Timeline(1, durationMs < 0 ? C.TIME_UNSET : durationMs * 1000) : Timeline.EMPTY;
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public boolean isPlayingAd() {
        return false;
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : C.TIME_UNSET;
    }

    public long getBufferedPosition() {
        return prepared ? Math.max(getCurrentPosition(), getDuration() * bufferedPercent / 100) : 0;
    }
}
