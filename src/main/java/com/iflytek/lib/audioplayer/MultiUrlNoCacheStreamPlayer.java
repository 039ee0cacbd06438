/*
 * Plays an item that carries a list of stream URLs through the inherited stream player, trying the
 * URLs one at a time. play fetches the URL at mCurrentItemSubIndex and prepares the player with
 * it. onError moves to the next index and replays whenever the item says that index can be played.
 * When the list is empty or used up, play goes through onError, and once no further index is
 * playable the listener receives the error.
 */
package com.iflytek.lib.audioplayer;

import android.content.Context;
import android.os.Handler;

import com.iflytek.lib.audioplayer.item.NetMultiUrlItem;
import com.iflytek.lib.audioplayer.item.PlayableItem;
import com.iflytek.lib.audioplayer.streamplayer.StreamAudioPlayer;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;

public class MultiUrlNoCacheStreamPlayer extends CacheStreamPlayer {
    private static final String TAG = "cyli8";
    private NetMultiUrlItem mCurrentItem;
    /**
     * Index of the URL being tried; only create resets it, so it carries over between play calls.
     */
    private int mCurrentItemSubIndex = 0;

    public MultiUrlNoCacheStreamPlayer(Handler handler) {
        super(handler);
    }

    @Override
    public void create(Context context) {
        super.create(context);
        this.mCurrentItemSubIndex = 0;
    }

    @Override
    public boolean isCompatible(PlayerType type) {
        if (type != null) {
            switch (type) {
                case TypeMultiUrl:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public int play(PlayableItem item) {
        if (!isCompatible(item.getPlayerID())) {
            Logger.log().e(TAG, "播放器不兼容");
            return -2;
        } else if (this.mPlayer == null) {
            Logger.log().e(TAG, "你还没有调用create方法，不能使用");
            return -5;
        } else {
            this.mCurrentItem = (NetMultiUrlItem) item;
            String url = this.mCurrentItem.getIndexUrl(this.mCurrentItemSubIndex);
            // getIndexUrl returns marker strings instead of URLs for an empty list or an index
            // past its end; these are checked before any real URL is used, and they give -7 and
            // -6.
            if (StringUtil.isSameText(NetMultiUrlItem.URL_LIST_EMPTY, url)) {
                Logger.log().e(TAG, "url列表为空");
                onError(this.mPlayer, 0, 0);
                return -7;
            } else if (StringUtil.isSameText(NetMultiUrlItem.URL_LIST_NO_NEXT, url)) {
                Logger.log().e(TAG, "url列表没有下一个url了");
                onError(this.mPlayer, 0, 0);
                return -6;
            } else {
                Logger.log().e(TAG, "开始播放列表的第" + this.mCurrentItemSubIndex + "个url：" + url);
                this.mPlayer.resetReady();
                this.mPlayer.setUseFragmentDownload(this.mCurrentItem.useSegmentedDownload());
                this.mPlayer.setDataSource(url, this.mCurrentItem.getFormat());
                this.mPlayer.prepare();
                return 0;
            }
        }
    }

    @Override
    public void onError(StreamAudioPlayer player, int what, int errCode) {
        // For example, if URL 0 fails and canPlayIndexUrl(1) is true, the index becomes 1 and play
        // starts it; if that one fails and index 2 is not playable, the listener receives what
        // with a null message.
        if (this.mCurrentItem.canPlayIndexUrl(this.mCurrentItemSubIndex + 1)) {
            this.mCurrentItemSubIndex++;
            // Calls the parent's create, not this class's override, which would reset the index to
            // 0 and retry the same URL.
            super.create(this.mContext);
            play(this.mCurrentItem);
        } else if (this.mListener != null) {
            this.mListener.onErrorOccured(what, null);
        }
    }
}
