package com.iflytek.kuyin.bizmvring.contacts.detail.viewhoder;

/**
 * Plays one MV in its player view.
 */
public interface IMvPlayViewHolder {
    void play();

    void destroy();
}
