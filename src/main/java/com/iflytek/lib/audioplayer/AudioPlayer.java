/*
 * Plays TTS, network music and local music items through a MusicPlayer, and fetches the stream
 * address first when an item has none. play either hands an existing URL and start position
 * straight to the player, or calls requestUrl, which asks the item to resolve its URL with this
 * object as the callback. onRequestUrlComplete then starts playback or reports an error.
 * mIsReqeustUrl marks a fetch in progress for mCurItem; play and release cancel that fetch before
 * going on, and stop asks the current item to cancel whether or not the flag is set.
 */
package com.iflytek.lib.audioplayer;

import android.content.Context;

import com.iflytek.lib.audioplayer.item.PlayableItem;
import com.iflytek.lib.audioplayer.item.UrlMusicItem;
import com.iflytek.lib.utility.logprinter.Logger;

public class AudioPlayer extends ConcretePlayer implements PlayableItem.RequestUrlListener {
    public static final String TAG = "AudioPlayer";
    /**
     * True from requestUrl until the fetch completes, or until play, stop or release clears it.
     */
    private boolean mIsReqeustUrl;
    private PlayerEventListener mListener;
    private MusicPlayer mPlayer;
    /**
     * Start time of the current URL fetch in milliseconds, used only for the duration log on
     * completion.
     */
    private long mTime;
    private UrlMusicItem mCurItem = null;

    @Override
    public boolean isCompatible(PlayerType type) {
        if (type != null) {
            switch (type) {
                case TypeTTS:
                case TypeNetMusic:
                case TypeLocalMusic:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public boolean isFetchingRealUrl() {
        return this.mIsReqeustUrl;
    }

    @Override
    public void create(Context context) {
        if (this.mPlayer != null) {
            return;
        }
        this.mPlayer = new MusicPlayer(context);
        this.mIsReqeustUrl = false;
        if (this.mListener != null) {
            this.mPlayer.addPlayerListener(this.mListener);
        }
    }

    @Override
    public void release() {
        if (this.mIsReqeustUrl && this.mCurItem != null) {
            this.mCurItem.cancelReqeust();
        }
        this.mIsReqeustUrl = false;
        if (this.mPlayer != null) {
            this.mPlayer.stop();
            this.mPlayer.release();
            this.mPlayer = null;
        }
    }

    @Override
    public int play(PlayableItem item) {
        // Incompatible types return -2, and a null type also ends up here because isCompatible
        // returns false for null.
        if (!isCompatible(item.getPlayerID())) {
            Logger.log().e(TAG, "播放器不兼容");
            return -2;
        } else if (this.mPlayer == null) {
            Logger.log().e(TAG, "你还没有调用create方法，不能使用");
            return -5;
        } else {
            // An unfinished fetch for the previous item is cancelled before the new item replaces
            // mCurItem.
            if (this.mIsReqeustUrl && this.mCurItem != null) {
                this.mCurItem.cancelReqeust();
            }
            this.mIsReqeustUrl = false;
            this.mCurItem = (UrlMusicItem) item;
            String url = this.mCurItem.getUrl();
            // A null URL means the item must resolve its address asynchronously, and playback then
            // starts from onRequestUrlComplete.
            if (url != null) {
                this.mPlayer.play(url, this.mCurItem.getStartMills());
            } else {
                requestUrl();
            }
            return 0;
        }
    }

    @Override
    public boolean pause() {
        if (this.mPlayer != null) {
            return this.mPlayer.pause();
        }
        return false;
    }

    @Override
    public boolean resume() {
        if (this.mPlayer != null) {
            return this.mPlayer.resume();
        }
        return false;
    }

    @Override
    public int stop() {
        this.mIsReqeustUrl = false;
        // The current item is asked to cancel even when no fetch is flagged.
        if (this.mCurItem != null) {
            this.mCurItem.cancelReqeust();
        }
        if (this.mPlayer != null) {
            this.mPlayer.stop();
            return 0;
        }
        return 0;
    }

    @Override
    public PlayState getState() {
        if (this.mPlayer != null) {
            return this.mPlayer.getState();
        }
        return PlayState.UNINIT;
    }

    @Override
    public void setPlayerListener(PlayerEventListener listener) {
        this.mListener = listener;
        if (this.mPlayer != null && this.mListener != null) {
            this.mPlayer.setPlayerListener(this.mListener);
        }
    }

    private void requestUrl() {
        if (this.mCurItem == null) {
            return;
        }
        if (this.mListener != null) {
            this.mListener.onRequestUrlStart();
        }
        // The flag is set before the request is issued, so a callback that fires synchronously
        // still finds it set and clears it.
        this.mIsReqeustUrl = true;
        this.mTime = System.currentTimeMillis();
        // The player's context is used for the fetch; mPlayer is non-null here because requestUrl
        // is only reached from play after the null check.
        this.mCurItem.requestUrl(this.mPlayer.getContext(), this);
    }

    @Override
    public void onRequestUrlComplete(String url, int errorCode, String errorMsg) {
        // The flag clears on success and failure alike, so isFetchingRealUrl returns false from
        // this point.
        this.mIsReqeustUrl = false;
        // Only errorCode 0 counts as success. For example, a fetch that returns 0 after 350 ms
        // logs 350 and starts playback at the item's start position, while any other code is
        // passed on as error 1 with the message, and nothing plays.
        if (errorCode == 0) {
            Logger.log().e("somusic", "请求播放接口耗时：" + (System.currentTimeMillis() - this.mTime) + "毫秒");
            Logger.log().e("kuyin", "播放地址：" + url);
            this.mPlayer.play(url, this.mCurItem.getStartMills());
            if (this.mListener != null) {
                this.mListener.onRequestUrlEnd();
            }
            return;
        }
        if (this.mListener != null) {
            this.mListener.onErrorOccured(1, errorMsg);
        }
    }

    @Override
    public void onReqeustUrlCancel() {
        // A cancelled fetch runs the full stop, which clears the flag and stops the player.
        stop();
    }

    @Override
    public void onReqeustUrlStart() {
    }

    @Override
    public int getDuration() {
        if (this.mPlayer != null) {
            return this.mPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentTime() {
        if (this.mPlayer != null) {
            return this.mPlayer.getCurrentTime();
        }
        return 0;
    }

    @Override
    public int seekTo(int progress) {
        if (this.mPlayer != null) {
            this.mPlayer.seekToProgress(progress);
            return 0;
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (this.mPlayer != null) {
            return this.mPlayer.getMediaPlayState();
        }
        return false;
    }
}
