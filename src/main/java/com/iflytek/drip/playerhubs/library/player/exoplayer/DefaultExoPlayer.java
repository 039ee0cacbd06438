/*
 * Implements the IPlayer contract on a SimpleExoPlayer that is built anew by prepare and torn down
 * on stop, on release or before the next build. Speed, pitch, volume, looping, content type and
 * cache config are kept in fields and applied each time prepare builds a player; speed, pitch and
 * volume also reach a live player at once. One shared listener moves playerState to STOPPED on end
 * or error and raises onPrepared once per built player, when it first becomes ready.
 * getCurrentPosition also acts as a progress poll: each call walks the timeline and reports
 * buffered percent, position, buffered position and duration through onBufferingUpdate.
 */
package com.iflytek.drip.playerhubs.library.player.exoplayer;

import android.content.Context;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.iflytek.drip.playerhubs.library.source.IDataSource;
import com.iflytek.drip.playerhubs.library.event.OnPlayEventListener;
import com.iflytek.drip.playerhubs.library.player.EPlayerType;
import com.iflytek.drip.playerhubs.library.player.IPlayer;
import com.iflytek.drip.playerhubs.library.player.OriginalPlayerInfo;
import com.iflytek.drip.playerhubs.library.player.PlayerState;

import java.util.Arrays;

public class DefaultExoPlayer implements IPlayer
{

    /**
     * Being static, one meter is shared by every instance and feeds the adaptive track selection
     * built in prepare.
     */
    private static final DefaultBandwidthMeter bandwidthMeter=new DefaultBandwidthMeter();
    private DefaultTrackSelector trackSelector;
    private SimpleExoPlayer player;
    /**
     * May be null; every call site checks it before raising a callback.
     */
    OnPlayEventListener eventListener;
    private Context context;

    //play param
    private float speed=1f;
    private float pitch=1f;
    private int contentType;
    private boolean looping;
    /**
     * Boxed so that null means no volume was set, in which case prepare leaves the new player's
     * default volume.
     */
    private Float playerVolume;
    /**
     * Null until start, stop or release first runs; pause and isPlaying treat null like any state
     * other than PLAYING or PAUSED.
     */
    PlayerState playerState;

    //data source
    private ExoDataSource currentDataSource;
    private ExoCacheConfig cacheConfig;

    //player info keeper
    private OriginalPlayerInfo playerInfo;
    /**
     * Timelines with more windows than this are treated as having unknown durations, so progress
     * then covers only the current window.
     */
    public static final int MAX_WINDOWS=100;
    /**
     * Holds ad cue positions in milliseconds, converted by C.usToMs in updateBufferedProgress;
     * seekPositionFlags holds, at the same index, whether that ad group has been played. Both
     * arrays keep their size between calls.
     */
    private long[] seekPositionsUs;
    private boolean[] seekPositionFlags;
    /**
     * Scratch objects that Timeline.getWindow and getPeriod fill in, reused so that each progress
     * poll does not allocate one per window.
     */
    private final Timeline.Window windowInfo;
    private final Timeline.Period periodInfo;


    /**
     * Cleared by resetPlayer, so onPrepared fires once per newly built player on its first
     * STATE_READY and not on later rebuffers.
     */
    private boolean prepared;
    private Player.EventListener playerListener=new Player.EventListener()
    {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
        {
            if (playbackState == Player.STATE_READY && !prepared) {
                prepared = true;
                if (eventListener != null) {
                    eventListener.onPrepared();
                }
            } else if (playbackState == Player.STATE_ENDED) {
                // Reaching the end marks the state STOPPED but keeps the player. With a repeat
                // mode set, ExoPlayer loops instead of entering STATE_ENDED.
                playerState = PlayerState.STOPPED;
                if (eventListener != null) {
                    eventListener.onCompletion();
                }
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error)
        {
            // An error also marks the state STOPPED, but the player object is not released here.
            playerState = PlayerState.STOPPED;
            if (eventListener != null) {
                eventListener.onError(error);
            }
        }
    };

    public DefaultExoPlayer(Context context)
    {
        this.context = context;
        seekPositionsUs=new long[0];
        seekPositionFlags=new boolean[0];
        windowInfo=new Timeline.Window();
        periodInfo=new Timeline.Period();
    }

    /**
     * Sets the content type used for the player's audio attributes.
     */
    public void setContentType(int contentType)
    {
        this.contentType = contentType;
    }

    /**
     * The value is stored so prepare applies it to later players. A live player gets it at once
     * together with the stored pitch, because PlaybackParameters carries both.
     */
    public void setSpeed(float speed)
    {
        this.speed = speed;
        if (player != null) {
            player.setPlaybackParameters(new PlaybackParameters(speed, pitch));
        }
    }

    /**
     * Mirrors setSpeed, keeping the stored speed in the new parameters.
     */
    public void setPitch(float pitch)
    {
        this.pitch = pitch;
        if (player != null) {
            player.setPlaybackParameters(new PlaybackParameters(speed, pitch));
        }
    }

    public void setCacheConfig(ExoCacheConfig cacheConfig)
    {
        this.cacheConfig = cacheConfig;
    }

    @Override
    public int getCurrentPosition()
    {
        // Each poll pushes a progress update to the listener before the position is read. With no
        // player it returns 0, and the update reports all zeros.
        updateBufferedProgress();
        if (player == null) {
            return 0;
        }
        return (int) player.getCurrentPosition();
    }

    @Override
    public int getDuration()
    {
        if (player == null) {
            return 0;
        }
        return (int)player.getDuration();
    }

    @Override
    public void setPlayEventListener(OnPlayEventListener listener)
    {
        eventListener = listener;
    }

    @Override
    public boolean isPlaying()
    {
        // Reads only the tracked state, so it stays true from start onward, including while
        // buffering, until pause, stop, end or error changes it.
        return (playerState==PlayerState.PLAYING);
    }

    @Override
    public void pause()
    {
        // Only a PLAYING or PAUSED state passes. A second pause while already PAUSED runs again
        // and raises onPaused again.
        if (playerState != PlayerState.PLAYING && playerState != PlayerState.PAUSED) {
            return;
        }
        player.setPlayWhenReady(false);
        playerState = PlayerState.PAUSED;
        if (eventListener != null) {
            eventListener.onPaused();
        }
    }

    @Override
    public void seekTo(int msec)
    {
        // The position is in milliseconds within the current window.
        player.seekTo(msec);
    }

    @Override
    public void setLooping(boolean looping)
    {
        // Stored only: the repeat mode is set when prepare builds the next player, so a change
        // during playback takes effect on the next fresh start.
        this.looping = looping;
    }

    @Override
    public void setVolume(float... volume)
    {
        // Only the first value is used, and a null or empty array is rejected with a
        // NullPointerException.
        if(volume==null||volume.length==0){
            throw new NullPointerException("<DefaultExoPlayer> the player volume cannot be empty!");
        }
        playerVolume = volume[0];
        if (player != null) {
            player.setVolume(volume[0]);
        }
    }

    @Override
    public void start()
    {
        // Resuming from PAUSED reuses the live player. Any other state, including PLAYING,
        // rebuilds the player and media source through prepare, so playback starts again from the
        // default position. The state becomes PLAYING before the new player is ready.
        if (playerState == PlayerState.PAUSED) {
            player.setPlayWhenReady(true);
            playerState = PlayerState.PLAYING;
            if (eventListener != null) {
                eventListener.onResumed();
            }
        } else {
            prepare();
            playerState = PlayerState.PLAYING;
            if (eventListener != null) {
                eventListener.onPrepareStart();
            }
        }
    }

    @Override
    public void stop()
    {
        // Stop releases the player itself rather than pausing it, and sets the state to STOPPED,
        // so the next start rebuilds the player. The data source is kept for that rebuild.
        resetPlayer();
        if(eventListener!=null){
            eventListener.onStopped();
        }
    }

    @Override
    public void release()
    {
        // Unlike stop, release also frees the data source, clears looping, sets the state to
        // UNINIT and drops the player reference, so setDataSource must be called again before the
        // next start.
        resetPlayer();
        if(currentDataSource!=null){
            currentDataSource.release();
            currentDataSource=null;
        }
        looping = false;
        playerState = PlayerState.UNINIT;
        if (eventListener != null) {
            eventListener.onRelease();
        }
        player = null;
    }

    @Override
    public OriginalPlayerInfo getPlayerInfo()
    {
        // The info object is created once and reused. Each call refreshes it with the current
        // player, which is null before the first start and after release.
        if(playerInfo==null){
            playerInfo=new OriginalPlayerInfo(EPlayerType.EXO_PLAYER);
        }
        playerInfo.setObject(player);
        return playerInfo;
    }

    @Override
    public void setDataSource(IDataSource dataSource)
    {
        // The previous source is released before the new one is stored, and a null argument only
        // clears it. The cast requires an ExoDataSource, so any other IDataSource throws
        // ClassCastException.
        if(currentDataSource!=null){
            currentDataSource.release();
            currentDataSource=null;
        }
        if(dataSource!=null){
            currentDataSource=(ExoDataSource)dataSource;
        }
    }

    private void prepare(){

        // The order matters. The old player is torn down first. The cache config reaches the data
        // source before it prepares, because the cache is opened while its factory is built. The
        // media source must exist before player.prepare uses it.
        resetPlayer();
        currentDataSource.setCacheConfig(cacheConfig);
        currentDataSource.prepare();
        // Adaptive track selection uses the shared static meter to choose between variant
        // bitrates.
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory adaptiveTrackSelection=new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector=new DefaultTrackSelector(adaptiveTrackSelection);
        player= com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        if (looping) {
            player.setRepeatMode(1);
        } else {
            player.setRepeatMode(0);
        }
        // The stored speed, pitch and volume are replayed onto the new player, so settings made
        // before start take effect.
        player.setPlaybackParameters(new PlaybackParameters(speed, pitch));
        if (playerVolume != null) {
            player.setVolume(playerVolume);
        }
        // The listener is added before prepare so the first STATE_READY from this player is seen.
        player.addListener(playerListener);
        // contentType is 0 when setContentType was never called.
        player.setAudioAttributes(new com.google.android.exoplayer2.audio.AudioAttributes.Builder().setContentType(contentType).build());
        player.prepare(currentDataSource.getMediaSource());
        // Playback begins as soon as the player is ready, with no further call needed.
        player.setPlayWhenReady(true);
    }

    private void resetPlayer(){
        if(player!=null){
            // The listener is removed before release so the old player's callbacks stop reaching
            // this object. The player field itself stays set until release nulls it.
            player.stop();
            player.removeListener(playerListener);
            player.release();
        }
        trackSelector=null;
        // Clearing prepared lets the next built player raise onPrepared again.
        prepared = false;
        playerState = PlayerState.STOPPED;
    }

    /**
     * update current player playing progress
     */
    private void updateBufferedProgress(){
        long duration=0;
        long position=0;
        long bufferedPosition=0;

        // When every window has a known duration and there are at most MAX_WINDOWS windows, the
        // totals span the whole timeline; otherwise only the current window is measured.
        boolean knownDuration=player!=null&&hasKnownDurations(player.getCurrentTimeline(),windowInfo);
        if(player!=null){
            Timeline timeline=player.getCurrentTimeline();
            long windowOffsetInFirstPeriodUs = 0;
            if (!timeline.isEmpty()) {
                int currentWindowIndex=player.getCurrentWindowIndex();
                // For example, a three-window playlist at window 1 with all durations known walks
                // windows 0 to 2; if any duration is unknown, it walks only window 1.
                int firstWindowIndex=knownDuration?0:currentWindowIndex;
                int lastWindowIndex=knownDuration?timeline.getWindowCount()-1:currentWindowIndex;
                int count = 0;
                for (int i = firstWindowIndex; i <= lastWindowIndex; i++) {
                    if (i == currentWindowIndex) {
                        // The durations summed over the windows before the current one become the
                        // offset added to the player's positions, which are relative to the
                        // current window. For example, with windows of 30 s and 40 s and window 1
                        // current, the offset is 30 s, so 5 s into window 1 is reported as 35 s.
                        windowOffsetInFirstPeriodUs = duration;
                    }
                    timeline.getWindow(i, windowInfo);
                    // window duration unknown
                    if (windowInfo.durationUs == C.TIME_UNSET) {
                        // An unset duration can only appear when knownDuration is false, so only
                        // the current window is walked. The loop stops before adding to the total,
                        // leaving duration at 0 and the reported percent at 0.
                        com.google.android.exoplayer2.util.Assertions.checkState(!knownDuration);
                        break;
                    }
                    for (int periodIndex = windowInfo.firstPeriodIndex; periodIndex <= windowInfo.lastPeriodIndex; periodIndex++) {
                        timeline.getPeriod(periodIndex, periodInfo);
                        int adGroupCount = periodInfo.getAdGroupCount();
                        for (int adGroupIndex = 0; adGroupIndex < adGroupCount; adGroupIndex++) {
                            long adGroupTimeUs = periodInfo.getAdGroupTimeUs(adGroupIndex);
                            // Groups marked Long.MIN_VALUE take periodInfo.durationUs as their time, and
                            // are skipped while that is unset.
                            if (adGroupTimeUs == Long.MIN_VALUE) {
                                if (periodInfo.durationUs == C.TIME_UNSET) {
                                    // Don't add ad cue points at the end of the window unless we know the
                                    // duration.
                                    continue;
                                }
                                adGroupTimeUs = periodInfo.durationUs;
                            }
                            // Ad group times are relative to their period. Adding the period's
                            // position in the window makes the time window-relative, and it is
                            // kept only if it falls inside the window.
                            long periodPositionUs = adGroupTimeUs + periodInfo.getPositionInWindowUs();
                            if (periodPositionUs >= 0 && periodPositionUs <= windowInfo.durationUs) {
                                // When full, the arrays grow by doubling from length 1 (1, 2, 4,
                                // ...). count restarts at 0 on each call.
                                if (count == seekPositionsUs.length) {
                                    int newLength = seekPositionsUs.length == 0 ? 1
                                            : seekPositionsUs.length * 2;
                                    seekPositionsUs = Arrays.copyOf(seekPositionsUs, newLength);
                                    seekPositionFlags = Arrays.copyOf(seekPositionFlags, newLength);
                                }
                                // The cue is shifted by the durations of earlier windows and
                                // stored in milliseconds, with its played flag at the same index.
                                seekPositionsUs[count] = C.usToMs(periodPositionUs + duration);
                                seekPositionFlags[count] = periodInfo.hasPlayedAdGroup(adGroupIndex);
                                count++;
                            }
                        }
                    }
                    duration += windowInfo.durationUs;
                }
            }
            // The summed duration and the offset are in microseconds until they are converted
            // here.
            duration=C.usToMs(duration);
            long windowOffset=C.usToMs(windowOffsetInFirstPeriodUs);
            // When player.isPlayingAd() is true, the buffered position is reported as equal to the position.
            if(player.isPlayingAd()){
                // During an ad, the content position is used so the reported progress follows the
                // main content.
                position=windowOffset+player.getContentPosition();
                bufferedPosition=position;
            }
            else{
                position=windowOffset+player.getCurrentPosition();
                bufferedPosition=windowOffset+player.getBufferedPosition();
            }
        }

        if(eventListener!=null){
            // The percent is the buffered position divided by the duration, times 100, truncated
            // to int. For example, 45,000 ms buffered of 180,000 ms gives 25. A zero duration
            // reports 0 instead of dividing.
            double bufferedPercent=(duration==0?0:(double)bufferedPosition/duration)*100;
            eventListener.onBufferingUpdate((int)bufferedPercent,(int)position,(int)bufferedPosition,(int)duration);
        }
    }

    /**
     * Returns false when the timeline has more than MAX_WINDOWS windows or any window's duration
     * is unset, and true for an empty timeline. The given window object is overwritten as scratch.
     */
    private static boolean hasKnownDurations(Timeline timeline, Timeline.Window window) {
        if (timeline.getWindowCount() > MAX_WINDOWS) {
            // Don't read beyond the max number of windows.
            return false;
        }
        int windowCount = timeline.getWindowCount();
        for (int i = 0; i < windowCount; i++) {
            if (timeline.getWindow(i, window).durationUs == C.TIME_UNSET) {
                return false;
            }
        }
        return true;
    }
}
