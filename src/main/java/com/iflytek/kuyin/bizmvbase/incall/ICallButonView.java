/*
 * Callbacks through which the add-call, mute and hold buttons are redrawn, each given the new
 * state to show.
 */
package com.iflytek.kuyin.bizmvbase.incall;

/**
 * 通话按钮（添加通话、静音、保持）的界面更新
 */
public interface ICallButonView {
    void onUpdateAddCall(boolean isCallMax);

    void onUpdateMuted(boolean isMuted);

    void onUpdateHold(int holdStatus, String content);
}
