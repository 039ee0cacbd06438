/*
 * Adapts a video player to IMvPlayViewHolder: play starts the detail's url in it, and destroy
 * calls the player's stop.
 */
package com.iflytek.kuyin.bizmvring.contacts.detail.viewhoder;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.lib.view.phoneshow.KuyinMvVideoPlayer;

/**
 * A video MV, looping.
 */
public class VideoMvPlayViewHolder implements IMvPlayViewHolder {
    private final KuyinMvVideoPlayer mPlayer;
    private final MvDetail mMvDetail;

    public VideoMvPlayViewHolder(KuyinMvVideoPlayer player, MvDetail mvDetail, boolean mute) {
        mPlayer = player;
        mMvDetail = mvDetail;
    }

    @Override
    public void play() {
        mPlayer.play(mMvDetail.url);
    }

    @Override
    public void destroy() {
        mPlayer.stop();
    }
}
