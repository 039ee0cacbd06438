/*
 * Plays raw PCM items through an AudioTrack fed from a worker thread. play stops any earlier
 * playback, builds the track from the item's PcmProperties, starts it and launches a thread
 * running run(). run reads the item in 4096-byte blocks and writes them to the track. It ends when
 * read returns a negative count or when mThread no longer points at it. stop takes mThread under
 * the object lock, joins the worker, then releases the track and closes the item; run uses the
 * same lock to decide whether it finished by itself and must report completion or an error. Time
 * values come from bytes written divided by the byte rate.
 */
package com.iflytek.lib.audioplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.iflytek.lib.audioplayer.item.PCMItemBase;
import com.iflytek.lib.audioplayer.item.PcmProperties;
import com.iflytek.lib.audioplayer.item.PlayableItem;

/**
 * Plays a PCMItemBase through an AudioTrack, reading it on a worker thread. Returns -2 for other
 * item types and -5 before create.
 */
public class PCMPlayer extends ConcretePlayer implements Runnable {
    private PlayerEventListener mListener;
    private volatile PlayState mState = PlayState.UNINIT;
    private volatile Thread mThread;
    private AudioTrack mTrack;
    private PCMItemBase mItem;
    /**
     * Bytes per second of the current item; for example 16000 Hz, 1 channel and 16 bits give
     * 32000.
     */
    private int mBytesPerSecond;
    private long mPlayedBytes;
    /**
     * -1 means no volume was set; a set value is kept so tracks made by later plays get it too.
     */
    private float mVolume = -1;

    @Override
    public boolean isCompatible(PlayerType type) {
        return type == PlayerType.TypePCM;
    }

    @Override
    public boolean isFetchingRealUrl() {
        return false;
    }

    @Override
    public void create(Context context) {
        // create only moves UNINIT to READY; the track and thread are made in play.
        if (mState == PlayState.UNINIT) {
            mState = PlayState.READY;
        }
    }

    @Override
    public void release() {
        stop();
        mState = PlayState.UNINIT;
    }

    @Override
    public int play(PlayableItem item) {
        if (!isCompatible(item.getPlayerID())) {
            return -2;
        }
        if (mState == PlayState.UNINIT) {
            return -5;
        }
        // Ends the previous worker and closes the previous item before mItem and mTrack are
        // replaced.
        stop();
        mItem = (PCMItemBase) item;
        PcmProperties p = mItem.getPcmProperties();
        // Any channel count other than 2 is played as mono and any bit depth other than 8 as
        // 16-bit, while mBytesPerSecond uses the raw values.
        int channel = p.mChannel == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int encoding = p.mBitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        mBytesPerSecond = p.mSampleRateInHz * p.mChannel * p.mBitsPerSample / 8;
        mPlayedBytes = 0;
        // The buffer is twice the minimum size the device reports for this format.
        mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, p.mSampleRateInHz, channel, encoding,
                AudioTrack.getMinBufferSize(p.mSampleRateInHz, channel, encoding) * 2, AudioTrack.MODE_STREAM);
        if (mVolume >= 0) {
            mTrack.setVolume(mVolume);
        }
        mTrack.play();
        setState(PlayState.PLAYING);
        mThread = new Thread(this, "PCMPlayer");
        mThread.start();
        return 0;
    }

    @Override
    public void run() {
        byte[] buf = new byte[4096];
        int n = 0;
        String error = null;
        try {
            // While paused the loop sleeps in 20 ms steps without reading; it leaves when stop
            // swaps mThread or read returns -1.
            while (mThread == Thread.currentThread() && n >= 0) {
                if (mState == PlayState.PAUSED) {
                    Thread.sleep(20);
                    continue;
                }
                n = mItem.read(buf);
                if (n > 0) {
                    mTrack.write(buf, 0, n);
                    // Counts bytes handed to the track, which getCurrentTime turns into elapsed
                    // time.
                    mPlayedBytes += n;
                }
            }
        } catch (Exception e) {
            error = e.toString();
        }
        synchronized (this) {
            // If stop already took the thread, playback was ended from outside, so no completion
            // or error is reported.
            if (mThread != Thread.currentThread()) {
                return; // stopped
            }
            // Called with the worker as current thread, so stop skips the join and only cleans up.
            stop();
        }
        if (mListener != null) {
            if (error == null) {
                mListener.onPlayComplete();
            } else {
                mListener.onErrorOccured(-1, error);
            }
        }
    }

    @Override
    public synchronized boolean pause() {
        if (mState != PlayState.PLAYING) {
            return false;
        }
        mTrack.pause();
        setState(PlayState.PAUSED);
        return true;
    }

    @Override
    public synchronized boolean resume() {
        if (mState != PlayState.PAUSED) {
            return false;
        }
        mTrack.play();
        setState(PlayState.PLAYING);
        return true;
    }

    @Override
    public int stop() {
        Thread t;
        synchronized (this) {
            t = mThread;
            mThread = null;
        }
        if (mTrack == null) {
            return 0;
        }
        mTrack.stop();
        // Joining only other threads prevents the worker from waiting on itself when it calls
        // stop.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        mTrack.release();
        mTrack = null;
        try {
            // Close failures are only printed; the state still becomes READY.
            mItem.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setState(PlayState.READY);
        return 0;
    }

    @Override
    public PlayState getState() {
        return mState;
    }

    @Override
    public void setPlayerListener(PlayerEventListener listener) {
        mListener = listener;
    }

    @Override
    public int getDuration() {
        // For example 64000 bytes at 32000 bytes per second gives 2000 ms.
        return mItem == null || mBytesPerSecond <= 0 ? 0 : (int) (mItem.getDataLength() * 1000L / mBytesPerSecond);
    }

    @Override
    public int getCurrentTime() {
        // Adds the item's start time; for example start 5000 ms and 16000 bytes at 32000 per
        // second gives 5500.
        return mItem == null || mBytesPerSecond <= 0 ? 0
                : mItem.getStartMillis() + (int) (mPlayedBytes * 1000 / mBytesPerSecond);
    }

    /** PCM items are read in order only; seeking is not supported. */
    @Override
    public int seekTo(int msec) {
        return -1;
    }

    @Override
    public boolean isPlaying() {
        return mState == PlayState.PLAYING;
    }

    @Override
    public void setVolume(int curVolume, int maxVolume) {
        // A maxVolume of zero or less resets to -1 and leaves the track's volume unchanged.
        mVolume = maxVolume > 0 ? (float) curVolume / maxVolume : -1;
        if (mTrack != null && mVolume >= 0) {
            mTrack.setVolume(mVolume);
        }
    }

    private void setState(PlayState state) {
        mState = state;
        if (mListener != null) {
            mListener.onPlayStateChange(state);
        }
    }
}
