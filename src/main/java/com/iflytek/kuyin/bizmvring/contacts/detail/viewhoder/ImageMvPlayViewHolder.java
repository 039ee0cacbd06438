/*
 * Adapts a gallery player to IMvPlayViewHolder. play passes the detail's picture list with its
 * audio URL, or with a null audio URL when the holder was built mute, and destroy calls the
 * player's onDestroy.
 */
package com.iflytek.kuyin.bizmvring.contacts.detail.viewhoder;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.lib.view.phoneshow.KuyinMvGalleryPlayer;

/**
 * An image MV: its pictures with its audio (none when mute).
 */
public class ImageMvPlayViewHolder implements IMvPlayViewHolder {
    private final KuyinMvGalleryPlayer mPlayer;
    private final MvDetail mMvDetail;
    private final boolean mMute;

    public ImageMvPlayViewHolder(KuyinMvGalleryPlayer player, MvDetail mvDetail, boolean mute) {
        mPlayer = player;
        mMvDetail = mvDetail;
        mMute = mute;
    }

    @Override
    public void play() {
        // mute is fixed at construction, so every play of this holder makes the same audio choice.
        mPlayer.play(mMvDetail.picUrls, mMute ? null : mMvDetail.getAudiourl());
    }

    @Override
    public void destroy() {
        mPlayer.onDestroy();
    }
}
