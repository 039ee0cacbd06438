package com.iflytek.drip.playerhubs.library.player.exoplayer;

import android.content.Context;

import com.google.android.exoplayer2.ab;
import com.google.android.exoplayer2.ac;
import com.google.android.exoplayer2.b_2;
import com.google.android.exoplayer2.s;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.u;
import com.google.android.exoplayer2.upstream.i;
import com.iflytek.drip.playerhubs.library.source.IDataSource;
import com.iflytek.drip.playerhubs.library.event.OnPlayEventListener;
import com.iflytek.drip.playerhubs.library.player.EPlayerType;
import com.iflytek.drip.playerhubs.library.player.IPlayer;
import com.iflytek.drip.playerhubs.library.player.OriginalPlayerInfo;
import com.iflytek.drip.playerhubs.library.player.PlayerState;

import java.util.Arrays;

/**
 * Adapts the player to IPlayer. Every start() that is not a resume rebuilds the player, so all
 * settings live in fields and prepare() applies them again.
 */
public class DefaultExoPlayer implements IPlayer
{

    /**
     * Static, so every instance shares it; each prepare() builds its adaptive track selection
     * around this same object.
     */
    private static final i bandwidthMeter=new i();
    private DefaultTrackSelector trackSelector;
    private ab player;
    OnPlayEventListener eventListener;
    private Context context;

    //play param
    private float speed=1f;
    /**
     * Speed and pitch are always sent together, so changing one also resends the stored value of
     * the other.
     */
    private float pitch=1f;
    private int contentType;
    private boolean looping;
    PlayerState playerState;

    //data source
    private ExoDataSource currentDataSource;
    private ExoCacheConfig cacheConfig;

    //player info keeper
    private OriginalPlayerInfo playerInfo;
    /**
     * With more windows than this, hasKnownDurations returns false and progress covers only the
     * current window.
     */
    public static final int MAX_WINDOWS=100;
    /**
     * Both arrays grow by doubling and never shrink, so their length can exceed the count from the
     * latest pass.
     */
    private long[] seekPositionsUs;
    private boolean[] seekPositionFlags;
    /**
     * Reused as scratch holders on every progress update instead of being allocated each time.
     */
    private final ac.b windowInfo;
    private final ac.a_2 periodInfo;


    private u.b playerListener=new u.b()
    {
    };

    public DefaultExoPlayer(Context context)
    {
        this.context = context;
        // Empty at first, so the first cue point grows the arrays to length 1.
        seekPositionsUs=new long[0];
        seekPositionFlags=new boolean[0];
        windowInfo=new ac.b();
        periodInfo=new ac.a_2();
    }

    /**
     * Sets the content type used for the player's audio attributes.
     */
    public void setContentType(int contentType)
    {
        this.contentType = contentType;
    }

    public void setSpeed(float speed)
    {
        // Stored even with no player yet; prepare() applies it later.
        this.speed = speed;
        if (player != null) {
            player.a(new s(speed, pitch));
        }
    }

    public void setPitch(float pitch)
    {
        this.pitch = pitch;
        if (player != null) {
            player.a(new s(speed, pitch));
        }
    }

    public void setCacheConfig(ExoCacheConfig cacheConfig)
    {
        this.cacheConfig = cacheConfig;
    }

    @Override
    public int getCurrentPosition()
    {
        // Every position query also sends onBufferingUpdate to the listener.
        updateBufferedProgress();
        return (int) player.o();
    }

    @Override
    public int getDuration()
    {
        return (int)player.n();
    }

    @Override
    public void setPlayEventListener(OnPlayEventListener listener)
    {
        eventListener = listener;
    }

    @Override
    public boolean isPlaying()
    {
        return (playerState==PlayerState.PLAYING);
    }

    @Override
    public void pause()
    {
        player.a(false);
        playerState = PlayerState.PAUSED;
        if (eventListener != null) {
            eventListener.onPaused();
        }
    }

    @Override
    public void seekTo(int mesc)
    {
        player.a((long) mesc);
    }

    @Override
    public void setLooping(boolean looping)
    {
        this.looping = looping;
    }

    /**
     * Only the first value is used; any extra values are ignored.
     */
    @Override
    public void setVolume(float... volume)
    {
        if(volume==null||volume.length==0){
            throw new NullPointerException("<DefaultExoPlayer> the player volume cannot be empty!");
        }
        player.a(volume[0]);
    }

    @Override
    public void start()
    {
        // Resumes only from PAUSED. Any other state, PLAYING included, rebuilds the player and
        // reports onPrepareStart instead of onResumed.
        if (playerState == PlayerState.PAUSED) {
            player.a(true);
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
        // resetPlayer leaves the state STOPPED, so the next start() prepares from scratch with the
        // same data source.
        resetPlayer();
        if(eventListener!=null){
            eventListener.onStopped();
        }
    }

    @Override
    public void release()
    {
        // Unlike stop(), this also drops the data source, clears looping and sets UNINIT. The next
        // start() needs a new setDataSource call first.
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
        // Created once and reused. The wrapped object is refreshed on each call, so after
        // release() it holds null.
        if(playerInfo==null){
            playerInfo=new OriginalPlayerInfo(EPlayerType.EXO_PLAYER);
        }
        playerInfo.setObject(player);
        return playerInfo;
    }

    @Override
    public void setDataSource(IDataSource dataSource)
    {
        // The previous source is always released, even when the new one is null; a null argument
        // leaves no source set.
        if(currentDataSource!=null){
            currentDataSource.release();
            currentDataSource=null;
        }
        if(dataSource!=null){
            // Any IDataSource that is not an ExoDataSource fails here with ClassCastException.
            currentDataSource=(ExoDataSource)dataSource;
        }
    }

    /**
     * Order matters: the cache config must reach the data source before its prepare() builds the
     * media source, and every setting is applied before the media source is handed over.
     */
    private void prepare(){

        // Tears down the previous instance so only one exists per DefaultExoPlayer.
        resetPlayer();
        currentDataSource.setCacheConfig(cacheConfig);
        currentDataSource.prepare();
        com.google.android.exoplayer2.trackselection.a_2.a_3 adaptiveTrackSelection=new com.google.android.exoplayer2.trackselection.a_2.a_3(bandwidthMeter);
        trackSelector=new DefaultTrackSelector(adaptiveTrackSelection);
        player= com.google.android.exoplayer2.i.a(context, trackSelector);
        // looping true passes 1, false passes 0.
        if (looping) {
            player.a(1);
        } else {
            player.a(0);
        }
        player.a(new s(speed, pitch));
        player.a(playerListener);
        player.a(new com.google.android.exoplayer2.audio.b.a_2().a(contentType).a());
        player.a(currentDataSource.getMediaSource());
        player.a(true);
    }

    private void resetPlayer(){
        if(player!=null){
            player.j();
            player.b(playerListener);
            player.i();
        }
        trackSelector=null;
        playerState = PlayerState.STOPPED;
    }

    /**
     * update current player playing progress
     */
    private void updateBufferedProgress(){
        long duration=0;
        long position=0;
        long bufferedPosition=0;

        boolean knownDuration=hasKnownDurations(player.w(),windowInfo);
        if(player!=null){
            ac timeline=player.w();
            long windowOffsetInFirstPeriodUs = 0;
            if (!timeline.a()) {
                int currentWindowIndex=player.k();
                // All windows when every duration is known; otherwise only the current window.
                int firstWindowIndex=knownDuration?0:currentWindowIndex;
                int lastWindowIndex=knownDuration?timeline.b()-1:currentWindowIndex;
                int count = 0;
                for (int i = firstWindowIndex; i <= lastWindowIndex; i++) {
                    if (i == currentWindowIndex) {
                        // duration holds the sum of the earlier windows here, so this is where the
                        // current window starts.
                        windowOffsetInFirstPeriodUs = duration;
                    }
                    timeline.a(i, windowInfo);
                    // window duration unknown
                    if (windowInfo.i == -9223372036854775807L) {
                        com.google.android.exoplayer2.util.a_2.b(!knownDuration);
                        break;
                    }
                    for (int periodIndex = windowInfo.f; periodIndex <= windowInfo.g; periodIndex++) {
                        timeline.a(periodIndex, periodInfo);
                        int adGroupCount = periodInfo.d();
                        for (int adGroupIndex = 0; adGroupIndex < adGroupCount; adGroupIndex++) {
                            long adGroupTimeUs = periodInfo.a(adGroupIndex);
                            // Groups marked Long.MIN_VALUE take periodInfo.d as their time, and
                            // are skipped while that is unset.
                            if (adGroupTimeUs == Long.MIN_VALUE) {
                                if (periodInfo.d == -9223372036854775807L) {
                                    // Don't add ad cue points at the end of the window unless we know the
                                    // duration.
                                    continue;
                                }
                                adGroupTimeUs = periodInfo.d;
                            }
                            long periodPositionUs = adGroupTimeUs + periodInfo.c();
                            // Only points inside the window are kept. Each one is shifted by the
                            // durations of the earlier windows.
                            if (periodPositionUs >= 0 && periodPositionUs <= windowInfo.i) {
                                if (count == seekPositionsUs.length) {
                                    // Growth goes 0, 1, 2, 4, 8, so five cue points leave length
                                    // 8.
                                    int newLength = seekPositionsUs.length == 0 ? 1
                                            : seekPositionsUs.length * 2;
                                    seekPositionsUs = Arrays.copyOf(seekPositionsUs, newLength);
                                    seekPositionFlags = Arrays.copyOf(seekPositionFlags, newLength);
                                }
                                seekPositionsUs[count] = b_2.a(periodPositionUs + duration);
                                seekPositionFlags[count] = periodInfo.c(adGroupIndex);
                                count++;
                            }
                        }
                    }
                    // In single-window mode this sum is just the current window.
                    duration += windowInfo.i;
                }
            }
            duration=b_2.a(duration);
            long windowOffset=b_2.a(windowOffsetInFirstPeriodUs);
            // When player.q() is true, the buffered position is reported as equal to the position.
            if(player.q()){
                position=windowOffset+player.t();
                bufferedPosition=position;
            }
            else{
                position=windowOffset+player.o();
                bufferedPosition=windowOffset+player.p();
            }
        }

        if(eventListener!=null){
            // Zero duration gives 0 percent instead of dividing by zero. For example, buffered
            // 30000 of 120000 gives 25. Values past Integer.MAX_VALUE wrap in the int casts.
            double bufferedPercent=(duration==0?0:(double)bufferedPosition/duration)*100;
            eventListener.onBufferingUpdate((int)bufferedPercent,(int)position,(int)bufferedPosition,(int)duration);
        }
    }

    /**
     * False if there are more than MAX_WINDOWS windows or any window has the unknown-duration
     * marker. True for an empty timeline.
     */
    private static boolean hasKnownDurations(ac timeline, ac.b window) {
        if (timeline.b() > MAX_WINDOWS) {
            // Don't read beyond the max number of windows.
            return false;
        }
        int windowCount = timeline.b();
        for (int i = 0; i < windowCount; i++) {
            if (timeline.a(i, window).i == -9223372036854775807L) {
                return false;
            }
        }
        return true;
    }
}
